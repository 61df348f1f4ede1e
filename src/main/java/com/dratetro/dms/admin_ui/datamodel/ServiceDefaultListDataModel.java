package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ServiceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: ServiceDefaultListDataModel</p>
 * <p>Description: Default implementation of data model for services, holds the services provided
 * by the server</p>
 *
 */
public class ServiceDefaultListDataModel implements ServiceListDataModel {
    /**
     * List of Listener.
     */
    private List<UIListDataListener> mListeners = new ArrayList<UIListDataListener>();
    /**
     * List of ServiceInfos, the items in the model.
     */
    private List<ServiceInfo> mServices = new ArrayList<ServiceInfo>();

    /**
     * Inner class for sorting alphabetically (on UI names) a list of ServiceInfo items.
     */
    private class ServiceComparer<T> implements Comparator<T> {
        /**
         * Compare the UI names of the two services.
         * @param o1 first service
         * @param o2 second service
         * @return each items compared to other
         */
        public int compare(Object o1, Object o2) {
            ServiceInfo info1 = (ServiceInfo) o1;
            ServiceInfo info2 = (ServiceInfo) o2;
            // The comparison is case-sensitive on UTF-16 code units, so upper case sorts before
            // lower case: "Zeta" comes before "alpha". A null UI name throws NullPointerException.
            return info1.getUIName().compareTo(info2.getUIName());
        }
    }

    /**
     * ServiceComparer
     */
    private ServiceComparer<ServiceInfo> mComparer = new ServiceComparer<ServiceInfo>();

    /**
     * Create a new service list data model using the given list to hold the data.
     * @param serviceList the list containing the data
     */
    public ServiceDefaultListDataModel(List<ServiceInfo> serviceList) {
        // The given list is held, not copied. Its order stays as given until mergeServiceList
        // sorts it.
        mServices = serviceList;
    }

    /**
     * Force a reload of the list usually with a completely different set of items.
     * @param services new list of services
     */
    public void mergeServiceList(List<ServiceInfo> services) {

        // The caller's list becomes the model and is sorted in place, so the caller sees its own
        // list reordered.
        mServices = services;
        // Sort it based on the UI name of the items
        Collections.sort(mServices, mComparer);

        // Create a new update event
        UIListDataEvent evt = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED,
                                                  0, size() - 1);

        // Notify all the listeners registered
        Iterator i = mListeners.iterator();
        // Listeners are told only after the new list is stored and sorted, so any index they read
        // back is already valid. An empty list gives the range 0 to -1.
        while (i.hasNext()) {
            UIListDataListener listener = (UIListDataListener) i.next();
            listener.notify(evt);
        }
    }

    /**
     * Listen to changes to the underlying list data.
     * @param l UIListDataListener
     */
    public void addListDataListener(UIListDataListener l) {
        mListeners.add(l);
    }

    /**
     * Stop listening for changes to the underlying list data.
     * @param l UIListDataListener
     */
    public void removeListDataListener(UIListDataListener l) {
        mListeners.remove(l);
    }

    /**
     * Get the index of the given item.
     * @param name object to find
     * @return array index of object, -1 if not found
     */
    public int getIndexOfItem(String name) {
        for (int i = 0; i < mServices.size(); i++) {
            ServiceInfo info = mServices.get(i);
            // This matches on the internal name, not the UI name, and ignores case. The first
            // match wins.
            if (info.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the object at the given index.
     * @param idx IN - array index
     * @return service info
     */
    public ServiceInfo getItem(int idx) {
        return mServices.get(idx);
    }

    /**
     * Get the ServiceInfo at the given UIName.
     * @param iUIName object to find
     * @return serviceInfo, null if item not found.
     */
    public ServiceInfo getServiceByUIName(String iUIName) {
        ServiceInfo serviceInfo = null;
        for (int i = 0; i < mServices.size(); i++) {
            ServiceInfo info = mServices.get(i);
            // This matches on the UI name ignoring case, unlike the case-sensitive sort. It
            // returns the first match, or null.
            if (info.getUIName().equalsIgnoreCase(iUIName)) {
                serviceInfo = info;
                break;
            }
        }
        return serviceInfo;
    }

    /**
     * The number of items in the list.
     * @return number of elements
     */
    public int size() {
        return mServices.size();
    }
}
