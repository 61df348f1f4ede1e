/* Stand-in for the maker's com.dratetro.dms.broker_interface ServiceList (not available): the client side of the broker's
   services: list, install or upgrade from a service package file, delete, details. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ServiceInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

public class ServiceList
{
	/** What the last InstallService did; getServiceInfo() is the service as installed. */
	public enum ServiceAction
	{
		INSTALL("Install"), UPGRADE("Upgrade");

		private final String mLabel;
		private volatile ServiceInfo mServiceInfo;

		ServiceAction(String label) { mLabel = label; }

		public ServiceInfo getServiceInfo() { return mServiceInfo; }

		public String toString() { return mLabel; }
	}

	private static final long MAX_PACKAGE_SIZE = 1 << 20;

	private BrokerProxy mBroker;
	private ConnectionID mCID;
	private ServiceAction mAction = ServiceAction.INSTALL;

	public void SetProxy(BrokerProxy broker) { mBroker = broker; }
	public void SetCID(ConnectionID cid) { mCID = cid; }
	public ServiceAction getServiceAction() { return mAction; }

	public Vector<ServiceInfo> GetServiceList()
	{
		Vector<ServiceInfo> v = new Vector<ServiceInfo>();
		if (mBroker != null)
			mBroker.GetServiceList(mCID, v);
		return v;
	}

	/**
	 * Sends the service package to the broker, which installs the service or upgrades the one of the same name.
	 * @param packagePath the package file; a relative path not found as given is looked up in workDir
	 */
	public BrokerInterfaceStatus InstallService(String packagePath, String workDir)
	{
		File f = new File(packagePath);
		if (!f.exists() && !f.isAbsolute() && workDir != null)
			f = new File(workDir, packagePath);
		String text;
		try
		{
			if (f.length() > MAX_PACKAGE_SIZE)
				return new BrokerInterfaceStatus(DMSResult.errBadPackage.withDetail("file too large"), "Install service {0}", f.getName());
			text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return new BrokerInterfaceStatus(DMSResult.errBadPackage.withDetail(e.toString()), "Install service {0}", f.getName());
		}
		Vector<String> before = new Vector<String>();
		for (ServiceInfo s : GetServiceList())
			before.add(s.getName());
		ServiceInfo installed = new ServiceInfo();
		DMSResult r = mBroker.InstallService(mCID, text, installed);
		if (r.equals(DMSResult.errNone))
		{
			mAction = before.contains(installed.getName()) ? ServiceAction.UPGRADE : ServiceAction.INSTALL;
			mAction.mServiceInfo = installed;
		}
		return new BrokerInterfaceStatus(r, "Install service {0}", r.equals(DMSResult.errNone) ? installed.getUIName() : f.getName());
	}

	public Vector<BrokerInterfaceStatus> DeleteServices(Vector<String> names)
	{
		Vector<BrokerInterfaceStatus> results = new Vector<BrokerInterfaceStatus>();
		for (String n : names)
			results.add(new BrokerInterfaceStatus(mBroker.DeleteService(mCID, n), "Delete service {0}", n));
		return results;
	}

	public void GetServiceDetails(String name, Vector<Params> info, Vector<Params> in, Vector<Params> out)
	{
		for (ServiceInfo s : GetServiceList())
		{
			if (s.getName().equals(name))
			{
				info.add(new Params("Name", s.getName()));
				info.add(new Params("UI Name", s.getUIName()));
				info.add(new Params("Version", s.getVersion()));
				info.add(new Params("Manufacturer", s.getManufacturer()));
				info.add(new Params("Description", s.getUIDescription()));
				for (Parameter p : s.getParameters())
					in.add(new Params(p.getName(), p.getValue()));
				for (Parameter p : s.getOutputs())
					out.add(new Params(p.getName(), p.getUIDescription()));
			}
		}
	}
}
