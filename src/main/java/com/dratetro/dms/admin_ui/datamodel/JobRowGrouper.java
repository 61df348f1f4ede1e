package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.TableModel;

public class JobRowGrouper implements CollapsibleTableModelDecorator.RowGrouper 
{
	public JobRowGrouper() {
	}

	public List getGroupedRowIndexes(TableModel model)
	{
		LinkedList<CollapsibleTableModelDecorator.RowGroupInfo> l = new LinkedList<CollapsibleTableModelDecorator.RowGroupInfo>();
		HashMap<String, CollapsibleTableModelDecorator.RowGroupInfo> groupMap = new HashMap<String, CollapsibleTableModelDecorator.RowGroupInfo>();
		
		int numrows = model.getRowCount();
		for (int i = 0; i < numrows; i++)
		{
			// First determine the batch ID of the job in the current row
			UIJobDisplayInfo info = (UIJobDisplayInfo)model.getValueAt(i, 0);
			String batchID = info.getBatch();
			if (batchID == null || batchID.length() == 0 || batchID.compareToIgnoreCase("unavailable") == 0) {
				// This is a "single-job" batch
				CollapsibleTableModelDecorator.RowGroupInfo newGroup = new CollapsibleTableModelDecorator.RowGroupInfo(info.getJobID());
				newGroup.addRowIndex(i);
				l.add(newGroup);
			}
			else {
				// The job is part of a batch. Let's see if we already have a grouped row for that batch
				CollapsibleTableModelDecorator.RowGroupInfo group = groupMap.get(batchID);
				if (group == null) {
					// We need to create the group
					CollapsibleTableModelDecorator.RowGroupInfo newGroup = new CollapsibleTableModelDecorator.RowGroupInfo(batchID);
					newGroup.addRowIndex(i);
					groupMap.put(batchID, newGroup);
					l.add(newGroup);
				}
				else
					// We simply need to add the row to the identified group
					group.addRowIndex(i);
			}
		}
		return l;
	}
}
