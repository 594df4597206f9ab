package com.vivo.mobilead.request;

/** The base of the classes that talk to the ad server. */
public abstract class BaseNetwork {
}
