/*
 * Holds a list of providers sorted by service name and then by provider name. Each time a new list
 * is supplied it sends one ITEMS_CHANGED event to its UIListDataListeners.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ProviderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProviderDefaultListDataModel implements ProviderListDataModel
{
	private List<UIListDataListener> mListeners = new ArrayList<UIListDataListener>();
	private List<ProviderInfo>mProviders = new Vector<ProviderInfo>();

	/**
	 * Orders by service name and breaks ties by provider name; both names must be non-null, since
	 * they are compared with equals and compareTo.
	 */
	private class ProviderComparer<T> implements Comparator<T>
	{
		public int compare(Object o1, Object o2)
		{
			ProviderInfo info1 = (ProviderInfo)o1;
			ProviderInfo info2 = (ProviderInfo)o2;
			
			if (!(info1.getServiceName().equals(info2.getServiceName())))
			{
				return info1.getServiceName().compareTo(info2.getServiceName());
			}
			else
			{
				return info1.getProviderName().compareTo(info2.getProviderName());
			}
		}
		
	}
	
	private ProviderComparer<ProviderInfo> mComparer = new ProviderComparer<ProviderInfo>();
	
	public ProviderDefaultListDataModel (List<ProviderInfo> providerList)
	{
		mergeProviderList(providerList);
	}
	
	public void mergeProviderList(List<ProviderInfo> providers)
	{
		// The given list is kept and sorted in place, not copied, so the caller's list is
		// reordered and later edits to it show through here.
		mProviders = providers;
		Collections.sort(mProviders, mComparer);
		
		// The range is 0..size-1, which is 0..-1 for an empty list.
		UIListDataEvent evt = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED, 0, size() - 1);
		Iterator i = mListeners.iterator();
		while (i.hasNext())
		{
			UIListDataListener listener = (UIListDataListener)i.next();
			listener.notify(evt);
		}
	}
	
	public void addListDataListener(UIListDataListener l)
	{
		mListeners.add(l);
	}
	

	public void removeListDataListener(UIListDataListener l)
	{
		mListeners.remove(l);
	}

	public int getIndexOfItem(String name)
	{
		// Linear, case-insensitive search on provider name; the first match wins, and -1 means
		// none.
		for (int i = 0; i < mProviders.size(); i++)
		{
			ProviderInfo info = mProviders.get(i);
			if (info.getProviderName().equalsIgnoreCase(name))
				return i;
		}
		
		return -1;
	}
	
	public ProviderInfo getItem(int idx)
	{
		return mProviders.get(idx);
	}

	public int size()
	{
		return mProviders.size();
	}

}
