/* Stand-in for the maker's com.dratetro.dms.utils PropertyFileReader (not available): reads the lists of values that the
   profile editor offers for a parameter from a properties file on the classpath. A list is the keys <Param>1, <Param>2, ...
   either qualified by a service name (<service>.<Param>1) or not; lookups with a service try the qualified key first. */
package com.dratetro.dms.utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyFileReader
{
	private static final Logger s_logger = Logger.getLogger(PropertyFileReader.class.getPackage().getName());

	private final Properties mProperties = new Properties();

	/** Loads the named resource from the classpath; a missing file leaves the lists empty. */
	public void readPropertyFile(String name)
	{
		ClassLoader cl = PropertyFileReader.class.getClassLoader();
		try (InputStream in = cl.getResourceAsStream(name))
		{
			if (in == null)
				s_logger.log(Level.WARNING, "Property file not found on the classpath: " + name);
			else
				mProperties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			s_logger.log(Level.WARNING, "Cannot read property file " + name, e);
		}
	}

	/** @return true if the key exists qualified by the service or unqualified */
	public boolean doesPropertyExist(String service, String key)
	{
		return getProperty(service, key) != null;
	}

	/** @return true if the key exists qualified by the service */
	public boolean doesQualifiedPropertyExist(String service, String key)
	{
		return !isEmpty(service) && mProperties.getProperty(service + "." + key) != null;
	}

	/** @return the value of the key qualified by the service, else of the bare key, else null */
	public String getProperty(String service, String key)
	{
		String v = isEmpty(service) ? null : mProperties.getProperty(service + "." + key);
		return (v != null) ? v : mProperties.getProperty(key);
	}

	/** @return the values of param1, param2, ... up to the first missing index */
	public List<String> getItemsFromPropertyFile(String service, String param)
	{
		List<String> items = new ArrayList<String>();
		for (int i = 1; ; i++)
		{
			String v = getProperty(service, param + i);
			if (v == null)
				return items;
			items.add(v.trim());
		}
	}

	public boolean doesPropertyValueExist(String service, String param, String value)
	{
		return getPropertyValueIndex(service, param, value, false) > 0;
	}

	/** @return the 1-based index of value in the list of param, or -1 */
	public int getPropertyValueIndex(String service, String param, String value, boolean ignoreCase)
	{
		List<String> items = getItemsFromPropertyFile(service, param);
		for (int i = 0; value != null && i < items.size(); i++)
		{
			if (ignoreCase ? items.get(i).equalsIgnoreCase(value.trim()) : items.get(i).equals(value))
				return i + 1;
		}
		return -1;
	}

	private static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
