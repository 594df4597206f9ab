/*
 * Gives a slot's product info, activity and request info. BaseCommand takes its context from
 * getActivity().
 */
package com.baidu.mobads.interfaces;

import android.app.Activity;

/** An ad slot shown beside the app's content. */
public interface IXNonLinearAdSlot {
    IXAdProdInfo getProdInfo();

    Activity getActivity();

    IXAdRequestInfo getAdRequestInfo();
}
