/*
 * Reports the application's fixed display name, and its version as the version of the OSGi bundle
 * that holds this class.
 */
package com.calvetro.commons;

import org.osgi.framework.FrameworkUtil;

public class GRPOApplication implements IGproApp {

	@Override
	public String getAppName() {
		return "GPRO";
	}

	@Override
	public String getVersion() {
		return FrameworkUtil.getBundle(GRPOApplication.class).getVersion().toString();
	}
}
