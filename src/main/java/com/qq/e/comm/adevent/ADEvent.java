/*
 * Carries an event type and its parameters to an ad; the parameter array is stored as given.
 */
package com.qq.e.comm.adevent;

/**
 * 插件发给广告对象的事件：类型与参数
 */
public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type, Object... paras) {
        this.type = type;
        this.paras = paras;
    }

    public int getType() {
        return type;
    }

    public Object[] getParas() {
        return paras;
    }
}
