/*
 * Singleton that maps a package name to an apk path in the app's files directory, so com.demo.app
 * gives <files dir>/com.demo.app.apk; FileUtil.md5OfPath looks for the digest beside that path.
 */
package com.solvetia.ai.iplay.util;

import com.solvetia.ai.iplay.MyApplication;

import java.io.File;

public class ApkFileManager {
    private static final ApkFileManager instance = new ApkFileManager();

    public static ApkFileManager getInstance() {
        return instance;
    }

    // 下載的apk所在路徑
    public String getApkPath(String pkgName) {
        return new File(MyApplication.getInstance().getFilesDir(), pkgName + ".apk").getPath();
    }
}
