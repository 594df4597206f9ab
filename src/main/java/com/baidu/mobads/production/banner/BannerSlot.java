package com.baidu.mobads.production.banner;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdSize;
import com.baidu.mobads.f.SlotEvent;
import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdContainer;
import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.IXAdResponseInfo;
import com.baidu.mobads.interfaces.IXNonLinearAdSlot;
import com.baidu.mobads.openad.net.RequestParams;
import com.baidu.mobads.production.AdProduction;
import com.baidu.mobads.production.AdRequester;
import com.baidu.mobads.production.d.ContainerLoadTask;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.XAdProdInfo;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.baidu.mobads.vo.XAdResponseInfo;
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
		requestInfo.setApt(AdSize.Banner.getValue());
		requestInfo.setApid(apId);
		
		// 请求时候的设置
		XAdProdInfo m = (XAdProdInfo) requestInfo.getProdInfo();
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
		
		
		setApId(apId);
	}

	@Override
	public void fetchResponse(RequestParams request, AdRequester requestScheduler, int timeout) {
		String info = StringDecoder.decode("") +
				requestInfo.getProdType()+
				StringDecoder.decode("") +
				IXAdInstanceInfo.CreativeType.HTML.getValue() +
				StringDecoder.decode("");
		try {
			setAdResponseInfo(new XAdResponseInfo(info));
		} catch (Exception e) {
			e.printStackTrace();
		}
		proceedWithResponse(StringDecoder.decode(""));
	}

	@Override
	public void startRequest(XAdRequestInfo info) {
		this.currentRequest = info;
		prepareRequest();
		fetchResponse(null, null, 5000);
	}

	@Override
	public void loadContainer() {
		new Thread(new ContainerLoadTask(this)).start();
		
	}

	@Override
	public void onContainerLoaded(IXAdContainer container, HashMap<String, Object> data) {
		start();
		
	}

	@Override
	public void onResponse(IXAdResponseInfo responseInfo) {
		
	}

	@Override
	public void onContainerShown(IXAdContainer container, HashMap<String, Object> data) {
		
	}

	@Override
	public void onContainerClosed(IXAdContainer container, HashMap<String, Object> data) {
		super.stopAd();
		dispatchEvent(new SlotEvent(StringDecoder.decode("")));		
	}

	@Override
	public void loadContainerAd() {
		load();
		
	}

	@Override
	public IXAdRequestInfo getAdRequestInfo() {
		return getRequestInfo();
	}

	@Override
	public void initTimeout() {
		timeoutMs = 10000;
	}

	public XAdRequestInfo getRequestInfo() {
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
