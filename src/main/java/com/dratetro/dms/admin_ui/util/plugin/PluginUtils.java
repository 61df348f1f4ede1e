/*
 * Builds the status panel that shows DMS status, either embedded in a caller's frame or in its own
 * top-level window for a host and user. The embedded path reports build failures in an error
 * dialog and returns null. The popup path keeps one window per host and user pair in a shared map,
 * guarded by synchronizing on that map. Closing a window removes its entry, so a later call builds
 * a new window.
 */
package com.dratetro.dms.admin_ui.util.plugin;

import com.dratetro.dms.admin_ui.ui.DMSStatusPanel;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.swing.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PluginUtils 
{
	/**
	 * Maps a "host_user" key to its open popup window.
	 */
	private static HashMap<String, JFrame> mWindowMap = new HashMap<String, JFrame>();
	
	public static Component dmsAdminPane(final JFrame parentFrame, HashMap args) throws Exception 
	{
		DMSStatusPanel p=null;
		
		try
		{
			p = new DMSStatusPanel(parentFrame, null, args);
		}
		catch (Throwable e)
		{
			JOptionPane.showMessageDialog(null, 
					LocalizationHelper.formatMessage("com.dratetro.dms.admin_ui.util.plugin.PluginUtils.PluginWindowCreateError", 
							getStackTraceString(e)),
							LocalizationHelper.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
		
		// Null if the constructor threw, after the error dialog has been shown.
		return p;
	}
	
	public static void dmsStatusPopup(final Frame parentFrame, HashMap args) throws Exception 
	{		
		String host = (String)args.get("Hostname");
		String user = (String)args.get("Username");
		
		// For example, host "srv1" and user "admin" give "srv1_admin", while a missing argument
		// appears as "null".
		String key = host + "_" + user;

		synchronized (mWindowMap)
		{
			JFrame mainFrame = mWindowMap.get(key);
			// A window already open for this key is shown again and restored from minimized
			// instead of being duplicated.
			if (null != mainFrame)
			{
				mainFrame.setVisible(true);
				mainFrame.setExtendedState(JFrame.NORMAL);
				return;
			}
			
			mainFrame = new JFrame(LocalizationHelper.formatMessage("com.dratetro.dms.admin_ui.util.plugin.PluginUtils.PluginWindowTitle",
					host, user));
			
			ExceptionDialog exd = new ExceptionDialog(mainFrame);
			DMSStatusPanel p = new DMSStatusPanel(mainFrame, exd, args);
			
			mWindowMap.put(key, mainFrame);
			
			mainFrame.addWindowListener(new StatusPopupWindowListener(key) {
				@Override
				public void windowClosed(WindowEvent e) {
					// Fires once the window is disposed, which DISPOSE_ON_CLOSE does when the user
					// closes it.
					mWindowMap.remove(getKey());
				};
			});
	
			mainFrame.getContentPane().setLayout(new BorderLayout());
			mainFrame.getContentPane().add(p, BorderLayout.CENTER);
			mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			mainFrame.pack();
			// Set after pack, so this fixed size replaces the packed size.
			mainFrame.setSize(1024, 600);
			mainFrame.setLocationRelativeTo(parentFrame);
			mainFrame.setVisible(true);
		}
	}
	
	private static class StatusPopupWindowListener extends WindowAdapter{

		private String mKey = ""; 
		
		public StatusPopupWindowListener(String key) {
			mKey = key;
		}
		
		public String getKey()
		{
			return mKey;
		}
	}
	
	public static String getStackTraceString(Throwable t)
	{
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Writes the full trace, causes included, into an in-memory buffer that toString decodes
		// with the platform default charset.
		t.printStackTrace(new PrintStream(os));
		return os.toString();
	}
}
