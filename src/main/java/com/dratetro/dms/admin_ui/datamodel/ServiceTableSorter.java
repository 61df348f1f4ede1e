package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.workgroup.common.ui.datamodel.ListBackedTableModel;
import com.dratetro.workgroup.common.ui.swing.TableSorter;

import javax.swing.table.TableModel;

/**
 * This class extends the TableSorter class to do a few additional
 * tasks required when using the ServiceTableModelAdapter.
 * In addition to tasks done by TableSorter this class also
 * implements ListBackedTableModel with methods to retrieve
 * ServiceInfo objects from a given row number.
 */
public class ServiceTableSorter extends TableSorter
    implements ListBackedTableModel {

    /**
     * Hold the list of services that the table model holds.
     */
    private ServiceListDataModel mSourceList;

    /**
     * Default constructor.
     * @param tableModel TableModel of current table
     * @param sourceList ServiceListDataModel - list of services
     */
    public ServiceTableSorter(TableModel tableModel,
                              ServiceListDataModel sourceList) {
        super(tableModel);
        mSourceList = sourceList;
    }

    /**
     * Get the service info for the given row.
     * @param row IN - row to get info from
     * @return ServiceInfo
     */
    public Object getObjectAtRow(int row) {
        return mSourceList.getItem(modelIndex(row));
    }

    /**
     * Get the row for the passed in object.
     * @param o IN - ServiceInfo to check for row
     * @return row index
     */
    public int getRowForObject(Object o) {
        ServiceInfo info = (ServiceInfo) o;
        int idx = mSourceList.getIndexOfItem(info.getName());
        if (idx != -1) {
            return viewIndex(idx);
        }

        return -1;
    }
}
