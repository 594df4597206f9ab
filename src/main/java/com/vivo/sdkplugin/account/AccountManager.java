/*
 * Keeps this app's signed-in accounts by user id, plus a map from package name to the user id
 * registered for it. register stores an account and an optional second account marked as its
 * parent. getAccountByPackage follows the package to an id, then the id to an account. init must
 * run before register, because register reads the stored context.
 */
package com.vivo.sdkplugin.account;

import android.content.Context;
import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;

public class AccountManager {
    private static AccountManager accountManager = null;
    /**
     * Maps user id to UserAccount, including the second account passed to register.
     */
    private HashMap accountsByKey = new HashMap();
    private Context context = null;
    /**
     * Maps package name to user id; register adds only the app's own package.
     */
    private HashMap keyByPackage = new HashMap();

    private AccountManager() {
    }

    public static synchronized AccountManager getInstance() {
        if (accountManager == null) {
            accountManager = new AccountManager();
        }
        return accountManager;
    }

    public UserAccount getAccountByPackage(String packageName) {
        // Returns null at once for an empty name or when no package has been registered yet.
        if (TextUtils.isEmpty(packageName) || this.keyByPackage.size() <= 0) {
            return null;
        }
        String userId = (String) this.keyByPackage.get(packageName);
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return (UserAccount) this.accountsByKey.get(userId);
    }

    public UserAccount getAccount(String userId) {
        return (UserAccount) this.accountsByKey.get(userId);
    }

    /**
     * Only the first call takes effect. The application context is stored, so an activity passed
     * in is not held.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    /**
     * Forgets the package's mapping only; the account stays in the id map, and getAccount still
     * finds it.
     */
    public void removeKey(String packageName, int i) {
        this.keyByPackage.remove(packageName);
    }

    public void register(String packageName, UserAccount userAccount, UserAccount otherAccount) {
        String tag = StringDecoder.decode("", "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode("", ""));
        stringBuilder.append(packageName);
        stringBuilder.append(StringDecoder.decode("", ""));
        // context must already be set by init, since it is read here and again below.
        stringBuilder.append(this.context.getPackageName());
        Logger.debug(tag, stringBuilder.toString());
        // Only accounts sent for this application's own package are kept
        if (this.context.getPackageName().equals(packageName)) {
            synchronized (this.accountsByKey) {
                // A later register for the same user id replaces the earlier account.
                this.accountsByKey.put(userAccount.getUserId(), userAccount);
                if (otherAccount != null) {
                    this.accountsByKey.put(otherAccount.getUserId(), otherAccount);
                    // the account registered with it is its parent, restored with it on reconnect
                    userAccount.setParentId(otherAccount.getUserId());
                }
            }
            // The package maps to the first account's id, never to the parent's, so
            // getAccountByPackage returns the child account.
            this.keyByPackage.put(packageName, userAccount.getUserId());
        }
    }
}
