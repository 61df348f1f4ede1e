/* Stand-in for the maker's com.dratetro.dms.broker_interface JobDisplayInfo (not available): the display fields of one
   job; the service is shown by its UI name. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.utils.JobInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class JobDisplayInfo
{
	public char state = '6';
	public String stateInfo = JobInfo.stateName(JobInfo.UNKNOWN);
	public int pcomplete = 0;
	public String jobid = "";
	public String batch = "";
	public String jobname = "";
	public String service = "";
	public String owner = "";
	public String profileName = "";
	public String provider = "";
	public String statusText = "";
	public Date starttime;
	public Date endtime;

	public JobDisplayInfo()
	{
	}

	public JobDisplayInfo(KnownServices known, JobInfo ji)
	{
		state = GetStateID(ji);
		stateInfo = JobInfo.stateName(ji.getState());
		pcomplete = (ji.getState() == JobInfo.COMPLETED) ? 100 : ji.iPercentComplete;
		jobid = ji.getID().toString();
		batch = ji.getBatchID().toString();
		jobname = ji.iJobName;
		service = (known == null) ? ji.iServiceName : known.GetUIName(ji.iServiceName);
		owner = ji.iOwner;
		profileName = ji.iProfileName;
		provider = ji.iProviderName;
		statusText = (ji.getJobStatus() == null) ? "" : ji.getJobStatus().getStatusText();
		starttime = ji.iStartTime;
		endtime = ji.iEndTime;
	}

	/** @return the state as one digit, '0' Processing ... '6' Unknown */
	public static char GetStateID(JobInfo ji)
	{
		int s = ji.getState();
		return (s >= 0 && s <= JobInfo.UNKNOWN) ? (char) ('0' + s) : '6';
	}

	public boolean IDEquals(JobDisplayInfo other)
	{
		return other != null && jobid.equals(other.jobid);
	}

	public String GetStatusText()
	{
		return statusText;
	}

	public static String DateToString(Date d)
	{
		return (d == null) ? "" : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof JobDisplayInfo))
			return false;
		JobDisplayInfo j = (JobDisplayInfo) o;
		return state == j.state && pcomplete == j.pcomplete && jobid.equals(j.jobid) && batch.equals(j.batch)
				&& Objects.equals(jobname, j.jobname) && Objects.equals(service, j.service) && Objects.equals(owner, j.owner)
				&& Objects.equals(profileName, j.profileName) && Objects.equals(provider, j.provider)
				&& Objects.equals(statusText, j.statusText) && Objects.equals(starttime, j.starttime)
				&& Objects.equals(endtime, j.endtime);
	}

	public int hashCode()
	{
		return jobid.hashCode();
	}
}
