/*
 * Bundle activator with empty start and stop; the bundle does no work at startup or shutdown.
 */
package com.calvetro.rap.ui;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

}
