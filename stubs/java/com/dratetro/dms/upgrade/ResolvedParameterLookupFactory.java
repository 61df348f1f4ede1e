/* Stand-in for the maker's com.dratetro.dms.upgrade ResolvedParameterLookupFactory (not available): makes the lookup
   the profile editor asks for its warning icons. */
package com.dratetro.dms.upgrade;

import com.dratetro.dms.utils.Parameter;

public class ResolvedParameterLookupFactory
{
	public static IResolvedParameterLookup createResolvedParameterLookup(IResolvedParameterResultReader reader)
	{
		return (service, profile, parameter, subJobIndex) -> {
			for (Parameter p : reader.readResolvedParameters(service, profile))
				if (p.getName().equals(parameter) && p.getProfileSubJobID().equals(subJobIndex))
					return true;
			return false;
		};
	}
}
