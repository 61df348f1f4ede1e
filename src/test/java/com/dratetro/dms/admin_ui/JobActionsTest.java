/*
 * Exercises the job buttons and the table's context menu on one admin window that all tests share.
 * Each result is checked in the table and, through job(), on a separate broker connection.
 * tearDown closes leftover dialogs and clears the selection, so each test starts with nothing
 * selected. The refusal test relies on jobs in fixed states (1005 completed, 1009 processing) and
 * asserts that their state and priority are unchanged afterwards.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.utils.JobInfo;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4: Cancel, Retry, Delete, Priority and Details on the selected jobs, and their refusals. */
public class JobActionsTest
{
	private static JFrame s_frame;
	private static JTable s_jobs;

	@BeforeClass
	public static void open()
	{
		s_frame = openAdmin();
		s_jobs = find(s_frame, "tableJob", JTable.class);
	}

	@After
	public void tearDown()
	{
		closeDialogs();
		edt(() -> s_jobs.clearSelection());
	}

	/**
	 * Selects the job's row on its own, waiting until the row is listed. The button is then
	 * clicked later on the event thread, so any dialog it opens does not block the test.
	 */
	private static void act(String jobID, String button)
	{
		select(s_jobs, "Job ID", jobID);
		click(s_frame, button);
	}

	/**
	 * Sets the spinner in the priority dialog and presses its OK button. The caller then waits
	 * either for the table to change or for a refusal message.
	 */
	private static void setPriority(int value)
	{
		JDialog d = dialog("Set Job Priority");
		edt(() -> find(d, "spinPriority", JSpinner.class).setValue(value));
		click(d, "btnOk");
	}

	@Test
	public void actionsChangeTheSelectedJobs()
	{
		select(s_jobs, "Job ID", "1007");
		contextMenu(s_jobs, "Cancel"); // the table's context menu, as the Cancel button
		answer(dialog("Are you sure you want to cancel"), JOptionPane.YES_OPTION);
		// The row is looked up again on each poll because its index can change as the table
		// refreshes. The table shows the status as text, while job() returns the numeric state
		// constant.
		waitFor("1007 cancelled", () -> "Cancelled".equals(cell(s_jobs, row(s_jobs, "Job ID", "1007"), "Status")));
		assertEquals(JobInfo.CANCELLED, job("1007").iState);

		act("1004", "btnJobRetry");
		waitFor("1004 pending", () -> "Pending".equals(cell(s_jobs, row(s_jobs, "Job ID", "1004"), "Status")));
		assertEquals(JobInfo.PENDING, job("1004").iState);

		act("1008", "btnJobDelete");
		answer(dialog("Are you sure you want to delete"), JOptionPane.YES_OPTION);
		waitFor("1008 gone", () -> row(s_jobs, "Job ID", "1008") == -1);
		// job returns null when GetJobInfo fails, so null here means the broker no longer holds
		// job 1008.
		assertEquals(null, job("1008"));

		act("1006", "btnPriority");
		setPriority(80);
		// The Priority cell holds an Integer, so the comparison uses a boxed 80 rather than text.
		waitFor("1006 at priority 80", () -> Integer.valueOf(80).equals(cell(s_jobs, row(s_jobs, "Job ID", "1006"), "Priority")));
		assertEquals(80, job("1006").iPriority);

		act("1005", "btnJobDetails");
		JDialog details = dialog("Job Details");
		String text = edt(() -> text(details));
		assertTrue(text, text.contains("Evening_News_Seq.Consolidated") && text.contains("2 clips had no media online"));
		click(details, "btnClose");
		waitFor("the details to close", () -> !details.isShowing());
	}

	@Test
	public void actionsRefuseJobsInTheWrongState()
	{
		// tearDown cleared the selection, so Cancel can only report that no jobs are selected.
		click(s_frame, "btnJobCancel");
		message("No Jobs are selected.");

		act("1005", "btnJobCancel"); // completed (with a warning)
		// The confirmation comes first. The refusal for a job in the wrong state follows as a
		// separate message that names the job.
		answer(dialog("Are you sure you want to cancel"), JOptionPane.YES_OPTION);
		assertTrue(message("cannot be Cancelled").contains("1005"));

		act("1009", "btnJobRetry"); // processing
		assertTrue(message("cannot be requeued").contains("1009"));

		act("1006", "btnJobDelete");
		// close sends WINDOW_CLOSING instead of choosing an option. The final job("1006") check
		// shows that the job survived.
		close(dialog("Are you sure you want to delete")); // closed, not answered: nothing is deleted

		act("1009", "btnJobDelete");
		answer(dialog("Are you sure you want to delete"), JOptionPane.YES_OPTION);
		assertTrue(message("cannot be Deleted because they are Processing").contains("1009"));

		act("1009", "btnPriority");
		setPriority(90);
		assertTrue(message("cannot be changed because they are either Complete or Processing").contains("1009"));

		checkJob("1005", JobInfo.COMPLETED, 50);
		checkJob("1009", JobInfo.PROCESSING, 50);
		assertNotNull(job("1006"));
	}

	@Test
	public void priorityRefusesAnotherUsersJobAmongTheSelected()
	{
		// Opens a second window as another user. popup finds it by the title built from the host
		// and user name.
		JFrame frame = popup(args("Hostname=localhost", "Username=jdoe", "Password=amRvZTEyMw==")); // jdoe123
		JTable jobs = find(frame, "tableJob", JTable.class);
		select(jobs, "Job ID", "1008"); // his own, listed first
		// addRowSelectionInterval extends the selection rather than replacing it, so both jobs end
		// up selected.
		edt(() -> jobs.addRowSelectionInterval(row(jobs, "Job ID", "1007"), row(jobs, "Job ID", "1007"))); // the administrator's
		click(frame, "btnPriority");
		assertTrue(message("Priority Errors").contains("Insufficient privileges"));
		// Only this test's own window is disposed here; the shared window stays open.
		edt(() -> frame.dispose());
	}

	/**
	 * The id is passed as the assertion message, so a failure names the job.
	 */
	private static void checkJob(String id, int state, int priority)
	{
		JobInfo j = job(id);
		assertEquals(id, state, j.iState);
		assertEquals(id, priority, j.iPriority);
	}
}
