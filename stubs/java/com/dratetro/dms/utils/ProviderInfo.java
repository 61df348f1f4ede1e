/* Stand-in for the maker's com.dratetro.dms.utils ProviderInfo (not available): a provider (a program on some machine that
   carries out the jobs of one service) as the broker knows it. */
package com.dratetro.dms.utils;

public class ProviderInfo
{
	public String iProviderName = "";
	public String iServiceName = "";
	public String iUIServiceName = "";
	public String iMachineName = "";
	public String iMachineIP = "";
	public String iApplicationName = "";
	public boolean iConnected = false;
	public ParameterList iCapabilities = new ParameterList();

	public String getProviderName() { return iProviderName; }
	public String getServiceName() { return iServiceName; }
	public String getUIServiceName() { return iUIServiceName; }
	public String getMachineName() { return iMachineName; }
	public String getMachineIP() { return iMachineIP; }
	public String getApplicationName() { return iApplicationName; }
	public boolean getConnected() { return iConnected; }

	public String getConnectedString()
	{
		return iConnected ? "Connected" : "Disconnected";
	}

	public ProviderInfo copy()
	{
		ProviderInfo p = new ProviderInfo();
		p.iProviderName = iProviderName;
		p.iServiceName = iServiceName;
		p.iUIServiceName = iUIServiceName;
		p.iMachineName = iMachineName;
		p.iMachineIP = iMachineIP;
		p.iApplicationName = iApplicationName;
		p.iConnected = iConnected;
		p.iCapabilities = iCapabilities.copy();
		return p;
	}
}
