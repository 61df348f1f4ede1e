/*
 * Opens its own admin window and checks the job table against the broker's nine jobs. It covers
 * batch grouping, the totals labels, the error row colour, the status and priority filters, and
 * updates the broker sends after another client changes jobs. Each filter is cleared before the
 * next, so 7 rows is the baseline every check returns to.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/** Job 3: the job table, its statistics and filters, kept current by the broker's notifications. */
public class JobsTabTest
{
	@After
	public void tearDown()
	{
		closeDialogs();
	}

	@Test
	public void jobTableShowsFiltersAndFollowsBroker()
	{
		JFrame frame = openAdmin();
		JTable jobs = find(frame, "tableJob", JTable.class);
		// nine jobs: the batch B-2001 (1001-1003) collapses into one row
		waitFor("7 rows", () -> jobs.getRowCount() == 7);
		assertTrue(row(jobs, "Job ID", "B-2001") >= 0);
		assertEquals(-1, row(jobs, "Job ID", "1002"));
		// Total counts jobs, not rows, so it stays at 9 while the table shows 7.
		assertEquals("Total: 9", label(frame, "Total: "));
		int error = row(jobs, "Job ID", "1004");
		// prepareRenderer returns the component exactly as it would be painted, so its background
		// is the colour the error row gets in column 3.
		Color background = edt(() -> jobs.prepareRenderer(jobs.getCellRenderer(error, 3), error, 3).getBackground());
		assertEquals(new Color(255, 102, 102), background);
		// Paints the whole table into an off-screen image so that every cell renderer runs; any
		// exception thrown there fails the test.
		edt(() -> jobs.paint(new BufferedImage(1000, 400, BufferedImage.TYPE_INT_RGB).getGraphics()));

		JComboBox<?> status = find(frame, "comboJobFilterStatus", JComboBox.class);
		edt(() -> status.setSelectedItem("Completed"));
		// 1005 completed with a warning, which shows as its own state
		waitFor("completed jobs only", () -> jobs.getRowCount() == 2);
		assertTrue(row(jobs, "Job ID", "1001") >= 0 && row(jobs, "Job ID", "1008") >= 0);
		assertEquals("Displayed: 2", label(frame, "Displayed: "));
		click(frame, "btnJobClearFilters");
		waitFor("all jobs again", () -> jobs.getRowCount() == 7);

		JSpinner priority = find(frame, "spinJobFilterPriority", JSpinner.class);
		JComboBox<?> compare = find(frame, "comboJobFilterPriority", JComboBox.class);
		edt(() -> priority.setValue(65));
		// The item includes its surrounding spaces and must equal a combo item exactly.
		edt(() -> compare.setSelectedItem(" > "));
		// Only 1007 has a priority above 65, so it must be the single row, at index 0.
		waitFor("priority above 65", () -> jobs.getRowCount() == 1 && row(jobs, "Job ID", "1007") == 0);
		click(frame, "btnJobClearFilters");
		waitFor("all jobs again", () -> jobs.getRowCount() == 7);

		// another client changes jobs: the broker notifies the window
		assertEquals(DMSResult.errNone, broker().CancelJob(cid(), new JobID("1007")));
		assertEquals(DMSResult.errNone, broker().DeleteJob(cid(), new JobID("1006")));
		waitFor("1007 cancelled", () -> "Cancelled".equals(cell(jobs, row(jobs, "Job ID", "1007"), "Status")));
		waitFor("1006 removed", () -> row(jobs, "Job ID", "1006") == -1 && "Total: 8".equals(label(frame, "Total: ")));
		// The 7 rows lose 1006 to give 6, and Total drops from 9 to 8.
		assertEquals(6, jobs.getRowCount());
	}
}
