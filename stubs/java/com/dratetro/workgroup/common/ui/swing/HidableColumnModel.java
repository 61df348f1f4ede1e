/* Stand-in for the maker's com.dratetro.workgroup.common HidableColumnModel (not available): a column
 * model whose columns can be hidden and shown again; hidden columns leave the count and come back
 * at their former place. */
package com.dratetro.workgroup.common.ui.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class HidableColumnModel extends DefaultTableColumnModel
{
	/** Every column, visible or not; the visible ones are in the same order as in the model. */
	private List<TableColumn> mAllColumns = new ArrayList<TableColumn>();
	private List<TableColumn> mHiddenColumns = new ArrayList<TableColumn>();

	/** A new column replaces a hidden one with the same identifier, and stays hidden. */
	public void addColumn(TableColumn column)
	{
		TableColumn hidden = findColumn(mHiddenColumns, column.getIdentifier());
		if (hidden != null)
		{
			mAllColumns.set(mAllColumns.indexOf(hidden), column);
			mHiddenColumns.set(mHiddenColumns.indexOf(hidden), column);
			return;
		}
		mAllColumns.add(column);
		super.addColumn(column);
	}

	public void removeColumn(TableColumn column)
	{
		mAllColumns.remove(column);
		if (!mHiddenColumns.remove(column))
			super.removeColumn(column);
	}

	public void moveColumn(int columnIndex, int newIndex)
	{
		super.moveColumn(columnIndex, newIndex);
		// the visible columns take the visible slots of mAllColumns in their new order
		int next = 0;
		for (int i = 0; i < mAllColumns.size(); i++)
		{
			if (!mHiddenColumns.contains(mAllColumns.get(i)))
				mAllColumns.set(i, tableColumns.get(next++));
		}
	}

	/** Shows or hides the column with this identifier (no effect for an unknown identifier). */
	public void setColumnVisible(Object identifier, boolean visible)
	{
		TableColumn column = findColumn(mAllColumns, identifier);
		if (column == null || isColumnVisible(identifier) == visible)
			return;
		if (!visible)
		{
			mHiddenColumns.add(column);
			super.removeColumn(column);
			return;
		}
		mHiddenColumns.remove(column);
		int position = 0;
		for (TableColumn c : mAllColumns)
		{
			if (c == column)
				break;
			if (!mHiddenColumns.contains(c))
				position++;
		}
		super.addColumn(column);
		super.moveColumn(getColumnCount() - 1, position);
	}

	public boolean isColumnVisible(Object identifier)
	{
		return findColumn(mAllColumns, identifier) != null && findColumn(mHiddenColumns, identifier) == null;
	}

	/** Every column, hidden ones included, in display order. */
	public List<TableColumn> getAllColumns()
	{
		return new ArrayList<TableColumn>(mAllColumns);
	}

	private static TableColumn findColumn(List<TableColumn> columns, Object identifier)
	{
		for (TableColumn c : columns)
		{
			Object id = c.getIdentifier();
			if (id == null ? identifier == null : id.equals(identifier))
				return c;
		}
		return null;
	}
}
