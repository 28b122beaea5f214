/*
 * Adapts GPROUserManager so that property reads and writes go to a RAPUsersServiceImpl instead of
 * a preference store of its own. The service creates this manager by injection and links itself
 * back through setUserService, and only after that can get and put be used.
 */
package com.calvetro.rap.internal;

import com.calvetro.servercommons.GPROUserManager;

import jakarta.inject.Inject;

import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.rap.e4.preferences.EPreference;

public class RAPUserManager extends GPROUserManager {

	@Inject
	@Preference(nodePath = "com.calvetro.users.UserManager")
	EPreference prefs;

	/**
	 * Set only through setUserService. get and put dereference it, so calling either one before
	 * RAPUsersServiceImpl.init has linked the service throws a NullPointerException.
	 */
	RAPUsersServiceImpl rapUsersServiceImpl;

	/**
	 * from RAPUserService unless not found and then from default EclipseRT/RAP
	 * preference node
	 */
	@Override
	public String get(String propKey, String defaultValue) {
		return rapUsersServiceImpl.get(propKey, defaultValue);
	}

	@Override
	public void put(String propKey, String propValue) {
		rapUsersServiceImpl.put(propKey, propValue);
	}

	/**
	 * Left empty because put already writes each value straight into the service's secure or
	 * non-secure store.
	 */
	@Override
	public void savePreferences() {
	}

	public void setUserService(RAPUsersServiceImpl rapUsersServiceImpl) {
		this.rapUsersServiceImpl = rapUsersServiceImpl;
	}

}
