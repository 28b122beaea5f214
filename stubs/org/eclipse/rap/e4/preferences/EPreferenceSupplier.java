/* Stand-in for RAP e4's @Preference supplier (org.eclipse.rap.e4), which no registry serves. */
package org.eclipse.rap.e4.preferences;

import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.core.di.suppliers.ExtendedObjectSupplier;
import org.eclipse.e4.core.di.suppliers.IObjectDescriptor;
import org.eclipse.e4.core.di.suppliers.IRequestor;
import org.osgi.service.component.annotations.Component;

@Component(service = ExtendedObjectSupplier.class, property = {
		"dependency.injection.annotation=org.eclipse.e4.core.di.extensions.Preference", "service.ranking:Integer=100" })
public class EPreferenceSupplier extends ExtendedObjectSupplier {

	@Override
	public Object get(IObjectDescriptor descriptor, IRequestor requestor, boolean track, boolean group) {
		return new EPreference(descriptor.getQualifier(Preference.class).nodePath());
	}
}
