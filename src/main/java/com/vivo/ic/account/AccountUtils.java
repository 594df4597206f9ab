/*
 * Looks up accounts of one fixed type through AccountManager and treats the first one returned as
 * the current account. Every public method starts from that lookup and returns null whenever no
 * such account exists.
 */
package com.vivo.ic.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.nova.redwolf.StringDecoder;

public class AccountUtils {

    /**
     * Returns null for a null context or when no account of the type is registered. When several
     * exist, whichever AccountManager lists first wins.
     */
    public static Account getFirstAccount(Context context) {
        if (context == null) {
            return null;
        }

        AccountManager accountManager = AccountManager.get(context);
        Account[] accountArr = accountManager.getAccountsByType(StringDecoder.decode("", ""));

        if ((accountArr != null && accountArr.length > 0)) {
            return accountArr[0];
        }
        return null;
    }

    /**
     * Shared by the four getUserData variants, which differ only in the key they pass. Yields null
     * when there is no account or the account stores no value under that key.
     */
    private static String getUserData(Context context, String key) {
        Account account = getFirstAccount(context);
        AccountManager accountManager = AccountManager.get(context);
        if (account == null) {
            return null;
        }
        return accountManager.getUserData(account, key);
    }

    public static boolean hasAccount(Context context) {
        return getFirstAccount(context) != null;
    }

    public static String getAccountName(Context context) {
        Account account = getFirstAccount(context);
        if (account != null) {
            return account.name;
        }
        return null;
    }

    public static String getUserDataD(Context context) {
        return getUserData(context, StringDecoder.decode("", ""));
    }

    public static String getUserDataE(Context context) {
        return getUserData(context, StringDecoder.decode("", ""));
    }

    public static String getUserDataF(Context context) {
        return getUserData(context, StringDecoder.decode("", ""));
    }

    public static String getUserDataG(Context context) {
        return getUserData(context, StringDecoder.decode("", ""));
    }

    /**
     * peekAuthToken only reads a token already cached for this account and token type, without
     * prompting the user. So null means either no account or no cached token.
     */
    public static String getAuthToken(Context context) {
        Account account = getFirstAccount(context);

        AccountManager accountManager = AccountManager.get(context);

        if (account == null) {
            return null;
        }

        return accountManager.peekAuthToken(account, StringDecoder.decode("", ""));
    }
}
