package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.UserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: UserFilterableListDataModel</p>
 * <p>Description: Filter listing that handles filtering based on a given user name.
 * </p>
 */
public class UserFilterableListDataModel implements UserListDataModel,
    UIListDataListener {
    /**
     * List of listeners.
     */
    private List<UIListDataListener> mListeners = new ArrayList<UIListDataListener>();
    /**
     * Unfiltered source list of users.
     */
    private UserListDataModel mSourceUserList;

    /**
     * Maps source list indexes to filtered indexes, -1 for filtered out items.
     */
    private int[] rawToFilteredMap;
    /**
     * Maps filtered indexes to source list indexes.
     */
    private int[] filteredToRawMap;

    /**
     * Create a new list of users which can be filtered.
     * @param datasource UserListDataModel
     */
    public UserFilterableListDataModel(UserListDataModel datasource) {
        mSourceUserList = datasource;
        // Registering here rebuilds the maps whenever the source reloads.
        mSourceUserList.addListDataListener(this);
        // mUser is still null here, because field initializers run before the constructor body, so
        // every user is shown at start.
        refreshIndexMap();
    }

    /////////////////////////////////////////////////////////////
    // Implements UserListDataModel
    /////////////////////////////////////////////////////////////

    /**
     * Get the index of the user with the given name.
     * @param name name of the user
     * @return array index of user
     */
    public int getIndexOfItem(String name) {
        int idx = mSourceUserList.getIndexOfItem(name);
        // A user missing from the source gives -1, and a filtered-out user gives -1 through the
        // map.
        if (idx == -1) {
            return -1;
        } else {
            // With source ann, bob, cat and filter "bob", rawToFilteredMap is [-1, 0, -1]. So
            // "bob" returns 0 and "ann" returns -1.
            return rawToFilteredMap[idx];
        }
    }

    /**
     * Get the user at the given index.
     * @param idx IN - array index
     * @return user information
     */
    public UserInfo getItem(int idx) {
        // idx is a filtered index. With the filter above, getItem(0) reads source index 1.
        return mSourceUserList.getItem(filteredToRawMap[idx]);
    }

    /**
     * The number of items in the list.
     * @return number of elements
     */
    public int size() {
        return filteredToRawMap.length;
    }

    /**
     * This listener intercepts events sent out by the underlying user
     * list data model to update the filtered list.
     * @param e UIListDataEvent between the underlying list data
     */
    public void notify(UIListDataEvent e) {
        // Rebuild the map;
        refreshIndexMap();
        // Listeners are told only after the maps match the new source contents. Stale arrays could
        // index past a shrunk source list.
        notifyListeners();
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

    /////////////////////////////////////////////////////////////
    // Internal helpers
    /////////////////////////////////////////////////////////////

    /**
     * Internal helper to rebuild the map used to map view indexes to raw list
     * indexes and vice versa.
     * When the filter is changes, the map needs to be rebuild.
     * This helper rebuild the mapping and notifies all listeners.
     */
    private void refreshIndexMap() {

        List<UserInfo> filteredList = new ArrayList<UserInfo>();
        for (int i = 0; i < mSourceUserList.size(); i++) {
            // Check to see if this user item can be access via the current filter
            // setting
            UserInfo info = mSourceUserList.getItem(i);
            // The null check comes first, so equals never receives a null filter. The name match
            // is exact and case-sensitive.
            if (null == mUser || info.getUserName().equals(mUser)) {
                filteredList.add(info);
            }
        }
        rawToFilteredMap = new int[mSourceUserList.size()];
        filteredToRawMap = new int[filteredList.size()];

        // Set the init value of the raw to filter map to -1 to denote items that
        // are not accessible given the last filter
        for (int i = 0; i < rawToFilteredMap.length; i++) {
            // New int arrays hold 0, which would map every filtered-out user to filtered row 0.
            rawToFilteredMap[i] = -1;
        }

        // Now add in all the values
        for (int i = 0; i < filteredList.size(); i++) {
            UserInfo info = filteredList.get(i);
            // The raw index is found again by name. User names must be unique ignoring case in the
            // source, or two filtered rows map to the same raw index.
            int rawidx = mSourceUserList.getIndexOfItem(info.getUserName());
            rawToFilteredMap[rawidx] = i;
            filteredToRawMap[i] = rawidx;
        }

        // Notify all the listeners that the underlying model has changed
        notifyListeners();
    }

    /**
     * Internal helper to notify all listeners of the changes.
     */
    private void notifyListeners() {
        // Create a new event and notify all the listeners that the model
        // has changed.
        UIListDataEvent newEvent = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED, 0, size() - 1);
        Iterator i = mListeners.iterator();
        while (i.hasNext()) {
            UIListDataListener l = (UIListDataListener)i.next();
            l.notify(newEvent);
        }

    }

    /////////////////////////////////////////////////////////////
    // Add filter methods
    /////////////////////////////////////////////////////////////

    /**
     * Name of user filter function.
     */
    private String mUser = null;

    /**
     * Set the username filter which limits the users returned to only those
     * with the given user name.
     * Calling setUsernameFilter() will take effect immediately.  It shouldn't be
     * called in any sort of event listener otherwise you could cause a loop.
     * @param username Name of username to filter users
     */
    public void setUsernameFilter(String username) {
        // Passing null has the same effect as clearUsernameFilter.
        mUser = username;
        refreshIndexMap();
    }

    /**
     * Clear the user name filter.
     */
    public void clearUsernameFilter() {
        mUser = null;
        refreshIndexMap();
    }

    /** Clear all the filters. */
    public void clearAllFilters() {
        clearUsernameFilter();
    }

    /////////////////////////////////////////////////////////////
    // END add filter methods
    /////////////////////////////////////////////////////////////

    /**
     * Name of attribute filter function.
     */
    private String attributeFilter = null;
    /**
     * Attribute existence filter function.
     */
    private boolean attributeFilterExists = true;

}
