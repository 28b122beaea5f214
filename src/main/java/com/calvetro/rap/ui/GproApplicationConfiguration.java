/*
 * Registered as an OSGi ApplicationConfiguration component so RAP finds it. It adds a single entry
 * point at /gpro, whose UI is built from the Application.e4xmi model.
 */
package com.calvetro.rap.ui;

import org.eclipse.rap.e4.E4ApplicationConfig;
import org.eclipse.rap.e4.E4EntryPointFactory;
import org.eclipse.rap.rwt.application.Application;
import org.eclipse.rap.rwt.application.Application.OperationMode;
import org.eclipse.rap.rwt.application.ApplicationConfiguration;
import org.osgi.service.component.annotations.Component;

@Component(service = ApplicationConfiguration.class)
public class GproApplicationConfiguration implements ApplicationConfiguration {

	@Override
	public void configure(Application application) {
		// Compatibility mode permits the blocking readAndDispatch loop that the entry point runs
		// until its shell is disposed.
		application.setOperationMode(OperationMode.SWT_COMPATIBILITY);
		application.addEntryPoint("/gpro", new E4EntryPointFactory(E4ApplicationConfig.create("Application.e4xmi")), null);
	}
}
