/*
 * Immutable value describing one download step as posted on the EventBus: status code, progress,
 * package name and apk path.
 */
package com.solvetia.ai.iplay.model;

/** 下載狀態: 0 取消/失敗，1 完成，2 下載中 */
public class DownloadInfo {
    private int downloadStatus;
    /**
     * Percent; HomeEventsTest expects 45.6 to appear as 45%.
     */
    private float progress;
    private String pkgName;
    /**
     * Null in the tests for status 0 and 2.
     */
    private String filePath;

    public DownloadInfo(int downloadStatus, float progress, String pkgName, String filePath) {
        this.downloadStatus = downloadStatus;
        this.progress = progress;
        this.pkgName = pkgName;
        this.filePath = filePath;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public float getProgress() {
        return progress;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getFilePath() {
        return filePath;
    }
}
