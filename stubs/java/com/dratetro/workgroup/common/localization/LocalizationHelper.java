/* Stand-in for the maker's com.dratetro.workgroup.common LocalizationHelper (not available):
 * looks keys up in the ResourceBundle "messages" and falls back to the key itself. */
package com.dratetro.workgroup.common.localization;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LocalizationHelper
{
	private static final Logger s_logger = Logger.getLogger(LocalizationHelper.class.getName());
	private static final String BUNDLE_NAME = "messages";

	private static ResourceBundle s_bundle;
	private static boolean s_loaded = false;

	private LocalizationHelper()
	{
	}

	private static synchronized ResourceBundle getBundle()
	{
		if (!s_loaded)
		{
			s_loaded = true;
			try
			{
				s_bundle = ResourceBundle.getBundle(BUNDLE_NAME);
			}
			catch (MissingResourceException e)
			{
				s_logger.log(Level.INFO, "no resource bundle '" + BUNDLE_NAME + "', showing the keys as text");
			}
		}
		return s_bundle;
	}

	/** The localized text of the key, or the key itself when the bundle has none. */
	public static String getString(String key)
	{
		ResourceBundle bundle = getBundle();
		if (key == null || bundle == null || !bundle.containsKey(key))
			return key;
		return bundle.getString(key);
	}

	/**
	 * Looks the key up (falling back to the key as the pattern) and formats it with MessageFormat.
	 * Apostrophes are plain text here ("can't" stays "can't"): they are doubled before formatting,
	 * so MessageFormat's quoting is not used.
	 */
	public static String formatMessage(String keyOrPattern, Object... args)
	{
		String pattern = getString(keyOrPattern);
		if (pattern == null)
			return null;
		String escaped = pattern.replace("''", "'").replace("'", "''");
		try
		{
			return MessageFormat.format(escaped, args);
		}
		catch (IllegalArgumentException e)
		{
			s_logger.log(Level.WARNING, "bad message pattern: " + pattern, e);
			return pattern;
		}
	}
}
