/*
 * Gives the product type string that OpenUrlCommand puts in its extras, plus a JSON attribute
 * object.
 */
package com.baidu.mobads.interfaces;

/** The kind of ad product. */
public interface IXAdProdInfo {
    String getProdType();

    org.json.JSONObject getAttribute();
}
