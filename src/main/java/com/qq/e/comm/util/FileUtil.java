/*
 * File helpers: moving with overwrite, copying a stream into a file, and closing without throwing.
 */
package com.qq.e.comm.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * 移动文件，目标已存在时先删除
     */
    public static boolean renameTo(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (to.exists() && !to.delete()) {
            return false;
        }
        return from.renameTo(to);
    }

    /**
     * Close errors are only logged, so this can sit in finally blocks without hiding an earlier
     * exception.
     */
    public static void tryClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            GDTLogger.w("close failed", e);
        }
    }

    /**
     * 把输入流写入文件，写完关闭两端
     */
    public static boolean copyTo(InputStream in, File to) {
        OutputStream out = null;
        try {
            // Creates the file, or truncates an existing one, before copying.
            out = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            GDTLogger.e("copy failed", e);
            return false;
        } finally {
            // The input is closed too, even on success, so the caller must not read it afterwards.
            tryClose(in);
            tryClose(out);
        }
    }
}
