package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: UserDefaultListDataModel</p>
 * <p>Description: Default implementation for a list user data model</p>
 */
public class UserDefaultListDataModel implements UserListDataModel {
    /**
     * List of listeners.
     */
    private List<UIListDataListener> mListeners = new ArrayList<UIListDataListener>();
    /**
     * List containing users, implementation of the model.
     */
    private List<UserInfo> mUsers = new ArrayList<UserInfo>();

    /**
     * Inner class for sorting alphabetically (on user names) a list of UserInfo items.
     */
    private class UserComparer<T> implements Comparator<T> {
        /**
         * Compare the user names.
         * @param o1 user
         * @param o2 user
         * @return diff
         */
        public int compare(Object o1, Object o2) {
            UserInfo info1 = (UserInfo) o1;
            UserInfo info2 = (UserInfo) o2;
            // The comparison is case-sensitive, so "Zed" sorts before "amy". A null user name
            // throws NullPointerException.
            return info1.getUserName().compareTo(info2.getUserName());
        }
    }

    /**
     * comparer instance.
     */
    private UserComparer<UserInfo> mComparer = new UserComparer<UserInfo>();

    /**
     * Create a new list data model using the given list to hold the data.
     * @param userList the list containing the data
     */
    public UserDefaultListDataModel(List<UserInfo> userList) {
        // The list is held, not copied, and keeps the given order until mergeUserList.
        mUsers = userList;
    }

    /**
     * Force a reload of the list usually with a completely different set of items.
     * @param users the collection of all users
     */
    public void mergeUserList(List<UserInfo> users) {
        // The caller's list becomes the model and is sorted in place.
        mUsers = users;

        // Sort it based on the user name
        Collections.sort(mUsers, mComparer);

        // Create a new update event
        UIListDataEvent evt = new UIListDataEvent(UIListDataEvent.ITEMS_CHANGED,
                                                  0, size() - 1);

        // Notify all the listeners registered
        Iterator i = mListeners.iterator();
        // Sorting happens before notification, so listeners such as filtered views rebuild against
        // the final order. An empty list gives the range 0 to -1.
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
     * @return index of item
     */
    public int getIndexOfItem(String name) {
        for (int i = 0; i < mUsers.size(); i++) {
            UserInfo info = mUsers.get(i);
            // This lookup ignores case while the sort does not. The first match wins, so names
            // differing only in case resolve to one index.
            if (info.getUserName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the object at the given index.
     * @param idx IN - array index
     * @return user information
     */
    public UserInfo getItem(int idx) {
        return mUsers.get(idx);
    }

    /**
     * The number of items in the list.
     * @return number of elements
     */
    public int size() {
        return mUsers.size();
    }
}
