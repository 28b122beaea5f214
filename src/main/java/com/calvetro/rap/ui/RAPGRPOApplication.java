/*
 * Describes the application for one RAP session, with settings taken from servlet context init
 * parameters. The constructor reaches those parameters through the current RWT UI session. It
 * fills in defaults for missing values and builds an SFTP RemoteServerInfo, which getServerInfo
 * returns. The object must therefore be created on a thread that has an RWT UI session, as UIAddOn
 * does.
 */
package com.calvetro.rap.ui;

import com.calvetro.commons.GRPOApplication;
import com.calvetro.commons.model.RemoteServerInfo;

import javax.servlet.ServletContext;

import org.eclipse.rap.rwt.RWT;

public class RAPGRPOApplication extends GRPOApplication implements IGproRapApp {
	String gproHost;
	int sshPort;
	String adminEmail;
	String customAppName;

	RemoteServerInfo serverInfo;
	public RAPGRPOApplication() {
		// This must run first, because the server description below is built from gproHost and
		// sshPort.
		readServletParams();
		
		serverInfo = new RemoteServerInfo("gpro-server.example", "gpro-server.example");
		serverInfo = new RemoteServerInfo(gproHost, gproHost);
		serverInfo.setScheme(RemoteServerInfo.Scheme_SFTP);
		serverInfo.setSshPort(sshPort);
		// SFTP runs over SSH, so the same port number is used as both the SSH port and the FTP
		// port.
		serverInfo.setFtpPort(sshPort);
		
	}

	
	@Override
	public RemoteServerInfo getServerInfo() {
		return serverInfo;
	}
	
	private void readServletParams() {

		gproHost = getServletContext().getInitParameter(IGproRapApp.GPRO_HOST_PARAM);
		String sshPortParam = getServletContext().getInitParameter(IGproRapApp.SSH_PORT_PARAM);
		adminEmail = getServletContext().getInitParameter(IGproRapApp.ADMIN_EMAIL_PARAM);
		customAppName = getServletContext().getInitParameter(IGproRapApp.APP_NAME_PARAM);

		if (gproHost == null) {
			gproHost = "localhost";
		}
		// A missing port becomes "22" before parsing. customAppName gets no default and stays null
		// when the parameter is absent.
		if (sshPortParam == null) {
			sshPortParam = "22";
		}
		if (adminEmail == null) {
			adminEmail = "";
		}
		System.out.println("#####################################################");
		System.out.println("ftpHost : " + gproHost);
		System.out.println("adminEmail : " + adminEmail);
		System.out.println("appName : " + customAppName);
		System.out.println("-----------------------------------------------------");

		// For example, "2222" parses to 2222, while a non-numeric value such as "abc" falls back
		// to RemoteServerInfo.DEFAULT_SSH_PORT.
		try {
			sshPort = Integer.parseInt(sshPortParam);
		} catch (Exception e) {
			sshPort = RemoteServerInfo.DEFAULT_SSH_PORT;
		}
	}

	/**
	 * This needs a current RWT UI session. The servlet context is reached through that session's
	 * HTTP session.
	 */
	private static ServletContext getServletContext() {
		return RWT.getUISession().getHttpSession().getServletContext();
	}
}
