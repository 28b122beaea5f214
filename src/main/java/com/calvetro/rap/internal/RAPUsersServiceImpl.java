/*
 * Keeps the login state for one RAP UI session and stores per-user settings. It prefers Equinox
 * secure storage and falls back to an injected RAP preference node. init reads the session's
 * active login, checks whether secure storage can be written, builds a RAPUserManager that reads
 * and writes through this service, and publishes it as the context's UserManager. changeLogin and
 * initLogin validate a login through that manager before it counts as active. setActiveLoginInCntx
 * then publishes the login and a matching DownloadService in the application context. The
 * secureNodeAvl flag, fixed in init, decides which store get, put and changeLogin use.
 */
package com.calvetro.rap.internal;

import com.calvetro.commons.ftpservice.IFTPManager;
import com.calvetro.commons.model.RemoteServerInfo;
import com.calvetro.commons.model.UserLoginInfo;
import com.calvetro.rap.services.DownloadService;
import com.calvetro.rap.ui.IGproRapApp;
import com.calvetro.users.IUsersService;
import com.calvetro.users.InvalidLoginInfoException;
import com.calvetro.users.UserManager;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.rap.e4.preferences.EPreference;
import org.eclipse.rap.rwt.RWT;

public class RAPUsersServiceImpl implements IUsersService {

	private static String PREF_STORE_PATH = "com.calvetro.rap.internal.RAPUsersServiceImpl";

	@Optional
	@Inject
	@Preference(nodePath = "com.calvetro.rap.internal.RAPUsersServiceImpl")
	EPreference nonSecurePrefs;

	ISecurePreferences prefs;
	/**
	 * Set once in init by a test write. While it is true, values go to the secure node, and the
	 * non-secure node is only read or written after a secure access throws StorageException.
	 */
	boolean secureNodeAvl = false;

	RAPUserManager currentUserManager;
	MApplication application;

	@Inject
	public void setMApplication(@Optional MApplication application) {
		this.application = application;
		setActiveLoginInCntx();
	}

	@Inject
	IEclipseContext appContext;

	private List<UserLoginInfo> users = new ArrayList<>();
	private List<RemoteServerInfo> hostsInfo = new ArrayList<>();

	private UserLoginInfo activeLogin = null;
	DownloadService handler;

	@Inject
	UISynchronize sync;

	@Override
	public List<UserLoginInfo> getLoginInfoList() {
		return users;
	}

	@Override
	public List<RemoteServerInfo> getHostsInfoList() {
		return hostsInfo;
	}

	@Override
	public void addLoginInfo(UserLoginInfo newInfo) {
		users.add(newInfo);
	}

