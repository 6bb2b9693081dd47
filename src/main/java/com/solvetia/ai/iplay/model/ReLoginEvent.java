package com.solvetia.ai.iplay.model;

/** 重新登錄 */
public class ReLoginEvent {
}
