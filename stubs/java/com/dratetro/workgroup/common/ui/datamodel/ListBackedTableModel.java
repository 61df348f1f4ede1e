/* Stand-in for the maker's com.dratetro.workgroup.common ListBackedTableModel (not available):
 * a table model whose rows show the items of a list, mapping rows to items and back. */
package com.dratetro.workgroup.common.ui.datamodel;

public interface ListBackedTableModel
{
	/** The list item shown in the given table row. */
	Object getObjectAtRow(int row);

	/** The table row that shows the given item, or -1. */
	int getRowForObject(Object o);
}
