package com.baidu.mobads.production.banner;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.AdRequestInfo;
import com.nova.redwolf.StringDecoder;

import java.util.HashMap;

public class BannerRequestInfo extends AdRequestInfo {

	public BannerRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
		super(context, activity, slotType);
		requestUrl = uriUtils.replaceURLWithSupportProtocol(StringDecoder.decode(""));
		
	}

	@Override
	public HashMap<String, String> getExtraParams() {
		return new HashMap<String, String>();
	}

	@Override
	public String getProductType() {
		return StringDecoder.decode("");
	}

}
