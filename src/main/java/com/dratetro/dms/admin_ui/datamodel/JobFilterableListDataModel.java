package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A filterable data model for a list based jobs<br>
 * This filters out the given filter values
 */
public class JobFilterableListDataModel implements JobListDataModel, UIListDataListener {

	/**
	 * Equal operator for job filters
	 */
	public static final int PRIO_EQUAL = 0;
	
	/**
	 * Greater than operator for job filters
	 */
	public static final int PRIO_GREATER = 1;
	
	/**
	 * Less than operator for job filters
	 */
	public static final int PRIO_LESS = 2;

	private List<UIListDataListener>	mListeners		= new ArrayList<UIListDataListener>();
	private JobListDataModel					mSourceJobList;
	private String						mUser			= null;
	private String						mService		= null;
	private String						mStatus			= null;
	private String						mPriority		= null;
	private int							mPriorityComparison= PRIO_EQUAL;
	private String						attributeFilter	= null;
	private boolean						attributeFilterExists	= true;
	/**
	 * Keys always run 0..n-1 without gaps, in source iteration order; the map is rebuilt on each
	 * change.
	 */
	private TreeMap<Integer, UIJobDisplayInfo>			filteredMap;
	/**
	 * ctor
	 * 
	 * @param datasource - The underlying data model the list is build on
	 */
	public JobFilterableListDataModel(JobListDataModel datasource) {
		filteredMap = new TreeMap<Integer, UIJobDisplayInfo>();
		mSourceJobList = datasource;
		// Register first so later source changes rebuild this view. The notify below reaches no
		// one yet.
		mSourceJobList.addListDataListener(this);
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.JobListDataModel#getItem(int)
	 */
	public UIJobDisplayInfo getItem(int key) {		
		// Because keys are contiguous, the key is also the list position.
		return filteredMap.get(key);
	}
	
	public Set getEntrySet(){
		return filteredMap.entrySet();
	}
	
	@SuppressWarnings("unchecked")
	public int getKey(UIJobDisplayInfo displayInfo){
		Set entrySet = filteredMap.entrySet();
		Iterator iterator = entrySet.iterator();
		int key = -1;
		
		while(iterator.hasNext()){
			Map.Entry<Integer, UIJobDisplayInfo> currentEntry = (Map.Entry<Integer, UIJobDisplayInfo>) iterator.next();
			key = currentEntry.getKey();
			UIJobDisplayInfo ji = getItem(key);
			if( ji.getJobID().compareTo(displayInfo.getJobID()) == 0){
				return key;
			}
			key = -1;
		}
		
		return key;
	}
	
	public TreeMap getMap(){
		return filteredMap;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.JobListDataModel#size()
	 */
	public int size() {
		return filteredMap.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.UIListDataListener#notify(com.dratetro.dms.admin_ui.datamodel.UIListDataEvent)
	 */
	public void notify(UIListDataEvent e) {
		// Any source change rebuilds the whole view and sends one ITEMS_CHANGED.
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.JobListDataModel#addListDataListener(com.dratetro.dms.admin_ui.datamodel.UIListDataListener)
	 */
	public void addListDataListener(UIListDataListener l) {
		mListeners.add(l);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.JobListDataModel#removeListDataListener(com.dratetro.dms.admin_ui.datamodel.UIListDataListener)
	 */
	public void removeListDataListener(UIListDataListener l) {
		mListeners.remove(l);
	}		

	/*
	 *  Function to refresh/rebuild the new job map with filter values
	 */
	private void refreshIndexMap() {
		// Keys are reassigned from 0. Example: if only source keys 1 and 3 pass, they become 0 and
		// 1.
		filteredMap.clear();
		int count = 0;
		
		Set filteredEntrySet = mSourceJobList.getEntrySet();		
	
		Iterator iterator = filteredEntrySet.iterator();
		
		while(iterator.hasNext()){
			Map.Entry currentEntry = (Map.Entry) iterator.next();
			int key = (Integer) currentEntry.getKey();			
			
			UIJobDisplayInfo ji = mSourceJobList.getItem(key);
			
			// service filter. simple by string
			if (null != mService) {
				// A null filter is inactive; a job whose field is null fails an active filter.
				// Matching ignores case.
				if (ji.getService() == null || !ji.getService().equalsIgnoreCase(mService)) {
					continue;
				}
			}
			
			// status filter. simple by string
			if (null != mStatus) {
				if (ji.getState() == null || !ji.getState().equalsIgnoreCase(mStatus)) {
					continue;
				}
			}
			
			// user filter. simple by string					
			if (null != mUser) {
					if (ji.getUser() == null || !ji.getUser().equalsIgnoreCase(mUser)) {
						continue;
					}
			}
			
			// priority filter. compare by equal/less/greater
			if (null != mPriority) {										
					try {
						// decode also accepts hex and octal forms, e.g. "0x10" is 16 and "010" is
						// 8.
						int prio = Integer.decode(mPriority).intValue();
						// A comparison value outside the three constants matches no case, so every
						// job passes.
						switch (mPriorityComparison) {
							case PRIO_EQUAL :
								if (ji.getPriority() != prio) {
									// continue skips the job via the while loop; break only leaves
									// the switch.
									continue;
								}
								break;
							case PRIO_GREATER :
								if (ji.getPriority() <= prio)
									continue;
								break;
							case PRIO_LESS :
								if (ji.getPriority() >= prio)
									continue;
								break;
						}
					} catch (NumberFormatException nfe) {
						// An unparsable priority string drops every job, leaving the view empty.
						continue;
					}				
			} 						
			// if the job matches, it is added to the filtered map
			filteredMap.put(count,ji);
			count++;
		}
	}

	/*
	 * Function to notify listeners about the changes
	 */
	private void notifyListeners() {
		// An empty view gives the range 0 to -1.
		UIListDataEvent newEvent = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED, 0, size() - 1); // contents changed
		Iterator<UIListDataListener> i = mListeners.iterator();
		while (i.hasNext()) {
			UIListDataListener l = i.next();
			l.notify(newEvent);
		}
	}

	/*
	 * Set a new servicefilter for this job data model and notify listeners
	 * 
	 * @param service - The service to filter the job data
	 */
	public void setServiceFilter(String service) {
		mService = service;
		this.refreshIndexMap();
		this.notifyListeners();
	}
		
	/*Function to set filters on priority. 
	 * 
	 * Parameters:
	 * comparison: index that helps to decide which operator to use - ==, >, <
	 * priority: string that represents priority
	 */
	public void setPriorityFilter(int comparison, String priority) {
		// Both values are set before the single rebuild; a null priority turns the filter off.
		mPriorityComparison = comparison;
		mPriority = priority;
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/*
	 *  Function to remove Service filter and notify listeners	
	 */
	public void clearServiceFilter() {
		mService = null;
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/*
	 * Set a new username filter for this job data model and notify listeners
	 * 
	 * @param username - The username to filter the job data
	 */
	public void setUsernameFilter(String username) {
		mUser = username;
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/* 
	 * Function to remove Username filter and notify listeners
	 */
	public void clearUsernameFilter() {
		mUser = null;
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/*
	 * Set a new job status filter for this job data model and notify listeners
	 * 
	 * @param status - The status to filter the job data
	 */
	public void setStatusFilter(String status) {
		mStatus = status;
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/*
	 * Remove the job status filter of this job data model and notify listeners
	 * 
	 * @param status - not used
	 */
	public void clearStatusFilter(String status) {
		// The argument is ignored.
		mStatus = null;
		this.refreshIndexMap();
		this.notifyListeners();
	}

	/**
	 * Clear all filters
	 */
	public void clearAllFilters() {
		// mPriorityComparison is left as is; it only matters while mPriority is set.
		this.attributeFilter = null;
		this.mService = null;
		this.mUser = null;
		this.mStatus = null;
		this.mPriority = null;
		this.refreshIndexMap();
		this.notifyListeners();
	}

}
