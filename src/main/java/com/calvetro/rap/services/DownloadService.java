/*
 * Serves files from the SFTP host over HTTP as a RAP service handler. register binds this handler
 * under an id scoped to the current UI session. service takes the path from the request's file
 * parameter, opens it through the shared IFTPManager and copies the bytes into the response. That
 * manager must already be connected when a request arrives.
 */
package com.calvetro.rap.services;

import com.calvetro.commons.ftpservice.IFTPManager;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.ServiceHandler;

public class DownloadService implements ServiceHandler {

	public static final String ID = "gpro-download";
	public static final String FILE_PARAM = "file";

	private final IFTPManager ftpManager;
	// RAP's service handlers are application-wide: one id a UI session
	private final String id = ID + "." + RWT.getUISession().getId();

	public DownloadService(IFTPManager ftpManager, UISynchronize sync) {
		this.ftpManager = ftpManager;
	}

	public void register() {
		// Removing any existing binding first lets register be called repeatedly for the same
		// session id.
		unregister();
		RWT.getServiceManager().registerServiceHandler(id, this);
	}

	public void unregister() {
		RWT.getServiceManager().unregisterServiceHandler(id);
	}

	@Override
	public void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String path = request.getParameter(FILE_PARAM);
		response.setContentType("application/octet-stream");
		// try-with-resources closes the remote stream even if copying into the response fails
		// partway.
		try (InputStream in = ftpManager.get(path)) {
			in.transferTo(response.getOutputStream());
		}
	}
}
