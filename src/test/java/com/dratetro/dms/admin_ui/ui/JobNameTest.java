/*
 * Checks how "name@@tape" job names split into name and tape id, and that UIJobList shows the
 * split form only for the STP Encode service.
 */
package com.dratetro.dms.admin_ui.ui;

import static org.junit.Assert.assertEquals;

import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;

import org.junit.Test;

/** "name@@tape" job names, and how the job table shows them for an STP Encode service. */
public class JobNameTest
{
	@Test
	public void parsesNameAndTape()
	{
		JobName jn = new JobName("Interview_Raw@@T0042");
		assertEquals("Interview_Raw", jn.getName());
		assertEquals("T0042", jn.getTapeID());
		assertEquals("Job Name: Interview_Raw , TapeID: T0042", jn.getJobName());

		// A name without the separator and one with nothing after it both give an empty tape id.
		for (String noTape : new String[] { "Interview_Raw", "Interview_Raw@@" })
		{
			jn = new JobName(noTape);
			assertEquals("Interview_Raw", jn.getName());
			assertEquals("", jn.getTapeID());
		}
	}

	@Test
	public void onlyStpEncodeJobsShowNameAndTape()
	{
		UIJobList list = new UIJobList();
		JobInfo ji = new JobInfo();
		ji.iID = new JobID("7");
		ji.iJobName = "Promo@@T7";
		ji.iServiceName = "STP Encode";
		assertEquals("Job Name: Promo , TapeID: T7", list.JobInfo2UIJobDisplayInfo(ji).getJobName());
		// Any other service keeps the raw name, separator included.
		ji.iServiceName = "Transcode";
		assertEquals("Promo@@T7", list.JobInfo2UIJobDisplayInfo(ji).getJobName());
	}
}
