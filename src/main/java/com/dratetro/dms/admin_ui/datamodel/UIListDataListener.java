package com.dratetro.dms.admin_ui.datamodel;

/**
 * <p>Title: UIListDataListener</p>
 * <p>Description: Listener for changes to the UI list data</p>
 *
 */
public interface UIListDataListener {
    /**
     * Called when an element that is part of the underlying data model has changed.
     * All the details of the change are wrapped in the UIListDataEvent
     * @param e Details of the change to the UI data model
     */
    public void notify(UIListDataEvent e);
}
