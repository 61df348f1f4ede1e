/* Stand-in for the maker's com.dratetro.dms.broker_interface LTB (not available): a boolean that a call can set for its caller. */
package com.dratetro.dms.broker_interface;

public class LTB
{
	public boolean value;

	public LTB(boolean initial)
	{
		value = initial;
	}
}
