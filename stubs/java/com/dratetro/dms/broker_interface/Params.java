/* Stand-in for the maker's com.dratetro.dms.broker_interface Params (not available): one name/value line of a details view. */
package com.dratetro.dms.broker_interface;

public class Params
{
	private final String mName;
	private String mValue;

	public Params(String name, String value)
	{
		mName = name;
		mValue = (value == null) ? "" : value;
	}

	public String GetName() { return mName; }
	public String GetValue() { return mValue; }
	public void SetValue(String value) { mValue = value; }
}
