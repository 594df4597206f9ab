/*
 * Creates the container factory from a plug-in class once per process by calling the class's
 * constructor that takes a Context, then gives the factory this loader's debug mode and version.
 * The factory sits in a static field that every instance shares, so getFactory, getLoadedFactory
 * and reset all work on the same object. reset only clears it, and the next getFactory builds a
 * new one.
 */
package com.baidu.mobads.loader;

import android.content.Context;

import com.baidu.mobads.interfaces.IXAdContainerFactory;
import com.baidu.mobads.interfaces.utils.IXAdLogger;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;
import com.nova.redwolf.u2b2;

public class ContainerFactoryLoader {
	/**
	 * Static, so a factory built by one loader is returned by every loader until reset clears it.
	 */
	private static IXAdContainerFactory factory = null;
	private Context context = null;
	private Class<?> containerClass = null;
	/**
	 * Starts at 0.1 and is replaced by the factory's own remote version only in the loader whose
	 * getFactory call builds the factory.
	 */
	public double remoteVersion = 0.1;
	private double version;
	private Boolean debugMode;
	private IXAdLogger logger = null;

	public ContainerFactoryLoader(Class<?> container, Context context,
			double version, Boolean debugMode) {
		this.logger = XAdSDKFoundationFacade.getInstance().getAdLogger();
		this.containerClass = container;
		this.context = context;
		this.version = version;
		this.debugMode = debugMode;
	}

	public IXAdContainerFactory getFactory() throws ContainerLoader.ContainerException {
		if (factory == null) {
			try {
				factory = (IXAdContainerFactory) containerClass
						.getDeclaredConstructor(new Class[] { Context.class })
						.newInstance(new Object[] { context });
				remoteVersion = factory.getRemoteVersion();
				factory.setDebugMode(debugMode);
				factory.handleShakeVersion(this.version,
						u2b2.֏(""));
			} catch (Throwable e) {
				// Clearing the field on any failure, including one thrown by the plug-in
				// constructor, keeps a half-configured factory from being returned later; the
				// cause is then rethrown as a ContainerException.
				factory = null;
				logger.w(u2b2.֏(""),
						e.getMessage());
				throw new ContainerLoader.ContainerException(
						u2b2.֏("")
								+ e.getMessage());
			}
		}
		return factory;
	}

	/** The factory last made from a plug-in class, or null. */
	public static IXAdContainerFactory getLoadedFactory() {
		return factory;
	}

	public void reset() {
		factory = null;
	}
}
