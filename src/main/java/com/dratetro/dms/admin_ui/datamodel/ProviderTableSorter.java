/*
 * Maps between sorted view rows and providers in the source list: getObjectAtRow sends a row
 * through modelIndex, and getRowForObject sends the provider's list index through viewIndex.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.workgroup.common.ui.datamodel.ListBackedTableModel;
import com.dratetro.workgroup.common.ui.swing.TableSorter;

import javax.swing.table.TableModel;

public class ProviderTableSorter extends TableSorter implements ListBackedTableModel
{
	private ProviderListDataModel mSourceList;

	public ProviderTableSorter (TableModel tableModel, ProviderListDataModel sourceList)
	{
		super(tableModel);
		mSourceList = sourceList;
	}
	
	public Object getObjectAtRow(int row)
	{
		return mSourceList.getItem(modelIndex(row));		
	}

	public int getRowForObject(Object o) {
		ProviderInfo info = (ProviderInfo)o;
		
		// The lookup passes the provider name as the ID; an index of -1 skips viewIndex and is
		// returned as is.
		int idx = mSourceList.getIndexOfItem(info.getProviderName());
		if (idx != -1)
			return viewIndex(idx);
		else
			return -1;
	}

}
