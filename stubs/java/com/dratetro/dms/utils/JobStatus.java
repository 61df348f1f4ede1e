/* Stand-in for the maker's com.dratetro.dms.utils JobStatus (not available): a provider's status of a job, e.g. "Warning", and its text. */
package com.dratetro.dms.utils;

public class JobStatus
{
	public String iStatusName;
	public String iStatusText;

	public JobStatus(String name, String text)
	{
		iStatusName = (name == null) ? "" : name;
		iStatusText = (text == null) ? "" : text;
	}

	public String getStatusName() { return iStatusName; }
	public String getStatusText() { return iStatusText; }
}
