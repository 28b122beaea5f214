/*
 * Contract for listing known logins and hosts, checking and switching the active login, and
 * reaching the UserManager behind the user's settings.
 */
package com.calvetro.users;

import com.calvetro.commons.model.RemoteServerInfo;
import com.calvetro.commons.model.UserLoginInfo;

import java.util.List;

public interface IUsersService {

	List<UserLoginInfo> getLoginInfoList();

	List<RemoteServerInfo> getHostsInfoList();

	void addLoginInfo(UserLoginInfo newInfo);

	boolean changeLogin(UserLoginInfo newInfo);

	UserLoginInfo getActiveLogin();

	UserManager getUserManager();

	boolean canLogin(UserLoginInfo newUser);

	boolean initLogin() throws Exception;
}
