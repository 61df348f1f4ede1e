/*
 * Exercises UIJobList polling against a BrokerProxy whose state is shared by the whole JVM. The
 * first GetJobListUpdates returns every job, and later calls return only the jobs the broker
 * changed since the previous call. The LTB passed in is set true on the first poll and when a job
 * disappeared, and false when only states changed. One login in connect serves both tests. Each
 * poller tracks what it has already reported, so a new poller starts from the full list.
 */
package com.dratetro.dms.admin_ui.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker_interface.LTB;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.Password;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The polling API against the broker stand-in (seeded jobs 1001..1009). The tests share the broker, so each uses
 * its own jobs: 1003/1004 (changes), 1006/1009 (removal).
 */
public class UIJobListTest
{
	private static BrokerProxy s_broker;
	private static ConnectionID s_cid;

	/** Logs in as DMSStatusPanel.loginToDMS does. */
	@BeforeClass
	public static void connect()
	{
		ConnectionInfo info = new ConnectionInfo();
		// Type 1 is the user-and-password login, so the broker checks the password against the
		// user's stored one.
		info.setType(1);
		info.setUserName("admin");
		info.setPassword(new Password("admin", false));
		info.setMachine("localhost");
		info.setMachineIP("127.0.0.1");
		info.setApplication("AdminUI");
		s_cid = new ConnectionID();
		// Every BrokerProxy shares one broker state, loaded from the seed on first construction;
		// the URL only appears in the log.
		s_broker = new BrokerProxy("http://localhost");
		assertEquals(DMSResult.errNone, s_broker.Connect(s_cid, info));
	}

	private static UIJobList poller()
	{
		UIJobList list = new UIJobList();
		list.SetProxy(s_broker);
		list.SetCID(s_cid);
		return list;
	}

	private static Map<String, UIJobDisplayInfo> byId(Vector<?> jobs)
	{
		Map<String, UIJobDisplayInfo> m = new HashMap<String, UIJobDisplayInfo>();
		for (Object o : jobs)
			m.put(((UIJobDisplayInfo) o).getJobID(), (UIJobDisplayInfo) o);
		return m;
	}

	@Test
	public void firstPollReturnsEveryJobThenOnlyChangedJobs()
	{
		UIJobList list = new UIJobList();
		list.SetProxy(s_broker);
		LTB button = new LTB(false);
		// Without a connection id the poll returns an empty vector and leaves the flag false.
		assertTrue("not connected: nothing", list.GetJobListUpdates(button).isEmpty());
		assertFalse(button.value);
		list.SetCID(s_cid);

		Vector<JobInfo> jobs = new Vector<JobInfo>();
		// GetJobList sorts by submit time, newest first, and the first poll must return the jobs
		// in that same order.
		s_broker.GetJobList(s_cid, jobs);
		List<String> expected = new ArrayList<String>();
		for (JobInfo j : jobs)
			expected.add(j.getID().toString());
		Vector<?> first = list.GetJobListUpdates(button);
		List<String> got = new ArrayList<String>();
		for (Object o : first)
			got.add(((UIJobDisplayInfo) o).getJobID());
		assertEquals(expected, got);
		assertTrue(button.value);
		UIJobDisplayInfo j1004 = byId(first).get("1004");
		assertEquals("Transcode", j1004.getService());
		assertEquals("Error", j1004.getState());
		assertEquals("jdoe", j1004.getUser());

		// Nothing changed since the first poll, so this one returns nothing.
		assertTrue(list.GetJobListUpdates(button).isEmpty());
		assertFalse(button.value);

		// CancelJob accepts only Pending or Processing jobs and RequeueJob only Cancelled or Error
		// ones. These calls therefore succeed once per JVM; a second run against the same state
		// gets errBadJobState.
		assertEquals(DMSResult.errNone, s_broker.CancelJob(s_cid, new JobID("1003")));
		assertEquals(DMSResult.errNone, s_broker.RequeueJob(s_cid, new JobID("1004")));
		Map<String, UIJobDisplayInfo> changed = byId(list.GetJobListUpdates(button));
		assertEquals(2, changed.size());
		assertEquals("Cancelled", changed.get("1003").getState());
		assertEquals("Pending", changed.get("1004").getState());
		// Requeueing resets the job's progress to 0, and the poll must carry that over.
		assertEquals(0, changed.get("1004").getPercentComplete());
		// Only states changed, not the number of jobs, so the flag stays false.
		assertFalse(button.value);

		assertTrue("reported once", list.GetJobListUpdates(button).isEmpty());
	}

	@Test
	public void removedJobIsFlaggedNotReturnedAndGetJobStateFollowsTheBroker()
	{
		UIJobList list = poller();
		LTB button = new LTB(false);
		// A new poller has reported nothing yet, so its first poll returns the whole list even
		// after the other test polled.
		assertFalse(list.GetJobListUpdates(button).isEmpty());

		assertEquals(DMSResult.errNone, s_broker.DeleteJob(s_cid, new JobID("1006")));
		assertEquals(DMSResult.errNone, s_broker.CancelJob(s_cid, new JobID("1009")));
		Map<String, UIJobDisplayInfo> changed = byId(list.GetJobListUpdates(button));
		// DeleteJob drops 1006 from the broker's map, so the poll cannot return it and only the
		// cancelled 1009 comes back.
		assertEquals("[1009]", changed.keySet().toString());
		assertEquals("Cancelled", changed.get("1009").getState());
		assertTrue("the job count changed", button.value);

		assertTrue(list.GetJobListUpdates(button).isEmpty());
		assertFalse(button.value);

		// GetJobState returns a char code; the deleted job 1006 and a null id both give '6'.
		assertEquals('3', list.GetJobState("1009"));
		assertEquals('2', list.GetJobState("1007"));
		assertEquals('6', list.GetJobState("1006"));
		assertEquals('6', list.GetJobState(null));
	}
}
