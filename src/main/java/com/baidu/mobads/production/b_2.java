package com.baidu.mobads.production;

import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.loader.ContainerFactoryLoader;
import com.baidu.mobads.openad.event.EventDispatcher;

/**
 * The base of the ad products (also called AdProduction).
 */
public abstract class b_2 extends EventDispatcher {

    /** The factory of the ad plug-in the loader has loaded, or null. */
    public static IXAdContainerFactory getContainerFactory() {
        return ContainerFactoryLoader.getLoadedFactory();
    }
}
