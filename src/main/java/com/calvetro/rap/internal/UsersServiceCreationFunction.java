/*
 * Registered as an OSGi component that provides the e4 context function for the IUsersService key.
 * On lookup, compute builds a RAPUsersServiceImpl by injection in the requesting context, which
 * triggers its init.
 */
package com.calvetro.rap.internal;

import com.calvetro.users.IUsersService;

import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IContextFunction;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.osgi.service.component.annotations.Component;

@Component( service = IContextFunction.class
,  property = "service.context.key=com.calvetro.users.IUsersService"
)
public class UsersServiceCreationFunction extends ContextFunction {

	public Object compute(IEclipseContext context, String contextKey) {
		RAPUsersServiceImpl rapUsersServiceImpl= ContextInjectionFactory.make(RAPUsersServiceImpl.class, context);
		// Storing the instance in the context means later lookups of IUsersService there return
		// this same object instead of calling compute again.
		context.set(IUsersService.class, rapUsersServiceImpl);
		return rapUsersServiceImpl;
	}
}
