/*
 * Downloads a plugin package from a URL, checks its MD5 against an expected value, and installs it
 * together with an info record, reporting the outcome to one listener. downloadPlugin takes a
 * version number from the URL through versionPattern and refuses versions below the minimum.
 * Otherwise it submits a high-priority GET request whose PluginDownloadCallback carries the
 * expected MD5 and that version. The callback streams the body into a private temporary file while
 * hashing it, writes a "version, separator, md5" info file, then renames both temporary files onto
 * the paths given by PluginFiles. Every failure path ends in onDownloadFailure and the single
 * success path in onDownloadSuccess.
 */
package com.qq.ads.comm.managers.plugin;

import android.content.Context;

import com.nova.redwolf.StringDecoder;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.Md5Checker;
import com.qq.e.comm.util.Md5Util;
import com.qq.e.comm.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PluginUpdater {

    /**
     * Holds the application context, which the asynchronous callback later uses to resolve private
     * directories and plugin paths.
     */
    private final Context context;
    /**
     * Read when a result is reported rather than captured per request, so a listener set during a
     * download receives that download's result; null drops results.
     */
    private PM.PluginEvents.Listener listener;

    public PluginUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 设置接收插件更新结果的listener
     */
    public final void setListener(PM.PluginEvents.Listener listener) {
        this.listener = listener;
    }


    /**
     * 下载插件
     *
     * @param md5      期望获得的下载包的MD5值
     * @param location 下载包的URL
     */
    public final void downloadPlugin(String md5, String location) {
        // A missing checksum or URL returns without notifying the listener, unlike every other
        // failure path.
        if (StringUtil.isEmpty(md5) || StringUtil.isEmpty(location)) {
            return;
        }
        String version = StringDecoder.decode("", "");
        // The version is taken from the first capture group only when the whole location matches;
        // otherwise the decoded default is kept.
        Matcher matcher = versionPattern.matcher(location);
        if (matcher.matches()) {
            version = matcher.group(1);
        }
        // With a fallback of 0, text that does not parse gives 0, which falls under the threshold
        // below and is refused.
        int versionCode = StringUtil.parseInteger(version, 0);
        boolean canUpdate = true;
        // 版本号过低的插件不更新
        if (versionCode < 559) {
            canUpdate = false;
            GDTLogger
                    .i(new StringBuilder(StringDecoder.decode(
                            "",
                            "")).append(versionCode)
                            .append(StringDecoder.decode("", ""))
                            .append(StringDecoder.decode("", "")).toString());
            if (listener != null) {
                listener.onDownloadFailure();
            }
        }
        if (canUpdate) {
            GDTLogger.d(StringDecoder.decode("", "")
                    + System.nanoTime());
            // A GET with no body; the response is read as a stream in the callback rather than
            // buffered here.
            Request request = new PlainRequest(location, Request.Method.GET, null);
            NetworkClient client = NetworkClientImpl.getInstance();
            // A new callback per request keeps the expected MD5 and parsed version tied to this
            // download.
            client.submit(request, NetworkClient.Priority.High,
                    new PluginDownloadCallback(md5, versionCode));
        }
    }

    /**
     * 下载回调处理
     */
    final class PluginDownloadCallback implements NetworkCallBack {

        /**
         * Used both for the checksum comparison and as the second field of the info record.
         */
        private final String expectedMd5;
        private final int version;

        public PluginDownloadCallback(String expectedMd5, int version) {
            this.expectedMd5 = expectedMd5;
            this.version = version;
        }

        @Override
        public final void onResponse(Request request, Response response) {
            // Only status 200 is read as a plugin body; any other code is reported and fails
            // without touching files.
            if (response.getStatusCode() == 200) {
                try {
                    // Both downloads land in temporary files first, so the installed plugin and
                    // info file are replaced only after the checksum passes.
                    File tempFile = new File(context.getDir(
                            StringDecoder.decode("", ""),
                            Context.MODE_PRIVATE), StringDecoder.decode("", ""));
                    File tempInfoFile = new File(context.getDir(
                            StringDecoder.decode("", ""),
                            Context.MODE_PRIVATE), StringDecoder.decode("", ""));

                    // 下载插件
                    String md5 = downloadAndHash(response, tempFile);

                    // 比较md5
                    if (Md5Checker.getInstance().verify(expectedMd5, md5)) {
                        // md5符合预期
                        boolean success = writeVersionFile(tempInfoFile);
                        // Short-circuit order matters: if the info file cannot be written nothing
                        // is renamed, and if the plugin rename succeeds but the info rename fails,
                        // the new plugin sits beside the previous info record.
                        success = success && FileUtil.renameTo(tempFile, PluginFiles.getPluginFile(context))
                                && FileUtil.renameTo(tempInfoFile, PluginFiles.getInfoFile(context));
                        GDTLogger.d(StringDecoder.decode("", "") + success);
                        if (!success) {
                            notifyFailed();
                        } else if (listener != null) {
                            listener.onDownloadSuccess();
                        }
                    } else {
                        // The mismatched download is deleted so it is not left in the private
                        // directory.
                        tempFile.delete();
                        // 记录md5不符的错误
                        GDTLogger.report(
                                String.format(StringDecoder.decode(
                                        "",
                                        ""),
                                        expectedMd5, md5));
                        notifyFailed();
                    }

                } catch (Throwable e) {
                    GDTLogger.e(StringDecoder.decode("",
                            ""), e);
                    // Catching Throwable means any rename, IO or runtime error still reaches the
                    // listener as a failure.
                    notifyFailed();
                } finally {
                    // Runs on every status-200 path, pairing with the start timestamp logged in
                    // downloadPlugin.
                    GDTLogger.d(StringDecoder.decode("", "")
                            + System.nanoTime() + StringDecoder.decode("", "")
                            + expectedMd5);
                }
            } else {
                // 非200的错误
                GDTLogger.report(StringDecoder.decode(
                        "",
                        "")
                        + response.getStatusCode());
                notifyFailed();
            }
        }

        /**
         * Copies the stream in 1024-byte chunks, feeding each chunk to both the digest and the
         * file, so the package is never held whole in memory. It returns the hex digest, or null
         * when an IO or algorithm error is caught, and that null is what onResponse then compares.
         */
        private static String downloadAndHash(Response response, File file) {
            InputStream in = null;
            String md5 = null; // 下载包的md5
            FileOutputStream fos = null;
            try {
                MessageDigest md5Calculator = MessageDigest.getInstance(StringDecoder.decode("", ""));
                in = response.getStreamContent();
                fos = new FileOutputStream(file);
                byte[] readBuf = new byte[1024];
                int read;
                // read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(readBuf)) > 0) {
                    md5Calculator.update(readBuf, 0, read);
                    fos.write(readBuf, 0, read);
                }
                md5 = Md5Util.byteArrayToHexString(md5Calculator.digest());
            } catch (IOException e) {
                GDTLogger.e(StringDecoder.decode("", ""), e);
            } catch (NoSuchAlgorithmException e) {
                GDTLogger.e(StringDecoder.decode("",
                        ""), e);
            } finally {
                // Both streams are closed on every path, including when an earlier step threw.
                FileUtil.tryClose(in);
                FileUtil.tryClose(fos);
            }
            return md5;
        }

        private void notifyFailed() {
            if (listener != null) {
                listener.onDownloadFailure();
            }
        }

        /**
         * Produces the two-field record that PluginVersionInfo.loadVersionRecord splits back
         * apart. It returns false instead of throwing so the caller's chain skips the renames.
         */
        private boolean writeVersionFile(File file) {
            String md5Info = version + StringDecoder.decode("", "") + expectedMd5;
            try {
                StringUtil.writeTo(md5Info, file);
                return true;
            } catch (IOException e) {
                GDTLogger.e(StringDecoder.decode("", ""), e);
                return false;
            }
        }

        /**
         * Called when no response arrives at all; it only logs and reports failure.
         */
        @Override
        public final void onException(Exception e) {
            GDTLogger.w(StringDecoder.decode("", ""), e);
            notifyFailed();
        }

    }

    /**
     * Compiled once and used with matches(), so the pattern must cover the entire location and its
     * group 1 must hold the version text.
     */
    private static final Pattern versionPattern = Pattern.compile(
            StringDecoder.decode("", ""));

}
