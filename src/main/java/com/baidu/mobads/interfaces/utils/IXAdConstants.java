/*
 * Gives the publisher's app sid and its package name.
 */
package com.baidu.mobads.interfaces.utils;

public interface IXAdConstants {
    String getAppSid();

    String getAppPackageNameOfPublisher();
}
