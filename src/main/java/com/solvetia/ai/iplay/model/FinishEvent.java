package com.solvetia.ai.iplay.model;

/** 關閉其他界面 */
public class FinishEvent {
}
