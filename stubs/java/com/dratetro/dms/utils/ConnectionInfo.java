/* Stand-in for the maker's com.dratetro.dms.utils ConnectionInfo (not available): what a client tells the broker when it connects.
   Type 1 = user name and password, type 3 = access token in the user name (the broker puts the user's name there on success). */
package com.dratetro.dms.utils;

public class ConnectionInfo
{
	public static final int TYPE_PASSWORD = 1;
	public static final int TYPE_TOKEN = 3;

	private int iType = TYPE_PASSWORD;
	private String iUserName = "";
	private Password iPassword = new Password();
	private String iMachine = "";
	private String iMachineIP = "";
	private String iApplication = "";

	public int getType() { return iType; }
	public void setType(int type) { iType = type; }
	public String getUserName() { return iUserName; }
	public void setUserName(String name) { iUserName = name; }
	public Password getPassword() { return iPassword; }
	public void setPassword(Password pwd) { iPassword = (pwd == null) ? new Password() : pwd; }
	public String getMachine() { return iMachine; }
	public void setMachine(String machine) { iMachine = machine; }
	public String getMachineIP() { return iMachineIP; }
	public void setMachineIP(String ip) { iMachineIP = ip; }
	public String getApplication() { return iApplication; }
	public void setApplication(String app) { iApplication = app; }
}
