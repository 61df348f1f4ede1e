/*
 * Covers the purge dialog, the column chooser and the export of the job list, on one admin window
 * shared by both tests. The purge test first checks the refusal when no state is ticked. It then
 * purges jdoe's completed jobs and confirms through the broker that the administrator's completed
 * job remains. The column test hides Priority, checks that a newly built panel also hides it and
 * that the export leaves it out, and restores the column in finally.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.admin_ui.ui.DMSStatusPanel;
import com.dratetro.dms.admin_ui.util.plugin.PluginUtils;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 4's Purge (PurgeDialog) and job 5: customize columns and export the list. */
public class JobListToolsTest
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
	}

	@Test
	public void purgeRemovesTheChosenJobs()
	{
		click(s_frame, "btnJobPurge");
		JDialog purge = dialog("Purge Jobs");
		// With no state box ticked, purging only shows a message and the dialog stays open for the
		// next step.
		click(purge, "purgeBtn");
		message("Please select at least one state from which to purge jobs");

		// Both choices are made in one event-thread call. userCombo finds the combo box by whether
		// it offers "jdoe", not by a component name.
		edt(() -> {
			find(purge, "completedCheckBox", JCheckBox.class).setSelected(true);
			userCombo(purge.getContentPane()).setSelectedItem("jdoe");
		});
		click(purge, "purgeBtn");
		answer(dialog("Are you sure you want to delete all jobs that meet the criteria"), JOptionPane.YES_OPTION);
		message("Purge Complete");
		// The table updates asynchronously, so both rows must be gone before the broker is
		// queried.
		waitFor("jdoe's completed jobs gone", () -> row(s_jobs, "Job ID", "1005") == -1 && row(s_jobs, "Job ID", "1008") == -1);
		assertEquals(null, job("1005"));
		assertEquals(null, job("1008"));
		assertNotNull(job("1001")); // admin's completed job stays
	}

	/** The combo box of the purge dialog that offers the users. */
	private static JComboBox<?> userCombo(Container root)
	{
		// Walks the tree depth-first and returns the first JComboBox with an item equal to "jdoe",
		// or null if there is none.
		for (Component c : root.getComponents())
		{
			if (c instanceof JComboBox)
			{
				JComboBox<?> combo = (JComboBox<?>) c;
				for (int i = 0; i < combo.getItemCount(); i++)
					if ("jdoe".equals(combo.getItemAt(i)))
						return combo;
			}
			JComboBox<?> found = (c instanceof Container) ? userCombo((Container) c) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static List<String> columns(JTable t)
	{
		// The column model holds only the columns the view shows, so a hidden column is absent
		// from this list.
		return edt(() -> Collections.list(t.getColumnModel().getColumns()).stream()
				.map(c -> String.valueOf(c.getHeaderValue())).collect(Collectors.toList()));
	}

	/**
	 * Opens the chooser, sets the Priority box and presses OK. It then waits for the chooser to
	 * close so that the next read sees the changed columns.
	 */
	private static void showPriority(boolean visible)
	{
		click(s_frame, "btnJobColCustomize");
		JDialog chooser = dialog("Choose columns");
		edt(() -> find(chooser, "chk_Priority", JCheckBox.class).setSelected(visible));
		click(chooser, "btnCheckListOK");
		waitFor("the column chooser to close", () -> !chooser.isShowing());
	}

	@Test
	public void hiddenColumnsStayHiddenAndAreNotExported() throws Exception
	{
		try
		{
			showPriority(false);
			assertFalse(columns(s_jobs).contains("Priority"));
			assertTrue(columns(s_jobs).contains("Job Name"));
			// kept in the preferences: a new panel hides it too
			DMSStatusPanel other = (DMSStatusPanel) edt(() -> PluginUtils.dmsAdminPane(new JFrame(), args()));
			assertFalse(columns(find(other, "tableJob", JTable.class)).contains("Priority"));

			File file = File.createTempFile("joblist", ".txt");
			file.deleteOnExit();
			click(s_frame, "btnJobExportList");
			// showing waits for the dialog that holds a JFileChooser, since the chooser is found
			// by its type rather than by any text it shows.
			JFileChooser chooser = showing(JFileChooser.class);
			edt(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			// The export writes the file after approveSelection returns, and the temp file starts
			// empty, so the test polls its length.
			waitFor("the export", () -> file.length() > 0);
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			List<String> header = Arrays.asList(lines.get(0).split("\t"));
			assertTrue(header.toString(), header.contains("Job Name") && header.contains("Job ID"));
			assertFalse(header.contains("Priority"));
			// The file holds one header line plus one line per table row; for example, 7 rows give
			// 8 lines.
			assertEquals(s_jobs.getRowCount() + 1, lines.size());
			// A data line split on tabs has as many fields as the header, which shows that hidden
			// columns are left out of the rows too.
			assertTrue(lines.stream().anyMatch(l -> l.contains("Weather_Seq") && l.split("\t").length == header.size()));
		}
		finally
		{
			// The hidden column persists in the preferences, so finally restores it even when an
			// assertion fails.
			showPriority(true);
		}
		assertTrue(columns(s_jobs).contains("Priority"));
	}
}
