package com.vivo.ad.nativead;

/** The app's listener of a native ad. */
public interface NativeAdListener {
}
