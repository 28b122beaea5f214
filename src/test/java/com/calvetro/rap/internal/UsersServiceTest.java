/*
 * Exercises the RAP users service against a real in-process SFTP server, while RWT's static
 * accessors and the secure storage factory are mocked. The server is Apache MINA SSHD on loopback,
 * serving a temporary folder that holds report.txt. JUnit builds a fresh instance per test, so
 * each test gets new mocks, a new server and a new Eclipse context. That context's creation
 * function builds the service under test. tearDown closes both static mocks and stops the server
 * so the next test can set them up again.
 */
package com.calvetro.rap.internal;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.calvetro.commons.model.RemoteServerInfo;
import com.calvetro.commons.model.UserLoginInfo;
import com.calvetro.rap.services.DownloadService;
import com.calvetro.rap.ui.IGproRapApp;
import com.calvetro.rap.ui.RAPGRPOApplication;
import com.calvetro.users.IUsersService;
import com.calvetro.users.UserManager;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.servlet.*;
import javax.servlet.http.*;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.equinox.security.storage.*;
import org.eclipse.rap.e4.preferences.EPreference;
import org.eclipse.rap.rwt.RWT;
import org.eclipse.rap.rwt.service.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

class UsersServiceTest {

	/**
	 * Key prefix in the setting store: EPreference joins node path and key with a slash, so the
	 * email lands under this prefix plus email.
	 */
	static final String NODE = RAPUsersServiceImpl.class.getName() + "/";
	@TempDir
	Path dir;
	SshServer sshd = SshServer.setUpDefaultServer();
	/**
	 * Static mocks are bound to the creating thread and must be closed before the same class can
	 * be mocked again.
	 */
	MockedStatic<RWT> rwt = mockStatic(RWT.class);
	MockedStatic<SecurePreferencesFactory> secureFactory = mockStatic(SecurePreferencesFactory.class);
	/**
	 * Deep stubs let param stub the chain getHttpSession, getServletContext, getInitParameter in a
	 * single call.
	 */
	UISession uiSession = mock(UISession.class, RETURNS_DEEP_STUBS);
	ServiceManager serviceManager = mock(ServiceManager.class);
	ISecurePreferences securePrefs = mock(ISecurePreferences.class);
	FileSettingStore settingStore;
	IEclipseContext context = EclipseContextFactory.create();
	UserLoginInfo login;

	@BeforeEach
	void setUp() throws Exception {
		Files.writeString(Files.createDirectories(dir.resolve("sftp")).resolve("report.txt"), "GPRO report");
		sshd.setHost("127.0.0.1");
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		// Any user name is accepted as long as the password is secret; login("wrong") therefore
		// fails authentication.
		sshd.setPasswordAuthenticator((user, password, session) -> "secret".equals(password));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(dir.resolve("sftp")));
		sshd.start();
		// Built only after sshd.start, so the port it records is the one the started server
		// reports.
		login = login("secret");

		settingStore = new FileSettingStore(dir.toFile());
		rwt.when(RWT::getUISession).thenReturn(uiSession);
		when(uiSession.getId()).thenReturn("s1");
		rwt.when(RWT::getSettingStore).thenReturn(settingStore);
		rwt.when(RWT::getServiceManager).thenReturn(serviceManager);
		secureFactory.when(SecurePreferencesFactory::getDefault).thenReturn(securePrefs);
		// Every node path resolves to the same mock, so reads and writes on any node meet in one
		// place.
		when(securePrefs.node(anyString())).thenReturn(securePrefs);
		// By default secure storage refuses writes with NO_SECURE_MODULE, covering the fallback
		// path; one test replaces this with doNothing.
		doThrow(new StorageException(StorageException.NO_SECURE_MODULE, "none")).when(securePrefs).put(anyString(),
				anyString(), anyBoolean());

