/*
 * Feeds queues of JobUpdater objects into mergeJobDisplayInfo, then checks the order, contents and
 * notifications of the base list and of a filter view over it. The first test adds, changes and
 * removes jobs in one merge. The second shows how the administrator flag and the user name decide
 * whether other users' jobs are masked.
 */
package com.dratetro.dms.admin_ui.datamodel;

import static com.dratetro.dms.admin_ui.datamodel.Jobs.ids;
import static com.dratetro.dms.admin_ui.datamodel.Jobs.info;
import static com.dratetro.dms.admin_ui.datamodel.Jobs.job;
import static com.dratetro.dms.admin_ui.datamodel.Jobs.update;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.ui.JobUpdater;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.Vector;

import org.junit.Test;

/** mergeJobDisplayInfo: how broker notifications change the job list. */
public class JobDefaultListDataModelTest
{
	@Test
	public void newJobsGoOnTopChangedJobsStayInPlaceRemovedJobsLeave()
	{
		JobDefaultListDataModel all = Jobs.list(
				job("A", "", "Transcode", "admin", JobInfo.PENDING, 50),
				job("B", "", "Transcode", "admin", JobInfo.PROCESSING, 50),
				job("C", "", "Archive", "admin", JobInfo.COMPLETED, 50));
		JobFilterableListDataModel view = new JobFilterableListDataModel(all);
		// events[0] counts the base list's events and events[1] the view's. They are array slots
		// so the lambdas can increment them.
		final int[] events = { 0, 0 };
		all.addListDataListener(e -> events[0]++);
		view.addListDataListener(e -> events[1]++);

		Vector<JobUpdater> queue = new Vector<JobUpdater>();
		JobUpdater changeB = update(info("B", "", "Transcode", "admin", JobInfo.CANCELLED, 50));
		queue.add(changeB);
		queue.add(update(info("D", "", "Archive", "admin", JobInfo.PENDING, 50)));
		queue.add(update(info("A", "", "Transcode", "admin", JobInfo.REMOVED, 50)));
		// In one merge, B changes state, D is new and A is marked REMOVED.
		all.mergeJobDisplayInfo(queue, true, "admin");

		// The merge empties the Vector it is given, so the same queue is refilled for the next
		// merge.
		assertTrue("the queue is consumed", queue.isEmpty());
		// The new job D goes first, A is gone, and B and C keep their order.
		assertEquals(asList("D", "B", "C"), ids(all));
		assertEquals(asList("D", "B", "C"), ids(view));
		assertEquals(3, view.size());
		UIJobDisplayInfo b = view.getItem(1);
		// The changed row is the updater's own info object, checked by identity.
		assertSame(changeB.getInfo(), b);
		assertEquals("Cancelled", b.getState());
		// The base list fires exactly one event for the whole merge; the view only needs at least
		// one.
		assertEquals(1, events[0]);
		assertTrue(events[1] > 0);

		// a removal without new jobs, and a change in the same merge
		queue.add(update(info("D", "", "Archive", "admin", JobInfo.REMOVED, 50)));
		queue.add(update(info("C", "", "Archive", "admin", JobInfo.ERROR, 50)));
		all.mergeJobDisplayInfo(queue, true, "admin");
		// D is removed and C, now at index 1, shows Error.
		assertEquals(asList("B", "C"), ids(view));
		assertEquals("Error", view.getItem(1).getState());
		assertEquals(2, all.size());
	}

	@Test
	public void otherUsersJobsAreMaskedForANonAdministrator()
	{
		// The text that masked fields show.
		String unavailable = LocalizationHelper.getString("Unavailable");
		JobDefaultListDataModel all = Jobs.list(job("A", "", "Transcode", "admin", JobInfo.PENDING, 50));
		Vector<JobUpdater> queue = new Vector<JobUpdater>();
		queue.add(update(info("A", "", "Transcode", "admin", JobInfo.CANCELLED, 50)));
		queue.add(update(info("J", "", "Archive", "jdoe", JobInfo.PENDING, 50)));
		queue.add(update(info("M", "", "Archive", "msmith", JobInfo.ERROR, 50)));
		// A non-administrator merge as "JDoe". jdoe's job stays unmasked despite the different
		// case, so the user comparison ignores case.
		all.mergeJobDisplayInfo(queue, false, "JDoe");

		// The new jobs J and M go on top, in queue order, ahead of the existing A.
		assertEquals(asList("J", "M", "A"), ids(all));
		// The key is built from a stub that carries only the job ID, so the lookup here works from
		// the ID.
		UIJobDisplayInfo own = all.getItem(all.getKey(job("J", "", "", "", 0, 0)));
		assertEquals("jdoe", own.getUser());
		assertEquals("Name J", own.getJobName());
		for (String id : asList("M", "A"))
		{
			UIJobDisplayInfo other = all.getItem(all.getKey(job(id, "", "", "", 0, 0)));
			assertEquals(unavailable, other.getUser());
			assertEquals(unavailable, other.getJobName());
		}
		// A masked job still receives its state change.
		assertEquals("Cancelled", all.getItem(all.getKey(job("A", "", "", "", 0, 0))).getState());

		// an administrator sees every user's job as it is
		queue.add(update(info("M", "", "Archive", "msmith", JobInfo.PENDING, 50)));
		// An administrator merge of M restores its real user and name.
		all.mergeJobDisplayInfo(queue, true, "admin");
		UIJobDisplayInfo m = all.getItem(all.getKey(job("M", "", "", "", 0, 0)));
		assertEquals("msmith", m.getUser());
		assertEquals("Name M", m.getJobName());
	}
}
