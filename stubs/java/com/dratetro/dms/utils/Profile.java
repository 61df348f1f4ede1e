/* Stand-in for the maker's com.dratetro.dms.utils Profile (not available): a named set of parameters of one service,
   kept as one flat list whose parameters carry the index of their sub job. */
package com.dratetro.dms.utils;

import java.util.TreeMap;
import java.util.Vector;

public class Profile
{
	private String iName = "";
	private String iServiceName = "";
	private ParameterList iParameters = new ParameterList();
	private boolean mDirty = false;
	private boolean mNewProfile = false;

	public String getName() { return iName; }
	public void setName(String name) { iName = name; }
	public String getServiceName() { return iServiceName; }
	public void setServiceName(String name) { iServiceName = name; }
	public ParameterList getParameters() { return iParameters; }
	public void setParameters(ParameterList params) { iParameters = (params == null) ? new ParameterList() : params; }
	public boolean GetDirty() { return mDirty; }
	public void SetDirty(boolean dirty) { mDirty = dirty; }
	public boolean IsNewProfile() { return mNewProfile; }
	public void SetIsNewProfile(boolean isNew) { mNewProfile = isNew; }

	/** @return one parameter list per sub job, in sub job order */
	public Vector<ParameterList> buildSubJobs()
	{
		TreeMap<Integer, ParameterList> bySubJob = new TreeMap<Integer, ParameterList>();
		for (Parameter p : iParameters)
		{
			Integer key;
			try
			{
				key = Integer.valueOf(p.getProfileSubJobID().trim());
			}
			catch (RuntimeException e)
			{
				key = Integer.valueOf(0);
			}
			bySubJob.computeIfAbsent(key, k -> new ParameterList()).add(p);
		}
		return new Vector<ParameterList>(bySubJob.values());
	}

	/** Makes the flat parameter list from the sub jobs, numbering them 0, 1, ... */
	public void buildParamList(Vector<ParameterList> subJobs)
	{
		ParameterList all = new ParameterList();
		for (int i = 0; subJobs != null && i < subJobs.size(); i++)
		{
			for (Parameter p : subJobs.get(i))
			{
				p.setProfileSubJobID(String.valueOf(i));
				all.add(p);
			}
		}
		iParameters = all;
	}

	/** Makes this profile a deep copy of other. */
	public void copy(Profile other)
	{
		iName = other.iName;
		iServiceName = other.iServiceName;
		iParameters = other.iParameters.copy();
		mDirty = other.mDirty;
		mNewProfile = other.mNewProfile;
	}
}
