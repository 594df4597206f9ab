package com.baidu.mobads.openad.net;

import android.net.Uri;

import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.StringDecoder;

public class RequestParams {
	public String url;

	public String cookie;

	public long delayMillis = 0;

	public String contentType = StringDecoder.decode("");

	private Uri.Builder queryBuilder;

	public int method = 1;

	/**
	 * 创建一个请求参数
	 */
	public RequestParams(String url, String cookie) {
		this.url = url;
		this.cookie = cookie;
	}

	public String getFixedUrl() {
		return XAdSDKFoundationFacade.getInstance().getURIUitls().getFixedString(url);
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setQueryBuilder(Uri.Builder queryBuilder) {
		this.queryBuilder = queryBuilder;
	}

	public Uri.Builder getQueryBuilder() {
		return queryBuilder;
	}
}
