package com.vivo.mobilead.strategy;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.nova.redwolf.StringDecoder;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.splash.SplashADListener;
import com.vivo.mobilead.banner.BannerAdAlt;
import com.vivo.mobilead.banner.BannerAdBase;
import com.vivo.mobilead.banner.BannerAdError;
import com.vivo.mobilead.banner.BannerAdSimple;
import com.vivo.mobilead.banner.BannerAdVideo;
import com.vivo.mobilead.interstitial.InterstitialAdAlt;
import com.vivo.mobilead.interstitial.InterstitialAdBase;
import com.vivo.mobilead.interstitial.InterstitialAdError;
import com.vivo.mobilead.interstitial.InterstitialAdSimple;
import com.vivo.mobilead.interstitial.InterstitialAdVideo;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdDetailInfo;
import com.vivo.mobilead.nativead.NativeAdAlt;
import com.vivo.mobilead.nativead.NativeAdBase;
import com.vivo.mobilead.nativead.NativeAdError;
import com.vivo.mobilead.nativead.NativeAdSimple;
import com.vivo.mobilead.nativead.NativeAdVideo;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.splash.SplashAdAlt;
import com.vivo.mobilead.splash.SplashAdBase;
import com.vivo.mobilead.splash.SplashAdError;
import com.vivo.mobilead.splash.SplashAdSimple;
import com.vivo.mobilead.splash.SplashAdVideo;
import com.vivo.mobilead.util.VADLog;

import java.util.HashMap;
import java.util.Random;
import java.util.Set;

public class AdFactory implements AdProvider {
	private Random random = new Random();

