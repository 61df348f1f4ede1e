/*
 * Drives the Profiles tab of one shared admin window. It covers editing and saving, the save
 * prompt when leaving a changed profile, adding, copying, renaming and deleting profiles, sub jobs
 * and their parameters, and Save All across several selected profiles. Results are checked through
 * the test's own broker connection using stored and profiles. chooseService, showProfile, field
 * and stored are package-visible, so CloseWindowTest reuses them. field returns a control only
 * once the profile is selected and its parameter panel has been rebuilt.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.Profile;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 9: the Profiles tab. */
public class ProfilesTest
{
	/**
	 * These are service IDs as the broker knows them; the service combo box shows other names,
	 * such as "Consolidate".
	 */
	static final String CONSOLIDATE = "com.dratetro.dms.consolidateservice";
	static final String TRANSCODE = "com.dratetro.dms.transcodeservice";
	static final String ARCHIVE = "com.dratetro.dms.archive";

	private static JFrame s_frame;
	private static JList<?> s_profiles;

	@BeforeClass
	public static void open()
	{
		s_frame = openAdmin();
		s_profiles = find(s_frame, "listProfiles", JList.class);
		selectTab(s_frame, "Profiles");
		waitFor("the profiles", () -> s_profiles.getModel().getSize() > 0);
	}

	@After
	public void tearDown()
	{
		closeDialogs();
	}

	/** Chooses the service (later: leaving a changed profile asks first). */
	static void chooseService(JFrame frame, String uiName)
	{
		JComboBox<?> services = find(frame, "comboboxServices", JComboBox.class);
		// Runs later because leaving a changed profile opens a modal prompt, which would block
		// invokeAndWait.
		later(() -> services.setSelectedItem(uiName));
	}

	/** Chooses the service and selects one of its profiles. */
	static void showProfile(JFrame frame, String uiName, String profile)
	{
		chooseService(frame, uiName);
		JList<?> list = find(frame, "listProfiles", JList.class);
		// The list is refilled after the service changes, so this waits until the profile appears
		// before selecting it.
		waitFor(profile + " listed", () -> {
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (profile.equals(list.getModel().getElementAt(i)))
					return true;
			return false;
		});
		// Runs later for the same reason as chooseService: leaving an edited profile may prompt.
		later(() -> list.setSelectedValue(profile, true));
	}

	/** Waits until the profile is shown and returns its parameter field of that name. */
	static <T extends JComponent> T field(JFrame frame, String profile, String parameter, Class<T> type)
	{
		JList<?> list = find(frame, "listProfiles", JList.class);
		JPanel params = find(frame, "panelParams", JPanel.class);
		// lookup returns null until the panel is rebuilt, whereas find would fail its assertion on
		// the first poll.
		waitFor(profile + " shown", () -> profile.equals(list.getSelectedValue()) && lookup(params, parameter, type) != null);
		return find(params, parameter, type);
	}

	/**
	 * Reads the profile directly from the broker and passes the sub job as a string index, with 0
	 * for the first. It returns null when GetProfile fails.
	 */
	static Parameter stored(String service, String profile, String parameter, int subJob)
	{
		Profile p = new Profile();
		if (!broker().GetProfile(cid(), service, profile, p).equals(DMSResult.errNone))
			return null;
		return p.getParameters().GetParameter(parameter, String.valueOf(subJob));
	}

