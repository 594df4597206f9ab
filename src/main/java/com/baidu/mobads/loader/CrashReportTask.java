/*
 * Sends a crash record that CrashReporter saved on an earlier run. It reads the stored source,
 * stack trace and tag, reports them through AdReporter, and then clears the preferences.
 */
package com.baidu.mobads.loader;

import android.text.TextUtils;

import com.baidu.mobads.report.AdReporter;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

class CrashReportTask implements Runnable {

	final CrashReporter crashReporter;
	
	CrashReportTask(CrashReporter reporter) {
		crashReporter = reporter;
	}
	
	@Override
	public void run() {
		try {
			String source = crashReporter.getStringPref(StringDecoder.decode(""));
			String st = crashReporter.getStringPref(StringDecoder.decode(""));
			// getStringPref returns "" for a missing key, so an empty source means no crash was
			// saved and nothing is reported.
			if (!TextUtils.isEmpty(source)) {
				AdReporter reporter = AdReporter.getInstance();
				String tag = crashReporter.getStringPref(StringDecoder.decode(""));
				reporter.reportWithParams(tag, source, st);
				// Clearing happens only after reporting, so if the report throws, the record stays
				// for the next start.
				crashReporter.clearPrefs();
			}
		} catch (Exception e) {
			XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
		}
	}
	
}
