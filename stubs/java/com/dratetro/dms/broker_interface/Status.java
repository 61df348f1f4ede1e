/* Stand-in for the maker's com.dratetro.dms.broker_interface Status (not available): the state of a broker list bean
   ("Bean Running" once it has a broker and a connection) and its last error with a severity. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.utils.DMSResult;

public class Status
{
	public static final int message = 1;
	public static final int warning = 2;
	public static final int err = 3;

	public static final String RUNNING = "Bean Running";
	public static final String STOPPED = "Bean Stopped";

	private String mState = STOPPED;
	private DMSResult mError = DMSResult.errNone;
	private int mSeverity = message;

	public String getState() { return mState; }
	public void setState(String state) { mState = state; }
	public boolean equalsState(String state) { return mState.equals(state); }
	public void setError(DMSResult error) { mError = error; }
	public void setSeverity(int severity) { mSeverity = severity; }
}
