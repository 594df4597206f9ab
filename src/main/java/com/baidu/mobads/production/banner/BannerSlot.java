package com.baidu.mobads.production.banner;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.event.AdSlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.openad.net.RequestParams;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.RequestScheduler;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.AdRequestInfo;
import com.nova.redwolf.StringDecoder;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerSlot extends AdProduction implements IXNonLinearAdSlot {

	private BannerRequestInfo requestInfo;
	
	public BannerSlot(Context context, RelativeLayout aContainer, String apId,
			boolean mLpShowConfirm) {
		super(context);
		setId(apId);
		setActivity(context);
		// Set container class.
		setAdSlotBase(aContainer);
		slotType = IXAdConstants4PDK.SlotType.SLOT_TYPE_BANNER;
		
		XAdSDKFoundationFacade.getInstance().getAdConstants();
		
		requestInfo = new BannerRequestInfo(this.getApplicationContext(), this.getActivity(), slotType);
		requestInfo.setAdSize(AdSize.Banner.getValue());
		requestInfo.setApId(apId);
		
		// 请求时候的设置
		com.baidu.mobads.vo.AdProdInfo m = (com.baidu.mobads.vo.AdProdInfo) requestInfo.getProdInfo();
		m.setShowConfirm(mLpShowConfirm); // SHOW CONFIRM
		JSONObject extra = m.getAttribute();
		if (extra == null) {
			extra = new JSONObject();
		}
		try {
			extra.put(StringDecoder.decode(""), StringDecoder.decode(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		m.setAttribute(extra);
		
		
		applyApId(apId);
	}

	@Override
	public void doRequest(RequestParams request, RequestScheduler requestScheduler, int timeout) {
		String info = StringDecoder.decode("") +
				requestInfo.getProductType()+
				StringDecoder.decode("") +
				IXAdInstanceInfo.CreativeType.HTML.getValue() +
				StringDecoder.decode("");
		try {
			setAdResponseInfo(new com.baidu.mobads.vo.AdResponseInfo(info));
		} catch (Exception e) {
			e.printStackTrace();
		}
		onResponse(StringDecoder.decode(""));
	}

	@Override
	public void startRequest(AdRequestInfo info) {
		this.adRequestInfo = info;
		prepareRequest();
		doRequest(null, null, 5000);
	}

	@Override
	public void loadInBackground() {
		new Thread(new BannerLoader(this)).start();
		
	}

	@Override
	public void onContainerLoaded(IXAdContainer container, HashMap<String, Object> data) {
		start();
		
	}

	@Override
	public void handleResponseInfo(IXAdResponseInfo responseInfo) {
		
	}

	@Override
	public void onContainerShown(IXAdContainer container, HashMap<String, Object> data) {
		
	}

	@Override
	public void onContainerClosed(IXAdContainer container, HashMap<String, Object> data) {
		super.stopAd();
		dispatchEvent(new AdSlotEvent(StringDecoder.decode("")));		
	}

	@Override
	public void performLoad() {
		load();
		
	}

	@Override
	public IXAdRequestInfo getAdRequestInfo() {
		return getRequestInfo();
	}

	@Override
	public void initTimeout() {
		timeout = 10000;
	}

	public AdRequestInfo getRequestInfo() {
		return requestInfo;
	}

	@Override
	public void request() {
		submitRequest(requestInfo);
		try {
		@SuppressWarnings("unused")
		WebView wb = new WebView(getActivity());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
