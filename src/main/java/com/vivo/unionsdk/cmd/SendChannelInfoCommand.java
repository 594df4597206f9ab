/*
 * Sends the channel as its only parameter, under "channel"; a second call replaces it.
 */
package com.vivo.unionsdk.cmd;

/** Gives the service app the channel read from the app's APK. */
public class SendChannelInfoCommand extends BaseCommand {

    public void setParams(String channel) {
        params.put("channel", channel);
    }
}
