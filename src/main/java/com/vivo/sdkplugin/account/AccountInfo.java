package com.vivo.sdkplugin.account;

import android.text.TextUtils;

import com.nova.redwolf.StringDecoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AccountInfo {
    protected ArrayList tags;
    protected String address;
    protected String birthday;
    protected String country;
    protected String email;
    protected String extra;
    protected String nickName;
    protected String openId;
    protected String realName;
    protected String sex;
    protected String token;
    protected String userId;
    protected String userName;

    private static String joinTags(ArrayList tags) {
        if (tags == null || tags.size() <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = tags.iterator();
        while (it.hasNext()) {
            String tag = (String) it.next();
            if (!TextUtils.isEmpty(tag)) {
                stringBuilder.append(tag);
                stringBuilder.append(StringDecoder.decode("", ""));
            }
        }
        return stringBuilder.toString();
    }

    private static ArrayList splitTags(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        String[] split = text.split(StringDecoder.decode("", ""));
        if (split != null && split.length > 0) {
            for (String part : split) {
                if (!TextUtils.isEmpty(part)) {
                    arrayList.add(part);
                }
            }
        }
        return arrayList;
    }

    public static void fillFromMap(Map map, AccountInfo accountInfo) {
        if (map != null && map.size() > 0) {
            Object userIdValue = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) userIdValue)) {
                accountInfo.setUserId((String) userIdValue);
            }
            Object value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setToken((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setUserName((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setNickName((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setOpenId((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setRealName((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setEmail((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setSex((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setBirthday((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setAddress((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                accountInfo.setCountry((String) value);
            }
            value = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) value)) {
                ArrayList tagList = splitTags((String) value);
                if (tagList != null && tagList.size() > 0) {
                    accountInfo.setTags(tagList);
                }
            }
            Object extraValue = map.get(StringDecoder.decode("", ""));
            if (!TextUtils.isEmpty((String) extraValue)) {
                accountInfo.setExtra((String) extraValue);
            }
        }
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        // Prefer the value of the account registered under this user id
        if (!TextUtils.isEmpty(this.userId)) {
            UserAccount account = AccountManager.getInstance().getAccount(this.userId);
            if (account != null) {
                return account.nickName;
            }
        }
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        if (!TextUtils.isEmpty(this.userId)) {
            AccountInfo account = AccountManager.getInstance().getAccount(this.userId);
            if (account != null) {
                return account.realName;
            }
        }
        return this.realName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRealName(String realName) {
        if (TextUtils.isEmpty(realName)) {
            return;
        }
        this.realName = realName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    protected void fillMap(Map map) {
        if (!TextUtils.isEmpty(this.userId)) {
            map.put(StringDecoder.decode("", ""), this.userId);
        }
        if (!TextUtils.isEmpty(this.token)) {
            map.put(StringDecoder.decode("", ""), this.token);
        }
        if (!TextUtils.isEmpty(this.userName)) {
            map.put(StringDecoder.decode("", ""), this.userName);
        }
        if (!TextUtils.isEmpty(this.nickName)) {
            map.put(StringDecoder.decode("", ""), this.nickName);
        }
        if (!TextUtils.isEmpty(this.openId)) {
            map.put(StringDecoder.decode("", ""), this.openId);
        }
        if (!TextUtils.isEmpty(this.realName)) {
            map.put(StringDecoder.decode("", ""), this.realName);
        }
        if (!TextUtils.isEmpty(this.email)) {
            map.put(StringDecoder.decode("", ""), this.email);
        }
        if (!TextUtils.isEmpty(this.sex)) {
            map.put(StringDecoder.decode("", ""), this.sex);
        }
        if (!TextUtils.isEmpty(this.birthday)) {
            map.put(StringDecoder.decode("", ""), this.birthday);
        }
        if (!TextUtils.isEmpty(this.address)) {
            map.put(StringDecoder.decode("", ""), this.address);
        }
        if (!TextUtils.isEmpty(this.country)) {
            map.put(StringDecoder.decode("", ""), this.country);
        }
        String joinTags = joinTags(this.tags);
        if (!TextUtils.isEmpty(joinTags)) {
            map.put(StringDecoder.decode("", ""), joinTags);
        }
        if (!TextUtils.isEmpty(this.extra)) {
            map.put(StringDecoder.decode("", ""), this.extra);
        }
    }
}
