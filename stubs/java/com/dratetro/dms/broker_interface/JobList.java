/* Stand-in for the maker's com.dratetro.dms.broker_interface JobList (not available): the client side of the broker's job
   list. GetJobList fetches the jobs and builds the caller's list through MakeNewCallerReturnList, which subclasses
   override to return their own display objects; the job actions go to the broker one job at a time. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobStatus;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JobList
{
	private static final Logger s_logger = Logger.getLogger(JobList.class.getPackage().getName());

	protected String _myID = getClass().getSimpleName();
	protected Status _beanStatus = new Status();
	protected BrokerProxy _Broker;
	protected ConnectionID _cID;
	protected KnownServices _knownServices = new KnownServices();
	/** JobInfo of every job, as last fetched. */
	protected Vector _JobMasterList;
	/** The caller's display objects, made by MakeNewCallerReturnList. */
	protected Vector _jobReturnList;
	protected Vector _ChangedReturnList;
	protected int _jobCount = 0;
	protected int _lastJobCount = 0;
	/** 0 = all jobs, 1 = queued only, 2 = processing only. */
	protected int _StateFilter = 0;
	protected JobInfo _lastJobInfo;
	protected long _LastCaller, _JLUtotTime, _JLUtimes, _BrokerCallsTime, _BrokerCallsNum, _BrokerMaxTIB;
	private BrokerInterfaceStatus mLastStatus;

	public void SetProxy(BrokerProxy broker)
	{
		_Broker = broker;
		updateBeanState();
	}

	public void SetCID(ConnectionID cid)
	{
		_cID = cid;
		updateBeanState();
	}

	private void updateBeanState()
	{
		_beanStatus.setState((_Broker != null && _cID != null) ? Status.RUNNING : Status.STOPPED);
	}

	/** @return the display objects of all jobs (empty when not connected or on error) */
	public synchronized Vector GetJobList()
	{
		_LastCaller = System.currentTimeMillis();
		if (!_beanStatus.equalsState(Status.RUNNING) || !testNoError(GetJobInfoListFromBroker(), "GetJobList"))
			return new Vector();
		MakeNewCallerReturnList();
		return (_jobReturnList == null) ? new Vector() : new Vector(_jobReturnList);
	}

	/** Fetches the services' UI names and the jobs into _JobMasterList. */
	protected synchronized DMSResult GetJobInfoListFromBroker()
	{
		long t = System.currentTimeMillis();
		Vector<ServiceInfo> services = new Vector<ServiceInfo>();
		if (_Broker.GetServiceList(_cID, services).equals(DMSResult.errNone))
			_knownServices.update(services);
		Vector<JobInfo> jobs = new Vector<JobInfo>();
		DMSResult r = _Broker.GetJobList(_cID, jobs);
		t = System.currentTimeMillis() - t;
		_BrokerCallsNum++;
		_BrokerCallsTime += t;
		_BrokerMaxTIB = Math.max(_BrokerMaxTIB, t);
		if (r.equals(DMSResult.errNone))
		{
			_JobMasterList = jobs;
			_lastJobCount = _jobCount;
			_jobCount = jobs.size();
		}
		return r;
	}

	protected synchronized DMSResult MakeNewCallerReturnList()
	{
		_jobReturnList = new Vector();
		for (int i = 0; _JobMasterList != null && i < _JobMasterList.size(); i++)
			_jobReturnList.addElement(new JobDisplayInfo(_knownServices, (JobInfo) _JobMasterList.elementAt(i)));
		_ChangedReturnList = null;
		return DMSResult.errNone;
	}

	/** @return true if r is no error; otherwise logs it and keeps it as the bean's error */
	protected boolean testNoError(DMSResult r, String act)
	{
		if (r.equals(DMSResult.errNone))
			return true;
		Log(_myID, 1, act + " failed: " + r);
		_beanStatus.setError(r);
		_beanStatus.setSeverity(Status.err);
		return false;
	}

	protected void Log(String id, int mask, String msg)
	{
		s_logger.log(Level.FINEST, id + "[" + mask + "] " + msg);
	}

	public Vector<BrokerInterfaceStatus> CancelJob(Vector<String> jobIDs)
	{
		Vector<BrokerInterfaceStatus> results = new Vector<BrokerInterfaceStatus>();
		for (String id : jobIDs)
			results.add(status(_Broker.CancelJob(_cID, new JobID(id)), "Cancel job {0}", id));
		return results;
	}

	public boolean requeueJob(String jobID)
	{
		return !status(_Broker.RequeueJob(_cID, new JobID(jobID)), "Retry job {0}", jobID).IsError();
	}

	public Vector<BrokerInterfaceStatus> DeleteJobs(Vector<String> jobIDs)
	{
		Vector<BrokerInterfaceStatus> results = new Vector<BrokerInterfaceStatus>();
		for (String id : jobIDs)
			results.add(status(_Broker.DeleteJob(_cID, new JobID(id)), "Delete job {0}", id));
		return results;
	}

	/**
	 * Removes the jobs of the user in the service whose state is in the map (1 Pending, 2 Completed, 4 Error, 8 Cancelled).
	 * user and service may be "*" (or the UI's "All") for all; service may be a name or a UI name.
	 */
	public Vector<BrokerInterfaceStatus> PurgeJobs(String user, String service, int stateMap)
	{
		String all = LocalizationHelper.getString("All");
		String u = (user == null || user.equals(all)) ? "*" : user;
		String s = (service == null || service.equals(all)) ? "*" : service;
		Vector<JobID> purged = new Vector<JobID>();
		Vector<BrokerInterfaceStatus> results = new Vector<BrokerInterfaceStatus>();
		results.add(status(_Broker.PurgeJobs(_cID, u, s, stateMap, purged), "Purge jobs of {0} in {1}", u, s));
		Log(_myID, 1, "Purged " + purged.size() + " jobs");
		return results;
	}

	public BrokerInterfaceStatus setJobPriority(String jobID, int priority)
	{
		return status(_Broker.SetJobPriority(_cID, new JobID(jobID), priority), "Set priority of job {0}", jobID);
	}

	/** Fills the job's information, input and output parameters; found.value tells whether the job exists. */
	public void GetJobDetails(String jobID, LTB found, Vector<Params> info, Vector<Params> in, Vector<Params> out)
	{
		JobInfo ji = new JobInfo();
		found.value = !status(_Broker.GetJobInfo(_cID, new JobID(jobID), ji), "Get details of job {0}", jobID).IsError();
		if (!found.value)
			return;
		JobStatus st = ji.getJobStatus();
		info.add(new Params("Job ID", ji.getID().toString()));
		info.add(new Params("Job Name", ji.iJobName));
		info.add(new Params("Batch", ji.getBatchID().toString()));
		info.add(new Params("Service", _knownServices.GetUIName(ji.iServiceName)));
		info.add(new Params("User", ji.iOwner));
		info.add(new Params("State", JobInfo.stateName(ji.getState())));
		info.add(new Params("Status", (st == null) ? "" : st.getStatusName()));
		info.add(new Params("Status Text", (st == null) ? "" : st.getStatusText()));
		info.add(new Params("Progress", String.valueOf(ji.iPercentComplete)));
		info.add(new Params("Priority", String.valueOf(ji.getPriority())));
		info.add(new Params("Profile", ji.iProfileName));
		info.add(new Params("Provider", ji.iProviderName));
		info.add(new Params("Submit Time", JobDisplayInfo.DateToString(ji.getSubmitTime())));
		info.add(new Params("Start Time", JobDisplayInfo.DateToString(ji.iStartTime)));
		info.add(new Params("End Time", JobDisplayInfo.DateToString(ji.iEndTime)));
		for (Parameter p : ji.iInputs)
			in.add(new Params(p.getName(), p.getValue()));
		for (Parameter p : ji.iOutputs)
			out.add(new Params(p.getName(), p.getValue()));
	}

	public BrokerInterfaceStatus GetLastStatus()
	{
		return mLastStatus;
	}

	private BrokerInterfaceStatus status(DMSResult r, String act, Object... args)
	{
		mLastStatus = new BrokerInterfaceStatus(r, act, args);
		testNoError(r, mLastStatus.GetAct());
		return mLastStatus;
	}
}
