package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;

import java.util.Set;
import java.util.TreeMap;

public interface JobListDataModel {
	
	/**
	 * Returns the job for a key
	 * 
	 * @return UIJobDisplayInfo proxy
	 */
	public abstract UIJobDisplayInfo getItem(int key);
	
	/**
	 * Returns the key for a jobDisplayInfo
	 * 
	 * @return the key of the job
	 */
	public abstract int getKey(UIJobDisplayInfo displayInfo);
	
	/**
	 * Returns the set of jobs inside the map
	 * 
	 * @return returns a set of Map.Entry values from the map 
	 */
	public abstract Set getEntrySet();
	
	/**
	 * Returns the job list model in the form of a map
	 * 
	 * @return returns the job list in the form of a map
	 */
	public abstract TreeMap getMap();
	
	/**
	 * Returns the list size of the job list model
	 * 
	 * @return the size of the job list
	 */
	public abstract int size();
	
	/**
	 * Adds a listener to this list model
	 * 
	 * @param l
	 *            - The listener to add
	 */
	public abstract void addListDataListener(UIListDataListener l);
	
	/**
	 * removes a listener from this list model
	 * 
	 * @param l
	 *            - The listener to remove
	 */
	public abstract void removeListDataListener(UIListDataListener l);
}
