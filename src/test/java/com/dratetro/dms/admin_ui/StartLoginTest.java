/*
 * Starts the admin UI in several ways and checks login, logout, the saved preferences and a lost
 * session. Unlike the tab tests, each test creates its own frames, and tearDown disposes every
 * frame so no window carries over. The tests cover main with command-line arguments and one window
 * per host and user, password login with its remembered user and hosts, login by access token, and
 * a heartbeat against a session the broker has dropped. That last case is reached by reflection on
 * private members of DMSStatusPanel.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.admin_ui.ui.DMSStatusPanel;
import com.dratetro.dms.admin_ui.util.logging.SingleLineDateStampedFormatter;
import com.dratetro.dms.admin_ui.util.plugin.PluginUtils;
import com.dratetro.dms.utils.ConnectionID;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/** Jobs 1 and 2: starting the window, logging in and out, the heartbeat. */
public class StartLoginTest
{
	@After
	public void tearDown()
	{
		closeDialogs();
		// Disposes all frames on the event thread. Without it, the window count in the first test
		// would include frames left over from other tests.
		edt(() -> Arrays.stream(Frame.getFrames()).forEach(Frame::dispose));
	}

	/**
	 * Returns the title of the selected tab of tabpaneDMS, read on the event thread.
	 */
	private static String selectedTab(Container root)
	{
		JTabbedPane tabs = find(root, "tabpaneDMS", JTabbedPane.class);
		return edt(() -> tabs.getTitleAt(tabs.getSelectedIndex()));
	}

	@Test
	public void startOpensOneWindowPerHostAndUser() throws Exception
	{
		// Arguments are Key=Value strings, and the password is passed as ADMIN_PASSWORD_BASE64.
		AdminUI.main(new String[] { "Hostname=localhost", "Username=admin", "Password=" + ADMIN_PASSWORD_BASE64 });
		waitFor("the admin window", () -> Arrays.stream(Frame.getFrames()).anyMatch(Frame::isShowing));
		JFrame frame = openAdmin(); // a second dmsStatusPopup for the same host and user
		// Counts the showing frames on the event thread. Exactly 1 means the second open reused
		// the existing window instead of adding another.
		long windows = edt(() -> Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).count());
		assertEquals(1, windows);
		assertEquals("DMS Admin - localhost - admin", frame.getTitle());
		assertEquals("DMS Jobs", selectedTab(frame));
		// Starting through main must have given every root handler the single-line formatter. The
		// length check stops the loop from passing when there are no handlers.
		Handler[] handlers = Logger.getLogger("").getHandlers();
		assertTrue(handlers.length > 0);
		for (Handler h : handlers)
			assertTrue(h.getFormatter() instanceof SingleLineDateStampedFormatter);

