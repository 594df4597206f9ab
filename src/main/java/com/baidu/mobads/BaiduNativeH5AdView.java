/*
 * An Android RelativeLayout carrying one AdPlacement that is fixed at construction. The placement
 * pairs an apId with a response that is set on it later.
 */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobads.interfaces.IXAdResponseInfo;

/**
 * The app's view for an H5 feed ad, with the placement it shows.
 */
public class BaiduNativeH5AdView extends RelativeLayout {
    private final AdPlacement placement;

    public BaiduNativeH5AdView(Context context, AdPlacement placement) {
        super(context);
        this.placement = placement;
    }

    public AdPlacement getAdPlacement() {
        return placement;
    }

    /** An ad place id and the response got for it. */
    public static class AdPlacement {
        private final String apId;
        /**
         * Volatile, so a response set on one thread is seen by reads on another. It stays null
         * until setAdResponse runs.
         */
        private volatile IXAdResponseInfo adResponse;

        public AdPlacement(String apId) {
            this.apId = apId;
        }

        public String getApId() {
            return apId;
        }

        public IXAdResponseInfo getAdResponse() {
            return adResponse;
        }

        public void setAdResponse(IXAdResponseInfo adResponse) {
            this.adResponse = adResponse;
        }
    }
}
