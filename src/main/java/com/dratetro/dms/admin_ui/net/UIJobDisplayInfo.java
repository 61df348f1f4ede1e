/*
 * Builds UI display values for one job on top of JobDisplayInfo. The JobInfo constructor copies
 * the priority, submit time and batch ID, and sets a warning flag when the job status name equals
 * "Warning", ignoring case. The getters return the inherited fields as dates, epoch milliseconds
 * or strings. getState shows "Warning" in place of "Completed" for flagged jobs, and getJobName
 * passes the name through JobName only when the service contains "STP Encode".
 */
package com.dratetro.dms.admin_ui.net;

import com.dratetro.dms.admin_ui.ui.JobName;
import com.dratetro.dms.broker_interface.JobDisplayInfo;
import com.dratetro.dms.broker_interface.KnownServices;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobStatus;

import java.util.Date;

public
class 	UIJobDisplayInfo extends JobDisplayInfo
{
	/**
	 * Stays -1 after the no-arg constructor, which sets nothing.
	 */
	public int 	mPriority	= -1;
	public Date mSubmittime = null;

	/**
	 * Stays false when the job status is null.
	 */
	protected boolean warning = false;

	public static final String	WARNING_STATE = "Warning";

	public
	UIJobDisplayInfo()
	{
	}

	public
	UIJobDisplayInfo(KnownServices known, JobInfo ji)
	{
		super(known, ji);
		mPriority = ji.getPriority();
		mSubmittime = ji.getSubmitTime();
		batch 		= ji.getBatchID().toString();

		JobStatus status = ji.getJobStatus();

		if (status != null)
		{
			warning = WARNING_STATE.equalsIgnoreCase(status.getStatusName());
		}
	}

	public long
	getSubmitTime()
	{
		// Throws NullPointerException while mSubmittime is null, as it is after the no-arg
		// constructor.
		return  mSubmittime.getTime();
	}

	public long
	getStartTime()
	{
		return  starttime.getTime();
	}

	public long
	getEndTime()
	{
		return  endtime.getTime();
	}

	public String
	getSubmitTimeString()
	{
		return DateToString(mSubmittime);
	}

	public String
	getStartTimeString()
	{
		return DateToString(starttime);
	}

	public String
	getEndTimeString()
	{
		return DateToString(endtime);
	}

	public Date
	getSubmitDate()
	{
		return mSubmittime;
	}

	public Date
	getStartDate()
	{
		return starttime;
	}

	public Date
	getEndDate()
	{
		return endtime;
	}

	public String
	getState()
	{
		String result = stateInfo;

		if (warning)
		{
			// Only a completed job is relabelled. For example, "Running" with the warning flag set
			// is still returned as "Running".
			if (result.equals("Completed"))
			{
				result = WARNING_STATE;
			}
		}

		return result;
	}

	public int
	getPercentComplete()
	{
		return pcomplete;
	}

	public String
	getPercentCompleteString()
	{
		return String.valueOf(pcomplete);
	}

	public int
	getPriority()
	{
		return mPriority;
	}

	public String
	getPriorityString()
	{
		return String.valueOf(mPriority);
	}

	public String
	getJobID()
	{
		return jobid;
	}

	public String
	getProfileName()
	{
		return profileName;
	}

	public String
	getProvider()
	{
		return provider;
	}

	public String
	getJobName()
	{
		String searchFor = "STP Encode";   // TODO -- Need to deal with this hard coded
		String base = service;

		if (base == null)
		{
			return jobname;
		}

		int len = searchFor.length();
		int start = -1;

		if (len > 0)
		{
			start = base.indexOf(searchFor);
		}

		// A null service, or one without the search text, returns jobname unchanged.
		if (start == -1)
		{
			return jobname;
		}

		JobName jn = new JobName(jobname);

		return jn.getJobName();
	}

	public String
	getService()
	{
		return service;
	}

	public String
	getBatch()
	{
		return batch;
	}

	public String
	getUser()
	{
		return owner;
	}

	public void
	setUser(String username)
	{
		owner = username;
	}

	public void setJobName(String jobname)
	{
		this.jobname = jobname;
	}
}
