/* Stand-in for the maker's com.dratetro.dms.upgrade IResolvedParameterResultReader (not available): reads from the broker
   the parameters of a profile that a service upgrade filled with defaults (outcome 1). */
package com.dratetro.dms.upgrade;

import com.dratetro.dms.utils.Parameter;

import java.util.List;

public interface IResolvedParameterResultReader
{
	/** @param service a service name, or "" for a profile of that name in any service */
	List<Parameter> readResolvedParameters(String service, String profile);
}
