/* Stand-in for the maker's com.dratetro.dms.upgrade IResolvedParameterLookup (not available): tells whether a profile's
   parameter was resolved by a service upgrade and not saved by a user since. */
package com.dratetro.dms.upgrade;

public interface IResolvedParameterLookup
{
	/** @param subJobIndex the 0-based sub job index as a string */
	boolean profileParameterWasResolved(String service, String profile, String parameter, String subJobIndex);
}
