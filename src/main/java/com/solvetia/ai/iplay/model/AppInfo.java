package com.solvetia.ai.iplay.model;

/** 下載的應用校驗失敗 */
public class AppInfo {
}
