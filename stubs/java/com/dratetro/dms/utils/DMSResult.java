/* Stand-in for the maker's com.dratetro.dms.utils DMSResult (not available): the result code of a broker call, with an
   optional detail; two results are equal when their codes are. */
package com.dratetro.dms.utils;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.HashMap;
import java.util.Map;

public class DMSResult
{
	private static final Map<String, String> s_texts = new HashMap<String, String>();

	public static final DMSResult errNone = define("NONE", "No error");
	public static final DMSResult errBadUserOrPassword = define("BAD_USER_OR_PASSWORD", "Unknown user name or access token");
	public static final DMSResult errBadPassword = define("BAD_PASSWORD", "Wrong password");
	public static final DMSResult errNotConnected = define("NOT_CONNECTED", "Not connected to the broker");
	public static final DMSResult errInsufficientPrivileges = define("INSUFFICIENT_PRIVILEGES", "Insufficient privileges");
	public static final DMSResult errBadParameter = define("BAD_PARAMETER", "Invalid parameter");
	public static final DMSResult errNoJobs = define("NO_JOBS", "No jobs available");
	public static final DMSResult errUnknownJobID = define("UNKNOWN_JOB_ID", "Unknown job ID");
	public static final DMSResult errBadJobState = define("BAD_JOB_STATE", "The job is not in a state that allows this");
	public static final DMSResult errUnknownService = define("UNKNOWN_SERVICE", "Unknown service");
	public static final DMSResult errServiceBusy = define("SERVICE_BUSY", "The service still has pending or processing jobs");
	public static final DMSResult errBadPackage = define("BAD_PACKAGE", "Not a valid service package");
	public static final DMSResult errUnknownProvider = define("UNKNOWN_PROVIDER", "Unknown provider");
	public static final DMSResult errProviderExists = define("PROVIDER_EXISTS", "A provider with this name exists already");
	public static final DMSResult errUnknownUser = define("UNKNOWN_USER", "Unknown user");
	public static final DMSResult errUserLoggedIn = define("USER_LOGGED_IN", "Users cannot delete themselves");
	public static final DMSResult errUserExists = define("USER_EXISTS", "A user with this name exists already");
	public static final DMSResult errUnknownProfile = define("UNKNOWN_PROFILE", "Unknown profile");
	public static final DMSResult errProfileExists = define("PROFILE_EXISTS", "A profile with this name exists already");

	/** The result code, e.g. "BAD_PASSWORD". */
	public String resultString;
	private String mDetail;

	public DMSResult()
	{
		this("NONE");
	}

	public DMSResult(String code)
	{
		resultString = (code == null) ? "NONE" : code;
	}

	private static DMSResult define(String code, String text)
	{
		s_texts.put(code, text);
		return new DMSResult(code);
	}

	/** @return this result with a detail that the UI string shows after the code's text */
	public DMSResult withDetail(String detail)
	{
		DMSResult r = new DMSResult(resultString);
		r.mDetail = detail;
		return r;
	}

	/** @return the localized text of the code, followed by the detail if any */
	public String GetLclUIString()
	{
		String text = s_texts.get(resultString);
		String s = LocalizationHelper.getString(text != null ? text : resultString);
		return (mDetail == null) ? s : s + ": " + mDetail;
	}

	public boolean equals(Object o)
	{
		return (o instanceof DMSResult) && ((DMSResult) o).resultString.equals(resultString);
	}

	public int hashCode()
	{
		return resultString.hashCode();
	}

	public String toString()
	{
		return (mDetail == null) ? resultString : resultString + " (" + mDetail + ")";
	}
}
