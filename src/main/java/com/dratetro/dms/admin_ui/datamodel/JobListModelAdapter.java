package com.dratetro.dms.admin_ui.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list model adapter to make a jobmodel default listmodel compliant<br>
 * It allows Swing listener to pick up the changes to an underlying job data model
 */
public class JobListModelAdapter implements ListModel, UIListDataListener {
	private JobListDataModel						mModel;
	private List<ListDataListener>					mListModelListeners	= new ArrayList<ListDataListener>();	

	/**
	 * ctor
	 * 
	 * @param model - The <code>JobListDataModel</code> to rout events 
	 */
	public JobListModelAdapter(JobListDataModel model) {
		mModel = model;
		// The adapter listens to the model so it can turn its events into Swing ListDataEvents.
		mModel.addListDataListener(this);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#addListDataListener(javax.swing.event.ListDataListener)
	 */
	public void addListDataListener(ListDataListener l) {
		mListModelListeners.add(l);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	public Object getElementAt(int index) {
		// The index is used directly as a map key, so it matches the row only when keys run
		// 0..size-1 without gaps.
		return mModel.getItem(index);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#getSize()
	 */
	public int getSize() {
		return mModel.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.ListModel#removeListDataListener(javax.swing.event.ListDataListener)
	 */
	public void removeListDataListener(ListDataListener l) {
		mListModelListeners.remove(l);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.dms.admin_ui.datamodel.UIListDataListener#notify(com.dratetro.dms.admin_ui.datamodel.UIListDataEvent)
	 */
	public void notify(UIListDataEvent e) {
		ListDataEvent lde = null;
		Iterator<ListDataListener> i;

		// Event types other than these three reach no Swing listener.
		switch (e.getEventType()) {
			case UIListDataEvent.ITEMS_CHANGED : // contents changed
				// Indices pass through unchanged; an empty model gives 0 to -1.
				lde = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, e.getBeginIdx(), e.getEndIdx());
				i = mListModelListeners.iterator();
				while (i.hasNext()) {
					ListDataListener l = i.next();
					l.contentsChanged(lde);
				}
				break;
			case UIListDataEvent.ITEMS_ADDED : // interval added
				lde = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, e.getBeginIdx(), e.getEndIdx());
				i = mListModelListeners.iterator();
				while (i.hasNext()) {
					ListDataListener l = i.next();
					l.intervalAdded(lde);
				}
				break;
			case UIListDataEvent.ITEMS_REMOVED : // interval removed
				lde = new ListDataEvent(this, ListDataEvent.INTERVAL_REMOVED, e.getBeginIdx(), e.getEndIdx());
				i = mListModelListeners.iterator();
				while (i.hasNext()) {
					ListDataListener l = i.next();
					l.intervalRemoved(lde);
				}
				break;
		}
	}	
}
