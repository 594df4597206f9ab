package com.vivo.ad.splash;

/** The app's listener of a splash ad. */
public interface SplashADListener {
}