	@PostConstruct
	public void init(IEclipseContext context) {
		// The active login comes from the RWT UI session attribute ACTIVE_LOGIN, so each browser
		// session can start with its own user.
		UserLoginInfo currentLogin = (UserLoginInfo) RWT.getUISession().getAttribute("ACTIVE_LOGIN");
		IGproRapApp gproApp = context.get(IGproRapApp.class);
		// The host is added only if an IGproRapApp is already in the context. UIAddOn registers
		// one at startup.
		if (gproApp != null) {
			hostsInfo.add(gproApp.getServerInfo());
		}

		ISecurePreferences preferences = SecurePreferencesFactory.getDefault();
		prefs = preferences.node(PREF_STORE_PATH);

		try {
			// A test write with encryption tells whether secure storage works here. If it throws,
			// every later read and write uses the non-secure preference node.
			prefs.put("Init", "Value", true);
			secureNodeAvl = true;
		} catch (StorageException e) {
			secureNodeAvl = false;
			e.printStackTrace();
		}

		// The manager is created before initLogin because initLogin calls setLogin on it.
		// setUserService must follow right away, because the manager's get and put use this
		// service.
		currentUserManager = ContextInjectionFactory.make(RAPUserManager.class, context);
		currentUserManager.setUserService(this);

		context.set(UserManager.class, currentUserManager);
		try {
			activeLogin = currentLogin;
			// A failure here is only printed, so the session starts without an active login in the
			// context.
			initLogin();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean changeLogin(UserLoginInfo newInfo) {
		String activeUserNode = newInfo.getUserName();
		try {
			// The user manager must accept the login before anything is stored. If it rejects the
			// login, activeLogin and the stores stay unchanged.
			if (!currentUserManager.setLogin(newInfo)) {
				return false;
			}
			activeLogin = newInfo;

			if (secureNodeAvl) {
				// The user name is written encrypted as the active-login marker, and it also names
				// the child node. For user "u1", the fields go to node PREF_STORE_PATH/u1, and
				// only the ssh user and the password are encrypted.
				prefs.put("ACTIVE_LOGIN", activeUserNode, true);
				ISecurePreferences userPrefs = prefs.node(activeUserNode);
				userPrefs.put("email", activeLogin.getEmailAddress(), false);
				userPrefs.put("ssh_host", activeLogin.getHostInfo().getServerURL(), false);
				userPrefs.put("ssh_port", String.valueOf(activeLogin.getHostInfo().getSshPort()), false);
				userPrefs.put("ssh_user", activeLogin.getUserName(), true);
				userPrefs.put("ssh_password", activeLogin.getPassword(), true);
			} else {
				// This branch loads the RWT setting store under id "user_" plus the user name,
				// then writes the fields to the injected node. The password is stored only in the
				// secure branch above.
				RWT.getSettingStore().loadById("user_" + activeUserNode);
				nonSecurePrefs.setString("email", activeLogin.getEmailAddress());
				nonSecurePrefs.setString("ssh_host", activeLogin.getHostInfo().getServerURL());
				nonSecurePrefs.setString("ssh_port", String.valueOf(activeLogin.getHostInfo().getSshPort()));
				nonSecurePrefs.setString("ssh_user", activeLogin.getUserName());

			}
			setActiveLoginInCntx();
			return true;
		} catch (StorageException e) {
			e.printStackTrace();
			return false;
		} catch (InvalidLoginInfoException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public UserLoginInfo getActiveLogin() {
		return activeLogin;
	}

	/**
	 * Any non-null login creates a new DownloadService on the current FTP manager and registers
	 * it. A null login removes the handler from the context and unregisters it. Nothing happens
	 * when appContext is null.
	 */
	private void setActiveLoginInCntx() {
		if (appContext != null) {
			appContext.set("ACTIVE_LOGIN", activeLogin);
			if (activeLogin != null) {
				handler = new DownloadService(getFTPManager(), sync);
				appContext.set(DownloadService.class, handler);
				handler.register();
			} else if (handler != null) {
				appContext.set(DownloadService.class, null);
				handler.unregister();
			}
		}

	}

	public IFTPManager getFTPManager() {
		return currentUserManager.getFTPManager();
	}

	@Override
	public UserManager getUserManager() {
		return currentUserManager;
	}

	@Override
	public boolean canLogin(UserLoginInfo newUser) {
		return currentUserManager.testConnection(newUser);
	}

	@Override
	public boolean initLogin() throws Exception {
		// Without a session login there is nothing to restore, so no manager call is made.
		if (activeLogin == null) {
			return false;
		}

		String activeUserNode = activeLogin.getUserName();

		try {
			if (secureNodeAvl) {
				// With secure storage, the login is restored only if a node for that user was
				// saved earlier by changeLogin. Otherwise it fails even when the credentials would
				// work.
				if (prefs.nodeExists(activeUserNode) && currentUserManager.setLogin(activeLogin)) {
					setActiveLoginInCntx();
					return true;
				}
				return false;
			} else {
				// Without secure storage, no stored node is needed. The manager accepting the
				// credentials is enough.
				if (currentUserManager.setLogin(activeLogin)) {
					setActiveLoginInCntx();
					return true;
				}
			}
		} catch (InvalidLoginInfoException | IOException e1) {
			e1.printStackTrace();
			return false;
		}

		return false;
	}

	/**
	 * The secure lookup uses the active user's node, or the root node when no one is logged in.
	 * For example, with user "u1", get("k","d") reads PREF_STORE_PATH/u1/k and returns "d" if the
	 * key is missing. The non-secure node is read only when secure storage is unavailable or the
	 * secure read threw. Its null result also falls back to defaultValue.
	 */
	public String get(String propKey, String defaultValue) {
		boolean doNotRead = secureNodeAvl;
		if (secureNodeAvl) {
			ISecurePreferences userPrefs = prefs;
			if (activeLogin != null) {
				String activeUserNode = activeLogin.getUserName();
				userPrefs = prefs.node(activeUserNode);
			}
			try {
				return userPrefs.get(propKey, defaultValue);
			} catch (StorageException e) {
				e.printStackTrace();
				doNotRead = false;
			}
		}
		if (!doNotRead) {
			String value = nonSecurePrefs.getString(propKey);
			if (value != null) {
				return value;
			}
		}

		return defaultValue;
	}

	/**
	 * This mirrors get. Secure writes always encrypt and target the active user's node, or the
	 * root node without a login. The non-secure node is written only when secure storage is
	 * unavailable or the secure write threw.
	 */
	public void put(String propKey, String propValue) {
		boolean doNotAdd = secureNodeAvl;
		if (secureNodeAvl) {
			ISecurePreferences userPrefs = prefs;
			if (activeLogin != null) {
				String activeUserNode = activeLogin.getUserName();
				userPrefs = prefs.node(activeUserNode);
			}
			try {
				userPrefs.put(propKey, propValue, true);
			} catch (StorageException e) {
				e.printStackTrace();
				doNotAdd = false;
			}
		}
		if (!doNotAdd) {
			nonSecurePrefs.setString(propKey, propValue);
		}
	}

}
