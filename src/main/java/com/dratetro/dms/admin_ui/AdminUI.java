/*
 * Splits each command-line argument of the form Key=Value into a map, switches every handler on
 * the root logger to a single-line date-stamped formatter, and then, on the Swing event thread,
 * passes the map to PluginUtils.dmsStatusPopup with a null first argument, logging any exception
 * it throws as severe.
 */
package com.dratetro.dms.admin_ui;

import com.dratetro.dms.admin_ui.util.logging.SingleLineDateStampedFormatter;
import com.dratetro.dms.admin_ui.util.plugin.PluginUtils;

import java.util.HashMap;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Starts the DMS Admin UI as a stand-alone program: each argument is Key=Value
 * (Hostname, Username, Password, avidAccessToken, RunAsPlugin, NoInitialLoginPanel).
 */
public class AdminUI
{
	public static void main(String[] args)
	{
		final HashMap<String, String> argMap = new HashMap<String, String>();
		for (String arg : args)
		{
			int eq = arg.indexOf('=');
			// Requiring eq > 0 skips arguments that have no '=' or an empty key. "Password=a=b"
			// splits at the first '=', giving key Password and value "a=b". When a key is
			// repeated, the last value wins.
			if (eq > 0)
				argMap.put(arg.substring(0, eq), arg.substring(eq + 1));
		}

		for (Handler handler : Logger.getLogger("").getHandlers())
			handler.setFormatter(new SingleLineDateStampedFormatter());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try
				{
					PluginUtils.dmsStatusPopup(null, argMap);
				}
				catch (Exception e)
				{
					Logger.getLogger(AdminUI.class.getPackage().getName()).log(java.util.logging.Level.SEVERE, "failed to open the DMS Admin window", e);
				}
			}
		});
	}
}
