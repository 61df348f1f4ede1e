/* Stand-in for the maker's com.dratetro.dms.broker_interface BrokerInterfaceStatus (not available): the outcome of one
   action on the broker, e.g. "Cancel job {0}", in plain and localized form. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.utils.DMSResult;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.text.MessageFormat;

public class BrokerInterfaceStatus
{
	private final String mActPattern;
	private final Object[] mArgs;
	private final DMSResult mResult;

	public BrokerInterfaceStatus(DMSResult result, String actPattern, Object... args)
	{
		mResult = result;
		mActPattern = actPattern;
		mArgs = args;
	}

	public boolean IsError() { return !DMSResult.errNone.equals(mResult); }
	public String GetAct() { return MessageFormat.format(mActPattern, mArgs); }
	public String GetLclAct() { return LocalizationHelper.formatMessage(mActPattern, mArgs); }
	public String GetResult() { return mResult.toString(); }
	public String GetLclResult() { return mResult.GetLclUIString(); }
}
