/*
 * Presents a ProviderListDataModel as a read-only Swing table of six text columns, one row per
 * provider. It relays the list's change events to table listeners in the same way as
 * JobTableModelAdapter. Rows are read from the list on every call, so with the filterable model
 * the table shows only providers that pass its filters. Column count, classes, names and values
 * must keep matching order across four methods.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ProviderTableModelAdapter implements TableModel, UIListDataListener
{
	private List<TableModelListener> mTableModelListeners = new ArrayList<TableModelListener>();	
	private ProviderListDataModel mModel;
		
	public ProviderTableModelAdapter (ProviderListDataModel model)
	{
		mModel = model;
		mModel.addListDataListener(this);
	}

	/**
	 * ITEMS_CHANGED becomes a whole-table event; ITEMS_ADDED and ITEMS_REMOVED become INSERT and
	 * DELETE events over the event's inclusive row range.
	 */
	public void notify(UIListDataEvent e)
	{
		TableModelEvent tme = null;
		
		switch (e.getEventType())
		{
		case UIListDataEvent.ITEMS_CHANGED:			
			tme = new TableModelEvent(this);			
			break;

		case UIListDataEvent.ITEMS_ADDED:
			tme = new TableModelEvent(this, e.getBeginIdx(), e.getEndIdx(),
					TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
			break;

		case UIListDataEvent.ITEMS_REMOVED:
			tme = new TableModelEvent(this, e.getBeginIdx(), e.getEndIdx(),
					TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE);
			break;
		}
		
		Iterator i = mTableModelListeners.iterator();
		while (i.hasNext())
		{
			TableModelListener tml = (TableModelListener)i.next();
			tml.tableChanged(tme);
		}
	}
	
	public void addTableModelListener(TableModelListener l)
	{
		mTableModelListeners.add(l);		
	}

	/**
	 * Every column is text, matching the strings returned by getValueAt.
	 */
	public Class getColumnClass(int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			return String.class;		
		case 1:
			return String.class;		
		case 2:
			return String.class;		
		case 3:
			return String.class;		
		case 4:
			return String.class;		
		case 5:
			return String.class;		
		default:
			throw new IndexOutOfBoundsException();	
		}
	}

	public int getColumnCount()
	{
		// Must match the cases in getColumnClass, getColumnName and getValueAt; an index of 6 or
		// more throws IndexOutOfBoundsException there.
		return 6;
	}

	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			return LocalizationHelper.getString("Provider");			
		case 1:
			return LocalizationHelper.getString("Service");			
		case 2:
			return LocalizationHelper.getString("Host");			
		case 3:
			return LocalizationHelper.getString("Application");			
		case 4:
			return LocalizationHelper.getString("IP");
		case 5:
			return LocalizationHelper.getString("Status");
		default:
			throw new IndexOutOfBoundsException();	
		}
	}

	public int getRowCount()
	{
		return mModel.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		ProviderInfo info = mModel.getItem(rowIndex);

		switch (columnIndex)
		{
		case 0:
			return info.getProviderName();
		case 1:
			// This is the same value the filterable model compares its service filter against.
			return info.getUIServiceName();
		case 2:
			return info.getMachineName();
		case 3:
			return info.getApplicationName();
		case 4:
			return info.getMachineIP();
		case 5:
			// The connection flag is shown as localized text, so the displayed word depends on
			// locale, while the status filter compares against the English "Connected".
			return ((info.getConnected()) ? LocalizationHelper.getString("Connected") : LocalizationHelper.getString("Disconnected"));
		default:
			throw new IndexOutOfBoundsException();	
		}		
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Cells are never editable, so setValueAt has nothing to do.
		return false;
	}

	public void removeTableModelListener(TableModelListener l)
	{
		mTableModelListeners.remove(l);
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	}
}
