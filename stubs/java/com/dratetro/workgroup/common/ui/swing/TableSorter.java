/* Stand-in for the maker's com.dratetro.workgroup.common TableSorter (not available): a table model
 * that shows the rows of a base model sorted on the column whose header was clicked
 * (ascending, descending, unsorted in turn). */
package com.dratetro.workgroup.common.ui.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.Collator;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel
{
	private TableModel mModel;
	private JTableHeader mTableHeader;
	private TableCellRenderer mHeaderRenderer;
	private MouseListener mHeaderListener = new HeaderListener();
	private int mColumnOffset = 0;
	private int mSortColumn = -1;
	private boolean mAscending = true;
	/** view row -> model row and back; null when not computed for the current data. */
	private int[] mViewToModel;
	private int[] mModelToView;
	private Collator mCollator = Collator.getInstance();

	public TableSorter(TableModel model)
	{
		mModel = model;
		mModel.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				baseModelChanged(e);
			}
		});
	}

	private void baseModelChanged(TableModelEvent e)
	{
		clearMapping();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
		{
			mSortColumn = -1;
			fireTableStructureChanged();
		}
		else if (isSorting())
			fireTableDataChanged();
		else
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
	}

	/** Listens to clicks on this header; the header's column model indexes plus the column offset are this model's columns. */
	public void setTableHeader(JTableHeader header)
	{
		if (mTableHeader != null)
		{
			mTableHeader.removeMouseListener(mHeaderListener);
			if (mTableHeader.getDefaultRenderer() instanceof SortHeaderRenderer)
				mTableHeader.setDefaultRenderer(mHeaderRenderer);
		}
		mTableHeader = header;
		if (header != null)
		{
			header.addMouseListener(mHeaderListener);
			mHeaderRenderer = header.getDefaultRenderer();
			header.setDefaultRenderer(new SortHeaderRenderer());
		}
	}

	/** Added to a header column's model index to get this model's column (e.g. -1 when a decorator adds a column in front). */
	public void setColumnOffset(int offset)
	{
		mColumnOffset = offset;
	}

	public boolean isSorting()
	{
		return mSortColumn >= 0;
	}

	/** Sorts on the column (-1: unsorted, base order). */
	public void setSortingColumn(int column, boolean ascending)
	{
		mSortColumn = column;
		mAscending = ascending;
		clearMapping();
		fireTableDataChanged();
		if (mTableHeader != null)
			mTableHeader.repaint();
	}

	/** The base model row shown in the view row. */
	public int modelIndex(int viewIndex)
	{
		if (!isSorting())
			return viewIndex;
		return getViewToModel()[viewIndex];
	}

	/** The view row that shows the base model row, or -1. */
	public int viewIndex(int modelIndex)
	{
		if (!isSorting())
			return (modelIndex >= 0 && modelIndex < mModel.getRowCount()) ? modelIndex : -1;
		getViewToModel();
		return (modelIndex >= 0 && modelIndex < mModelToView.length) ? mModelToView[modelIndex] : -1;
	}

	private void clearMapping()
	{
		mViewToModel = null;
		mModelToView = null;
	}

	private int[] getViewToModel()
	{
		int rows = mModel.getRowCount();
		if (mViewToModel == null || mViewToModel.length != rows)
		{
			final Object[] values = new Object[rows];
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++)
			{
				values[i] = mModel.getValueAt(i, mSortColumn);
				order[i] = Integer.valueOf(i);
			}
			Comparator<Integer> cmp = new Comparator<Integer>()
			{
				public int compare(Integer a, Integer b)
				{
					return compareValues(values[a.intValue()], values[b.intValue()]);
				}
			};
			Arrays.sort(order, mAscending ? cmp : cmp.reversed());
			mViewToModel = new int[rows];
			mModelToView = new int[rows];
			for (int i = 0; i < rows; i++)
			{
				mViewToModel[i] = order[i].intValue();
				mModelToView[order[i].intValue()] = i;
			}
		}
		return mViewToModel;
	}

	/** Nulls first; numbers (also numeric text) by value; other Comparables of one class natural; else text. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private int compareValues(Object a, Object b)
	{
		if (a == null || b == null)
			return (a == null) ? ((b == null) ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof String && b instanceof String)
		{
			try
			{
				return Long.compare(Long.parseLong(((String) a).trim()), Long.parseLong(((String) b).trim()));
			}
			catch (NumberFormatException e)
			{
				return mCollator.compare(a, b);
			}
		}
		if (a instanceof Comparable && a.getClass() == b.getClass())
			return ((Comparable) a).compareTo(b);
		return mCollator.compare(a.toString(), b.toString());
	}

	public int getRowCount()
	{
		return mModel.getRowCount();
	}

	public int getColumnCount()
	{
		return mModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return mModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column)
	{
		return mModel.getColumnClass(column);
	}

	public Object getValueAt(int row, int column)
	{
		return mModel.getValueAt(modelIndex(row), column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return mModel.isCellEditable(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		mModel.setValueAt(value, modelIndex(row), column);
	}

	/** This model's column under a header column, or -1. */
	private int headerToModelColumn(int viewColumn)
	{
		if (viewColumn < 0 || mTableHeader == null)
			return -1;
		int column = mTableHeader.getColumnModel().getColumn(viewColumn).getModelIndex() + mColumnOffset;
		return (column >= 0 && column < getColumnCount()) ? column : -1;
	}

	private class HeaderListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (!SwingUtilities.isLeftMouseButton(e) || e.isPopupTrigger() || mTableHeader.getResizingColumn() != null)
				return;
			int column = headerToModelColumn(mTableHeader.columnAtPoint(e.getPoint()));
			if (column < 0)
				return;
			if (column != mSortColumn)
				setSortingColumn(column, true);
			else if (mAscending)
				setSortingColumn(column, false);
			else
				setSortingColumn(-1, true);
		}
	}

	/** The header's own renderer plus an arrow on the sorted column. */
	private class SortHeaderRenderer implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column)
		{
			Component c = mHeaderRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (c instanceof JLabel)
			{
				JLabel label = (JLabel) c;
				boolean sorted = isSorting() && headerToModelColumn(column) == mSortColumn;
				label.setIcon(sorted ? new Arrow(mAscending, label.getFont().getSize() / 2 + 2) : null);
				label.setHorizontalTextPosition(SwingConstants.LEADING);
			}
			return c;
		}
	}

	private static class Arrow implements Icon
	{
		private boolean mUp;
		private int mSize;

		Arrow(boolean up, int size)
		{
			mUp = up;
			mSize = size;
		}

		public void paintIcon(Component c, Graphics g, int x, int y)
		{
			g.setColor(c.getForeground());
			int h = mSize / 2 + 1;
			int top = y + (mSize - h) / 2;
			if (mUp)
				g.fillPolygon(new int[] { x, x + mSize, x + mSize / 2 }, new int[] { top + h, top + h, top }, 3);
			else
				g.fillPolygon(new int[] { x, x + mSize, x + mSize / 2 }, new int[] { top, top, top + h }, 3);
		}

		public int getIconWidth()
		{
			return mSize;
		}

		public int getIconHeight()
		{
			return mSize;
		}
	}
}
