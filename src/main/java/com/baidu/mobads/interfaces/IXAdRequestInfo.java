/*
 * Gives the slot's apid and its apt, the size code it asks for.
 */
package com.baidu.mobads.interfaces;

/** The ad request of a slot. */
public interface IXAdRequestInfo {
    String getApid();

    /** The ad size the slot asks for. */
    int getApt();
}
