/*
 * Checks that closing the admin window after a profile field has changed asks whether to save,
 * writes the new value to the broker, ends the window's connection and disposes the window. The
 * window's private connection ID is read by reflection so that a second client can probe it with
 * Heartbeat before and after the close.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dratetro.dms.admin_ui.ui.DMSStatusPanel;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;

import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Test;

/** Job 11: closing the window offers to save the changed profile, disconnects and closes the window. */
public class CloseWindowTest
{
	@Test
	public void closingSavesOnRequestAndDisconnects() throws Exception
	{
		// the auto-login window: closing a window logged in by hand also ends the program (EXIT_ON_CLOSE)
		JFrame frame = openAdmin();
		DMSStatusPanel panel = edt(() -> first(frame, DMSStatusPanel.class));
		// The panel keeps its connection ID private, so reflection reads it. Heartbeat on that ID
		// answers errNone while the window is logged in and errNotConnected once closing has
		// disconnected it.
		Field f = DMSStatusPanel.class.getDeclaredField("mConnectionID");
		f.setAccessible(true);
		ConnectionID cid = (ConnectionID) f.get(panel);
		assertEquals(DMSResult.errNone, broker().Heartbeat(cid));

		selectTab(frame, "Profiles");
		ProfilesTest.showProfile(frame, "Consolidate", "Default Consolidate");
		JTextField handles = ProfilesTest.field(frame, "Default Consolidate", "Handle Length", JTextField.class);
		edt(() -> handles.setText("75"));

		// This uses later rather than edt because the closing handler opens a modal dialog, and
		// invokeAndWait would block this thread until that dialog was answered.
		later(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer(dialog("Save Changes to Profile Default Consolidate?"), JOptionPane.YES_OPTION);
		// isDisplayable turns false only once the frame is disposed, not when it is merely hidden.
		waitFor("the window closed", () -> !frame.isDisplayable());
		// This reads sub job 0 through the test's own broker connection, so it proves the Yes
		// answer reached the broker and did not only change the field.
		assertEquals("75", ProfilesTest.stored(ProfilesTest.CONSOLIDATE, "Default Consolidate", "Handle Length", 0).getValue());
		assertEquals(DMSResult.errNotConnected, broker().Heartbeat(cid));
		assertFalse(frame.isShowing());
	}
}