	@Test
	public void editSaveAndOfferToSaveWhenLeaving()
	{
		showProfile(s_frame, "Consolidate", "Default Consolidate");
		JTextField handles = field(s_frame, "Default Consolidate", "Handle Length", JTextField.class);
		// The field shows the stored value before any edit is made.
		assertEquals("60", handles.getText());
		edt(() -> handles.setText("90"));
		click(s_frame, "btnProfileSave");
		// message also closes the confirmation, and only then is the broker read.
		message("Profile Default Consolidate is up to date.");
		assertEquals("90", stored(CONSOLIDATE, "Default Consolidate", "Handle Length", 0).getValue());

		// Saving rebuilds the parameter fields, so handles now points to a discarded field and
		// field fetches the new one.
		JTextField reloaded = field(s_frame, "Default Consolidate", "Handle Length", JTextField.class); // saving rebuilds the fields
		edt(() -> reloaded.setText("120"));
		chooseService(s_frame, "Archive");
		// Switching service with an unsaved edit prompts first. The save after Yes is awaited on
		// the broker rather than read once.
		answer(dialog("Save Changes to Profile Default Consolidate?"), JOptionPane.YES_OPTION);
		waitFor("the change saved", () -> "120".equals(stored(CONSOLIDATE, "Default Consolidate", "Handle Length", 0).getValue()));
	}

	@Test
	public void addCopyRenameDeleteProfiles()
	{
		showProfile(s_frame, "Archive", "Nightly Archive");
		// Waits until an Archive profile is loaded, so that Add acts on the Archive service.
		field(s_frame, "Nightly Archive", "ArchiveTarget", JComboBox.class);

		click(s_frame, "btnProfileAdd");
		input(dialog("Enter the profile name:"), "Weekly Archive");
		JComboBox<?> target = field(s_frame, "Weekly Archive", "ArchiveTarget", JComboBox.class);
		// A new profile takes the parameter's default, shown in the combo box and already stored
		// in the broker.
		assertEquals("Tape Library", edt(() -> target.getSelectedItem()));
		assertEquals("Tape Library", stored(ARCHIVE, "Weekly Archive", "ArchiveTarget", 0).getValue());

		click(s_frame, "btnProfileCopy");
		// Copy creates and selects a profile named "Copy1 of " plus the source name.
		field(s_frame, "Copy1 of Weekly Archive", "ArchiveTarget", JComboBox.class);
		click(s_frame, "btnProfileRename");
		input(dialog("Rename Profile"), "Monthly Archive");
		field(s_frame, "Monthly Archive", "ArchiveTarget", JComboBox.class);

		later(() -> s_profiles.setSelectedValue("Weekly Archive", true));
		field(s_frame, "Weekly Archive", "ArchiveTarget", JComboBox.class);
		click(s_frame, "btnProfileDelete");
		// Closing the confirmation without answering keeps the profile, as the next assertion
		// shows.
		close(dialog("Are you sure you want to delete Profile Weekly Archive?"));
		assertTrue(profiles(ARCHIVE).contains("Weekly Archive"));
		click(s_frame, "btnProfileDelete");
		answer(dialog("Are you sure you want to delete Profile Weekly Archive?"), JOptionPane.YES_OPTION);
		waitFor("Weekly Archive gone", () -> !profiles(ARCHIVE).contains("Weekly Archive"));
		// profiles sorts the names, so this order is alphabetical: the renamed copy, then the
		// original Nightly Archive.
		assertEquals("[Monthly Archive, Nightly Archive]", profiles(ARCHIVE).toString());

		// The profile is deleted behind the window's back, so the list still offers it and
		// selecting it produces an error dialog that names it.
		broker().DeleteProfile(cid(), ARCHIVE, "Monthly Archive"); // by another administrator, still listed here
		later(() -> s_profiles.setSelectedValue("Monthly Archive", true));
		assertTrue(message("Profile Errors").contains("Monthly Archive"));
	}

	static Vector<String> profiles(String service)
	{
		Vector<String> names = new Vector<String>();
		broker().ListProfiles(cid(), service, names);
		Collections.sort(names);
		return names;
	}

