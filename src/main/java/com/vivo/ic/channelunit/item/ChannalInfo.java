/*
 * Result of a channel read: the channel text, an exception, or neither when the APK has no
 * channel.
 */
package com.vivo.ic.channelunit.item;

import java.util.HashMap;

/**
 * The channel read from an APK, or why it could not be read.
 */
public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel) {
        this.channel = channel;
    }

    public ChannalInfo(Exception exception) {
        this.channel = null;
        this.mException = exception;
    }

    /** Whether a channel was found. */
    public boolean isRight() {
        // A channel with a null exception counts; the exception constructor always leaves the
        // channel null, so an error result is never right.
        return mException == null && channel != null;
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> toMap() {
        // An empty map means that neither a channel nor an error was recorded.
        HashMap<String, String> map = new HashMap<>();
        if (channel != null) {
            map.put("channel", channel);
        }
        if (mException != null) {
            map.put("error", mException.toString());
        }
        return map;
    }
}
