/*
 * Collects a slot's request parameters in a map through its setters, holds apid and apt in fields,
 * and builds the final URL in getUrl. getUrl layers the parameters in a fixed order, CommonParams
 * first, then this map, then the subclass's getProdParams, then apid and apt, so a later layer
 * replaces a same-named key from an earlier one. The product type comes from the slot type given
 * at construction and sits in an XAdProdInfo.
 */
package com.baidu.mobads.vo;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.interfaces.IXAdRequestInfo;
import com.baidu.mobads.interfaces.utils.IXAdURIUitls;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.baidu.mobads.vo.request.CommonParams;
import com.nova.redwolf.u2b2;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad request of a slot: its address and parameters. Subclasses set the address and add
 * their own parameters.
 */
public abstract class XAdRequestInfo implements IXAdRequestInfo {
    /** The request's address. */
    protected String url;
    /**
     * Taken from the facade when the object is built; being protected and not final, a subclass
     * may replace it.
     */
    protected IXAdURIUitls uriUtils = XAdSDKFoundationFacade.getInstance().getURIUitls();
    protected final Context context;
    protected final Activity activity;
    private final XAdProdInfo prodInfo;
    private final HashMap<String, String> params = new HashMap<>();
    private String apid;
    private int apt;

    public XAdRequestInfo(Context context, Activity activity, IXAdConstants4PDK.SlotType slotType) {
        this.context = context;
        this.activity = activity;
        // A null slot type leaves the product type null.
        this.prodInfo = new XAdProdInfo(slotType == null ? null : slotType.getValue());
    }

    /** The product's own parameters. */
    public abstract HashMap<String, String> getProdParams();

    /** The product type, as a request body names it. */
    public String getProdType() {
        return prodInfo.getProdType();
    }

    /** The request's function. */
    public void setFunction(String function) {
        // Each setter puts its value under its own key, so calling one twice keeps only the second
        // value.
        params.put(u2b2.֏(""), function);
    }

    /** The action types the app supports. */
    public void setActionTypes(String actionTypes) {
        params.put(u2b2.֏(""), actionTypes);
    }

    /** The slot type's value. */
    public void setSlotType(String slotType) {
        params.put(u2b2.֏(""), slotType);
    }

    /** The ad place id. */
    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setWidth(int width) {
        // Width and height are sent as decimal text.
        params.put(u2b2.֏(""), String.valueOf(width));
    }

    public void setHeight(int height) {
        params.put(u2b2.֏(""), String.valueOf(height));
    }

    /** The ad size asked for, one of AdSize's values. */
    public void setApt(int apt) {
        // Held in a field, not the map, and added last in getUrl as decimal text.
        this.apt = apt;
    }

    /** The number of ads asked for. */
    public void setCount(int count) {
        params.put(u2b2.֏(""), String.valueOf(count));
    }

    /** The page of ads asked for. */
    public void setPage(int page) {
        params.put(u2b2.֏(""), String.valueOf(page));
    }

    /** The creative types the app shows. */
    public void setCreativeTypes(String creativeTypes) {
        params.put(u2b2.֏(""), creativeTypes);
    }

    public XAdProdInfo getProdInfo() {
        return prodInfo;
    }

    @Override
    public String getApid() {
        return apid;
    }

    @Override
    public int getApt() {
        return apt;
    }

    /** The address with the common, the slot's and the product's parameters. */
    public String getUrl() {
        // A null url does not throw; it is parsed as an empty address.
        Uri.Builder builder = Uri.parse(url == null ? "" : url).buildUpon();
        // Common parameters are read again on each call, so an app id set after construction still
        // reaches the URL.
        Map<String, String> all = new HashMap<>(new CommonParams().getParams());
        all.putAll(params);
        // getProdParams must not return null, since putAll would throw.
        all.putAll(getProdParams());
        // apid and apt go in last, so they override any same-named key from the layers above.
        all.put(u2b2.֏(""), apid);
        all.put(u2b2.֏(""), String.valueOf(apt));
        // HashMap order is not fixed, so the order of parameters in the URL may vary.
        for (Map.Entry<String, String> param : all.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
