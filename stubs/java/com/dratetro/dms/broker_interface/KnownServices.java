/* Stand-in for the maker's com.dratetro.dms.broker_interface KnownServices (not available): the UI names of the
   services the broker knows, so that jobs show their service as the service list does. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.utils.ServiceInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnownServices
{
	private final Map<String, String> mUINames = new HashMap<String, String>();

	public synchronized void update(List<ServiceInfo> services)
	{
		mUINames.clear();
		for (ServiceInfo s : services)
			mUINames.put(s.getName(), s.getUIName());
	}

	/** @return the UI name of the service, or the name itself for a service not (or no longer) installed */
	public synchronized String GetUIName(String serviceName)
	{
		String ui = mUINames.get(serviceName);
		return (ui == null || ui.length() == 0) ? serviceName : ui;
	}
}
