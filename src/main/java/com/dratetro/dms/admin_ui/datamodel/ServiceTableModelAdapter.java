package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * <p>Title: ServiceTableModelAdapter</p>
 * <p>Description: This class is used by the table that shows the services of a
 * ServiceListDataModel.</p>
 */
public class ServiceTableModelAdapter implements TableModel,
    UIListDataListener {

    /**
     * List of listeners.
     */
    private List<TableModelListener> mTableModelListeners =
        new ArrayList<TableModelListener>();
    /**
     * Model holding service information.
     */
    private ServiceListDataModel mModel;

    /**
     * Create a new table model using the given list model.
     * @param model ServiceListDataModel list of services
     */
    public ServiceTableModelAdapter(ServiceListDataModel model) {
        mModel = model;
        // Registering in the constructor makes rows follow every model change from the start.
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
            // row count, which a full list reload needs.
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
            TableModelListener l = (TableModelListener)i.next();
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
     * Get the class of the columned passes.
     * If out of range, throw index of exception.
     * @param columnIndex Column of interest
     * @return columnClass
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
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Get the number of columns.
     * @return columns
     */
    public int getColumnCount() {
        // Change this together with the three switch statements. A larger count would make the
        // table ask for a column that throws.
        return 4;
    }

    /**
     * Get the name of the given column for the heading.
     * @param columnIndex column of interest
     * @return entry
     */
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
        case 0:
            return LocalizationHelper.getString("Name");
        case 1:
            return LocalizationHelper.getString("Version");
        case 2:
            return LocalizationHelper.getString("Manufacturer");
        case 3:
            return LocalizationHelper.getString("Description");
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Get the number of rows in the table.
     * @return rows
     */
    public int getRowCount() {
        // The count is read live from the model, so it changes as soon as the list is reloaded.
        return mModel.size();
    }

    /**
     * Get the data at the given location.
     * @param rowIndex Row index of interest
     * @param columnIndex Column index of interest
     * @return value
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An out-of-range row fails in the model before the column is checked.
        ServiceInfo info = mModel.getItem(rowIndex);
        switch (columnIndex) {
        case 0:
            return info.getUIName();
        case 1:
            return info.getVersion();
        case 2:
            return info.getManufacturer();
        case 3:
            return info.getUIDescription();
        default:
            throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Check if the given cell can be edited or not.
     * Going to return false for all cases.
     * @param rowIndex Row index of interest
     * @param columnIndex Column index of interest
     * @return true/false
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
