/* Stand-in for the maker's com.dratetro.dms.utils ConnectionID (not available): the id the broker gives a connection at Connect. */
package com.dratetro.dms.utils;

public class ConnectionID
{
	public String iID = "";

	public String getID()
	{
		return iID;
	}

	public void setID(String id)
	{
		iID = (id == null) ? "" : id;
	}

	public String toString()
	{
		return iID;
	}
}
