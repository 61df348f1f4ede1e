/* Stand-in for the maker's com.dratetro.workgroup.common TableColumnPersister (not available): keeps
 * which columns of a table are shown, their order and widths in Preferences (key <prefix>columns)
 * and restores them. */
package com.dratetro.workgroup.common.ui.swing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

public class TableColumnPersister implements TableColumnModelListener
{
	private static final Logger s_logger = Logger.getLogger(TableColumnPersister.class.getName());

	private Preferences mPrefs;
	private JTable mTable;
	private HidableColumnModel mColumnModel;
	private List<String> mDefaultColumns;
	private String mKey;
	private boolean mRestoring = false;
	private String mLastSaved;

	/**
	 * @param defaultColumns the columns shown, in this order, while nothing is saved yet
	 * @param prefix prefix of the preference key, one per table
	 */
	public TableColumnPersister(Preferences prefs, JTable table, HidableColumnModel columnModel,
			List<String> defaultColumns, String prefix)
	{
		mPrefs = prefs;
		mTable = table;
		mColumnModel = columnModel;
		mDefaultColumns = new ArrayList<String>(defaultColumns);
		mKey = prefix + "columns";
		mLastSaved = mPrefs.get(mKey, null);
		mColumnModel.addColumnModelListener(this);
	}

	/** Shows the saved columns (or the default ones) in their order and width, hides the others. */
	public void restore()
	{
		List<String> order = new ArrayList<String>();
		Map<String, Integer> widths = new HashMap<String, Integer>();
		Set<String> known = new HashSet<String>();
		for (TableColumn c : mColumnModel.getAllColumns())
			known.add(String.valueOf(c.getIdentifier()));
		String saved = mPrefs.get(mKey, null);
		if (saved != null)
		{
			for (String entry : saved.split("\t"))
			{
				int eq = entry.lastIndexOf('=');
				if (eq < 0)
					continue;
				String id = entry.substring(0, eq);
				if (known.contains(id) && !order.contains(id))
				{
					order.add(id);
					try
					{
						widths.put(id, Integer.valueOf(entry.substring(eq + 1)));
					}
					catch (NumberFormatException e)
					{
						s_logger.log(Level.FINE, "bad column width in " + mKey + ": " + entry);
					}
				}
			}
		}
		if (order.isEmpty())
			order = mDefaultColumns;

		mRestoring = true;
		try
		{
			for (TableColumn c : mColumnModel.getAllColumns())
				mColumnModel.setColumnVisible(c.getIdentifier(), order.contains(String.valueOf(c.getIdentifier())));
			int position = 0;
			for (String id : order)
			{
				int index;
				try
				{
					index = mColumnModel.getColumnIndex(id);
				}
				catch (IllegalArgumentException e)
				{
					continue;
				}
				mColumnModel.moveColumn(index, position++);
				Integer width = widths.get(id);
				if (width != null && width.intValue() > 0)
				{
					TableColumn c = mColumnModel.getColumn(position - 1);
					c.setPreferredWidth(width.intValue());
					c.setWidth(width.intValue());
				}
			}
		}
		finally
		{
			mRestoring = false;
		}
		mTable.revalidate();
		mTable.repaint();
	}

	/** Writes the shown columns in order as "identifier=width" separated by tabs. */
	private void save()
	{
		if (mRestoring)
			return;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mColumnModel.getColumnCount(); i++)
		{
			TableColumn c = mColumnModel.getColumn(i);
			if (i > 0)
				sb.append('\t');
			sb.append(c.getIdentifier()).append('=').append(c.getWidth());
		}
		String value = sb.toString();
		if (value.equals(mLastSaved))
			return;
		mLastSaved = value;
		mPrefs.put(mKey, value);
	}

	public void columnAdded(TableColumnModelEvent e)
	{
		save();
	}

	public void columnRemoved(TableColumnModelEvent e)
	{
		save();
	}

	public void columnMoved(TableColumnModelEvent e)
	{
		if (e.getFromIndex() != e.getToIndex())
			save();
	}

	public void columnMarginChanged(ChangeEvent e)
	{
		save();
	}

	public void columnSelectionChanged(ListSelectionEvent e)
	{
	}
}
