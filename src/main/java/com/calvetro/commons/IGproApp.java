/*
 * Contract for an application's display name and version string, implemented by GRPOApplication.
 */
package com.calvetro.commons;

public interface IGproApp {

	String getAppName();

	String getVersion();
}
