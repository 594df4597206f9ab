/*
 * Copies assets or streams into files and renames files, with the storage folder resolved through
 * DeviceUtils.
 */
package com.baidu.mobads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /** The folder the SDK keeps its files in, with a trailing separator. */
    public String getStoreagePath(Context context) {
        return DeviceUtils.getStoragePath(context);
    }

    public void copyFileFromAssetsTo(Context context, String assetName, String path) throws IOException {
        copyFileInputStream(context.getAssets().open(assetName), path);
    }

    /** Writes the stream to the file and closes the stream. */
    public void copyFileInputStream(InputStream in, String path) throws IOException {
        // try-with-resources closes both the input and the output even when a read or write
        // throws; the output file is created or truncated.
        try (InputStream input = in; OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((read = input.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public boolean renameFile(String from, String to) {
        File target = new File(to);
        // Any existing target is deleted first, with its result ignored; the return value reports
        // only the rename.
        target.delete();
        return new File(from).renameTo(target);
    }
}
