/*
 * Maps between sorted view rows and jobs in the source list: getObjectAtRow sends a row through
 * modelIndex, and getRowForObject sends the job's key through viewIndex.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.workgroup.common.ui.datamodel.ListBackedTableModel;
import com.dratetro.workgroup.common.ui.swing.TableSorter;

import javax.swing.table.TableModel;

public class JobTableSorter extends TableSorter implements ListBackedTableModel
{
	private JobListDataModel mSourceList;

	public JobTableSorter (TableModel tableModel, JobListDataModel sourceList)
	{
		super(tableModel);
		mSourceList = sourceList;
	}
	
	public Object getObjectAtRow(int row)
	{
		return mSourceList.getItem(modelIndex(row));		
	}

	public int getRowForObject(Object o) {
		UIJobDisplayInfo info = (UIJobDisplayInfo)o;
		
		// A key of -1 skips viewIndex and is returned as -1.
		int key = mSourceList.getKey(info);
		if (key != -1)
			return viewIndex(key);
		else
			return -1;
	}

}
