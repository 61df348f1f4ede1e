package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.UserInfo;

/**
 * <p>Title: UserListDataModel</p>
 * <p>Description: This is an interface for a user model holding user information.
 * </p>
 */
public interface UserListDataModel {

    /**
     * Get the object at the given index.
     * @param idx IN - array index
     * @return user information
     */
    public UserInfo getItem(int idx);

    /**
     * Get the index of the given item.
     * @param name object to find
     * @return index of user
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
