/*
 * Immutable; carries the account-state text that StateDialog shows.
 */
package com.solvetia.ai.iplay.model;

/** 賬號狀態 */
public class StateEvent {
    private String message;

    public StateEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
