/* Stand-in for the maker's com.dratetro.dms.upgrade ResolvedParameterResultReaderFactory (not available): makes a reader
   that asks the broker for the profile each time, so it always sees the marks as stored. */
package com.dratetro.dms.upgrade;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ResolvedParameterResultReaderFactory
{
	public static IResolvedParameterResultReader createResolvedParameterResultReader(BrokerProxy broker, ConnectionID cid)
	{
		return (service, profile) -> {
			List<Parameter> marked = new ArrayList<Parameter>();
			if (broker == null || profile == null)
				return marked;
			List<String> services = new ArrayList<String>();
			if (service == null || service.length() == 0)
			{
				Vector<ServiceInfo> all = new Vector<ServiceInfo>();
				broker.GetServiceList(cid, all);
				for (ServiceInfo s : all)
					services.add(s.getName());
			}
			else
				services.add(service);
			for (String s : services)
			{
				Profile p = new Profile();
				if (broker.GetProfile(cid, s, profile, p).equals(DMSResult.errNone))
					for (Parameter q : p.getParameters())
						if (q.getOutcome() == 1)
							marked.add(q);
			}
			return marked;
		};
	}
}
