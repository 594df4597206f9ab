/*
 * Finds one ID-value pair in the APK Signing Block. The End of Central Directory record gives the
 * central directory's offset, the block's magic is checked just before that offset, and then its
 * pairs are walked. All numbers are read little-endian. readChannl decodes a found value as UTF-8
 * and keeps an I/O error in the result.
 */
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads a channel stored as an ID-value pair of the APK Signing Block (v2 signing keeps it out of
 * the signed content).
 */
public class V2ChannelReader {
    static final int CHANNEL_ID = 0x6368616e;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);
    private static final int EOCD_SIGNATURE = 0x06054b50;

    public static ChannalInfo readChannl(File apk, String packageName) {
        try {
            byte[] value = findValue(apk, CHANNEL_ID);
            return new ChannalInfo(value == null ? null : new String(value, StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new ChannalInfo(e);
        }
    }

    /**
     * @return the value stored under the ID, or null when the APK has no signing block or no such
     *         pair
     */
    static byte[] findValue(File apk, int id) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long centralDirectory = findCentralDirectory(file);
            // Rejects -1 (no EOCD found) and any offset too small for an empty block: an 8-byte
            // size, an 8-byte size copy and a 16-byte magic make 32.
            if (centralDirectory < 32) {
                return null;
            }
            byte[] magic = new byte[16];
            // The block ends with its size copy and then the magic, right before the central
            // directory.
            file.seek(centralDirectory - 16);
            file.readFully(magic);
            if (!Arrays.equals(magic, MAGIC)) {
                return null;
            }
            file.seek(centralDirectory - 24);
            long blockSize = readLong(file);
            // The size excludes the leading size field, so subtracting it lands on the first pair;
            // e.g. offset 1000 and size 200 give pairs from 800 up to 976.
            long position = centralDirectory - blockSize;
            long pairsEnd = centralDirectory - 24;
            while (position + 12 <= pairsEnd) {
                file.seek(position);
                long length = readLong(file);
                // length covers the ID and the value; a length under 4 or one that runs past the
                // pairs means a malformed block, and the search ends.
                if (length < 4 || position + 8 + length > pairsEnd) {
                    return null;
                }
                if (readInt(file) == id) {
                    // The value follows the 4-byte ID; e.g. length 10 gives 6 bytes.
                    byte[] value = new byte[(int) (length - 4)];
                    file.readFully(value);
                    return value;
                }
                // Skips the 8-byte length plus length bytes, e.g. 18 bytes for length 10.
                position += 8 + length;
            }
            return null;
        }
    }

    /** Finds the End of Central Directory record and returns the central directory's offset, or -1. */
    private static long findCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        // The EOCD is 22 bytes plus a comment of at most 0xffff bytes, so only that window is
        // scanned, from the end backwards.
        for (long at = length - 22; at >= 0 && at >= length - 22 - 0xffff; at--) {
            file.seek(at);
            if (readInt(file) == EOCD_SIGNATURE) {
                file.seek(at + 16);
                // Offset 16 of the EOCD is an unsigned 32-bit field, and the mask keeps it
                // non-negative.
                return readInt(file) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static int readInt(RandomAccessFile file) throws IOException {
        // RandomAccessFile reads big-endian while ZIP fields are little-endian, hence the byte
        // reversal.
        return Integer.reverseBytes(file.readInt());
    }

    private static long readLong(RandomAccessFile file) throws IOException {
        return Long.reverseBytes(file.readLong());
    }
}
