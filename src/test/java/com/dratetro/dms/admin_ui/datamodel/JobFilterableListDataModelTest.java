/*
 * Checks the job filters on a JobFilterableListDataModel stacked on another one over a list of
 * five jobs. The service, user and status filters intersect and can be cleared one at a time. The
 * priority filter compares with an operator. Clearing all filters restores every job, and a merge
 * into the base list shows through the filters.
 */
package com.dratetro.dms.admin_ui.datamodel;

import static com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel.PRIO_EQUAL;
import static com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel.PRIO_GREATER;
import static com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel.PRIO_LESS;
import static com.dratetro.dms.admin_ui.datamodel.Jobs.ids;
import static com.dratetro.dms.admin_ui.datamodel.Jobs.job;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.admin_ui.ui.JobUpdater;
import com.dratetro.dms.utils.JobInfo;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The job filters as the Jobs tab stacks them: default list, history filter, user filter. */
public class JobFilterableListDataModelTest
{
	private JobDefaultListDataModel mAll;
	private JobFilterableListDataModel mFilter;

	@Before
	public void setUp()
	{
		mAll = Jobs.list(
				job("1", "", "Transcode", "admin", JobInfo.COMPLETED, 60),
				job("2", "", "Transcode", "jdoe", JobInfo.ERROR, 50),
				job("3", "", "Consolidate", "jdoe", JobInfo.PENDING, 50),
				job("4", "", "Consolidate", "admin", JobInfo.PENDING, 70),
				job("5", "", "Archive", "msmith", JobInfo.PROCESSING, 40));
		// The outer filter wraps an inner filter over mAll, and the tests set filters only on the
		// outer one.
		mFilter = new JobFilterableListDataModel(new JobFilterableListDataModel(mAll));
	}

	@Test
	public void serviceUserAndStatusFiltersCombineAndClearOneByOne()
	{
		mFilter.setServiceFilter("Consolidate");
		// Service Consolidate gives jobs 3 and 4. Adding user jdoe leaves job 3. Adding Error
		// leaves nothing, since job 3 is Pending.
		assertEquals(asList("3", "4"), ids(mFilter));
		mFilter.setUsernameFilter("jdoe");
		assertEquals(asList("3"), ids(mFilter));
		mFilter.setStatusFilter("Error");
		assertEquals(asList(), ids(mFilter));

		mFilter.clearServiceFilter();
		// With service cleared, user jdoe and status Error leave only job 2.
		assertEquals(asList("2"), ids(mFilter));
		// the filtered rows are numbered from 0 for the table
		assertEquals("2", mFilter.getItem(0).getJobID());
		mFilter.clearUsernameFilter();
		mFilter.setStatusFilter("Pending");
		assertEquals(asList("3", "4"), ids(mFilter));
		assertEquals("4", mFilter.getItem(1).getJobID());
		// Called with null, clearStatusFilter removes the status test.
		mFilter.clearStatusFilter(null);
		assertEquals(asList("1", "2", "3", "4", "5"), ids(mFilter));
	}

	@Test
	public void priorityFilterComparesEqualGreaterLess()
	{
		// The priorities are 1=60, 2=50, 3=50, 4=70, 5=40. Equal to 50 gives 2 and 3, greater
		// gives 1 and 4, less gives 5.
		mFilter.setPriorityFilter(PRIO_EQUAL, "50");
		assertEquals(asList("2", "3"), ids(mFilter));
		mFilter.setPriorityFilter(PRIO_GREATER, "50");
		assertEquals(asList("1", "4"), ids(mFilter));
		mFilter.setPriorityFilter(PRIO_LESS, "50");
		assertEquals(asList("5"), ids(mFilter));
		mFilter.setUsernameFilter("admin");
		// Each call replaces the previous priority test. With user admin, greater than 60 leaves
		// only job 4 at 70.
		mFilter.setPriorityFilter(PRIO_GREATER, "60");
		assertEquals(asList("4"), ids(mFilter));
		// A null value turns the priority test off, so only the admin user filter remains: jobs 1
		// and 4.
		mFilter.setPriorityFilter(PRIO_EQUAL, null);
		assertEquals(asList("1", "4"), ids(mFilter));
	}

	@Test
	public void clearAllFiltersAndFiltersFollowTheJobList()
	{
		final int[] notified = { 0 };
		mFilter.addListDataListener(e -> notified[0]++);
		mFilter.setServiceFilter("Consolidate");
		mFilter.setUsernameFilter("jdoe");
		mFilter.setStatusFilter("Pending");
		mFilter.setPriorityFilter(PRIO_LESS, "60");
		// Only job 3 passes all four filters: Consolidate, jdoe, Pending, and 50 < 60.
		assertEquals(asList("3"), ids(mFilter));

		// a broker notification merged into the list shows through the filters
		notified[0] = 0;
		Vector<JobUpdater> queue = new Vector<JobUpdater>();
		// The new job 6 passes every filter, while job 3 turns Cancelled and drops out.
		queue.add(Jobs.update(Jobs.info("6", "", "Consolidate", "jdoe", JobInfo.PENDING, 10)));
		queue.add(Jobs.update(Jobs.info("3", "", "Consolidate", "jdoe", JobInfo.CANCELLED, 50)));
		mAll.mergeJobDisplayInfo(queue, true, "admin");
		assertEquals(asList("6"), ids(mFilter));
		// The outer filter's listeners hear about the merge into the base list.
		assertTrue(notified[0] > 0);

		mFilter.clearAllFilters();
		// Clearing all filters shows all six jobs, with the new job 6 first.
		assertEquals(asList("6", "1", "2", "3", "4", "5"), ids(mFilter));
	}
}
