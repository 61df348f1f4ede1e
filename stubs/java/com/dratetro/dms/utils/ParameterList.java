/* Stand-in for the maker's com.dratetro.dms.utils ParameterList (not available): an ordered list of parameters. */
package com.dratetro.dms.utils;

import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

public class ParameterList extends Vector<Parameter>
{
	public Parameter GetParameter(String name)
	{
		int i = indexOfName(name, null);
		return (i < 0) ? null : elementAt(i);
	}

	public Parameter GetParameter(String name, String subJobID)
	{
		int i = indexOfName(name, subJobID);
		return (i < 0) ? null : elementAt(i);
	}

	public int GetParameterIndex(String name, int subJob)
	{
		return indexOfName(name, String.valueOf(subJob));
	}

	/**
	 * @return the parameters of other whose value differs from the one at the same index here,
	 *         keyed by that index (parameters missing here count as different)
	 */
	public HashMap<Integer, Parameter> compareParamValues(ParameterList other)
	{
		HashMap<Integer, Parameter> diffs = new HashMap<Integer, Parameter>();
		for (int i = 0; other != null && i < other.size(); i++)
		{
			Parameter p = other.elementAt(i);
			if (i >= size() || !Objects.equals(elementAt(i).getValue(), p.getValue()))
				diffs.put(Integer.valueOf(i), p);
		}
		return diffs;
	}

	/** @return a list of clones of these parameters */
	public ParameterList copy()
	{
		ParameterList l = new ParameterList();
		for (Parameter p : this)
			l.add((Parameter) p.clone());
		return l;
	}

	private int indexOfName(String name, String subJobID)
	{
		for (int i = 0; i < size(); i++)
		{
			Parameter p = elementAt(i);
			if (p.getName().equals(name) && (subJobID == null || subJobID.equals(p.getProfileSubJobID())))
				return i;
		}
		return -1;
	}
}
