/*
 * Checks how the job table merges the jobs of one batch into a single composite row. build wraps a
 * job list in two filter layers, the table adapter, a sorter and the collapsing decorator. merge
 * feeds updates into the base list, and the assertions read the recomputed composite row through
 * the decorator. The tests cover grouping, the values a batch row derives from its jobs, its end
 * time when a job is unfinished, and its status precedence.
 */
package com.dratetro.dms.admin_ui.datamodel;

import static com.dratetro.dms.admin_ui.datamodel.Jobs.info;
import static com.dratetro.dms.admin_ui.datamodel.Jobs.ui;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.ui.JobUpdater;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.RowGroupInfo;
import com.dratetro.workgroup.common.ui.swing.TableSorter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Batches in the job table, built as DMSStatusPanel.initJobDataModel does: JobRowGrouper decides which rows form
 * one row, DerivedJobCalculator gives that row's values (decorator column c = JobTableModelAdapter column c-1).
 */
public class CollapsedJobRowsTest
{
	/**
	 * These are decorator column indexes, each one more than the adapter's column.
	 */
	private static final int STATUS = 2, SERVICE = 3, NAME = 4, ID = 5, USER = 6, PROGRESS = 7, PRIORITY = 8,
			SUBMIT = 9, START = 10, END = 11, PROFILE = 12, STATUS_TEXT = 13, PROVIDER = 14;
	/**
	 * A fixed day prefix, so times in the tests can be written as HH:mm.
	 */
	private static final String DAY = "2024-05-02 ";

	/**
	 * The base list; merge writes into it, and the changes reach mTable through the wrappers.
	 */
	private JobDefaultListDataModel mAll;
	private CollapsibleTableModelDecorator mTable;

	private void build(JobInfo... jobs)
	{
		List<UIJobDisplayInfo> l = new ArrayList<UIJobDisplayInfo>();
		for (JobInfo j : jobs)
			l.add(ui(j));
		mAll = Jobs.list(l.toArray(new UIJobDisplayInfo[0]));
		// Two filter layers as the Jobs tab stacks them. With no filter set they pass every job,
		// since 6 jobs still yield 4 rows below.
		JobFilterableListDataModel view = new JobFilterableListDataModel(new JobFilterableListDataModel(mAll));
		mTable = new CollapsibleTableModelDecorator(new TableSorter(new JobTableModelAdapter(view)),
				new JobRowGrouper(), new DerivedJobCalculator());
	}

	/**
	 * Merges as an administrator, so no job is masked.
	 */
	private void merge(JobInfo... jobs)
	{
		Vector<JobUpdater> queue = new Vector<JobUpdater>();
		for (JobInfo j : jobs)
			queue.add(Jobs.update(j));
		mAll.mergeJobDisplayInfo(queue, true, "admin");
	}

	/** The composite row whose Job ID column shows the batch. */
	private int row(String batch)
	{
		// Only composite rows are searched, so a lone job whose ID equals the batch name is not
		// matched. A missing batch fails the test with its name.
		for (int r = 0; r < mTable.getRowCount(); r++)
			if (mTable.isCompositeRow(r) && batch.equals(mTable.getValueAt(r, ID)))
				return r;
		throw new AssertionError("no row for batch " + batch);
	}

	/**
	 * Sets progress, the profile "HD Proxy" and the times on the given day. A null start or end
	 * stays null, which the batch row shows as not started or not finished.
	 */
	private static JobInfo timed(JobInfo j, int progress, String submit, String start, String end) throws ParseException
	{
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		j.iPercentComplete = progress;
		j.iProfileName = "HD Proxy";
		j.iSubmitTime = f.parse(DAY + submit);
		j.iStartTime = (start == null) ? null : f.parse(DAY + start);
		j.iEndTime = (end == null) ? null : f.parse(DAY + end);
		return j;
	}

