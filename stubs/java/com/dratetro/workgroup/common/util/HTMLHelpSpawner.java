/* Stand-in for the maker's com.dratetro.workgroup.common HTMLHelpSpawner (not available):
 * opens http://host:port/page in the desktop's browser, or shows the address to the user. */
package com.dratetro.workgroup.common.util;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Component;
import java.awt.Desktop;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

public class HTMLHelpSpawner
{
	private static final Logger s_logger = Logger.getLogger(HTMLHelpSpawner.class.getName());

	private HTMLHelpSpawner()
	{
	}

	/** Opens http://host:port/page; page may start with a slash or not. */
	public static void openWebsite(Component parent, String host, String page, String port)
	{
		String path = (page == null) ? "" : page;
		while (path.startsWith("/"))
			path = path.substring(1);
		String address = "http://" + host + ((port == null || port.length() == 0) ? "" : ":" + port) + "/" + path;
		s_logger.log(Level.INFO, "help page: " + address);

		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(address));
				return;
			}
		}
		catch (Exception e)
		{
			s_logger.log(Level.INFO, "could not start a browser for " + address, e);
		}
		JOptionPane.showMessageDialog(parent,
				LocalizationHelper.formatMessage("Please open {0} in a web browser.", address),
				LocalizationHelper.getString("Help"), JOptionPane.INFORMATION_MESSAGE);
	}
}
