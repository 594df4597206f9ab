package com.vivo.mobilead.listener;

/** The app's listener of a banner or interstitial ad. */
public interface IAdListener {
}
