/* Stand-in for the maker's com.dratetro.dms.utils Parameter (not available): a named value of a service, job or profile sub job.
   Outcome 1 marks a profile parameter that a service upgrade filled with its default; 0 = set by a user. */
package com.dratetro.dms.utils;

public class Parameter implements Cloneable
{
	public String iName = "";
	public String iValue = "";
	public String iUIDescription = "";
	public String iProfileSubJobID = "0";
	public int iOutcome = 0;

	public Parameter()
	{
	}

	public Parameter(String name, String value, String description)
	{
		iName = name;
		setValue(value);
		iUIDescription = (description == null) ? "" : description;
	}

	public String getName() { return iName; }
	public String getValue() { return iValue; }
	public void setValue(String value) { iValue = (value == null) ? "" : value; }
	public String getUIDescription() { return iUIDescription; }
	public int getOutcome() { return iOutcome; }
	public void setOutcome(int outcome) { iOutcome = outcome; }
	public String getProfileSubJobID() { return iProfileSubJobID; }
	public void setProfileSubJobID(String id) { iProfileSubJobID = id; }

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
