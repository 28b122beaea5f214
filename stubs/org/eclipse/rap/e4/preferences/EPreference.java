/* Stand-in for RAP e4's EPreference (org.eclipse.rap.e4), which no registry serves: a node in RWT's setting store. */
package org.eclipse.rap.e4.preferences;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.eclipse.rap.rwt.RWT;

public class EPreference {

	private final String nodePath;

	public EPreference(String nodePath) {
		this.nodePath = nodePath;
	}

	public String getString(String key) {
		return RWT.getSettingStore().getAttribute(nodePath + "/" + key);
	}

	public void setString(String key, String value) {
		try {
			RWT.getSettingStore().setAttribute(nodePath + "/" + key, value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
