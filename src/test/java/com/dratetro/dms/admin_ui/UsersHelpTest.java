/*
 * Covers the Users tab and its help button on one admin frame that is opened once for the class.
 * Each user change is checked in the table and also by logging in to the broker with a fresh
 * proxy, which shows the stored credentials themselves changed.
 */
package com.dratetro.dms.admin_ui;

import static com.dratetro.dms.admin_ui.GuiTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** Job 8, the Users tab, and job 10, the help buttons. */
public class UsersHelpTest
{
	private static JFrame s_frame;

	@BeforeClass
	public static void open()
	{
		s_frame = openAdmin();
	}

	@After
	public void tearDown()
	{
		closeDialogs();
	}

	/**
	 * Opens a separate connection with its own ConnectionID, independent of the frame's session,
	 * and returns the broker's result code.
	 */
	private static DMSResult login(String user, String password)
	{
		return connect(new BrokerProxy("http://localhost"), new ConnectionID(), user, password);
	}

	@Test
	public void usersAddEditDelete()
	{
		selectTab(s_frame, "Users");
		JTable users = find(s_frame, "tableUser", JTable.class);
		waitFor("3 users", () -> users.getRowCount() == 3);

		click(s_frame, "btnUserAdd");
		JDialog add = dialog("Add User");
		click(add, "btnOk");
		// An empty user name must produce this message, and the Add dialog stays open for the next
		// step.
		message("Please enter a user name");
		edt(() -> {
			find(add, "txtUserName", JTextField.class).setText("tester");
			find(add, "pwdUserPassword", JPasswordField.class).setText("pw1");
			find(add, "txtRealName", JTextField.class).setText("Test User");
		});
		click(add, "btnOk");
		waitFor("the new user", () -> row(users, "Username", "tester") >= 0);
		assertEquals("Test User", cell(users, row(users, "Username", "tester"), "Real Name"));
		// The new account must accept the password it was created with.
		assertEquals(DMSResult.errNone, login("tester", "pw1"));

		select(users, "Username", "msmith");
		click(s_frame, "btnEdit");
		JDialog edit = dialog("Edit User");
		assertEquals("Mary Smith", find(edit, "txtRealName", JTextField.class).getText());
		// Only the phone is changed, and the password field is left empty.
		edt(() -> find(edit, "txtPhone", JTextField.class).setText("555-0199"));
		click(edit, "btnOk");
		waitFor("the new phone", () -> "555-0199".equals(cell(users, row(users, "Username", "msmith"), "Phone")));
		assertEquals(DMSResult.errNone, login("msmith", "msmith123")); // an empty password keeps the old one

		select(users, "Username", "tester");
		click(s_frame, "btnUserDelete");
		answer(dialog("Are you sure you want to delete the selected Users?"), JOptionPane.YES_OPTION);
		waitFor("the user deleted", () -> row(users, "Username", "tester") == -1);
		// Once the user is deleted, that login fails with errBadUserOrPassword.
		assertEquals(DMSResult.errBadUserOrPassword, login("tester", "pw1"));
	}

	@Test
	public void helpButtonOpensTheHelpPage()
	{
		selectTab(s_frame, "Users");
		// The address shown must point at the help page for the Users tab.
		click(s_frame, "btnUserHelp");
		// no browser under Xvfb: the address is shown instead
		assertTrue(message("http://").contains("http://localhost:8080/Help/DMSHelp/IDH_Users_Page.html"));
	}
}
