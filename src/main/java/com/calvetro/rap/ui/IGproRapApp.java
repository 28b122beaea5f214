/*
 * Extends IGproApp with the servlet init-parameter names that RAPGRPOApplication reads, and a
 * getter for the remote server description.
 */
package com.calvetro.rap.ui;

import com.calvetro.commons.IGproApp;
import com.calvetro.commons.model.RemoteServerInfo;

public interface IGproRapApp extends IGproApp {

	static final String APP_NAME_PARAM = "app-name";
	static final String GPRO_HOST_PARAM = "gpro-host";
	static final String SSH_PORT_PARAM = "ssh-port";
	static final String ADMIN_EMAIL_PARAM = "admin-email";
	public RemoteServerInfo getServerInfo();

}
