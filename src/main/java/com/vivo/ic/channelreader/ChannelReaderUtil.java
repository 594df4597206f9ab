/*
 * Picks where an APK's channel is stored and reads it from there. getMode tries the v2 signing
 * block first and then the META-INF entry, and readChannel dispatches on the mode it returns.
 */
package com.vivo.ic.channelreader;

import com.vivo.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;

public class ChannelReaderUtil {

    /**
     * @return 2 when the APK's signing block holds a channel, 1 when its META-INF does, -1 when
     *         neither does
     */
    public static int getMode(File apk, String packageName) {
        try {
            if (V2ChannelReader.findValue(apk, V2ChannelReader.CHANNEL_ID) != null) {
                return 2;
            }
        } catch (IOException e) {
            return -1;
        }
        return V1ChannelReader.hasChannel(apk) ? 1 : -1;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        int mode = getMode(apk, packageName);
        if (mode == 2) {
            return V2ChannelReader.readChannl(apk, packageName);
        }
        // Mode -1 yields a ChannalInfo with neither a channel nor an exception, so isRight is
        // false.
        return mode == 1 ? V1ChannelReader.readChannel(apk, packageName) : new ChannalInfo((String) null);
    }
}
