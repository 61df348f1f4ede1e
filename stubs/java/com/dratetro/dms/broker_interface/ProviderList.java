/* Stand-in for the maker's com.dratetro.dms.broker_interface ProviderList (not available): the client side of the
   broker's providers: list, register, delete ("service|provider" names), details. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ProviderInfo;

import java.util.Vector;

public class ProviderList
{
	private BrokerProxy mBroker;
	private ConnectionID mCID;
	private BrokerInterfaceStatus mLastStatus;

	public void SetProxy(BrokerProxy broker) { mBroker = broker; }
	public void SetCID(ConnectionID cid) { mCID = cid; }
	public BrokerInterfaceStatus GetLastBISStatus() { return mLastStatus; }

	public Vector<ProviderInfo> GetProviderList()
	{
		Vector<ProviderInfo> v = new Vector<ProviderInfo>();
		if (mBroker != null)
			mBroker.GetProviderList(mCID, v);
		return v;
	}

	/** Registers a new provider of the service (broker name); false if the broker refused, see GetLastBISStatus. */
	public boolean RegisterProvider(String name, String service, String machine, String app, String ip)
	{
		ProviderInfo p = new ProviderInfo();
		p.iProviderName = name;
		p.iServiceName = service;
		p.iMachineName = machine;
		p.iApplicationName = app;
		p.iMachineIP = ip;
		mLastStatus = new BrokerInterfaceStatus(mBroker.RegisterProvider(mCID, p), "Register provider {0}", name);
		return !mLastStatus.IsError();
	}

	/** Deletes the providers named "service|provider" whose service matches service ("*" = any). */
	public Vector<BrokerInterfaceStatus> DeleteProviders(String service, Vector<String> names)
	{
		Vector<BrokerInterfaceStatus> results = new Vector<BrokerInterfaceStatus>();
		for (String n : names)
		{
			int bar = n.indexOf('|');
			String svc = (bar < 0) ? "" : n.substring(0, bar);
			String provider = n.substring(bar + 1);
			DMSResult r = ("*".equals(service) || service.equals(svc)) ? mBroker.DeleteProvider(mCID, svc, provider)
					: DMSResult.errUnknownProvider;
			results.add(mLastStatus = new BrokerInterfaceStatus(r, "Delete provider {0}", provider));
		}
		return results;
	}

	public void GetProviderDetails(String service, String provider, Vector<Params> info, Vector<Params> capabilities)
	{
		for (ProviderInfo p : GetProviderList())
		{
			if (p.getServiceName().equals(service) && p.getProviderName().equals(provider))
			{
				info.add(new Params("Provider", p.getProviderName()));
				info.add(new Params("Service", p.getUIServiceName()));
				info.add(new Params("Status", p.getConnectedString()));
				info.add(new Params("Host", p.getMachineName()));
				info.add(new Params("IP", p.getMachineIP()));
				info.add(new Params("Application", p.getApplicationName()));
				for (Parameter c : p.iCapabilities)
					capabilities.add(new Params(c.getName(), c.getValue()));
			}
		}
	}
}
