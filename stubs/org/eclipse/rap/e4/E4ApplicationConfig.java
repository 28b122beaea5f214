/* Stand-in for RAP's e4 workbench (org.eclipse.rap.e4), which no registry serves: names the application model. */
package org.eclipse.rap.e4;

public class E4ApplicationConfig {

	final String xmiURI;

	private E4ApplicationConfig(String xmiURI) {
		this.xmiURI = xmiURI;
	}

	public static E4ApplicationConfig create(String xmiURI) {
		return new E4ApplicationConfig(xmiURI);
	}
}
