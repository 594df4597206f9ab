package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;
import com.vivo.unionsdk.Logger;

import java.util.HashMap;
import java.util.Map;

public class UserAccount extends AccountInfo {
    protected boolean loggedIn = false;
    private String remark;
    private String parentId;

    public static UserAccount fromMap(Map map) {
        if (map == null || map.size() <= 0) {
            Logger.error(StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return null;
        }
        UserAccount userAccount = new UserAccount();
        String value = (String) map.get(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(value)) {
            userAccount.setLoggedIn("1".equals(value));
        }
        value = (String) map.get(StringDecoder.decode("", ""));
        if (!TextUtils.isEmpty(value)) {
            userAccount.setRemark(value);
        }
        AccountInfo.fillFromMap(map, userAccount);
        return userAccount;
    }

    @Override
    public String toString() {
        if (Logger.debugEnabled) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringDecoder.decode("", ""));
            stringBuilder.append(this.userId);
            stringBuilder.append(StringDecoder.decode("", ""));
            stringBuilder.append(this.token);
            stringBuilder.append(StringDecoder.decode("", ""));
            stringBuilder.append(this.nickName);
            stringBuilder.append(StringDecoder.decode("", ""));
            stringBuilder.append(this.loggedIn);
            stringBuilder.append(StringDecoder.decode("", ""));
            stringBuilder.append(this.birthday);
            stringBuilder.append(StringDecoder.decode("", ""));
            return stringBuilder.toString();
        }
        return super.toString();
    }

    public String getLoginName() {
        if (!TextUtils.isEmpty(this.token)) {
            return this.token;
        }
        return this.userId;
    }

    public boolean hasToken() {
        return !TextUtils.isEmpty(this.token);
    }

    public Map toMap() {
        Map hashMap = new HashMap();
        String loggedInValue = this.loggedIn ? "1" : "0";
        hashMap.put(StringDecoder.decode("", ""), loggedInValue);
        if (!TextUtils.isEmpty(this.remark)) {
            hashMap.put(StringDecoder.decode("", ""), this.remark);
        }
        fillMap(hashMap);
        return hashMap;
    }

    public boolean hasParent() {
        return !TextUtils.isEmpty(this.parentId);
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
