package com.baidu.mobads.interfaces;

/** The resources of an ad, opaque to the commands that carry it. */
public interface IXAdResource {
}
