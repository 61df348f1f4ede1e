package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ServiceInfo;

/**
 * <p>Title: ServiceListDataModel</p>
 * <p>Description: This interface represents a list of service data used in the UI code</p>
 */
public interface ServiceListDataModel {
    /**
     * Get the object at the given index.
     * @param idx IN - array index
     * @return service information
     */
    public ServiceInfo getItem(int idx);

    /**
     * Get the index of the given item.
     * @param name object to find
     * @return array index
     */
    public int getIndexOfItem(String name);

    /**
     * The number of items in the list.
     * @return number of elements
     */
    public int size();

    /**
     * Listen to changes to the underlying list data.
     * @param l UIListDataListener
     */
    public void addListDataListener(UIListDataListener l);

    /**
     * Stop listening for changes to the underlying list data.
     * @param l UIListDataListener
     */
    public void removeListDataListener(UIListDataListener l);
}
