package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.nova.redwolf.StringDecoder;
import com.qq.e.comm.CommUtil;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.ads.comm.managers.plugin.PluginException;
import com.qq.e.comm.pi.NSPVI;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

/**
 * 开屏广告对象的封装类，代理实际完成开屏广告逻辑的对象（来自插件的调用）
 * 
 */
public final class SplashAD {
  class ADListenerAdapter implements ADListener {

    @Override
    public void onADEvent(ADEvent adEvent) {
      if (listener == null) {
        GDTLogger.e(StringDecoder.decode("", ""));
        return;
      }
      switch (adEvent.getType()) {
        case 5:
          if (adEvent.getParas().length == 1 && adEvent.getParas()[0] instanceof Long) {
            listener.onADTick((Long) adEvent.getParas()[0]);
          } else {
            GDTLogger.e(StringDecoder.decode(
                "", ""));
          }
          break;
        case 4:
          listener.onADClicked();
          break;
        case 3:
          listener.onADPresent();
          break;
        case 1:
          listener.onADDismissed();
          break;
        case 2:
          if (adEvent.getParas().length == 1 && adEvent.getParas()[0] instanceof Integer) {
            listener.onNoAD(
                CommUtil.toAdError(((Integer) adEvent.getParas()[0]).intValue()));
          } else {
            GDTLogger.e(StringDecoder.decode(
                "", ""));
          }
          break;
      }
    }
  }

  private SplashADListener listener;
  private NSPVI nativeAdView;

  public SplashAD(Activity activity, ViewGroup viewgroup, View view, String appId, String posId, SplashADListener splashADListener, int fetchDelay)
  {
    listener = splashADListener;
    int errorCode;
    if (StringUtil.isEmpty(appId) || StringUtil.isEmpty(posId) || 
      viewgroup == null || activity == null)
    {
      errorCode = 2001;
      GDTLogger.e(String.format(StringDecoder.decode(
        "",
        ""), appId, posId, activity));
    } else {
      if (CommUtil.checkEnvironment(activity)) {
        try {
          if (!GDTADManager.getInstance().initWith(activity, appId)) {
            GDTLogger.e(StringDecoder.decode(
              "",
              ""));
            errorCode = 200101;
          } else {
            nativeAdView = GDTADManager.getInstance().getPM().getPOFactory()
                .getNativeSplashAdView(activity, appId, posId);
            if (nativeAdView != null) {
              nativeAdView.setFetchDelay(fetchDelay);
              nativeAdView.setAdListener(new ADListenerAdapter());
              nativeAdView.setSkipView(view);
              nativeAdView.fetchAndShowIn(viewgroup);
              return;
            }

            GDTLogger.e(StringDecoder.decode(
              "", ""));
            errorCode = 200103;
          }
        } catch (PluginException e) {
          GDTLogger.e(StringDecoder.decode(
            "", ""), e);
          errorCode = 200102;
        } catch (Throwable t) {
          GDTLogger.e(StringDecoder.decode(
            "", ""), t);
          errorCode = 605;
        }
      } else {
        errorCode = 4002;
        GDTLogger.e(StringDecoder.decode(
          "",
          ""));
      }
    }
    notifyNoAD(splashADListener, errorCode);
  }

  public SplashAD(Activity activity, ViewGroup viewgroup, String appId, String posId, SplashADListener splashADListener) {
    this(activity, viewgroup, appId, posId, splashADListener, 0);
  }

  public SplashAD(Activity activity, ViewGroup viewgroup, String appId, String posId, SplashADListener splashADListener, int fetchDelay)
  {
    this(activity, viewgroup, null, appId, posId, splashADListener, fetchDelay);
  }

  private static void notifyNoAD(SplashADListener adListener, int code) {
    if (adListener != null)
      adListener.onNoAD(CommUtil.toAdError(code));
  }
}
