/*
 * Holds the description of a downloadable plug-in: the version, download URL and signature read
 * from a JSON string, plus an extra string and a flag. It is passed between components as a
 * Parcelable.
 */
package com.baidu.mobads.loader;

import android.os.Parcel;
import android.os.Parcelable;

import com.nova.redwolf.u2b2;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginInfo implements Parcelable {

	private double version;
	private String url;
	private String signature;
	private String extra;
	private int enabled;
	private int flag;
	private JSONObject json;

	public static final Parcelable.Creator<PluginInfo> CREATOR = new PluginInfoCreator();

	/**
	 * Reads fields in the same order writeToParcel writes them, so the two must change together;
	 * json is not parceled and stays null in the copy.
	 */
	private PluginInfo(Parcel in) {
		signature = in.readString();
		enabled = in.readInt();
		url = in.readString();
		version = in.readDouble();
		extra = in.readString();
		flag = in.readInt();
	}

	public PluginInfo(String config) {
		// config is a JSON object holding the version, url and signature
		try {
			json = new JSONObject(config);
			version = json.getDouble(u2b2.֏(""));
			url = json.getString(u2b2.֏(""));
			signature = json.getString(u2b2.֏(""));
			enabled = 1;
			extra = "";
			flag = 0;
		} catch (JSONException e) {
			enabled = 0;
		}
		// Overrides the values set above: enabled ends as 1 whenever a URL was read, and 0 when
		// parsing failed before the URL was set.
		enabled = (getUrl() == null) ? 0 : 1;
	}

	/**
	 * Copies the version, URL, signature and enabled state from another record while replacing
	 * extra and flag; json stays null.
	 */
	public PluginInfo(PluginInfo info, String extra, Boolean flag) {
		this.version = info.getVersion();
		this.url = info.getUrl();
		this.signature = info.getSignature();
		this.enabled = info.isEnabled() ? 1 : 0;
		this.extra = extra;
		this.flag = flag ? 1 : 0;
	}

	public Boolean isEnabled() {
		return ((enabled == 1) ? true : false);
	}

	public double getVersion() {
		return version;
	}

	public String getUrl() {
		return url;
	}

	public String getSignature() {
		return signature;
	}

	static final class PluginInfoCreator implements Parcelable.Creator<PluginInfo> {
		@Override
		public PluginInfo createFromParcel(Parcel in) {
			return new PluginInfo(in);
		}

		@Override
		public PluginInfo[] newArray(int size) {
			return new PluginInfo[size];
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getExtra() {
		return extra;
	}
	
	@Override
	public String toString(){
		return json.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(signature);
		dest.writeInt(enabled);
		dest.writeString(url);
		dest.writeDouble(version);
		dest.writeString(extra);
		dest.writeInt(flag);
	}

}
