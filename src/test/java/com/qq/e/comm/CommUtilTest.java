/*
 * Checks CommUtil's static helpers. These copy a plug-in out of a host's assets, check the
 * environment, map internal error codes to public AdError codes, build JSON snapshots of settings,
 * plug-in, app and device state, and gzip data. Every test runs against the Robolectric
 * application or files in its private directories. The asset test builds a small APK at run time
 * and points a fresh AssetManager at it, so a wrapped host context reads the plug-in from it.
 */
package com.qq.e.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.qq.ads.comm.managers.plugin.PM;
import com.qq.e.comm.managers.setting.SM;
import com.qq.e.comm.managers.status.APPStatus;
import com.qq.e.comm.managers.status.DeviceStatus;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bundled plug-in, the environment check, error codes, JSON snapshots and gzip. */
@RunWith(RobolectricTestRunner.class)
public class CommUtilTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void bundledPluginIsCopiedFromTheHostsAssets() throws Exception {
        File dir = context.getDir("out", Context.MODE_PRIVATE);
        File plugin = new File(dir, "p.jar");
        File info = new File(dir, "p.info");
        // The test application's own assets hold no plug-in, so the copy fails and returns false.
        assertFalse(CommUtil.copyAssetPlugin(context, plugin, info));

        // a host whose assets hold the plug-in, read from an APK the test makes
        File apk = new File(dir, "host.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry path places the jar at plugin/plugin.jar inside the assets, which is where
            // copyAssetPlugin looks for it.
            zip.putNextEntry(new ZipEntry("assets/plugin/plugin.jar"));
            zip.write("plugin bytes".getBytes(StandardCharsets.UTF_8));
        }
        // The constructor and addAssetPath are reached through reflection. The wrapper then
        // returns this manager in place of the application's own.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        Context host = new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        assertTrue(CommUtil.copyAssetPlugin(host, plugin, info));
        // The plug-in is copied byte for byte.
        assertEquals("plugin bytes", new String(Files.readAllBytes(plugin.toPath()), StandardCharsets.UTF_8));
        // the record's texts are hidden: the info file is written, empty
        assertTrue(info.exists());
        assertEquals(0, info.length());
    }

    @Test
    public void environmentCheckNeedsThePermissionsAndTheAdComponents() {
        // the permissions are hidden and "" is never granted
        assertFalse(CommUtil.checkEnvironment(context));
        shadowOf(context).grantPermissions("");
        // the ad activity is not in this program
        assertFalse(CommUtil.checkEnvironment(context));
    }

    @Test
    public void errorCodesMapToPublicCodes() {
        // 602 maps to 4002 with an empty message. 200102 maps to 2001. 400103 maps to 4001 and
        // keeps the internal code as its message text. 605 maps to 6000, again with its own code
        // as the message.
        AdError error = CommUtil.toAdError(602);
        assertEquals(4002, error.getErrorCode());
        assertEquals("", error.getErrorMsg());
        assertEquals(2001, CommUtil.toAdError(200102).getErrorCode());
        assertEquals(4001, CommUtil.toAdError(400103).getErrorCode());
        assertEquals("400103", CommUtil.toAdError(400103).getErrorMsg());
        assertEquals(6000, CommUtil.toAdError(605).getErrorCode());
        assertEquals("605", CommUtil.toAdError(605).getErrorMsg());
    }

    @Test
    public void snapshotsKeepTheLastValueUnderTheHiddenKey() throws Exception {
        SM sm = new SM(context);
        sm.updateSUID("suid-1");
        sm.updateSID("sid-2");
        // Both updates land on the same key, so the later SID replaces the SUID in the snapshot. A
        // null SM gives an empty object.
        assertEquals("{\"\":\"sid-2\"}", CommUtil.toSettingJson(sm).toString());
        assertEquals("{}", CommUtil.toSettingJson(null).toString());
        // A PM that has loaded no plug-in reports version 0.
        assertEquals(0, CommUtil.toPluginJson(new PM(context)).get(""));
        APPStatus app = new APPStatus("app-1", context);
        assertEquals(app.getAPPRealName(), CommUtil.toAppJson(app).get(""));
        JSONObject device = CommUtil.toDeviceJson(new DeviceStatus(context));
        // Only the number of keys is checked, since the device values depend on the Robolectric
        // environment.
        assertEquals(1, device.length());
    }

    @Test
    public void gzipRoundTripsAndRejectsOtherData() {
        byte[] data = "hello hello hello".getBytes(StandardCharsets.UTF_8);
        // compress produces gzip output, whose first byte is 0x1f, and decompress restores the
        // input exactly.
        byte[] packed = CommUtil.compress(data);
        assertArrayEquals(data, CommUtil.decompress(packed));
        assertEquals(0x1f, packed[0] & 0xff);
        // Data without a gzip header, and null, both decompress to null instead of throwing. An
        // empty input compresses to an empty array, not to an empty gzip stream.
        assertNull(CommUtil.decompress(data));
        assertArrayEquals(new byte[0], CommUtil.compress(new byte[0]));
        assertNull(CommUtil.decompress(null));
    }
}