	@Test
	public void subJobsAndResolvedParameters()
	{
		showProfile(s_frame, "Transcode", "Deliverables");
		field(s_frame, "Deliverables", "Destination", JTextField.class);
		JList<?> subJobs = find(s_frame, "listChildJobs", JList.class);
		// The Deliverables profile has two sub jobs; list index 1 is the second of them.
		waitFor("2 sub jobs", () -> subJobs.getModel().getSize() == 2);
		JPanel params = find(s_frame, "panelParams", JPanel.class);
		assertEquals(0, warnings(params));
		later(() -> subJobs.setSelectedIndex(1));
		// The field is looked up again on every poll because choosing a sub job rebuilds the
		// panel. The Java literal doubles each backslash.
		waitFor("sub job 2", () -> lookup(params, "Destination", JTextField.class) != null
				&& "\\\\media\\deliverables\\hd".equals(lookup(params, "Destination", JTextField.class).getText()));
		assertEquals(1, warnings(params)); // TargetLUTColorSpaceMetadata was filled by an upgrade

		click(s_frame, "btnAddSubJob");
		waitFor("3 sub jobs", () -> subJobs.getModel().getSize() == 3);
		// The new third sub job has index 2 and is in the broker at once with its Destination.
		assertNotNull(stored(TRANSCODE, "Deliverables", "Destination", 2));
		click(s_frame, "btnDeleteSubJob");
		answer(dialog("Are you sure you want to delete SubJob 3?"), JOptionPane.YES_OPTION);
		waitFor("2 sub jobs", () -> subJobs.getModel().getSize() == 2);
		assertNull(stored(TRANSCODE, "Deliverables", "Destination", 2));
	}

	/** The warning icons showing among the parameters. */
	private static int warnings(JPanel params)
	{
		// Counts only the direct children of params that are visible JLabels carrying an icon;
		// icons inside nested panels are not counted.
		return edt(() -> {
			int n = 0;
			for (Component c : params.getComponents())
				if (c instanceof JLabel && c.isVisible() && ((JLabel) c).getIcon() != null)
					n++;
			return n;
		});
	}

	@Test
	public void saveAllChangesSeveralProfiles()
	{
		showProfile(s_frame, "Transcode", "Deliverables");
		field(s_frame, "Deliverables", "Destination", JTextField.class);
		// Selects every profile in the list, which switches the panel to editing several profiles
		// at once, where each parameter appears as a toggle button.
		later(() -> s_profiles.setSelectionInterval(0, s_profiles.getModel().getSize() - 1));
		JToggleButton destination = showingToggle("Destination");
		edt(() -> {
			destination.doClick(); // shows the value field that follows the toggle
			Container panel = destination.getParent();
			// The value field is found by position: it is the component right after the toggle in
			// the same parent.
			int index = Arrays.asList(panel.getComponents()).indexOf(destination);
			((JTextField) panel.getComponent(index + 1)).setText("\\\\media\\all");
		});
		click(s_frame, "btnProfileSaveAll");
		answer(dialog("Save All changes to selected profiles"), JOptionPane.YES_OPTION);
		// Both HD Proxy and Deliverables must hold the new sub job 0 value, showing that Save All
		// wrote it to each selected profile.
		waitFor("both saved", () -> "\\\\media\\all".equals(stored(TRANSCODE, "HD Proxy", "Destination", 0).getValue())
				&& "\\\\media\\all".equals(stored(TRANSCODE, "Deliverables", "Destination", 0).getValue()));
	}

	/** Waits for the showing toggle button of a parameter (several profiles selected). */
	private static JToggleButton showingToggle(String text)
	{
		// Polls until the toggle exists, then finds it once more on the event thread to return it.
		waitFor("the toggle " + text, () -> toggle(s_frame, text) != null);
		return edt(() -> toggle(s_frame, text));
	}

	private static JToggleButton toggle(Container root, String text)
	{
		for (Component c : root.getComponents())
		{
			// Only toggles that are showing count, so a toggle with the same text in a hidden
			// panel is skipped.
			if (c instanceof JToggleButton && c.isShowing() && text.equals(((JToggleButton) c).getText()))
				return (JToggleButton) c;
			JToggleButton t = (c instanceof Container) ? toggle((Container) c, text) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
