/*
 * Hashes a file's contents with MD5 in 1 KB chunks and renders the digest as lower-case hex, 32
 * characters long.
 */
package com.qq.e.comm.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, and the masks undo sign extension: byte -1 gives f and
            // f, byte 10 gives 0 and a.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * @return 文件内容的md5，读取失败时为null
     */
    public static String encode(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            return byteArrayToHexString(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            GDTLogger.e("md5 failed", e);
            // A read failure returns null instead of throwing, so callers must check for null
            // before comparing.
            return null;
        } finally {
            FileUtil.tryClose(in);
        }
    }
}
