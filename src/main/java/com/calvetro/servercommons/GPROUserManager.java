/*
 * Adds SFTP login handling to the abstract UserManager. setLogin validates a login and connects
 * the one IFTPManager owned by this instance, which getFTPManager then exposes for reads.
 * testConnection checks credentials on a throwaway manager and leaves that shared connection
 * alone. Subclasses still supply the preference methods.
 */
package com.calvetro.servercommons;

import com.calvetro.commons.ftpservice.IFTPManager;
import com.calvetro.commons.model.UserLoginInfo;
import com.calvetro.users.InvalidLoginInfoException;
import com.calvetro.users.UserManager;

import java.io.IOException;

public abstract class GPROUserManager extends UserManager {

	private final IFTPManager ftpManager = new IFTPManager();

	public boolean setLogin(UserLoginInfo login) throws InvalidLoginInfoException, IOException {
		if (login.getUserName() == null || login.getHostInfo() == null) {
			throw new InvalidLoginInfoException("A login needs a user name and a host");
		}
		// A failed connect escapes as IOException, so true is only returned after a successful
		// connect.
		ftpManager.connect(login);
		return true;
	}

	public boolean testConnection(UserLoginInfo login) {
		IFTPManager test = new IFTPManager();
		try {
			test.connect(login);
			test.disconnect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public IFTPManager getFTPManager() {
		return ftpManager;
	}
}
