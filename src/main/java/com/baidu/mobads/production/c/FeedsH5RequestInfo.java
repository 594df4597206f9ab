/*
 * Request info for the H5 feeds slot. The constructor sets a fixed URL, passed through the
 * supported-protocol rewrite, and a fixed function. getProdParams reports one fixed pair plus the
 * page index, page size and ad count as decimal strings.
 */
package com.baidu.mobads.production.c;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

public class FeedsH5RequestInfo extends XAdRequestInfo {
    private int pageIndex;
    private int pageSize;
    private int adCount;

    public FeedsH5RequestInfo(Context ctx, Activity activity, IXAdConstants4PDK.SlotType requestType) {
        super(ctx, activity, requestType);
        // All three counters start at 1 until FeedsH5Ad's setters change them. No range checks are
        // made.
        this.adCount = 1;
        this.pageIndex = 1;
        this.pageSize = 1;
        
        this.url = uriUtils.replaceURLWithSupportProtocol(u2b2.֏(""));
        setFunction(u2b2.֏(""));
    }

    @Override
    public HashMap<String, String> getProdParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(u2b2.֏(""), u2b2.֏(""));
        // For example, a pageIndex of 2 is sent as the string 2.
        map.put(u2b2.֏(""), pageIndex + "");
        map.put(u2b2.֏(""), pageSize + "");
        map.put(u2b2.֏(""), adCount + "");
        return map;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    @Override
    public String getProdType() {
        return super.getProdType();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
