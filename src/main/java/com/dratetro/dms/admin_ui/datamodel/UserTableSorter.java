package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.ui.datamodel.ListBackedTableModel;
import com.dratetro.workgroup.common.ui.swing.TableSorter;

import javax.swing.table.TableModel;

/**
 * This class extends the TableSorter class to do a few additional
 * tasks required when using the UserTableModelAdapter.
 * In addition to tasks done by TableSorter this class also
 * implements ListBackedTableModel with methods to retrieve
 * UserInfo objects from a given row number.
 */
public class UserTableSorter extends TableSorter
    implements ListBackedTableModel {

    /**
     * Hold the list of user that the table model holds.
     */
    private UserListDataModel mSourceList;

    /**
     * Default constructor.
     * @param tableModel TableModel of current table
     * @param sourceList UserListDataModel - list of users
     */
    public UserTableSorter(TableModel tableModel,
                              UserListDataModel sourceList) {
        super(tableModel);
        mSourceList = sourceList;
    }

    /**
     * Get the user info for the given row.
     * @param row IN - row to get info from
     * @return UserInfo
     */
    public Object getObjectAtRow(int row) {
        return mSourceList.getItem(modelIndex(row));
    }

    /**
     * Get the row for the given object.
     * @param o IN - UserInfo to check for row
     * @return row index
     */
    public int getRowForObject(Object o) {
        UserInfo info = (UserInfo) o;
        int idx = mSourceList.getIndexOfItem(info.getUserName());
        if (idx != -1) {
            return viewIndex(idx);
        }

        return -1;
    }
}
