package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.ui.JobUpdater;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The default provider for a data model for the visualization of a list of jobs<br> 
 * This is the simplest form of such a provider.<br>
 */
public class JobDefaultListDataModel implements JobListDataModel {

	/**
	 * Comparator implementation for jobs
	 */
	private class JobComparer implements Comparator<Object> {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		public int compare(Object o1, Object o2) {
			UIJobDisplayInfo info1 = (UIJobDisplayInfo) o1;
			UIJobDisplayInfo info2 = (UIJobDisplayInfo) o2;
			
			// Reversed operands sort newest submit date first; both arguments must be
			// UIJobDisplayInfo, or the casts throw ClassCastException.
			return info2.getSubmitDate().compareTo(info1.getSubmitDate());	
		}
	}

	private List<UIListDataListener>		mListeners	= new ArrayList<UIListDataListener>();
	/**
	 * Keys give the display order, lowest first; the map passed in is held by reference, not
	 * copied.
	 */
	private TreeMap<Integer, UIJobDisplayInfo>	mJobs;	
	private JobComparer						mComparer;

	/**
	 * ctor
	 * 
	 * @param jobs
	 *            - The initial job map
	 */
	public JobDefaultListDataModel(TreeMap<Integer, UIJobDisplayInfo> jobs) {
		mComparer = new JobComparer();	
		// No listener can be registered yet, so this first merge sends no event.
		mergeJobList(jobs);
	}

	/**
	 * Replace the job list with the given map and notify the listeners
	 * 
	 * @param jobs
	 *            - the new job map
	 */
	public synchronized void mergeJobList(TreeMap<Integer, UIJobDisplayInfo> jobs) {
		mJobs = jobs;
		// notify the listeners about the new data available
		UIListDataEvent evt = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED, 0, size() - 1); // contents changed
		Iterator<UIListDataListener> i = mListeners.iterator();
		while (i.hasNext()) {
			UIListDataListener listener = i.next();
			listener.notify(evt);
		}
	}
	
	/*Function to add new jobs into the map of job information
	 * Modifies the keys of the old jobs inorder to make way for new jobs to be inserted at the front of the job map
	 * 
	 */
	public synchronized void putNewJobsOnTop(TreeMap<Integer, UIJobDisplayInfo> newJobs){
		// An empty map leaves mJobs untouched, which also keeps lastKey() from throwing on an
		// empty map.
		if(!newJobs.isEmpty()){
			Set<Map.Entry<Integer, UIJobDisplayInfo>> entrySet;
			// The new jobs map becomes the merged job map
			TreeMap<Integer, UIJobDisplayInfo> mergedJobs = newJobs;
			entrySet = mJobs.entrySet();
			Iterator<Map.Entry<Integer, UIJobDisplayInfo>> iterator = entrySet.iterator();
		
			while(iterator.hasNext()){
				Map.Entry<Integer, UIJobDisplayInfo> currentEntry = iterator.next();				
				// Old entries come in ascending key order, so their relative order is kept.
				// Example: new keys {0,1}, old keys {0,1,3} give {0,1,2,3,4}.
				int newKey = mergedJobs.lastKey()+1; // old jobs are appended after the last key of the merged jobs
				mergedJobs.put(newKey,currentEntry.getValue());
			}
			mJobs = mergedJobs;	
		}
	}
	
	/*
	 * Function to merge the job information to the job map(mJobs)
	 * Parameters: queueJobUpdates - Vector containing the job information of new jobs and the jobs to be modified or deleted.
	 * 		isAdminUser - True if the logged in user is an admin user
	 * 		userName - Name of logged in user
	 * 
	 * Merging jobs is done in two steps:
	 *   1.) First the jobs to be deleted and modified are updated in the current job map(mJobs)
	 *   2.) The new jobs are added to the front of the job map
	 */
	public synchronized void mergeJobDisplayInfo(Vector<JobUpdater> queueJobUpdates, boolean isAdminUser, String userName) {
		// New jobs get keys 0,1,2... in queue order, so the first queued new job ends up on top.
		int numOfNewJobs=0;
		// Create a map to store the new jobs
		TreeMap<Integer, UIJobDisplayInfo> newJobs= new TreeMap<Integer, UIJobDisplayInfo>();
		// Go through each job information in the queue
		while (queueJobUpdates.size() > 0) {
			JobUpdater jobUpdater = queueJobUpdates.firstElement();
			// The queue is consumed; it is empty when the method returns.
			queueJobUpdates.removeElementAt(0);
			
			UIJobDisplayInfo info = jobUpdater.getInfo();
			boolean delete = jobUpdater.getDelete();
			// If the logged in user is not an admin user and the job is not created by him then mask out the user name and job name
			if(!isAdminUser && !userName.equalsIgnoreCase(info.getUser())){
				info.setUser(LocalizationHelper.getString("Unavailable"));
				info.setJobName(LocalizationHelper.getString("Unavailable"));
			}
			// getKey scans the whole map by job ID, so each update costs one pass over mJobs.
			int key = getKey(info); 
			// If the key is available then the job already exist in the map
			// key == -1: job does not exist which means its a new job
			if(key > -1){
				// Removal leaves a gap in the keys; old entries are renumbered only when new jobs
				// arrive.
				if (delete) { // delete job
					mJobs.remove(key);
				} else { // changedata
					mJobs.put(key, info);
				}
				
			} else if (!delete) {
				// Adding new jobs to the map
				int newKey =numOfNewJobs++;
	        	newJobs.put(newKey,info);
			}
		}
		// New jobs are added to the top of the list
		putNewJobsOnTop(newJobs); 		
		
		// Re-setting the same map just fires ITEMS_CHANGED for the full range.
		mergeJobList(mJobs);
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
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.JobListDataModel#getItem(int)
	 */
	public UIJobDisplayInfo getItem(int key) {		
		return mJobs.get(key);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.JobListDataModel#size()
	 */
	public int size() {
		return mJobs.size();
	}

	/**
	 * Returns the live map; changes made through it bypass listener notification.
	 */
	public TreeMap getList() {
		return mJobs;
	}
	public Set getEntrySet(){
		return mJobs.entrySet();
	}
	
	public TreeMap<Integer, UIJobDisplayInfo> getMap() {
		return mJobs;
	}
	
	/*
	 * Function to fetch the key or the order of the entries in the map
	 */
	@SuppressWarnings("unchecked")
	public int getKey(UIJobDisplayInfo displayInfo){
		// Returns the first key whose job ID compares equal, or -1 if none does.
		Set entrySet = mJobs.entrySet();
		Iterator iterator = entrySet.iterator();
		int key = -1;
		
		while(iterator.hasNext()){
			Map.Entry<Integer, UIJobDisplayInfo> currentEntry = (Map.Entry<Integer, UIJobDisplayInfo>) iterator.next();
			key = currentEntry.getKey();
			UIJobDisplayInfo ji = getItem(key);
			if( ji.getJobID().compareTo(displayInfo.getJobID()) == 0){
				return key;
			}
			// Reset so that running off the end returns -1.
			key = -1;
		}
		return key;
	}
}
