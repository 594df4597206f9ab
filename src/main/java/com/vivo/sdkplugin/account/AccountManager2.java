package com.vivo.sdkplugin.account;

import android.content.Context;
import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;

public class AccountManager2 {
    private static AccountManager2 accountManager = null;
    private HashMap accountsByKey = new HashMap();
    private Context context = null;
    private HashMap keyByPackage = new HashMap();

    private AccountManager2() {
    }

    public static synchronized AccountManager2 getInstance() {
        if (accountManager == null) {
            accountManager = new AccountManager2();
        }
        return accountManager;
    }

    public UserAccount getAccountByPackage(String str) {
        if (TextUtils.isEmpty(str) || this.keyByPackage.size() <= 0) {
            return null;
        }
        str = (String) this.keyByPackage.get(str);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return (UserAccount) this.accountsByKey.get(str);
    }

    public UserAccount getAccount(String str) {
        return (UserAccount) this.accountsByKey.get(str);
    }

    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
    }

    public void removeKey(String str, int i) {
        this.keyByPackage.remove(str);
    }

    public void register(String packageName, UserAccount userAccount, UserAccount otherAccount) {
        String tag = StringDecoder.decode("", "");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode("", ""));
        stringBuilder.append(packageName);
        stringBuilder.append(StringDecoder.decode("", ""));
        stringBuilder.append(this.context.getPackageName());
        Logger.debug(tag, stringBuilder.toString());
        // Only accounts sent for this application's own package are kept
        if (this.context.getPackageName().equals(packageName)) {
            synchronized (this.accountsByKey) {
                this.accountsByKey.put(userAccount.getUserId(), userAccount);
                if (otherAccount != null) {
                    this.accountsByKey.put(otherAccount.getUserId(), otherAccount);
                    // the account registered with it is its parent, restored with it on reconnect
                    userAccount.setParentId(otherAccount.getUserId());
                }
            }
            this.keyByPackage.put(packageName, userAccount.getUserId());
        }
    }
}
