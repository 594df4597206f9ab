/*
 * Gets the user id by passing the context directly to AccountUtils, with no caching or fallback.
 */
package com.vivo.ic.identity;

import android.content.Context;

import com.vivo.ic.account.AccountUtils;

public class UserIdReader {
    /**
     * @return the name of the vendor account signed in on the device, or null
     */
    public static String getUserId(Context context) {
        return AccountUtils.getAccountName(context);
    }
}
