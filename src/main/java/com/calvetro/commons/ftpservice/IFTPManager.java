/*
 * Opens one password-authenticated SFTP connection through JSch and reads remote files as streams.
 * connect first drops any earlier session, so an instance holds at most one session at a time. get
 * needs a prior successful connect, because channel is null until then. JSch and SFTP failures
 * come back as IOException wrapping the original cause.
 */
package com.calvetro.commons.ftpservice;

import com.calvetro.commons.model.UserLoginInfo;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.IOException;
import java.io.InputStream;

/** The SFTP client of the GPRO host. */
public class IFTPManager {

	private Session session;
	private ChannelSftp channel;

	public void connect(UserLoginInfo login) throws IOException {
		disconnect();
		try {
			session = new JSch().getSession(login.getUserName(), login.getHostInfo().getServerURL(),
					login.getHostInfo().getSshPort());
			session.setPassword(login.getPassword());
			// With host key checking off, JSch connects even when the server's key is not in a
			// known-hosts list.
			session.setConfig("StrictHostKeyChecking", "no");
			session.connect();
			channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect();
		} catch (JSchException e) {
			// Tears down a session that connected before the channel failed to open, so no
			// half-open session remains.
			disconnect();
			throw new IOException(e);
		}
	}

	public InputStream get(String path) throws IOException {
		try {
			return channel.get(path);
		} catch (SftpException e) {
			throw new IOException(e);
		}
	}

	public void disconnect() {
		if (session != null) {
			session.disconnect();
			session = null;
		}
	}
}
