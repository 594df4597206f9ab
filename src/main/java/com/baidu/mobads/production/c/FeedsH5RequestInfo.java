package com.baidu.mobads.production.c;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

public class FeedsH5RequestInfo extends XAdRequestInfo {
    private int j;
    private int k;
    private int a;

    public FeedsH5RequestInfo(Context ctx, Activity activity, IXAdConstants4PDK.SlotType requestType) {
        super(ctx, activity, requestType);
        this.a = 1;
        this.j = 1;
        this.k = 1;
        
        this.b_3 = i.replaceURLWithSupportProtocol(u2b2.֏(""));
        setFunction(u2b2.֏(""));
    }

    @Override
    public HashMap<String, String> getProdParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(u2b2.֏(""), u2b2.֏(""));
        map.put(u2b2.֏(""), j + "");
        map.put(u2b2.֏(""), k + "");
        map.put(u2b2.֏(""), a + "");
        return map;
    }

    public void setAdCount(int adCount) {
        this.a = adCount;
    }

    @Override
    public String getProdType() {
        return super.getProdType();
    }

    public void setPageIndex(int pageIndex) {
        this.j = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.k = pageSize;
    }

}
