/* Stand-in for the maker's com.dratetro.dms.utils JobInfo (not available): the broker's record of one job.
   States: 0 Processing, 1 Completed, 2 Pending, 3 Cancelled, 4 Error, 5 Paused, 6 Unknown; 99 = removed (notifications only). */
package com.dratetro.dms.utils;

import java.util.Date;

public class JobInfo
{
	public static final int PROCESSING = 0;
	public static final int COMPLETED = 1;
	public static final int PENDING = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;
	public static final int PAUSED = 5;
	public static final int UNKNOWN = 6;
	public static final int REMOVED = 99;
	private static final String[] STATE_NAMES = { "Processing", "Completed", "Pending", "Cancelled", "Error", "Paused", "unavailable" };

	public JobID iID = new JobID("");
	public JobID iBatchID = new JobID("");
	public String iServiceName = "";
	public String iJobName = "";
	public String iOwner = "";
	public String iProfileName = "";
	public String iProviderName = "";
	public int iState = UNKNOWN;
	public int iPriority = 50;
	public int iPercentComplete = 0;
	public Date iSubmitTime = new Date();
	public Date iStartTime;
	public Date iEndTime;
	public JobStatus iStatus;
	public ParameterList iInputs = new ParameterList();
	public ParameterList iOutputs = new ParameterList();

	public JobID getID() { return iID; }
	public JobID getBatchID() { return iBatchID; }
	public int getState() { return iState; }
	public int getPriority() { return iPriority; }
	public Date getSubmitTime() { return iSubmitTime; }
	public JobStatus getJobStatus() { return iStatus; }

	/** @return the name of a state ("unavailable", the unknown state, for any other number) */
	public static String stateName(int state)
	{
		return (state >= 0 && state < STATE_NAMES.length) ? STATE_NAMES[state] : STATE_NAMES[UNKNOWN];
	}

	/** @return the state with that name, or -1 */
	public static int stateOf(String name)
	{
		for (int i = 0; i < STATE_NAMES.length; i++)
			if (STATE_NAMES[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	/** Makes this job a copy of other (the parameter lists deep). */
	public void set(JobInfo other)
	{
		iID = other.iID;
		iBatchID = other.iBatchID;
		iServiceName = other.iServiceName;
		iJobName = other.iJobName;
		iOwner = other.iOwner;
		iProfileName = other.iProfileName;
		iProviderName = other.iProviderName;
		iState = other.iState;
		iPriority = other.iPriority;
		iPercentComplete = other.iPercentComplete;
		iSubmitTime = other.iSubmitTime;
		iStartTime = other.iStartTime;
		iEndTime = other.iEndTime;
		iStatus = (other.iStatus == null) ? null : new JobStatus(other.iStatus.iStatusName, other.iStatus.iStatusText);
		iInputs = other.iInputs.copy();
		iOutputs = other.iOutputs.copy();
	}
}
