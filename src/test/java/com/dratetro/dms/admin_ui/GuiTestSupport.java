package com.dratetro.dms.admin_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.dratetro.dms.admin_ui.util.plugin.PluginUtils;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.Password;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the admin window as a user does: finds controls by the names the program gives them, clicks them
 * on the event thread, waits for dialogs and answers them, reads tables; and checks the broker stand-in
 * through a connection of its own.
 */
public final class GuiTestSupport
{
	/**
	 * Milliseconds that each waitFor keeps polling before it fails the test.
	 */
	public static final long TIMEOUT = 20000;
	public static final String ADMIN_PASSWORD_BASE64 = "YWRtaW4="; // "admin"

	private static BrokerProxy s_broker;
	private static ConnectionID s_cid;

	private GuiTestSupport()
	{
	}

	/** Start arguments from "Key=Value" strings. */
	public static HashMap<String, String> args(String... keyValues)
	{
		// Each string splits at its first '=', so "Password=ab=" gives the key "Password" and the
		// value "ab=". A string without '=' throws, and a repeated key keeps the last value.
		HashMap<String, String> map = new HashMap<String, String>();
		for (String kv : keyValues)
			map.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
		return map;
	}

	/** Opens the window as the program does (auto-login as admin) and waits until its job table is filled. */
	public static JFrame openAdmin()
	{
		// Hostname and Username must both be given, because popup finds the window by a title
		// built from them.
		JFrame frame = popup(args("Hostname=localhost", "Username=admin", "Password=" + ADMIN_PASSWORD_BASE64));
		JTable jobs = find(frame, "tableJob", JTable.class);
		// A filled job table means the login and the first load have finished, so the broker must
		// hold at least one job.
		waitFor("the job list", () -> jobs.getRowCount() > 0);
		return frame;
	}

