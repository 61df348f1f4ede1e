/* Stand-in for the maker's com.dratetro.workgroup.common CollapsibleTableModelDecorator (not available):
 * groups the rows of a base model; a group of several rows shows as one composite row (values from a
 * DerivedValueCalculator) that opens to show its child rows. Column 0 is the open/close widget,
 * column c shows base column c-1. */
package com.dratetro.workgroup.common.ui.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CollapsibleTableModelDecorator extends AbstractTableModel
{
	/** Splits the rows of a model into groups (a list of RowGroupInfo, in display order). */
	public interface RowGrouper
	{
		List<RowGroupInfo> getGroupedRowIndexes(TableModel model);
	}

	/** Gives the value of a composite row: rows are the base rows of the group, column a base column. */
	public interface DerivedValueCalculator
	{
		Object calculateDerivedValue(TableModel model, List<Integer> rows, int row, int column);
	}

	/** One group of base rows, known by its id (kept open across regrouping by that id). */
	public static class RowGroupInfo
	{
		private String mID;
		private List<Integer> mRowIndexes = new ArrayList<Integer>();

		public RowGroupInfo(String id)
		{
			mID = id;
		}

		public void addRowIndex(int row)
		{
			mRowIndexes.add(Integer.valueOf(row));
		}

		public String getID()
		{
			return mID;
		}

		public List<Integer> getRowIndexes()
		{
			return mRowIndexes;
		}
	}

	private static final int PLAIN = 0;
	private static final int COMPOSITE = 1;
	private static final int CHILD = 2;

	/** One displayed row: its kind, its group and (plain/child) its base row. */
	private static class ViewRow
	{
		int mKind;
		RowGroupInfo mGroup;
		int mBaseRow;

		ViewRow(int kind, RowGroupInfo group, int baseRow)
		{
			mKind = kind;
			mGroup = group;
			mBaseRow = baseRow;
		}
	}

	private TableModel mBaseModel;
	private RowGrouper mGrouper;
	private DerivedValueCalculator mCalculator;
	private List<ViewRow> mRows = new ArrayList<ViewRow>();
	private Set<String> mOpenGroups = new HashSet<String>();

	public CollapsibleTableModelDecorator(TableModel baseModel, RowGrouper grouper, DerivedValueCalculator calculator)
	{
		mBaseModel = baseModel;
		mGrouper = grouper;
		mCalculator = calculator;
		regroup();
		mBaseModel.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				regroup();
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
					fireTableStructureChanged();
				else
					fireTableDataChanged();
			}
		});
	}

	private void regroup()
	{
		List<ViewRow> rows = new ArrayList<ViewRow>();
		Set<String> ids = new HashSet<String>();
		List<RowGroupInfo> groups = mGrouper.getGroupedRowIndexes(mBaseModel);
		for (RowGroupInfo group : groups)
		{
			List<Integer> members = group.getRowIndexes();
			if (members.isEmpty())
				continue;
			if (members.size() == 1)
			{
				rows.add(new ViewRow(PLAIN, group, members.get(0).intValue()));
				continue;
			}
			ids.add(group.getID());
			rows.add(new ViewRow(COMPOSITE, group, -1));
			if (mOpenGroups.contains(group.getID()))
			{
				for (Integer member : members)
					rows.add(new ViewRow(CHILD, group, member.intValue()));
			}
		}
		mOpenGroups.retainAll(ids);
		mRows = rows;
	}

	public TableModel getBaseModel()
	{
		return mBaseModel;
	}

	public int getRowCount()
	{
		return mRows.size();
	}

	public int getColumnCount()
	{
		return mBaseModel.getColumnCount() + 1;
	}

	public String getColumnName(int column)
	{
		return (column == 0) ? "" : mBaseModel.getColumnName(column - 1);
	}

	public Class<?> getColumnClass(int column)
	{
		return (column == 0) ? Boolean.class : mBaseModel.getColumnClass(column - 1);
	}

	/** Column 0: Boolean open state of a composite row (null for other rows); else the base or derived value. */
	public Object getValueAt(int row, int column)
	{
		ViewRow r = mRows.get(row);
		if (column == 0)
			return (r.mKind == COMPOSITE) ? Boolean.valueOf(isRowOpen(row)) : null;
		if (r.mKind == COMPOSITE)
			return mCalculator.calculateDerivedValue(mBaseModel, r.mGroup.getRowIndexes(), row, column - 1);
		return mBaseModel.getValueAt(r.mBaseRow, column - 1);
	}

	/** Only the widget of a composite row is editable (the widget editor opens/closes it). */
	public boolean isCellEditable(int row, int column)
	{
		if (column == 0)
			return isCompositeRow(row);
		ViewRow r = mRows.get(row);
		return r.mKind != COMPOSITE && mBaseModel.isCellEditable(r.mBaseRow, column - 1);
	}

	/** Column 0 of a composite row takes a Boolean: true opens, false closes it. */
	public void setValueAt(Object value, int row, int column)
	{
		if (column == 0)
		{
			if (value instanceof Boolean)
				setRowOpen(row, ((Boolean) value).booleanValue());
			return;
		}
		ViewRow r = mRows.get(row);
		if (r.mKind != COMPOSITE)
			mBaseModel.setValueAt(value, r.mBaseRow, column - 1);
	}

	/** The value of the base model at a base row and base column. */
	public Object getBaseModelValueAt(int baseRow, int baseColumn)
	{
		return mBaseModel.getValueAt(baseRow, baseColumn);
	}

	public boolean isCompositeRow(int row)
	{
		return row >= 0 && row < mRows.size() && mRows.get(row).mKind == COMPOSITE;
	}

	public boolean isChildRow(int row)
	{
		return row >= 0 && row < mRows.size() && mRows.get(row).mKind == CHILD;
	}

	/** The base rows of a composite row (empty for other rows). */
	public List<Integer> getChildRows(int row)
	{
		if (!isCompositeRow(row))
			return Collections.emptyList();
		return new ArrayList<Integer>(mRows.get(row).mGroup.getRowIndexes());
	}

	public boolean isRowOpen(int row)
	{
		return isCompositeRow(row) && mOpenGroups.contains(mRows.get(row).mGroup.getID());
	}

	/** Opens or closes a composite row, inserting or removing its child rows. */
	public void setRowOpen(int row, boolean open)
	{
		if (!isCompositeRow(row) || isRowOpen(row) == open)
			return;
		RowGroupInfo group = mRows.get(row).mGroup;
		int count = group.getRowIndexes().size();
		if (open)
		{
			mOpenGroups.add(group.getID());
			List<ViewRow> children = new ArrayList<ViewRow>();
			for (Integer member : group.getRowIndexes())
				children.add(new ViewRow(CHILD, group, member.intValue()));
			mRows.addAll(row + 1, children);
			fireTableRowsInserted(row + 1, row + count);
		}
		else
		{
			mOpenGroups.remove(group.getID());
			mRows.subList(row + 1, row + 1 + count).clear();
			fireTableRowsDeleted(row + 1, row + count);
		}
		fireTableRowsUpdated(row, row);
	}
}
