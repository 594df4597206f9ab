/*
 * Immutable pair of a cloud setting's signature and its content; only the signature is ever read
 * back.
 */
package com.qq.e.comm.managers.setting;

/**
 * 一份云端下发的设置及其签名
 */
public class SettingConfig {
    private final String sig;
    private final String content;

    public SettingConfig(String sig, String content) {
        this.sig = sig;
        this.content = content;
    }

    public String getSig() {
        return sig;
    }
}