		JFrame own = new JFrame();
		// Given a caller's own frame and NoInitialLoginPanel=true, the plugin entry point returns
		// the status panel itself.
		Component pane = edt(() -> PluginUtils.dmsAdminPane(own, args("NoInitialLoginPanel=true")));
		assertTrue(pane instanceof DMSStatusPanel);
	}

	@Test
	public void passwordLoginRemembersHostAndUserThenLogsOut()
	{
		// Seeds the user preferences with other values, so the asserts can show that login
		// overwrote them.
		Preferences prefs = Preferences.userNodeForPackage(DMSStatusPanel.class);
		prefs.put("dms_last_user", "nobody");
		prefs.put("dms_broker_host1", "otherhost");
		// With no password argument, the window opens on the login tab.
		JFrame frame = popup(args("Hostname=localhost", "Username=msmith"));
		assertEquals("DMS Login/Logout", selectedTab(frame));
		JPasswordField pwd = find(frame, "pwdPassword", JPasswordField.class);

		edt(() -> pwd.setText("wrong"));
		click(frame, "btnLogin");
		assertTrue(message("DMS LOGIN FAILED").contains("DMS LOGIN FAILED"));
		// A failed login stays on the login tab.
		assertEquals("DMS Login/Logout", selectedTab(frame));

		edt(() -> pwd.setText("msmith123"));
		click(frame, "btnLogin");
		waitFor("the jobs tab", () -> "DMS Jobs".equals(selectedTab(frame)));
		// A successful login stores the user and moves the previous first host down: otherhost
		// goes from host1 to host2, and localhost takes host1.
		assertEquals("msmith", prefs.get("dms_last_user", null));
		assertEquals("localhost", prefs.get("dms_broker_host1", null));
		assertEquals("otherhost", prefs.get("dms_broker_host2", null));
		// A fresh pane created with no arguments takes its user and host from these preferences.
		DMSStatusPanel other = (DMSStatusPanel) edt(() -> PluginUtils.dmsAdminPane(new JFrame(), args()));
		assertEquals("msmith", find(other, "txtUserName", JTextField.class).getText());
		assertEquals("localhost", edt(() -> find(other, "comboHostname", JComboBox.class).getSelectedItem()));

		click(frame, "btnLogout");
		JButton login = find(frame, "btnLogin", JButton.class);
		// Logout must re-enable Login, return to the login tab and disable the jobs tab.
		waitFor("the login tab", () -> login.isEnabled() && "DMS Login/Logout".equals(selectedTab(frame)));
		JTabbedPane tabs = find(frame, "tabpaneDMS", JTabbedPane.class);
		assertFalse(edt(() -> tabs.isEnabledAt(tabs.indexOfTab("DMS Jobs"))));

		// Logs in again with the same host written with a scheme.
		edt(() -> find(frame, "comboHostname", JComboBox.class).setSelectedItem("https://localhost"));
		edt(() -> pwd.setText("msmith123"));
		click(frame, "btnLogin");
		waitFor("the jobs tab", () -> "DMS Jobs".equals(selectedTab(frame)));
		assertEquals("localhost", prefs.get("dms_broker_host1", null)); // the host, without its scheme
		// localhost is already first, so the list is not shifted again and otherhost stays second.
		assertEquals("otherhost", prefs.get("dms_broker_host2", null));
	}

	@Test
	public void tokenLoginLogsInTheTokensUser()
	{
		// Only an access token is given, with no user name or password, so the session's user
		// comes from the token.
		JFrame frame = popup(args("Hostname=localhost", "avidAccessToken=dms-token-jdoe"));
		JTable users = find(frame, "tableUser", JTable.class);
		waitFor("the user list", () -> users.getRowCount() > 0);
		assertEquals(1, users.getRowCount()); // a user who is not an administrator sees only himself
		assertEquals(0, row(users, "Username", "jdoe"));
		// Adding users is disabled for a non-administrator.
		assertFalse(find(frame, "btnUserAdd", JButton.class).isEnabled());
	}

	@Test
	public void heartbeatFailureReturnsToLoginTab() throws Exception
	{
		JFrame frame = openAdmin();
		DMSStatusPanel panel = edt(() -> first(frame, DMSStatusPanel.class));
		// mConnectionID is private, so reflection reads the panel's session in order to disconnect
		// it on the broker.
		Field f = DMSStatusPanel.class.getDeclaredField("mConnectionID");
		f.setAccessible(true);
		broker().Disconnect((ConnectionID) f.get(panel)); // the broker no longer knows the session
		Method heartbeat = DMSStatusPanel.class.getDeclaredMethod("doHeartbeat");
		heartbeat.setAccessible(true);
		heartbeat.invoke(panel); // as the 30 s timer does, off the event thread

		JTable jobs = find(frame, "tableJob", JTable.class);
		// A failed heartbeat must bring back the login tab and empty the job table.
		waitFor("the login tab", () -> "DMS Login/Logout".equals(selectedTab(frame)) && jobs.getRowCount() == 0);
		assertTrue(find(frame, "btnLogin", JButton.class).isEnabled());
	}
}
