package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A filter combobox model<br>
 * This is a model used by comboboxes to provide filter values a user can filter the jobs for<br>
 */
public class JobFilterComboBoxModel implements ComboBoxModel, UIListDataListener {
	private JobListDataModel		mJobModel;
	private List<ListDataListener>	mListListeners	= new ArrayList<ListDataListener>();
	private List<String>			mValues			= new ArrayList<String>();
	private static final Logger 	s_logger 		= Logger.getLogger (JobFilterComboBoxModel.class.getPackage().getName());

	
	/**
	 * -1 means the "All" entry; otherwise an index into mValues, one less than the combo row.
	 */
	private int						selectedIndex	= -1;
	private Method					mMethod			= null;

	/**
	 * ctor
	 * 
	 * @param joblist - The job list data model to watch
	 * @param method - The filter method to search for filters
	 * @param registerListener - Whether to listen for changes of the job list data model
	 */
	public JobFilterComboBoxModel(JobListDataModel joblist, String method, boolean registerListener) {
		mJobModel = joblist;
		
		if (registerListener) {
			mJobModel.addListDataListener(this);
		}

		// get us a method instance out of the given string
		try {
			// Builds the getter name, e.g. "service" becomes "getService". An empty string makes
			// substring throw.
			method = "get" + method.substring(0, 1).toUpperCase() + method.substring(1, method.length());
			mMethod = UIJobDisplayInfo.class.getMethod(method);
			if (!Modifier.isPublic(mMethod.getModifiers()))
				throw new IllegalArgumentException(LocalizationHelper.formatMessage("{0} is not a public bean property of UIJobDisplayInfo", method));
		} catch (NoSuchMethodException nsme) {
			throw new IllegalArgumentException(LocalizationHelper.formatMessage("{0} is not a bean property of UIJobDisplayInfo", method), nsme);
		}
		// mMethod must be set before values can be extracted.
		this.extractValues();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
	 */
	public void addListDataListener(ListDataListener l) {
		mListListeners.add(l);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		// Row 0 is always "All", so value rows shift by one: mValues [A,B] shows as All, A, B.
		if (index == 0)
			return LocalizationHelper.getString("All");
		return mValues.get(index - 1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ComboBoxModel#getSelectedItem()
	 */
	public Object getSelectedItem() {
		if (selectedIndex == -1) {
			return LocalizationHelper.getString("All");
		}
		// selectedIndex indexes mValues directly, without the row shift.
		return mValues.get(selectedIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		return mValues.size() + 1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
	 */
	public void removeListDataListener(ListDataListener l) {
		mListListeners.remove(l);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ComboBoxModel#setSelectedItem(java.lang.Object)
	 */
	public void setSelectedItem(Object anItem) {
		// "All" or any value not in mValues gives -1, which selects "All".
		selectedIndex = mValues.indexOf(anItem);
		Iterator<ListDataListener> i = mListListeners.iterator();
		while (i.hasNext()) {
			ListDataListener l = i.next();
			// Swing's -1,-1 range marks a selection change rather than a content change.
			ListDataEvent lde = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
			l.contentsChanged(lde);
		}
	}

	/*
	 * Extracts values for filter comboboxes
	 */
	private void extractValues() {
		// Values will be collected inside an ArrayList
		List<String> newList = new ArrayList<String>(); 
	
		// Takes the set of values from the joblist which will be iterated
		Set filteredEntrySet = mJobModel.getEntrySet();
		
		Iterator iterator = filteredEntrySet.iterator();
		
		while(iterator.hasNext()){
			Map.Entry currentEntry = (Map.Entry) iterator.next();
			int key = (Integer) currentEntry.getKey();				
			
			UIJobDisplayInfo ji = mJobModel.getItem(key);
						
			try {
				// The getter takes no arguments; null results are skipped and duplicate strings
				// kept once.
				Object ob = mMethod.invoke(ji);
				String value = null != ob ? ob.toString() : null;
				if (null != value) {
					if (!newList.contains(value)) {
						newList.add(value);
					}
				}
			} catch (IllegalAccessException iae) {
				// A failed call only logs and skips that job.
				s_logger.log   (Level.INFO, "invoke failed", iae); 				
			} catch (InvocationTargetException ite) {
				s_logger.log   (Level.INFO, "invoke failed", ite); 	             
			}
		}

		// see if there is anything that differs
		this.extractValuesAux(newList);
	}

	/*
	 * Extracts values for filter comboboxes Auxiliary function
	 */
	private void extractValuesAux(List<String> newList) {
		// reparse only if mValues does not contain all items of newList or the sizes differ
		if (!mValues.containsAll(newList) || mValues.size() != newList.size()) {
			// Lists without duplicates and with equal size and contents count as unchanged,
			// whatever their order; no event is fired then.
			String selectedValue;
			if (selectedIndex != -1) {
				selectedValue = mValues.get(selectedIndex);
			} else {
				selectedValue = "";
			}
			// now take over the new list
			mValues = newList;
			// Natural String order, which is case-sensitive.
			Collections.sort(mValues);
			// The selection follows its value across the re-sort; if the value has gone, it falls
			// back to "All".
			if (mValues.contains(selectedValue)) {
				selectedIndex = mValues.indexOf(selectedValue);
			} else {
				selectedIndex = -1;
			}
			Iterator<ListDataListener> i = mListListeners.iterator();
			while (i.hasNext()) {
				ListDataListener l = i.next();
				// The range covers the "All" row plus every value.
				ListDataEvent lde = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, mValues.size() + 1);
				l.contentsChanged(lde);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.UIListDataListener#notify(com.dratetro.dms.admin_ui.datamodel.UIListDataEvent)
	 */
	public void notify(UIListDataEvent e) {
		// simply go through the list of values once again and
		// refresh the model
		this.extractValues();
	}
}
