/*
 * Formats error codes into log messages and writes them through the logger given at construction.
 * genErrorMessage joins up to three labelled parts, and genCompleteErrorMessage fills those parts
 * from an XAdErrorCode. getMessage picks a message out of an argument map, and both
 * printErrorMessage overloads log the formatted text at error level.
 */
package com.baidu.mobads.e;

import android.text.TextUtils;

import com.baidu.mobads.interfaces.error.IXAdErrorCode;
import com.baidu.mobads.interfaces.error.XAdErrorCode;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

import java.util.Map;

/**
 * Holds no state beyond the logger, so one instance can serve many calls.
 */
public class ErrorCodeFormatter implements IXAdErrorCode {
	protected final IXAdLogger logger;

	public ErrorCodeFormatter(IXAdLogger logger) {
		this.logger = logger;
	}

	/**
	 * Each part is added with its label and separator only when non-empty, so three empty or null
	 * inputs give "".
	 */
	public String genErrorMessage(String msgCode, String msgDetail, String msgDesc) {
		// Labels and separators come from u2b2.֏ on every call. For example, msgCode "5" with the
		// other two null gives just the first label, "5" and one separator.
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(msgCode)) {
			sb.append(u2b2.֏("IhodWAd2Gg9PAkcz"));
			sb.append(msgCode);
			sb.append(u2b2.֏("OlM="));
		}

		if (!TextUtils.isEmpty(msgDetail)) {
			sb.append(u2b2.֏("IhodWAdxEBhJAkcz"));
			sb.append(msgDetail);
			sb.append(u2b2.֏("OlM="));
		}

		if (!TextUtils.isEmpty(msgDesc)) {
			sb.append(u2b2.֏("Ry0XQwdUT0tx"));
			sb.append(msgDesc);
			sb.append(u2b2.֏("OlM="));
		}
		return sb.toString();
	}

	@Override
	public String genCompleteErrorMessage(XAdErrorCode error, String errorDesc) {
		if (error == null) {
			return "";
		}
		// A null error gives "". The numeric code becomes text by concatenation.
		return this.genErrorMessage(error.getCode() + "", error.getMessage(),
				errorDesc);
	}

	@Override
	public String getMessage(Map<String, Object> args) {
		// Starts empty, so a null map or a map with neither key yields "".
		String msg = "";
		try {
			if (args != null) {
				// The error-code entry wins when both keys are present. A value of the wrong type
				// throws ClassCastException, which is caught below and gives "".
				if (args.containsKey(u2b2.֏("ChsI"))) {
					XAdErrorCode errCode = (XAdErrorCode) args.get(u2b2.֏("ChsI"));
					XAdSDKFoundationFacade facade = XAdSDKFoundationFacade
							.getInstance();
					// This formats through the facade's error-code object, not this instance.
					msg = facade.getErrorCode().genCompleteErrorMessage(errCode, "");
				} else if (args.containsKey(u2b2.֏("AhodWAdqGA5ZSwYPCg=="))) {
					// A null stored under this key becomes "" through the final check.
					msg = (String) args.get(u2b2.֏("AhodWAdqGA5ZSwYPCg=="));
				}
			}
		} catch (Exception e) {
			msg = "";
			// The trace goes to standard error, not to the SDK logger.
			e.printStackTrace();
		}
		// Guarantees a non-null result even when the formatter returned null.
		return msg == null ? "" : msg;
	}

	@Override
	public void printErrorMessage(XAdErrorCode error, String errorDesc) {
		// Logs at error level even when the error is null, in which case the text is "".
		logger.e(genCompleteErrorMessage(error, errorDesc));
	}

	@Override
	public void printErrorMessage(String msgCode, String msgDetail,
			String msgDesc) {
		// Logs at error level; with all three parts empty, an empty line is logged.
		logger.e(genErrorMessage(msgCode, msgDetail, msgDesc));
	}
}
