/*
 * Immutable bundle of a login's user name, password, email and host. GPROUserManager rejects a
 * null user name or host, and IFTPManager reads the name, password and host to connect.
 */
package com.calvetro.commons.model;

public class UserLoginInfo {

	private final String userName;
	private final String password;
	private final String emailAddress;
	private final RemoteServerInfo hostInfo;

	public UserLoginInfo(String userName, String password, String emailAddress, RemoteServerInfo hostInfo) {
		this.userName = userName;
		this.password = password;
		this.emailAddress = emailAddress;
		this.hostInfo = hostInfo;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public RemoteServerInfo getHostInfo() {
		return hostInfo;
	}
}
