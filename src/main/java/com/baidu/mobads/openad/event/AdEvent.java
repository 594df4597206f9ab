package com.baidu.mobads.openad.event;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.nova.redwolf.StringDecoder;

import java.util.HashMap;

public class AdEvent implements IOAdEvent {
	public static final String EVENT_MESSAGE = StringDecoder.decode("");
	public static final String COMPLETE = StringDecoder.decode("");

	private final String type;
	private final int code;
	private final HashMap<String, Object> data;
	private Object target;

	public AdEvent(String type) {
		this(type, 0, new HashMap<String, Object>());
	}

	public AdEvent(String type, int code) {
		this(type, code, new HashMap<String, Object>());
	}

	public AdEvent(String type, int code, String message) {
		this(type, code, new HashMap<String, Object>());
		data.put(StringDecoder.decode(""), message);
	}

	public AdEvent(String type, int code, HashMap<String, Object> data) {
		this.type = type;
		this.code = code;
		this.data = data;
	}

	public AdEvent(String type, String message) {
		this(type, 0, message);
	}

	public AdEvent(String type, HashMap<String, Object> data) {
		this(type, 0, data);
	}

	public int getCode() {
		return code;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public String getMessage() {
		try {
			return (String) data.get(EVENT_MESSAGE);
		} catch (Exception e) {
			return "";
		}
	}

	public Object getTarget() {
		return target;
	}

	public String getType() {
		return type;
	}

	public void setTarget(Object object) {
		target = object;
	}
}
