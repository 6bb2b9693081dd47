/*
 * MD5 helpers for downloaded files: one reads the digest recorded in a .md5 file beside the path,
 * the other computes a file's digest, and both return an empty string when reading fails.
 */
package com.solvetia.ai.iplay.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {
    /** @return 下載時記錄的md5 (路徑旁的 .md5 文件)，沒有時為空 */
    public static String md5OfPath(String path) {
        File md5File = new File(path + ".md5");
        try {
            // trim drops a trailing newline, so a recorded digest ending in \n still compares as
            // 32 characters.
            return md5File.exists() ? new String(Files.readAllBytes(md5File.toPath()), StandardCharsets.UTF_8).trim() : "";
        } catch (IOException e) {
            return "";
        }
    }

    /** @return 文件的md5，小寫十六進制；讀取失敗時為空 */
    public static String md5OfFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            // Signum 1 keeps the number positive, and %032x restores leading zeros so the result
            // always has 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }
}
