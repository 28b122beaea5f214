/*
 * Runs once as a @PostConstruct add-on to register shared services. The status line manager,
 * IGproApp and IGproRapApp go into the application context. The file transfer service goes into
 * the add-on's own context. Each object is built by context injection, so the add-on's context
 * must already hold whatever those objects inject.
 */
package com.calvetro.rap.ui;

import com.calvetro.commons.IFileTransferService;
import com.calvetro.commons.IGproApp;
import com.calvetro.ftp.rap.userservice.RAPFileTransferServiceImpl;
import com.calvetro.rap.ui.status.CStatusLineManager;

import jakarta.annotation.PostConstruct;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.jface.action.IStatusLineManager;

public class UIAddOn {
	
	@PostConstruct
	public void init(MApplication application, IEclipseContext context) {

		IEclipseContext appContext = application.getContext();
		// inject the status line manager into the context so custom components can
		// provide status line items
		CStatusLineManager statusLineManager = ContextInjectionFactory.make(CStatusLineManager.class, context);
		appContext.set(IStatusLineManager.class, statusLineManager);
		
		
		RAPFileTransferServiceImpl fileTransferServiceImpl = ContextInjectionFactory.make(RAPFileTransferServiceImpl.class, context);
		// This service is stored in the add-on's own context, not in appContext as the other
		// services are.
		context.set(IFileTransferService.class, fileTransferServiceImpl);

		// RAPUsersServiceImpl.init adds the server host only if IGproRapApp is already in its
		// context, so this registration has to come before the users service is first created.
		RAPGRPOApplication gproApp = ContextInjectionFactory.make(RAPGRPOApplication.class, context);
		appContext.set(IGproApp.class, gproApp);
		appContext.set(IGproRapApp.class, gproApp);
	}

}
