/*
 * Reads the whole META-INF/channel entry of the APK's zip as trimmed UTF-8 text and wraps it in a
 * ChannalInfo; each call opens and closes its own ZipFile.
 */
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads a channel written as a file in the APK's META-INF folder (v1 signing leaves it there).
 */
public class V1ChannelReader {
    static final String ENTRY = "META-INF/channel";

    static boolean hasChannel(File apk) {
        try (ZipFile zip = new ZipFile(apk)) {
            // try-with-resources closes the zip on both paths, and an unreadable file counts as
            // having no channel.
            return zip.getEntry(ENTRY) != null;
        } catch (IOException e) {
            return false;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry(ENTRY);
            // A missing entry is not an error: the result has a null channel and no exception.
            if (entry == null) {
                return new ChannalInfo((String) null);
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                // trim drops surrounding whitespace such as a trailing newline, so "abc\n" becomes
                // "abc".
                return new ChannalInfo(new String(out.toByteArray(), StandardCharsets.UTF_8).trim());
            }
        } catch (IOException e) {
            // Errors opening or reading the zip are kept in the result instead of being thrown.
            return new ChannalInfo(e);
        }
    }
}