		// A creation function under the interface name makes the first lookup build the service
		// and later lookups return that same instance.
		context.set(IUsersService.class.getName(), new UsersServiceCreationFunction());
		context.set(UISynchronize.class, mock(UISynchronize.class));
		// Uses the same node path as NODE, so the assertions read exactly the keys this preference
		// writes.
		context.set(EPreference.class, new EPreference(RAPUsersServiceImpl.class.getName()));
	}

	@AfterEach
	void tearDown() throws Exception {
		rwt.close();
		secureFactory.close();
		sshd.stop(true);
	}

	UserLoginInfo login(String password) {
		RemoteServerInfo host = new RemoteServerInfo("127.0.0.1", "127.0.0.1");
		host.setSshPort(sshd.getPort());
		return new UserLoginInfo("gpro", password, "gpro@example.org", host);
	}

	void param(String name, String value) {
		when(uiSession.getHttpSession().getServletContext().getInitParameter(name)).thenReturn(value);
	}

	@Test
	void applicationReadsServerSettingsFromTheServletContext() {
		// A numeric port parameter is expected to be used as given, a non-numeric one to fall back
		// to 22, and an unset host to read as localhost.
		param(IGproRapApp.SSH_PORT_PARAM, "2222");
		RemoteServerInfo server = new RAPGRPOApplication().getServerInfo();
		assertEquals("localhost", server.getServerURL());
		assertEquals(2222, server.getSshPort());
		param(IGproRapApp.SSH_PORT_PARAM, "ssh");
		assertEquals(RemoteServerInfo.DEFAULT_SSH_PORT, new RAPGRPOApplication().getServerInfo().getSshPort());
	}

	@Test
	void contextFunctionCreatesTheServiceAndItsUserManager() {
		IUsersService service = context.get(IUsersService.class);
		assertInstanceOf(RAPUsersServiceImpl.class, service);
		assertSame(service, context.get(IUsersService.class));
		assertSame(service.getUserManager(), context.get(UserManager.class));
	}

	@Test
	void loginNeedsTheRightPassword() {
		IUsersService service = context.get(IUsersService.class);
		assertTrue(service.canLogin(login));
		assertFalse(service.canLogin(login("wrong")));
		assertFalse(service.changeLogin(login("wrong")));
		assertNull(service.getActiveLogin());
		assertNull(settingStore.getAttribute(NODE + "email"));
	}

	@Test
	void changeLoginStoresTheLoginAndStreamsFilesOfTheHost() throws Exception {
		IUsersService service = context.get(IUsersService.class);
		// A successful change publishes the login as ACTIVE_LOGIN, switches the store id to
		// user_gpro and keeps the email in plain settings. The password stays out of them because
		// secure storage throws here. The download handler is registered under gpro-download.s1.
		assertTrue(service.changeLogin(login));
		assertSame(login, context.get("ACTIVE_LOGIN"));
		assertEquals("user_gpro", settingStore.getId());
		assertEquals("gpro@example.org", settingStore.getAttribute(NODE + "email"));
		assertNull(settingStore.getAttribute(NODE + "ssh_password"));
		DownloadService handler = context.get(DownloadService.class);
		verify(serviceManager).registerServiceHandler(DownloadService.ID + ".s1", handler);

		HttpServletRequest request = mock(HttpServletRequest.class);
		// /report.txt resolves inside the virtual file system rooted at the temporary sftp folder.
		when(request.getParameter(DownloadService.FILE_PARAM)).thenReturn("/report.txt");
		HttpServletResponse response = mock(HttpServletResponse.class);
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A minimal blocking ServletOutputStream captures the body; the write listener is never
		// needed, so its method is empty.
		when(response.getOutputStream()).thenReturn(new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}

			public boolean isReady() {
				return true;
			}

			public void setWriteListener(WriteListener listener) {
			}
		});
		handler.service(request, response);
		assertEquals("GPRO report", body.toString());
	}

	@Test
	void changeLoginUsesSecureStorageWhenItIsAvailable() throws Exception {
		// Secure storage now accepts writes, so the password goes there with the encrypt flag set.
		// Settings reads then come from the secure node, which is stubbed to return dark.
		doNothing().when(securePrefs).put(anyString(), anyString(), anyBoolean());
		when(securePrefs.get("theme", "light")).thenReturn("dark");
		IUsersService service = context.get(IUsersService.class);
		assertTrue(service.changeLogin(login));
		verify(securePrefs).put("ssh_password", "secret", true);
		assertEquals("dark", service.getUserManager().get("theme", "light"));
		assertNull(settingStore.getAttribute(NODE + "ssh_user"));
	}

	@Test
	void userSettingsAreReadAndWrittenThroughTheUserManager() {
		IUsersService service = context.get(IUsersService.class);
		service.changeLogin(login);
		// A stored value reads back, and an unset key yields the caller's default.
		service.getUserManager().put("theme", "dark");
		assertEquals("dark", service.getUserManager().get("theme", "light"));
		assertEquals("light", service.getUserManager().get("font", "light"));
	}

	@Test
	void loginLeftInTheUISessionIsRestoredAtStart() {
		// A login already held in the UI session is expected to become active when the service is
		// created, with the download handler registered at once.
		when(uiSession.getAttribute("ACTIVE_LOGIN")).thenReturn(login);
		IUsersService service = context.get(IUsersService.class);
		assertSame(login, service.getActiveLogin());
		verify(serviceManager).registerServiceHandler(anyString(), eq(context.get(DownloadService.class)));
	}

	@Test
	void knownLoginsAndTheSessionsHost() {
		// The first host is expected to come from the servlet init parameter, read through the
		// application object placed in the context.
		param(IGproRapApp.GPRO_HOST_PARAM, "gpro.test");
		context.set(IGproRapApp.class, new RAPGRPOApplication());
		IUsersService service = context.get(IUsersService.class);
		service.addLoginInfo(login);
		assertEquals(List.of(login), service.getLoginInfoList());
		assertEquals("gpro.test", service.getHostsInfoList().get(0).getServerURL());
	}
}
