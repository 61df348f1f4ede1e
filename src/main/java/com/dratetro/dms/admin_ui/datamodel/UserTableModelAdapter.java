package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * <p>Title: UserTableModelAdapter</p>
 * <p>Description: This class is used by the table used to show a list of users available.
 * </p>
 */
public class UserTableModelAdapter implements TableModel,
                                              UIListDataListener {
    /**
     * List of listeners.
     */
    private List<TableModelListener> mTableModelListeners =
        new ArrayList<TableModelListener>();
    /**
     * Model holding user information.
     */
    private UserListDataModel mModel = null;

    /**
     * Create a new table model using the given list model.
     * @param model UserListDataModel list of all users
     */
    public UserTableModelAdapter(UserListDataModel model) {
        mModel = model;
        // Registering in the constructor makes rows follow every model change from the start,
        // including filter changes from a filtered model.
        mModel.addListDataListener(this);
    }

    /**
     * Notify all listeners of the data change.
     * @param e UIListDataEvent
     */
    public void notify(UIListDataEvent e) {
        TableModelEvent tme = null;
        switch (e.getEventType()) {
        case UIListDataEvent.ITEMS_CHANGED:
            // A source-only event tells the table that all rows may have changed, including the
            // row count. Reloads and filter changes both need this.
            tme = new TableModelEvent(this);
            break;
        case UIListDataEvent.ITEMS_ADDED:
            // Begin and end indexes are both inclusive, matching the first and last row of
            // TableModelEvent.
            tme = new TableModelEvent(this,
                                      e.getBeginIdx(),
                                      e.getEndIdx(),
                                      TableModelEvent.ALL_COLUMNS,
                                      TableModelEvent.INSERT);
            break;
        case UIListDataEvent.ITEMS_REMOVED:
            tme = new TableModelEvent(this,
                                      e.getBeginIdx(),
                                      e.getEndIdx(),
                                      TableModelEvent.ALL_COLUMNS,
                                      TableModelEvent.DELETE);
            break;
        }

        // Listeners are called in the order they were added.
        Iterator i = mTableModelListeners.iterator();
        while (i.hasNext()) {
            TableModelListener l = (TableModelListener) i.next();
            l.tableChanged(tme);
        }
    }

    /**
     * Add a listener for this model.
     * @param l TableModelListener
     */
    public void addTableModelListener(TableModelListener l) {
        mTableModelListeners.add(l);
    }

    /**
     * Get the column class for the given column.
     * @param columnIndex column entry
     * @return class
     */
    public Class getColumnClass(int columnIndex) {
        // Column numbers here, in getColumnName and in getValueAt must agree, and all must stay
        // below getColumnCount.
        switch (columnIndex) {
        case 0:
            return String.class;
        case 1:
            return String.class;
        case 2:
            return String.class;
        case 3:
            return String.class;
        case 4:
            return String.class;
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Get the number of columns.
     * @return col count
     */
    public int getColumnCount() {
        // Change this together with the three switch statements. A larger count would make the
        // table ask for a column that throws.
        return 5;
    }

    /**
     * Get the name of the given column for the heading.
     * @param columnIndex column entry
     * @return name
     */
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return LocalizationHelper.getString("Admin");
        case 1:
            return LocalizationHelper.getString("Username");
        case 2:
            return LocalizationHelper.getString("Real Name");
        case 3:
            return LocalizationHelper.getString("eMail");
        case 4:
            return LocalizationHelper.getString("Phone");
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Get the number of rows.
     * @return rows
     */
    public int getRowCount() {
        // The count is read live, so through a filtered model it shrinks as soon as a filter is
        // set.
        return mModel.size();
    }

    /**
     * Get the item at the given location.
     * @param rowIndex row
     * @param columnIndex col
     * @return data
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row is an index into the given model, which for a filtered model is a filtered
        // index. An out-of-range row fails before the column is checked.
        UserInfo info = mModel.getItem(rowIndex);
        switch (columnIndex) {
        case 0:
                      String val = "";
                      // The admin flag is shown as localized Yes or No text, so the column class
                      // stays String.
                      if (info.isAdmin()) {
                          val = LocalizationHelper.getString("Yes");
                      } else {
                        val = LocalizationHelper.getString("No");
                      }

                      return val;
        case 1:
            return info.getUserName();
        case 2:
            return info.getRealName();
        case 3:
            return info.getEMailAddress();
        case 4:
            return info.getPhone();
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Check if the cell can be edited.
     * Currently all cells are not editable.
     * @param rowIndex row
     * @param columnIndex col
     * @return boolean of editable
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // JTable does not start an edit on a cell reported as not editable, so the empty
        // setValueAt is not reached through table editing.
        return false;
    }

    /**
     * Remove a listener from this model.
     * @param l listener
     */
    public void removeTableModelListener(TableModelListener l) {
        mTableModelListeners.remove(l);
    }

    /**
     * This is not implemented.
     * @param aValue new value
     * @param rowIndex row
     * @param columnIndex col
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }
}