	/**
	 * Converts HH:mm into the table's yyyy/MM/dd HH:mm:ss text for the same day, so "08:58"
	 * becomes that day at 08:58:00.
	 */
	private static String shown(String time) throws ParseException
	{
		Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(DAY + time);
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);
	}

	@Test
	public void rowsOfOneBatchFormOneGroupJobsWithoutBatchStandAlone()
	{
		// Jobs 2 and 5 have batch "" and "unavailable". They are not grouped, so each stands alone
		// under its job ID.
		build(info("1", "B1", "Transcode", "admin", JobInfo.PENDING, 50),
				info("2", "", "Transcode", "admin", JobInfo.PENDING, 50),
				info("3", "B1", "Transcode", "admin", JobInfo.PENDING, 50),
				info("4", "B2", "Archive", "admin", JobInfo.PENDING, 50),
				info("5", "unavailable", "Archive", "admin", JobInfo.PENDING, 50),
				info("6", "B2", "Archive", "admin", JobInfo.PENDING, 50));
		List<String> groups = new ArrayList<String>();
		for (Object o : new JobRowGrouper().getGroupedRowIndexes(mTable.getBaseModel()))
			groups.add(((RowGroupInfo) o).getID() + "=" + ((RowGroupInfo) o).getRowIndexes());
		// Groups follow their first row: B1 with rows 0 and 2, then 2, then B2 with rows 3 and 5,
		// then 5.
		assertEquals(asList("B1=[0, 2]", "2=[1]", "B2=[3, 5]", "5=[4]"), groups);

		// Six jobs collapse to 4 rows: two batches and two lone jobs.
		assertEquals(4, mTable.getRowCount());
		assertEquals(asList(0, 2), mTable.getChildRows(row("B1")));
		assertFalse(mTable.isCompositeRow(1));
		assertEquals("2", mTable.getValueAt(1, ID));
	}

	@Test
	public void batchRowDerivesItsValuesFromItsJobs() throws ParseException
	{
		build(timed(info("1", "B1", "Transcode", "admin", JobInfo.PROCESSING, 60), 40, "09:00", "09:01", null),
				timed(info("2", "B1", "Transcode", "jdoe", JobInfo.COMPLETED, 70), 100, "08:58", "08:59", "09:05"),
				timed(info("3", "B1", "Archive", "jdoe", JobInfo.PENDING, 50), 0, "08:59", null, null));
		int r = row("B1");
		// Processing outranks the Completed and Pending jobs, as the ladder in the last test
		// orders them.
		assertEquals("Processing", mTable.getValueAt(r, STATUS));
		// Service and user come from job 1, so job 3's Archive and jdoe are not used.
		assertEquals("Transcode", mTable.getValueAt(r, SERVICE));
		assertEquals("HD Proxy", mTable.getValueAt(r, NAME));
		assertEquals("admin", mTable.getValueAt(r, USER));
		// Progress averages the jobs and drops the fraction: (40 + 100 + 0) / 3 = 46.67, shown as
		// 46.
		assertEquals(Integer.valueOf(46), mTable.getValueAt(r, PROGRESS));
		// Priority is the highest of 60, 70 and 50.
		assertEquals(Integer.valueOf(70), mTable.getValueAt(r, PRIORITY));
		// Submit is the earliest, 08:58 from job 2. Start is the earliest start, 08:59, and job
		// 3's null start is skipped.
		assertEquals(shown("08:58"), mTable.getValueAt(r, SUBMIT));
		assertEquals(shown("08:59"), mTable.getValueAt(r, START));
		// Job 1 has no end time, so the batch shows Not Finished.
		assertEquals(LocalizationHelper.getString("Not Finished"), mTable.getValueAt(r, END));
		assertEquals("HD Proxy", mTable.getValueAt(r, PROFILE));
		// Status text and provider are left empty on the batch row.
		assertEquals("", mTable.getValueAt(r, STATUS_TEXT));
		assertEquals("", mTable.getValueAt(r, PROVIDER));

		// once every job has ended, the batch ends with its last job
		merge(timed(info("1", "B1", "Transcode", "admin", JobInfo.COMPLETED, 60), 100, "09:00", "09:01", "09:07"),
				timed(info("3", "B1", "Archive", "jdoe", JobInfo.CANCELLED, 50), 0, "08:59", null, "09:06"));
		r = row("B1");
		// End is the latest end, 09:07 from job 1, not job 3's 09:06.
		assertEquals(shown("09:07"), mTable.getValueAt(r, END));
		// With two Completed jobs and one Cancelled, the batch shows Cancelled, which ranks above
		// Completed.
		assertEquals("Cancelled", mTable.getValueAt(r, STATUS));
	}

	@Test
	public void batchWhoseFirstJobIsUnfinishedIsNotFinished() throws ParseException
	{
		build(timed(info("1", "B3", "Transcode", "admin", JobInfo.PROCESSING, 50), 30, "10:00", "10:01", null),
				timed(info("2", "B3", "Transcode", "admin", JobInfo.COMPLETED, 50), 100, "10:00", "10:00", "10:02"));
		// Job 2 ended at 10:02, but job 1 has no end, so the batch is still Not Finished.
		assertEquals(LocalizationHelper.getString("Not Finished"), mTable.getValueAt(row("B3"), END));
	}

	@Test
	public void batchStatusFollowsErrorProcessingPausedPendingCancelledCompleted()
	{
		// The states are in precedence order, and a Completed job is added after them.
		int[] states = { JobInfo.ERROR, JobInfo.PROCESSING, JobInfo.PAUSED, JobInfo.PENDING, JobInfo.CANCELLED };
		String[] ladder = { "Error", "Processing", "Paused", "Pending", "Cancelled", "Completed" };
		JobInfo[] jobs = new JobInfo[states.length + 1];
		for (int i = 0; i < states.length; i++)
			jobs[i] = info("j" + i, "B2", "Archive", "admin", states[i], 50);
		jobs[states.length] = info("done", "B2", "Archive", "admin", JobInfo.COMPLETED, 50);
		build(jobs);
		assertEquals(LocalizationHelper.getString("Not Started"), mTable.getValueAt(row("B2"), START));
		// Each pass checks the status, then completes the job holding that status. For example,
		// once j0 (Error) completes, j1's Processing is the highest left.
		for (int i = 0; i < states.length; i++)
		{
			assertEquals(ladder[i], mTable.getValueAt(row("B2"), STATUS));
			merge(info("j" + i, "B2", "Archive", "admin", JobInfo.COMPLETED, 50));
		}
		assertEquals("Completed", mTable.getValueAt(row("B2"), STATUS));
		// A batch whose jobs have all completed stays a composite row.
		assertTrue(mTable.isCompositeRow(row("B2")));
	}
}
