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
		o = IXAdConstants4PDK.SlotType.SLOT_TYPE_BANNER;
		
		XAdSDKFoundationFacade.getInstance().getAdConstants();
		
		requestInfo = new BannerRequestInfo(this.getApplicationContext(), this.getActivity(), o);
		requestInfo.f(AdSize.Banner.getValue());
		requestInfo.d(apId);
		
		// 请求时候的设置
		XAdProdInfo m = (XAdProdInfo) requestInfo.d();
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
		m.a(extra);
		
		
		e(apId);
	}

	@Override
	public void a(RequestParams request, AdRequester requestScheduler, int timeout) {
		String info = StringDecoder.decode("") +
				requestInfo.b()+
				StringDecoder.decode("") +
				IXAdInstanceInfo.CreativeType.HTML.getValue() +
				StringDecoder.decode("");
		try {
			setAdResponseInfo(new XAdResponseInfo(info));
		} catch (Exception e) {
			e.printStackTrace();
		}
		b(StringDecoder.decode(""));
	}

	@Override
	public void b(XAdRequestInfo info) {
		this.k = info;
		k();
		a(null, null, 5000);
	}

	@Override
	public void c() {
		new Thread(new ContainerLoadTask(this)).start();
		
	}

	@Override
	public void c(IXAdContainer container, HashMap<String, Object> data) {
		start();
		
	}

	@Override
	public void c(IXAdResponseInfo responseInfo) {
		
	}

	@Override
	public void d(IXAdContainer container, HashMap<String, Object> data) {
		
	}

	@Override
	public void e(IXAdContainer container, HashMap<String, Object> data) {
		super.p();
		dispatchEvent(new SlotEvent(StringDecoder.decode("")));		
	}

	@Override
	public void g() {
		load();
		
	}

	@Override
	public IXAdRequestInfo getAdRequestInfo() {
		return getRequestInfo();
	}

	@Override
	public void h() {
		m_3 = 10000;
	}

	public XAdRequestInfo getRequestInfo() {
		return requestInfo;
	}

	@Override
	public void request() {
		a(requestInfo);
		try {
		@SuppressWarnings("unused")
		WebView wb = new WebView(getActivity());
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

}
