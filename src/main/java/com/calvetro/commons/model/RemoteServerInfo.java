/*
 * Describes a remote host by name and address, plus a mutable scheme and ports. Only the address
 * and SSH port are readable, and IFTPManager reads both to open its session.
 */
package com.calvetro.commons.model;

public class RemoteServerInfo {

	public static final String Scheme_SFTP = "sftp";
	public static final int DEFAULT_SSH_PORT = 22;

	private final String serverName;
	private final String serverURL;
	private String scheme;
	private int sshPort = DEFAULT_SSH_PORT;
	/**
	 * The FTP port also starts at 22 until setFtpPort is called.
	 */
	private int ftpPort = DEFAULT_SSH_PORT;

	public RemoteServerInfo(String serverName, String serverURL) {
		this.serverName = serverName;
		this.serverURL = serverURL;
	}

	public String getServerURL() {
		return serverURL;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public int getSshPort() {
		return sshPort;
	}

	public void setSshPort(int sshPort) {
		this.sshPort = sshPort;
	}

	public void setFtpPort(int ftpPort) {
		this.ftpPort = ftpPort;
	}
}
