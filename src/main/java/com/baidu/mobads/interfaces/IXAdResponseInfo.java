/*
 * Gives every ad in the answer as a list, and gives the primary one separately.
 */
package com.baidu.mobads.interfaces;

import java.util.ArrayList;

/** The ads of the server's answer. */
public interface IXAdResponseInfo {
    ArrayList<IXAdInstanceInfo> getAdInstanceList();

    IXAdInstanceInfo getPrimaryAdInstanceInfo();
}
