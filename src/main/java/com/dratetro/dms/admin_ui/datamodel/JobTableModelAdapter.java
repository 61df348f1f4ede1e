/*
 * Presents the jobs of a JobListDataModel as a read-only Swing table of fourteen columns, and
 * passes the list's change events on as TableModelEvents. Column 0 holds the whole
 * UIJobDisplayInfo rather than text, which is what JobRowGrouper reads and casts in order to batch
 * rows together. The other columns are read from that record on each getValueAt call, with dates
 * formatted and missing ones replaced by placeholder text. getColumnCount, getColumnClass,
 * getColumnName and getValueAt must keep the same column order.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class JobTableModelAdapter implements TableModel, UIListDataListener
{
	private List<TableModelListener> mTableModelListeners = new ArrayList<TableModelListener>();	
	private JobListDataModel mModel;
	/**
	 * One formatter is reused for every date cell: year/month/day, then 24-hour time and the zone
	 * name. SimpleDateFormat keeps internal state while formatting, so calls should come from one
	 * thread at a time.
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss z");
		
	public JobTableModelAdapter (JobListDataModel model)
	{
		mModel = model;
		mModel.addListDataListener(this);
	}

	/**
	 * ITEMS_CHANGED becomes the whole-table event, which tells listeners that any row, and the row
	 * count, may have changed. ITEMS_ADDED and ITEMS_REMOVED become INSERT and DELETE events over
	 * the same inclusive begin..end row range, across all columns.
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

	public Class getColumnClass(int columnIndex)
	{
		// Integer for columns 6 and 7 lets a JTable render and sort progress and priority as
		// numbers; getValueAt boxes those two values to match.
		switch (columnIndex)
		{
		case 0:
			return UIJobDisplayInfo.class;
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
		case 6:
			return Integer.class;
		case 7:
			return Integer.class;
		case 8:
			return String.class;
		case 9:
			return String.class;
		case 10:
			return String.class;
		case 11:
			return String.class;
		case 12:
			return String.class;
		case 13:
			return String.class;
		default:
			throw new IndexOutOfBoundsException();	
		}
	}

	public int getColumnCount()
	{
		return 14;
	}

	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
		case 0:
			// The object column's header is a fixed key and is not localized; the remaining
			// headers are looked up by their English text.
			return "OBJREF";			
		case 1:
			return LocalizationHelper.getString("Status");			
		case 2:
			return LocalizationHelper.getString("Service");			
		case 3:
			return LocalizationHelper.getString("Job Name");			
		case 4:
			return LocalizationHelper.getString("Job ID");
		case 5:
			return LocalizationHelper.getString("User");
		case 6:
			return LocalizationHelper.getString("Progress");
		case 7:
			return LocalizationHelper.getString("Priority");
		case 8:
			return LocalizationHelper.getString("Submit Time");
		case 9:
			return LocalizationHelper.getString("Start Time");
		case 10:
			return LocalizationHelper.getString("End Time");			
		case 11:			
			return LocalizationHelper.getString("Profile Name");			
		case 12:			
			return LocalizationHelper.getString("Status Text");			
		case 13:			
			return LocalizationHelper.getString("Provider");			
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
		UIJobDisplayInfo info = mModel.getItem(rowIndex);
		Date d = null;
		String txtval = "?";

		switch (columnIndex)
		{
		case 0: 
			return info;
		case 1:
			return info.getState();
		case 2:
			return info.getService();
		case 3:
			return info.getJobName();
		case 4:
			return info.getJobID();
		case 5:
			return info.getUser();
		case 6:
			return new Integer(info.getPercentComplete());
		case 7:
			return new Integer(info.getPriority());
		case 8:
			// A missing submit date shows as a bare "?", not localized, while missing start and
			// end dates use localized text.
			return (((d = info.getSubmitDate()) != null) ? mDateFormatter.format(d) : "?");
		case 9:
			return (((d = info.getStartDate()) != null) ? mDateFormatter.format(d) : LocalizationHelper.getString("Not Started"));
		case 10:
		{
			d = info.getEndDate();
			Date sd = info.getStartDate();

			// A job without a start date is reported as not started, whatever its end date
			if (sd == null)
				return LocalizationHelper.getString("Not Started");
			
			// Once a start date is set, a missing end date shows "Not Finished"; a job with both
			// dates gets the formatted end date.
			return ((d != null) ? mDateFormatter.format(d) : LocalizationHelper.getString("Not Finished"));
		}			
		case 11:			
			return info.getProfileName();			
		case 12:			
			return info.GetStatusText();			
		case 13:			
			return info.getProvider();			
		default:
			throw new IndexOutOfBoundsException();	
		}		
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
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
