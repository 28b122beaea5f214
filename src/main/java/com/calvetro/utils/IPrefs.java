/*
 * Marker interface with no methods, returned by PreferenceManager.resolvePreference.
 */
package com.calvetro.utils;

public interface IPrefs {
}
