/*
 * CrashReporter installs itself as the default uncaught-exception handler. For crashes whose stack
 * matches one of its class-name prefixes, it synchronously writes the source, stack trace and tag
 * to shared preferences. It then passes every crash to the handler that was in place when the
 * singleton was built. The constructor also starts a CrashReportTask, so a record left by the
 * previous process is sent and cleared at startup. getInstance must come before register, and a
 * listener, if set, receives the source of each recorded crash.
 */
package com.baidu.mobads.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

	/**
	 * This field is static and mutable, and its value at crash time is the one saved with the
	 * record.
	 */
	public static String tag = "";
	private static volatile CrashReporter instance = null;

	interface CrashListener {
		void onCrash(String source);
	}
	
	private Context appContext;
	/**
	 * It is captured in the constructor before register replaces the default. register skips
	 * installation when a CrashReporter is already the default, so crashes are not forwarded back
	 * to this object.
	 */
	private static Thread.UncaughtExceptionHandler defaultHandler = null;
	private CrashListener listener;

	private CrashReporter(Context ctx) {
		appContext = ctx.getApplicationContext();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		(new Thread(new CrashReportTask(this))).start();
	}
	
	/**
	 * Double-checked locking on the volatile field means only the first caller's context creates
	 * the instance; contexts passed later are ignored.
	 */
	public static CrashReporter getInstance(Context ctx) {
		if (instance == null) {
			synchronized(CrashReporter.class) {
				if (instance == null) {
					instance = new CrashReporter(ctx);
				}
			}
		}
		return instance;
	}
	
	String getStringPref(String key) {
		SharedPreferences prefs = getPrefs();
		return prefs.getString(key, "");
	}
	
	/**
	 * The search inspects the direct cause if there is one, else the throwable itself, walking
	 * frames from the top. The first frame matching one of the four prefixes picks the source. A
	 * frame matching the first prefix ends the search with null, and null is also returned when no
	 * frame matches.
	 */
	private String findCrashSource(Throwable th) {
		String source = null;
		Throwable cause = th.getCause();
		if (cause == null) {
			cause = th;
		}
		StackTraceElement[] stes = cause.getStackTrace();
		if (stes != null && stes.length > 0) {
			for (int i = 0; i < stes.length; i++) {
				StackTraceElement ste = stes[i];
				String cs = ste.getClassName();
				if (cs.startsWith(
						StringDecoder.decode(""))) {
					break;
				}
				
				if (cs.startsWith(StringDecoder.decode(""))) {
					return (source = StringDecoder.decode(""));
				} else if (cs.startsWith(StringDecoder.decode(""))) {
					return (source = StringDecoder.decode(""));
				} else if (cs.startsWith(StringDecoder.decode(""))) {
					return (source = StringDecoder.decode(""));
				} else if (cs.startsWith(StringDecoder.decode(""))) {
					return (source = StringDecoder.decode(""));
				}
			}
		}
		return source;
	}
	
	private void savePrefs(String source, String st) {
		SharedPreferences.Editor ed = getEditor();
		ed.putString(StringDecoder.decode(""), source);
		ed.putString(StringDecoder.decode(""), st);
		ed.putString(StringDecoder.decode(""), tag);
		// 默认处理随后会结束进程，须同步写入
		ed.commit();
	}

	private SharedPreferences getPrefs() {
		return appContext.getSharedPreferences(StringDecoder.decode(""), 
				0);
	}
	
	private SharedPreferences.Editor getEditor() {
		return getPrefs().edit();
	}

	/**
	 * CrashReportTask calls this after reporting. It clears the whole preferences file, not only
	 * the three saved keys, and writes asynchronously on API 9 and later.
	 */
	final void clearPrefs() {
		SharedPreferences.Editor ed = getEditor();
		ed.clear();
		if (Build.VERSION.SDK_INT >= 9) {
			ed.apply();
		} else {
			ed.commit();
		}
	}
	
	public void register() {
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		if (!(h instanceof CrashReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	public void setListener(CrashListener listener) {
		this.listener = listener;
	}
	
	public void clearListener() {
		this.listener = null;
	}
		
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		try {
			String source = findCrashSource(throwable);
			// Only crashes with a recognised source are saved and announced.
			if (source != null) {
				String st = Log.getStackTraceString(throwable);
				savePrefs(source, st);
				throwable.printStackTrace();
				if (listener != null) {
					listener.onCrash(source);
				}
			}
			// Every crash, recorded or not, still reaches the saved default handler.
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, throwable);
			}
		} catch(Exception e) {
			XAdSDKFoundationFacade.getInstance().getAdLogger().e(e);
		}
	}

}
