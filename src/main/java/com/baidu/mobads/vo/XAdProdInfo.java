/*
 * Holds a request's product type, fixed at construction, with an attribute object and a
 * show-confirm flag that callers set later; XAdRequestInfo creates one per request from its slot
 * type.
 */
package com.baidu.mobads.vo;

import com.baidu.mobads.interfaces.IXAdProdInfo;

import org.json.JSONObject;

/**
 * The product of a request: its type, and attributes the product adds to the request.
 */
public class XAdProdInfo implements IXAdProdInfo {
    private final String prodType;
    /**
     * null until setAttribute; getAttribute returns the stored object itself.
     */
    private JSONObject attribute;
    /**
     * false unless setShowConfirm(true) is called.
     */
    private boolean showConfirm;

    public XAdProdInfo(String prodType) {
        this.prodType = prodType;
    }

    @Override
    public String getProdType() {
        return prodType;
    }

    @Override
    public JSONObject getAttribute() {
        return attribute;
    }

    /** Sets the attributes. */
    public void setAttribute(JSONObject attribute) {
        this.attribute = attribute;
    }

    /** Whether a click asks the user before leaving the app. */
    public void setShowConfirm(boolean showConfirm) {
        this.showConfirm = showConfirm;
    }

    public boolean isShowConfirm() {
        return showConfirm;
    }
}