	/**
	 * 尝试按配比展示类型
	 */
	private String pickWeightedAdType(AdDetailInfo.Placement placement, String adId) {
		if (placement == null || TextUtils.isEmpty(adId) || placement.typeWeights == null || placement.typeConfig == null) {
			return null;
		}

		HashMap<String, Integer> types = placement.typeWeights;
		Set<String> typeSet = placement.typeWeights.keySet();
		int ra = random.nextInt(100);
		VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + ra);
		int total = 0;
		for (String key : typeSet) {
			int weight = types.get(key);
			total += weight;
			if (ra < total) {
				VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + key);
				return key;
			}
		}
		return null;
	}

	/**
	 * 按配比选出的类型创建广告
	 */
	private BannerAdBase createBannerAd(AdDetailInfo.Placement placement, Activity activity, String adUnitId, IAdListener adListener) {
		BannerAdBase bannerAd;
		final String selectedType = pickWeightedAdType(placement, adUnitId);
		if (TextUtils.isEmpty(selectedType)) {
			bannerAd = new BannerAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 3);
		} else {
			if (StringDecoder.decode("", "").equals(selectedType)) {
				bannerAd = new BannerAdSimple(activity, adUnitId, adListener);
			} else if (StringDecoder.decode("", "").equals(selectedType)) {
				bannerAd = new BannerAdAlt(activity, adUnitId, adListener);
			} else {
				bannerAd = new BannerAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), -1);
			}
		}
		return bannerAd;
	}

	private InterstitialAdBase createInterstitialAd(AdDetailInfo.Placement placement, Activity activity, String adUnitId, IAdListener adListener) {
		InterstitialAdBase interstitialAd;
		final String selectedType = pickWeightedAdType(placement, adUnitId);
		if (TextUtils.isEmpty(selectedType)) {
			interstitialAd = new InterstitialAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 3);
		} else {
			if (StringDecoder.decode("", "").equals(selectedType)) {
				interstitialAd = new InterstitialAdSimple(activity, adUnitId, adListener);
			} else if (StringDecoder.decode("", "").equals(selectedType)) {
				interstitialAd = new InterstitialAdAlt(activity, adUnitId, adListener);
			} else {
				interstitialAd = new InterstitialAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), -1);
			}
		}
		return interstitialAd;
	}

	private NativeAdBase createNativeAd(AdDetailInfo.Placement placement, Activity activity, String adUnitId, NativeAdListener nativeAdListener) {
		NativeAdBase nativeAd;
		final String selectedType = pickWeightedAdType(placement, adUnitId);
		if (TextUtils.isEmpty(selectedType)) {
			nativeAd = new NativeAdError(activity, adUnitId, nativeAdListener, StringDecoder.decode("", "") ,3);
		} else {
			if (StringDecoder.decode("", "").equals(selectedType)) {
				nativeAd = new NativeAdSimple(activity, adUnitId, nativeAdListener);
			} else if (StringDecoder.decode("", "").equals(selectedType)) {
				nativeAd = new NativeAdAlt(activity, adUnitId, nativeAdListener);
			} else {
				nativeAd = new NativeAdError(activity, adUnitId, nativeAdListener, StringDecoder.decode("", ""), -1);
			}
		}
		return nativeAd;
	}

	private SplashAdBase createSplashAd(AdDetailInfo.Placement placement, Activity activity, ViewGroup container, String adUnitId, SplashADListener splashAdListener, int fetchDelay) {
		SplashAdBase splashAd;
		final String selectedType = pickWeightedAdType(placement, adUnitId);
		if (TextUtils.isEmpty(selectedType)) {
			splashAd = new SplashAdError(activity, container, adUnitId, splashAdListener, fetchDelay, StringDecoder.decode("", ""), 3);
		} else {
			if (StringDecoder.decode("", "").equals(selectedType)) {
				splashAd = new SplashAdSimple(activity, container, adUnitId, splashAdListener, fetchDelay);
			} else if (StringDecoder.decode("", "").equals(selectedType)) {
				splashAd = new SplashAdAlt(activity, container, adUnitId, splashAdListener, fetchDelay);
			} else {
				splashAd = new SplashAdError(activity, container, adUnitId, splashAdListener, fetchDelay, StringDecoder.decode("", ""), -1);
			}
		}
		return splashAd;
	}

	@Override
	public BannerAdBase loadBannerAd(Activity activity, String adUnitId, IAdListener adListener, boolean isBannerVideo) {
		BannerAdBase bannerAd;
		AdDetailInfo ad = AdManager.getInstance().getAdInfo();
		if (ad != null && ad.parseState != BaseParser.ParseState.NONE) {
			// 策略返回且解析无错误
			// 先判断配置id是否存在
			AdDetailInfo.Placement placement = ad.placements.get(adUnitId);
			if (placement != null && placement.parseState != BaseParser.ParseState.NONE) {
				if (isBannerVideo) {
					bannerAd = new BannerAdVideo(activity, adUnitId, adListener);
				} else {
					bannerAd = createBannerAd(placement, activity, adUnitId, adListener);
				}
			} else if (placement != null) {
				// 配置id存在，但状态无效
				bannerAd = new BannerAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 3);
			} else {
				// 策略返回成功，但没有该配置id
				bannerAd = new BannerAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 1);
			}
		} else if (ad != null){
			// 策略返回成功但解析错误
			bannerAd = new BannerAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 2);
		}else {
			// 策略请求失败或者尚未加载
			bannerAd = new BannerAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 1);
		}
		return bannerAd;
	}

	@Override
	public InterstitialAdBase loadInterstitialAd(Activity activity, String adUnitId, IAdListener adListener, boolean isInterstitialVideo) {
		InterstitialAdBase interstitialAd;
		AdDetailInfo ad = AdManager.getInstance().getAdInfo();

		if (ad != null && ad.parseState != BaseParser.ParseState.NONE) {
			// 策略返回且解析无错误
			// 先判断配置id是否存在
			AdDetailInfo.Placement placement = ad.placements.get(adUnitId);
			if (placement != null && placement.parseState != BaseParser.ParseState.NONE) {
				Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + isInterstitialVideo);
				if (isInterstitialVideo) {
					interstitialAd = new InterstitialAdVideo(activity, adUnitId, adListener);
				} else {
					interstitialAd = createInterstitialAd(placement, activity, adUnitId, adListener);
				}
			} else if (placement != null) {
				// 配置id存在，但状态无效
				interstitialAd = new InterstitialAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 3);
			} else {
				interstitialAd = new InterstitialAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 1);
			}
		} else if (ad != null) {
			// 策略返回但解析错误
			interstitialAd = new InterstitialAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 2);
		} else {
			interstitialAd = new InterstitialAdError(activity, adUnitId, adListener, StringDecoder.decode("", ""), 1);
		}
		return interstitialAd;
	}

	@Override
	public SplashAdBase loadSplashAd(Activity activity, ViewGroup container, String adUnitId, SplashADListener splashAdListener, int fetchDelay, boolean isSplashVideo) {
		SplashAdBase splashAd;
		AdDetailInfo ad = AdManager.getInstance().getAdInfo();

		if (ad != null && ad.parseState != BaseParser.ParseState.NONE) {
			// 策略返回且解析无错误
			// 先判断配置id是否存在
			AdDetailInfo.Placement placement = ad.placements.get(adUnitId);

			if (placement != null && placement.parseState != BaseParser.ParseState.NONE) {
				if (isSplashVideo) {
					splashAd = new SplashAdVideo(activity, container, adUnitId, splashAdListener, fetchDelay);
				} else {
					splashAd = createSplashAd(placement, activity, container, adUnitId, splashAdListener, fetchDelay);
				}
			} else if (placement != null) {
				// 配置id存在，但状态无效
				splashAd = new SplashAdError(activity, container, adUnitId, splashAdListener, fetchDelay, StringDecoder.decode("", ""), 3);
			} else {
				// 策略返回成功，但没有该配置id
				splashAd = new SplashAdError(activity, container, adUnitId, splashAdListener, fetchDelay, StringDecoder.decode("", ""), 1);
			}
		} else if (ad != null){
			// 策略返回成功但解析错误
			splashAd = new SplashAdError(activity, container, adUnitId, splashAdListener, fetchDelay, StringDecoder.decode("", ""), 2);
		}else {
			// 策略请求失败或者尚未加载
			splashAd = new SplashAdError(activity, container, adUnitId, splashAdListener, fetchDelay, StringDecoder.decode("", ""), 1);
		}
		return splashAd;
	}

	@Override
	public NativeAdBase loadNativeAd(Activity activity, String adUnitId, NativeAdListener nativeAdListener, boolean isNativeVideo) {
		NativeAdBase nativeAd;
		AdDetailInfo ad = AdManager.getInstance().getAdInfo();

		if (ad != null && ad.parseState != BaseParser.ParseState.NONE) {
			// 策略返回且解析无错误
			// 先判断配置id是否存在
			AdDetailInfo.Placement placement = ad.placements.get(adUnitId);

			if (placement != null && placement.parseState != BaseParser.ParseState.NONE) {
				if (isNativeVideo) {
					nativeAd = new NativeAdVideo(activity, adUnitId, nativeAdListener);
				} else {
					nativeAd = createNativeAd(placement, activity, adUnitId, nativeAdListener);
				}
				return nativeAd;
			} else if (placement != null) {
				// 配置id存在，但状态无效
				nativeAd = new NativeAdError(activity, adUnitId, nativeAdListener, StringDecoder.decode("", ""), 3);
			} else {
				// 策略返回成功，但没有该配置id
				nativeAd = new NativeAdError(activity, adUnitId, nativeAdListener, StringDecoder.decode("", ""), 1);
			}
		} else if (ad != null){
			// 策略返回成功但解析错误
			nativeAd = new NativeAdError(activity, adUnitId, nativeAdListener, StringDecoder.decode("", ""), 2);
		}else {
			// 策略请求失败或者尚未加载
			nativeAd = new NativeAdError(activity, adUnitId, nativeAdListener, StringDecoder.decode("", ""), 1);
		}
		return nativeAd;
	}

	@Override
	public boolean hasAdWeights(String adUnitId) {
		try {
			AdDetailInfo ad = AdManager.getInstance().getAdInfo();
			if (ad != null && !TextUtils.isEmpty(adUnitId)) {
				AdDetailInfo.Placement placement = ad.placements.get(adUnitId);
				HashMap<String, Integer> types = placement.typeWeights;
				Set<String> typeSet = placement.typeWeights.keySet();
				int ratioTotal = 0;
				for (String key : typeSet) {
					int weight = types.get(key);
					ratioTotal += weight;
				}
				return ratioTotal != 0;
			}
		} catch (Exception e) {
			VADLog.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getMessage());
		}
		return false;
	}
}
