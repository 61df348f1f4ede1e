package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.admin_ui.ui.JobUpdater;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Test data: jobs made as the panel makes them from the broker's JobInfo (UIJobList.JobInfo2UIJobDisplayInfo). */
final class Jobs
{
	/**
	 * One shared UIJobList converts every test job, so the jobs come out of the same conversion
	 * the panel uses.
	 */
	private static final UIJobList s_jobList = new UIJobList();

	private Jobs()
	{
	}

	static JobInfo info(String id, String batch, String service, String owner, int state, int priority)
	{
		JobInfo ji = new JobInfo();
		ji.iID = new JobID(id);
		ji.iBatchID = new JobID(batch);
		ji.iServiceName = service;
		ji.iJobName = "Name " + id;
		ji.iOwner = owner;
		ji.iState = state;
		ji.iPriority = priority;
		return ji;
	}

	static UIJobDisplayInfo ui(JobInfo ji)
	{
		return s_jobList.JobInfo2UIJobDisplayInfo(ji);
	}

	static UIJobDisplayInfo job(String id, String batch, String service, String owner, int state, int priority)
	{
		return ui(info(id, batch, service, owner, state, priority));
	}

	/** A notification as DMSStatusPanel.OnJobInfoUpdate queues it (state 99 = remove). */
	static JobUpdater update(JobInfo ji)
	{
		// The second argument is true only for JobInfo.REMOVED; any other state gives a plain
		// update.
		return new JobUpdater(ui(ji), ji.getState() == JobInfo.REMOVED);
	}

	/** The job list as jobListUpdater hands it to the model: keys 0..n-1 in the broker's order. */
	static JobDefaultListDataModel list(UIJobDisplayInfo... jobs)
	{
		TreeMap<Integer, UIJobDisplayInfo> map = new TreeMap<Integer, UIJobDisplayInfo>();
		for (UIJobDisplayInfo j : jobs)
			map.put(map.size(), j);
		return new JobDefaultListDataModel(map);
	}

	/** The job ids of a model in key (display) order. */
	static List<String> ids(JobListDataModel model)
	{
		List<String> ids = new ArrayList<String>();
		for (Object o : model.getEntrySet())
			ids.add(((UIJobDisplayInfo) ((Map.Entry<?, ?>) o).getValue()).getJobID());
		return ids;
	}
}
