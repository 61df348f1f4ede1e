/* Stand-in for the maker's com.dratetro.dms.utils UserInfo (not available): a broker user account.
   The broker lists users without their password (null); a null or empty password given to an edit keeps the old one. */
package com.dratetro.dms.utils;

public class UserInfo
{
	public String iUserName = "";
	public String iPassword;
	public String iRealName = "";
	public String iEMailAddress = "";
	public String iPhone = "";
	public boolean iAdmin = false;

	public String getUserName() { return iUserName; }
	public void setUserName(String name) { iUserName = name; }
	public String getPassword() { return iPassword; }
	public void setPassword(String password) { iPassword = password; }
	public String getRealName() { return iRealName; }
	public void setRealName(String name) { iRealName = name; }
	public String getEMailAddress() { return iEMailAddress; }
	public void setEMailAddress(String address) { iEMailAddress = address; }
	public String getPhone() { return iPhone; }
	public void setPhone(String phone) { iPhone = phone; }
	public boolean isAdmin() { return iAdmin; }
	public void setAdmin(boolean admin) { iAdmin = admin; }

	/** @return a copy, with the password only if withPassword */
	public UserInfo copy(boolean withPassword)
	{
		UserInfo u = new UserInfo();
		u.iUserName = iUserName;
		u.iPassword = withPassword ? iPassword : null;
		u.iRealName = iRealName;
		u.iEMailAddress = iEMailAddress;
		u.iPhone = iPhone;
		u.iAdmin = iAdmin;
		return u;
	}
}
