/*
 * Describes a splash request made with no activity. Its one product parameter carries the
 * allowAllActions flag as the text true or false, which is false until the setter is called.
 */
package com.baidu.mobads.production.splash;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdConstants4PDK;
import com.baidu.mobads.vo.XAdRequestInfo;
import com.nova.redwolf.u2b2;

import java.util.HashMap;

/** The splash's ad request. */
public class SplashRequestInfo extends XAdRequestInfo {
    private boolean allowAllActions;

    public SplashRequestInfo(Context context, IXAdConstants4PDK.SlotType slotType) {
        super(context, null, slotType);
    }

    /** Whether the splash may take the user elsewhere, or only show. */
    public void setAllowAllActions(boolean allowAllActions) {
        this.allowAllActions = allowAllActions;
    }

    @Override
    public HashMap<String, String> getProdParams() {
        HashMap<String, String> params = new HashMap<>();
        // The key is a fixed string and the value is read on each call, so setAllowAllActions must
        // run before the request parameters are built.
        params.put(u2b2.֏(""), String.valueOf(allowAllActions));
        return params;
    }

    @Override
    public String getProdType() {
        return super.getProdType();
    }
}
