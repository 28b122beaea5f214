/*
 * Supplies the RAP preference manager, whose resolvePreference returns no IPrefs instance.
 */
package com.calvetro.rap.internal;

import com.calvetro.utils.IPrefs;
import com.calvetro.utils.PreferenceManager;

public class RAPPreferenceManager extends PreferenceManager {

	@Override
	protected IPrefs resolvePreference() {
		return null;
	}
}