	/** PluginUtils.dmsStatusPopup on the event thread; returns the window it shows. */
	public static JFrame popup(HashMap<String, String> args)
	{
		edt(() -> {
			PluginUtils.dmsStatusPopup(null, args);
			return null;
		});
		// The title must match exactly, for example "DMS Admin - localhost - admin".
		String title = "DMS Admin - " + args.get("Hostname") + " - " + args.get("Username");
		return edt(() -> {
			// Only showing frames count, so a disposed window with the same title from an earlier
			// test is passed over.
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && title.equals(f.getTitle()))
					return (JFrame) f;
			throw new AssertionError("no window titled " + title);
		});
	}

	public static void edt(Runnable r)
	{
		edt(() -> {
			r.run();
			return null;
		});
	}

	/** Runs c on the event thread and returns its result. */
	public static <T> T edt(Callable<T> c)
	{
		AtomicReference<T> result = new AtomicReference<T>();
		try
		{
			// invokeAndWait throws when it is called on the event thread, so a call already there
			// runs directly.
			if (SwingUtilities.isEventDispatchThread())
				return c.call();
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					result.set(c.call());
				}
				catch (Exception e)
				{
					// Checked exceptions from c are wrapped so they can leave the Runnable, and
					// they are unwrapped again below.
					throw new RuntimeException(e);
				}
			});
		}
		catch (Exception e)
		{
			// The cause chain is searched so that an assertion failing on the event thread reaches
			// JUnit as that failure, not wrapped in other exceptions.
			for (Throwable t = e; t != null; t = t.getCause())
				if (t instanceof AssertionError)
					throw (AssertionError) t;
			throw new RuntimeException(e);
		}
		return result.get();
	}

	/** Runs r later on the event thread (for actions that may open a modal dialog). */
	public static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/** Polls cond on the event thread until it holds; fails after TIMEOUT. */
	public static void waitFor(String what, BooleanSupplier cond)
	{
		long end = System.currentTimeMillis() + TIMEOUT;
		// The condition is read on the event thread, so it sees Swing state consistently, and each
		// poll first lets the events queued before it run.
		while (!edt(() -> cond.getAsBoolean()))
		{
			// The deadline is checked only after a false poll, so a condition that holds on its
			// first read never fails.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			// At 50 ms per poll, TIMEOUT allows about 400 polls.
			sleep(50);
		}
	}

	private static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			// The interrupt flag is restored, and the loop keeps polling until its deadline.
			Thread.currentThread().interrupt();
		}
	}

	/** The component of that name and type under root, else null. */
	public static <T extends Component> T lookup(Container root, String name, Class<T> type)
	{
		// Both the type and the name must match. The search is depth-first and returns the first
		// match in component order.
		if (type.isInstance(root) && name.equals(root.getName()))
			return type.cast(root);
		for (Component c : root.getComponents())
		{
			// A child that is not a Container is never searched or matched.
			T found = (c instanceof Container) ? lookup((Container) c, name, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	public static <T extends Component> T find(Container root, String name, Class<T> type)
	{
		T c = edt(() -> lookup(root, name, type));
		assertNotNull("no " + type.getSimpleName() + " named " + name, c);
		return c;
	}

	/** Clicks the named button later on the event thread, as a user does (it may open a modal dialog). */
	public static void click(Container root, String name)
	{
		AbstractButton b = find(root, name, AbstractButton.class);
		// The click is queued and not waited for, because an action that opens a modal dialog
		// would not return until that dialog closed.
		later(() -> b.doClick());
	}

	/** Opens the context menu of c as a right click does and chooses the item of that text. */
	public static void contextMenu(Component c, String item)
	{
		// popupTrigger is true on this button-3 press at (5, 5), so a listener that checks
		// isPopupTrigger on the press opens the menu.
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
		JMenuItem menuItem = edt(() -> {
			for (Window w : Window.getWindows())
			{
				// A popup menu may show in its own window or inside another window, so every
				// showing window is searched.
				JPopupMenu menu = w.isShowing() ? first(w, JPopupMenu.class) : null;
				if (menu != null && menu.isShowing())
					for (Component e : menu.getComponents())
						if (e instanceof JMenuItem && item.equals(((JMenuItem) e).getText()))
							return (JMenuItem) e;
			}
			return null;
		});
		assertNotNull("no menu item " + item, menuItem);
		later(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath(); // closes the menu, as choosing does
			menuItem.doClick();
		});
	}

	/** All texts that a dialog shows: title, labels, text areas and fields, option pane messages. */
	public static String text(Component c)
	{
		StringBuilder sb = new StringBuilder();
		// Visibility is not checked, so text from hidden children is included too. An option pane
		// message counts only when it is a String.
		if (c instanceof JDialog)
			sb.append(((JDialog) c).getTitle()).append('\n');
		if (c instanceof JLabel)
			sb.append(((JLabel) c).getText()).append('\n');
		else if (c instanceof JTextComponent)
			sb.append(((JTextComponent) c).getText()).append('\n');
		else if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof String)
			sb.append(((JOptionPane) c).getMessage()).append('\n');
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				sb.append(text(child));
		return sb.toString();
	}

	/** Waits for a showing dialog whose texts contain part. */
	public static JDialog dialog(String part)
	{
		AtomicReference<JDialog> found = new AtomicReference<JDialog>();
		// Returns the first matching dialog in Window.getWindows order.
		waitFor("a dialog showing \"" + part + "\"", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && text(w).contains(part))
				{
					found.set((JDialog) w);
					return true;
				}
			return false;
		});
		return found.get();
	}

	/** Waits for a showing dialog that holds a component of that type and returns the component. */
	public static <T extends Component> T showing(Class<T> type)
	{
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor("a dialog with a " + type.getSimpleName(), () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && first(w, type) != null)
					found.set(first(w, type));
			return found.get() != null;
		});
		return found.get();
	}

	/** Answers the option pane of a dialog (JOptionPane.YES_OPTION, OK_OPTION, NO_OPTION) and waits until it is gone. */
	public static void answer(JDialog d, int option)
	{
		// Setting the value closes the dialog as a button press does, and the call that showed it
		// returns this option.
		edt(() -> first(d, JOptionPane.class).setValue(Integer.valueOf(option)));
		waitFor("the dialog to close", () -> !d.isShowing());
	}

	/** Closes the dialog with the window's close button and waits until it is gone. */
	public static void close(JDialog d)
	{
		edt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
		waitFor("the dialog to close", () -> !d.isShowing());
		// This empty round trip lets work queued by the closing run before the caller goes on.
		edt(() -> null); // the action that opened it has gone on
	}

	/** Types value into an input option pane and presses OK. */
	public static void input(JDialog d, String value)
	{
		// The input must be in place before the OK answer closes the dialog.
		edt(() -> first(d, JOptionPane.class).setInputValue(value));
		answer(d, JOptionPane.OK_OPTION);
	}

	/** Waits for the message containing part, closes it and returns its whole text. */
	public static String message(String part)
	{
		JDialog d = dialog(part);
		// The text is read before answering, while the dialog still holds its components.
		String text = edt(() -> text(d));
		answer(d, JOptionPane.OK_OPTION);
		return text;
	}

	/** The first component of that type under root. */
	public static <T extends Component> T first(Container root, Class<T> type)
	{
		// The root itself counts, so first(pane, JOptionPane.class) returns pane.
		if (type.isInstance(root))
			return type.cast(root);
		for (Component c : root.getComponents())
		{
			T found = (c instanceof Container) ? first((Container) c, type) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Disposes every dialog still showing (after a failed test). */
	public static void closeDialogs()
	{
		// Disposing also lets any modal show call that is still blocked return, so the next test
		// does not find a dialog in its way.
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					w.dispose();
		});
	}

	public static void selectTab(Container root, String title)
	{
		JTabbedPane tabs = find(root, "tabpaneDMS", JTabbedPane.class);
		// An unknown title gives index -1, which clears the tab selection instead of failing.
		edt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
	}

	/** The table row whose cell in the named column equals value, or -1. */
	public static int row(JTable t, String column, Object value)
	{
		return edt(() -> {
			int c = column(t, column);
			// Cells are compared with the model's values, not with their rendered text.
			for (int r = 0; r < t.getRowCount(); r++)
				if (value.equals(t.getModel().getValueAt(r, c)))
					return r;
			return -1;
		});
	}

	public static Object cell(JTable t, int row, String column)
	{
		return edt(() -> t.getModel().getValueAt(row, column(t, column)));
	}

	private static int column(JTable t, String name)
	{
		// Names are matched against the model, so a column hidden from the view still resolves.
		for (int c = 0; c < t.getModel().getColumnCount(); c++)
			if (name.equals(t.getModel().getColumnName(c)))
				return c;
		// Thrown as an AssertionError so that edt passes it on as a test failure.
		throw new AssertionError("no column " + name);
	}

	/** Waits for the row whose column has value and selects it alone. */
	public static void select(JTable t, String column, Object value)
	{
		// The row may arrive only with a later notification, so it is awaited before it is
		// selected.
		waitFor(column + " " + value + " in " + t.getName(), () -> row(t, column, value) >= 0);
		edt(() -> {
			int r = row(t, column, value);
			t.setRowSelectionInterval(r, r);
		});
	}

	/** The text of the label under root that starts with prefix. */
	public static String label(Container root, String prefix)
	{
		return edt(() -> labelText(root, prefix));
	}

	private static String labelText(Container root, String prefix)
	{
		for (Component c : root.getComponents())
		{
			// The search is depth-first and returns the first label in component order, or null
			// when none starts with prefix.
			if (c instanceof JLabel && ((JLabel) c).getText() != null && ((JLabel) c).getText().startsWith(prefix))
				return ((JLabel) c).getText();
			String s = (c instanceof Container) ? labelText((Container) c, prefix) : null;
			if (s != null)
				return s;
		}
		return null;
	}

	// ---------------------------------------------------------------- the broker, seen by another client

	/** A connection of its own to the broker stand-in, as the administrator. */
	public static synchronized BrokerProxy broker()
	{
		// One shared connection is made on first use and kept for the whole run, and synchronized
		// keeps two threads from both connecting.
		if (s_broker == null)
		{
			s_broker = new BrokerProxy("http://localhost");
			s_cid = new ConnectionID();
			// This login uses a plain password, while the window is given its password encoded.
			assertEquals(DMSResult.errNone, connect(s_broker, s_cid, "admin", "admin"));
		}
		return s_broker;
	}

	public static synchronized ConnectionID cid()
	{
		// Makes sure the connection exists before its ID is handed out.
		broker();
		return s_cid;
	}

	/** Logs in with user and password, as another client. */
	public static DMSResult connect(BrokerProxy broker, ConnectionID cid, String user, String password)
	{
		ConnectionInfo info = new ConnectionInfo();
		info.setType(ConnectionInfo.TYPE_PASSWORD);
		info.setUserName(user);
		info.setPassword(new Password(password));
		info.setMachine("test");
		info.setApplication("test");
		return broker.Connect(cid, info);
	}

	/** The broker's job, or null if it has none of that ID. */
	public static JobInfo job(String id)
	{
		JobInfo j = new JobInfo();
		// Any result other than errNone counts as no job, so a refused call also gives null.
		return broker().GetJobInfo(cid(), new JobID(id), j).equals(DMSResult.errNone) ? j : null;
	}
}
