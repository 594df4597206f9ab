/*
 * Tests strings against regular expressions that are decoded and compiled afresh on every call,
 * and keeps no state.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.nova.redwolf.u2e3;

import java.util.regex.Pattern;

public class FormatValidator {
    public static boolean matchesValidFormat(String input) {
        // Null or empty input, or input lacking one required substring, is rejected before any
        // pattern is compiled.
        if (TextUtils.isEmpty(input) || !input.contains(u2e3.֏("Jw==", "gho7u5uk*8"))) {
            return false;
        }
        return Pattern.compile(u2e3.֏("OTMOGg90WDEaFV41NGsCaVtGdxI8CUJNNBgvWwcBOig0VlhPNEZwCEpRMmwpQilFB2VNMw4aD3RYMRoVXjUzGS5UWBFrFT01NFZYTzRGcGRJNUVsFBgPKgdiOkw=", "gho7u5uk*8")).matcher(input).matches();
    }

    public static boolean matchesPattern(String input) {
        return Pattern.compile(u2e3.֏("OTNfGkxoDlobRUM=", "gho7u5uk*8")).matcher(input).matches();
    }
}
