/*
 * Shows a filtered view of another ProviderListDataModel without copying it, by keeping index maps
 * between source positions and visible positions. refreshIndexMap rebuilds both maps from the
 * current filters whenever the source reports a change or a filter is set or cleared. It then
 * sends ITEMS_CHANGED over the whole view to its own listeners. The service filter is matched
 * against getUIServiceName, and the status filter against the connection flag.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ProviderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProviderFilterableListDataModel implements ProviderListDataModel, UIListDataListener
{
	private List<UIListDataListener> mListeners = new ArrayList<UIListDataListener>();
	private ProviderListDataModel mSourceProviderList;
	
	/**
	 * Sized to the source list; entry i is the visible position of source item i, or -1 when
	 * hidden. Example: P0 connected, P1 disconnected and P2 connected, with status "Connected",
	 * give [0, -1, 1].
	 */
	private int[] rawToFilteredMap;
	/**
	 * One entry per visible item, holding its source position; in the example above this is [0,
	 * 2], and its length is size().
	 */
	private int[] filteredToRawMap;
	private String mUser = null;
	private String mService = null;
	private String mPriority = null;
	private String mStatus = null;
	private String attributeFilter = null;
	private boolean attributeFilterExists = true;
	
	public ProviderFilterableListDataModel (ProviderListDataModel datasource)
	{
		mSourceProviderList = datasource;
		mSourceProviderList.addListDataListener(this);

		// The maps start out null, so they must be built before size, getItem or getIndexOfItem is
		// used.
		refreshIndexMap();
	}

	public int getIndexOfItem(String providerID)
	{
		// -1 is returned both when the source lacks the provider and when the filters hide it.
		int idx = mSourceProviderList.getIndexOfItem(providerID);		
		
		if (idx == -1)
			return -1;
		else
			return rawToFilteredMap[idx];
	}

	public ProviderInfo getItem(int idx)
	{
		return mSourceProviderList.getItem(filteredToRawMap[idx]);
	}

	public int size()
	{
		return filteredToRawMap.length;
	}

	public void notify(UIListDataEvent e)
	{
		refreshIndexMap();
		notifyListeners();
	}

	public void addListDataListener(UIListDataListener l)
	{
		mListeners.add(l);
	}

	public void removeListDataListener(UIListDataListener l)
	{
		mListeners.remove(l);
	}
	
	private void refreshIndexMap()
	{
		List<ProviderInfo> filteredList = new ArrayList<ProviderInfo>();
		
		for (int i = 0; i < mSourceProviderList.size(); i++)
		{
			ProviderInfo info = mSourceProviderList.getItem(i);
			if (null == mService || info.getUIServiceName().equals(mService))
			{
				if (null != mStatus)
				{
					// Any status other than exactly "Connected" selects disconnected providers.
					boolean bConn = mStatus.equals("Connected");

					if (info.getConnected() != bConn)
						continue;
				}
				
				filteredList.add(info);
			}
		}

		rawToFilteredMap = new int[mSourceProviderList.size()];
		filteredToRawMap = new int[filteredList.size()];
		int rawidx = -1;

		for (int i = 0; i < rawToFilteredMap.length; i++)
			rawToFilteredMap[i] = -1;

		for (int i = 0; i < filteredList.size(); i++)
		{
			ProviderInfo info = filteredList.get(i);
			// The source position is found again by provider name, through the source's own
			// lookup.
			rawidx = mSourceProviderList.getIndexOfItem(info.getProviderName());
			rawToFilteredMap[rawidx] = i;
			filteredToRawMap[i] = rawidx;
		}
		
		notifyListeners();
	}

	private void notifyListeners()
	{
		UIListDataEvent newEvent = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED, 0, size() - 1);
		Iterator i = mListeners.iterator();
		while (i.hasNext())
		{
			UIListDataListener l = (UIListDataListener)i.next();
			l.notify(newEvent);
		}
	}
	
	//
	// Controllers for filters
	//
	public void setServiceFilter(String service)
	{
		// Passing null here has the same effect as clearServiceFilter.
		mService = service;
		refreshIndexMap();
	}
	
	public void clearServiceFilter()
	{
		mService = null;
		refreshIndexMap();
	}

	public void setUsernameFilter(String username)
	{
		mUser = username;
		refreshIndexMap();
	}

	public void clearUsernameFilter()
	{
		mUser = null;
		refreshIndexMap();
	}
	
	public void setStatusFilter(String status)
	{
		mStatus = status;
		refreshIndexMap();
	}
	
	public void clearStatusFilter(String status)
	{
		mStatus = null;
		refreshIndexMap();
	}
	
	public void clearAllFilters()
	{
		attributeFilter = null;
		mService = null;
		mUser = null;
		mStatus = null;
		mPriority = null;
		
		refreshIndexMap();
	}
}
