/*
 * Abstract base whose subclasses must supply an IPrefs through resolvePreference.
 */
package com.calvetro.utils;

public abstract class PreferenceManager {

	protected abstract IPrefs resolvePreference();
}
