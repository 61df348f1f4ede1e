/* Part of the stand-in for the maker's DMS broker (a server, not available): the broker's state in memory and the reader
   of its text formats. The seed and a service package are lines of Key=Value ('#' starts a comment); in the seed,
   a line [settings], [user], [service], [provider], [job] or [profile] starts a record; a service package is one
   [service] record without the header line. List entries use '|' between fields, e.g. Parameter=Name|Default|Description. */
package com.dratetro.dms.broker;

import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobStatus;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class BrokerState
{
	final Map<String, UserInfo> mUsers = new LinkedHashMap<String, UserInfo>();
	final Map<String, String> mTokens = new LinkedHashMap<String, String>();
	final Map<String, String> mSettings = new LinkedHashMap<String, String>();
	final Map<String, ServiceInfo> mServices = new LinkedHashMap<String, ServiceInfo>();
	final List<ProviderInfo> mProviders = new ArrayList<ProviderInfo>();
	final Map<String, JobInfo> mJobs = new LinkedHashMap<String, JobInfo>();
	/** service name -> profile name -> profile */
	final Map<String, Map<String, Profile>> mProfiles = new LinkedHashMap<String, Map<String, Profile>>();

	/** One record: its type and its Key=Value lines in order. */
	static class Record
	{
		final String mType;
		final List<String[]> mLines = new ArrayList<String[]>();

		Record(String type)
		{
			mType = type;
		}

		String get(String key, String dflt)
		{
			for (String[] l : mLines)
				if (l[0].equals(key))
					return l[1];
			return dflt;
		}

		String require(String key)
		{
			String v = get(key, "");
			if (v.length() == 0)
				throw new IllegalArgumentException("[" + mType + "] record without " + key);
			return v;
		}
	}

	/** Reads the records of a seed, or the single record of a package (sectioned = false). */
	static List<Record> parse(String text, boolean sectioned, String singleType)
	{
		List<Record> records = new ArrayList<Record>();
		Record r = sectioned ? null : new Record(singleType);
		if (r != null)
			records.add(r);
		String[] lines = text.split("\r?\n");
		for (int n = 0; n < lines.length; n++)
		{
			String line = lines[n].trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			if (sectioned && line.startsWith("[") && line.endsWith("]"))
			{
				records.add(r = new Record(line.substring(1, line.length() - 1).trim()));
				continue;
			}
			int eq = line.indexOf('=');
			if (eq <= 0 || r == null)
				throw new IllegalArgumentException("line " + (n + 1) + ": not a Key=Value line");
			r.mLines.add(new String[] { line.substring(0, eq).trim(), line.substring(eq + 1).trim(), String.valueOf(n + 1) });
		}
		return records;
	}

	/** Makes a service from a [service] record; throws IllegalArgumentException for anything that is not one. */
	static ServiceInfo toService(Record r)
	{
		ServiceInfo s = new ServiceInfo();
		s.iName = r.require("Name");
		s.iUIName = r.require("UIName");
		s.iVersion = r.require("Version");
		s.iManufacturer = r.get("Manufacturer", "");
		s.iUIDescription = r.get("Description", "");
		for (String[] l : r.mLines)
		{
			String[] f = fields(l[1], 3);
			if (l[0].equals("Parameter") && f[0].length() > 0)
				s.iParameters.add(new Parameter(f[0], f[1], f[2]));
			else if (l[0].equals("Output") && f[0].length() > 0)
				s.iOutputs.add(new Parameter(f[0], "", f[1]));
			else if (!l[0].matches("Name|UIName|Version|Manufacturer|Description"))
				throw new IllegalArgumentException("line " + l[2] + ": unexpected " + l[0]);
		}
		if (s.iName.contains("|") || s.iName.contains(" "))
			throw new IllegalArgumentException("bad service name " + s.iName);
		return s;
	}

	/** Fills the state from the seed records. */
	void load(List<Record> records)
	{
		for (Record r : records)
		{
			switch (r.mType)
			{
			case "settings":
				for (String[] l : r.mLines)
					mSettings.put(l[0], l[1]);
				break;
			case "user":
				loadUser(r);
				break;
			case "service":
				ServiceInfo s = toService(r);
				mServices.put(s.iName, s);
				break;
			case "provider":
				loadProvider(r);
				break;
			case "job":
				loadJob(r);
				break;
			case "profile":
				loadProfile(r);
				break;
			default:
				throw new IllegalArgumentException("unknown record [" + r.mType + "]");
			}
		}
	}

	private void loadUser(Record r)
	{
		UserInfo u = new UserInfo();
		u.iUserName = r.require("Name");
		u.iPassword = r.get("Password", "");
		u.iRealName = r.get("RealName", "");
		u.iEMailAddress = r.get("EMail", "");
		u.iPhone = r.get("Phone", "");
		u.iAdmin = r.get("Administrator", "No").equalsIgnoreCase("Yes");
		mUsers.put(u.iUserName, u);
		for (String[] l : r.mLines)
			if (l[0].equals("Token"))
				mTokens.put(l[1], u.iUserName);
	}

	private void loadProvider(Record r)
	{
		ProviderInfo p = new ProviderInfo();
		p.iProviderName = r.require("Name");
		p.iServiceName = r.require("Service");
		p.iMachineName = r.get("Machine", "");
		p.iMachineIP = r.get("IP", "");
		p.iApplicationName = r.get("Application", "");
		p.iConnected = r.get("Connected", "No").equalsIgnoreCase("Yes");
		for (String[] l : r.mLines)
		{
			String[] f = fields(l[1], 2);
			if (l[0].equals("Capability"))
				p.iCapabilities.add(new Parameter(f[0], f[1], ""));
		}
		mProviders.add(p);
	}

	private void loadJob(Record r)
	{
		JobInfo j = new JobInfo();
		j.iID = new JobID(r.require("ID"));
		j.iBatchID = new JobID(r.get("Batch", ""));
		j.iServiceName = r.require("Service");
		j.iJobName = r.get("Name", "");
		j.iOwner = r.require("Owner");
		j.iState = JobInfo.stateOf(r.require("State"));
		if (j.iState < 0)
			throw new IllegalArgumentException("job " + j.iID + ": unknown state");
		j.iPriority = Integer.parseInt(r.get("Priority", "50"));
		j.iPercentComplete = Integer.parseInt(r.get("Progress", "0"));
		j.iProfileName = r.get("Profile", "");
		j.iProviderName = r.get("Provider", "");
		j.iSubmitTime = date(r.require("Submit"));
		j.iStartTime = date(r.get("Start", ""));
		j.iEndTime = date(r.get("End", ""));
		for (String[] l : r.mLines)
		{
			String[] f = fields(l[1], 2);
			if (l[0].equals("Status"))
				j.iStatus = new JobStatus(f[0], f[1]);
			else if (l[0].equals("Input"))
				j.iInputs.add(new Parameter(f[0], f[1], ""));
			else if (l[0].equals("Output"))
				j.iOutputs.add(new Parameter(f[0], f[1], ""));
		}
		mJobs.put(j.iID.toString(), j);
	}

	private void loadProfile(Record r)
	{
		Profile p = new Profile();
		p.setServiceName(r.require("Service"));
		p.setName(r.require("Name"));
		ServiceInfo s = mServices.get(p.getServiceName());
		if (s == null)
			throw new IllegalArgumentException("profile " + p.getName() + ": unknown service");
		String subJob = "0";
		for (String[] l : r.mLines)
		{
			String[] f = fields(l[1], 3);
			if (l[0].equals("SubJob"))
				subJob = f[0];
			else if (l[0].equals("Parameter"))
			{
				Parameter def = s.iParameters.GetParameter(f[0]);
				Parameter q = new Parameter(f[0], f[1], (def == null) ? "" : def.getUIDescription());
				q.setProfileSubJobID(subJob);
				q.setOutcome(f[2].equals("1") ? 1 : 0);
				p.getParameters().add(q);
			}
		}
		profilesOf(p.getServiceName()).put(p.getName(), p);
	}

	Map<String, Profile> profilesOf(String service)
	{
		return mProfiles.computeIfAbsent(service, k -> new LinkedHashMap<String, Profile>());
	}

	/** @return the service's parameters (defaults) as sub job 0 of a new profile */
	static ParameterList defaultParameters(ServiceInfo s)
	{
		ParameterList l = s.iParameters.copy();
		for (Parameter p : l)
		{
			p.setProfileSubJobID("0");
			p.setOutcome(0);
		}
		return l;
	}

	private static String[] fields(String value, int n)
	{
		String[] f = value.split("\\|", n);
		String[] out = new String[n];
		for (int i = 0; i < n; i++)
			out[i] = (i < f.length) ? f[i].trim() : "";
		return out;
	}

	private static Date date(String s)
	{
		if (s.length() == 0)
			return null;
		try
		{
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
		}
		catch (ParseException e)
		{
			throw new IllegalArgumentException("bad date " + s);
		}
	}
}
