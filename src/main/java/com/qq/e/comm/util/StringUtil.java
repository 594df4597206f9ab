/*
 * String helpers: an emptiness check, integer parsing with a fallback, and whole-file UTF-8 read
 * and write.
 */
package com.qq.e.comm.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static int parseInteger(String str, int defaultValue) {
        try {
            // Null or malformed input gives the default; e.g. parseInteger("12a", 5) returns 5.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void writeTo(String content, File file) throws IOException {
        // Creates the file or replaces its whole contents.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    public static String readAll(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
