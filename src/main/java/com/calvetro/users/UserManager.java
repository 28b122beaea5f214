/*
 * Abstract string key-value settings store, with a caller default on reads and a separate save
 * call.
 */
package com.calvetro.users;

public abstract class UserManager {

	public abstract String get(String propKey, String defaultValue);

	public abstract void put(String propKey, String propValue);

	public abstract void savePreferences();
}
