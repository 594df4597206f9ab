package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.sdkplugin.validation.FormatValidator;

public class PhoneMasker {
    /**
     * Masks the middle part of a phone number, keeping a short prefix and suffix visible.
     */
    public static String maskPhone(String phoneNum) {
        String suffix;
        int i;
        int index;
        String empty = "";
        if (TextUtils.isEmpty(phoneNum)) {
            return empty;
        }
        String mask = StringDecoder.decode("TQ==", "gho7u5uk*8");
        StringBuilder stringBuilder;
        if (FormatValidator.matchesValidFormat(phoneNum)) {
            // Only the part before the separator is masked
            String[] split = phoneNum.split(StringDecoder.decode("Jw==", "gho7u5uk*8"));
            i = 3;
            if (split[0].length() <= i) {
                return phoneNum;
            }
            i = 4;
            index = split[0].length() - 3;
            if (index <= 4) {
                i = index;
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append(split[0].substring(0, i));
            stringBuilder.append(StringDecoder.decode("TUI=", "gho7u5uk*8"));
            stringBuilder.append(split[0].substring(split[0].length() - 1));
            stringBuilder.append(StringDecoder.decode("Jw==", "gho7u5uk*8"));
            stringBuilder.append(split[1]);
            return stringBuilder.toString();
        } else if (FormatValidator.matchesPattern(phoneNum)) {
            i = 3;
            index = 7;
            stringBuilder = new StringBuilder();
            stringBuilder.append(phoneNum.substring(0, i));
            stringBuilder.append(StringDecoder.decode("TUJFHQ==", "gho7u5uk*8"));
            stringBuilder.append(phoneNum.substring(index));
            return stringBuilder.toString();
        } else {
            i = phoneNum.length();
            if (i <= 3) {
                if (i == 3) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(phoneNum.substring(0, 1));
                    stringBuilder.append(mask);
                    index = phoneNum.length() - 1;
                    suffix = phoneNum.substring(index);
                } else if (i != 2) {
                    return phoneNum;
                } else {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(phoneNum.substring(0, 1));
                    suffix = mask;
                }
                stringBuilder.append(suffix);
                return stringBuilder.toString();
            }
            int rest = i - 3;
            index = 4;
            i = rest > index ? index : rest;
            stringBuilder = new StringBuilder();
            stringBuilder.append(phoneNum.substring(0, i));
            stringBuilder.append(StringDecoder.decode("TUI=", "gho7u5uk*8"));
            stringBuilder.append(phoneNum.substring(phoneNum.length() - 1));
            return stringBuilder.toString();
        }
    }
}
