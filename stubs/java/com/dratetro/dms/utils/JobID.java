/* Stand-in for the maker's com.dratetro.dms.utils JobID (not available): the id of a job or of a batch ("" = no batch). */
package com.dratetro.dms.utils;

public class JobID
{
	private final String iID;

	public JobID(String id)
	{
		iID = (id == null) ? "" : id.trim();
	}

	public boolean equals(Object o)
	{
		return (o instanceof JobID) && ((JobID) o).iID.equals(iID);
	}

	public int hashCode()
	{
		return iID.hashCode();
	}

	public String toString()
	{
		return iID;
	}
}
