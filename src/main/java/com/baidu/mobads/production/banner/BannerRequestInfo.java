package com.baidu.mobads.production.banner;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.StringDecoder;

import java.util.HashMap;

public class BannerRequestInfo extends XAdRequestInfo {

	public BannerRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
		super(context, activity, slotType);
		url = uriUtils.replaceURLWithSupportProtocol(StringDecoder.decode(""));
		
	}

	@Override
	public HashMap<String, String> getProdParams() {
		return new HashMap<String, String>();
	}

	@Override
	public String getProdType() {
		return StringDecoder.decode("");
	}

}
