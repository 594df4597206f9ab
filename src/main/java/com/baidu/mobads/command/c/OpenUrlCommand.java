/*
 * Builds an XAdLandingPageExtraInfo from the slot, the ad instance and the SDK utilities, wraps it
 * in an intent for AppActivity, and starts that activity unless one is already opening.
 * AppActivity.isAnti() chooses the form of the extras: either JSON strings from
 * AppActivityImp.classToString under three keys, or the object itself under one key.
 */
package com.baidu.mobads.command.c;

import android.content.Intent;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.AppActivityImp;
import com.baidu.mobads.command.SlotCommand;
import com.baidu.mobads.command.XAdCommandExtraInfo;
import com.baidu.mobads.command.XAdLandingPageExtraInfo;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdResource;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.interfaces.utils.IXAdActivityUtils;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.utils.CommonUtils;
import com.baidu.mobads.utils.LogUtils;
import com.baidu.mobads.vo.XAdInstanceInfo;
import com.nova.redwolf.u2b2;

/**
 * Opens the URL given to the constructor in the SDK's own activity, carrying ad and publisher
 * details along as extras.
 */
public class OpenUrlCommand extends SlotCommand {
	/**
	 * Copied into the extras unchanged; nothing here checks it.
	 */
	private String url = null;
	public String lpShoubaiStyle = "";

	public OpenUrlCommand(IXNonLinearAdSlot adSlot,
			IXAdInstanceInfo instanceInfo, IXAdResource resource, String url) {
		super(adSlot, instanceInfo, resource);
		this.url = url;
	}

	public void execute() {
		// adSlot, instanceInfo and context are used without null checks. A null among them throws
		// NullPointerException, which the catch below turns into a log entry.
		try {
			CommonUtils commonUtils = XAdSDKFoundationFacade.getInstance()
					.getCommonUtils();
			IXAdActivityUtils activityUtils = XAdSDKFoundationFacade
					.getInstance().getActivityUtils();

			XAdLandingPageExtraInfo extraInfo = new XAdLandingPageExtraInfo(
							adSlot.getProdInfo().getProdType(), instanceInfo);
			// These two fields get the same fixed values on every call, whatever the ad.
			extraInfo.mIntTesting4LM = 999;
			extraInfo.mStringTesting4LM = u2b2.֏("EwAGRFVcBkteUAJIG1IGQVUYXkoOBgg=");
			extraInfo.url = this.url;
			extraInfo.e75 = 1;
			extraInfo.from = 0;
			// The ad id and query key come from the ad instance, so the landing page can relate
			// itself to the ad that was clicked.
			extraInfo.adid = instanceInfo.getAdId();
			extraInfo.qk = instanceInfo.getQueryKey();
			// The publisher's package, app id and app secret are all read from the context taken
			// from the slot at construction.
			extraInfo.packageNameOfPubliser = context.getPackageName();
			extraInfo.appsid = commonUtils.getAppId(context);
			extraInfo.appsec = commonUtils.getAppSec(context);
			
			extraInfo.title = instanceInfo.getTitle();
			
			// lpShoubaiStyle is read here, so it must be set before execute() runs.
			extraInfo.lpShoubaiStyle = lpShoubaiStyle;
	
			Class clazz = AppActivity.getActivityClass();
			// An explicit intent naming AppActivity, so no other app can receive these extras.
			Intent intent = new Intent(context, clazz);
	
			// Without an activity, isFullScreen keeps its default.
			if (adSlot.getActivity() != null) {
				extraInfo.isFullScreen = activityUtils.isFullScreen(adSlot.getActivity());
			}
			// 当要打开百度移动联盟内置浏览器时将手机当前的朝向记录下
			extraInfo.orientation = context.getResources().getConfiguration().orientation;
			//检查是否打了解混淆标
			if(AppActivity.isAnti()) {
				// In this branch the extras are strings from classToString instead of the object.
				// The landing-page fields, the command fields and the ad instance each go under
				// their own key.
				String installClassJson = AppActivityImp.classToString(XAdLandingPageExtraInfo.class, extraInfo);
				// The extra keys are strings returned by u2b2.֏ at call time, and any reader must
				// derive the same strings to find the values.
				intent.putExtra(u2b2.֏("IjA7ZTRqMSp+eTg7O2U8ezI="), installClassJson);
				// The same object is read again as its parent class. Because classToString reads
				// only declared fields, this yields the command fields without the landing-page
				// ones.
				String errorclassJson = AppActivityImp.classToString(XAdCommandExtraInfo.class, extraInfo);
				intent.putExtra(u2b2.֏("IjA7ZTRqMSp+eTg7O2U8ezI0aXcq"), errorclassJson);
				// If the instance is not an XAdInstanceInfo, classToString gives "{}" for this
				// extra.
				String xadclassJson = AppActivityImp.classToString(XAdInstanceInfo.class, extraInfo.getAdInstanceInfo());
				intent.putExtra(u2b2.֏("IjA7ZTRqMSp+eTg7O2U8ezI0a3w="), xadclassJson);
				
			} else {
				// Otherwise the object goes under a single key, so the reader must check the same
				// branch.
				intent.putExtra(u2b2.֏("IjA7ZTRqMSp+eQ=="), extraInfo);
			}
			// Android requires this flag when starting an activity from a context that is not an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// The start is skipped while AppActivityImp reports an activity opening, so a second
			// call in that window does nothing.
			if (!AppActivityImp.isAppActivityOpening()) {
				// The check and the start are separate steps, so the flag is read once per call
				// and is not held while starting.
				context.startActivity(intent);
			}

		} catch (Exception exue) {
			// Any failure is only logged; no page opens and nothing reaches the caller.
			LogUtils.getInstance().e(exue);
		}
	}
}
