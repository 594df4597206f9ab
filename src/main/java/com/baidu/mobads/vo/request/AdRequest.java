/*
 * Builds a report URL for one ad in buildUrl: the common parameters, then the ad's id and query
 * key and the product type when these are given, the app's package name, and last the caller's
 * parameters. Parameters are appended, never replaced, so a key the caller repeats appears twice
 * in the URL.
 */
package com.baidu.mobads.vo.request;

import android.content.Context;
import android.net.Uri;

import com.baidu.mobads.interfaces.IXAdInstanceInfo;
import com.baidu.mobads.interfaces.IXAdProdInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;
import java.util.Map;

/** A report about one ad: the report URL with the ad's, the product's and the caller's parameters. */
public class AdRequest {
    private final String reportUrl;
    private final IXAdInstanceInfo instanceInfo;
    private final IXAdProdInfo prodInfo;
    private final HashMap<String, String> params;

    public AdRequest(String reportUrl, IXAdInstanceInfo instanceInfo, IXAdProdInfo prodInfo, HashMap<String, String> params) {
        this.reportUrl = reportUrl;
        this.instanceInfo = instanceInfo;
        this.prodInfo = prodInfo;
        this.params = params;
    }

    public String buildUrl(Context context) {
        // Parameters already in reportUrl stay, and the new ones follow them.
        Uri.Builder builder = Uri.parse(reportUrl).buildUpon();
        for (Map.Entry<String, String> param : new CommonParams().getParams().entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        // Either info object may be null; its parameters are then left out.
        if (instanceInfo != null) {
            builder.appendQueryParameter(u2b2.֏(""), instanceInfo.getAdId());
            builder.appendQueryParameter(u2b2.֏(""), instanceInfo.getQueryKey());
        }
        if (prodInfo != null) {
            builder.appendQueryParameter(u2b2.֏(""), prodInfo.getProdType());
        }
        builder.appendQueryParameter(u2b2.֏(""), context.getPackageName());
        // params must be non-null; the map is read here, at build time, so changes made to it
        // after construction show in the URL.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
