/*
 * Offers the distinct values of one ProviderInfo property as a Swing combo box list with a leading
 * localized "All" entry. The property is found once by reflection, either as a public field or as
 * a no-argument method. extractValues reads it from each provider, drops duplicates, sorts the
 * result and fires a change only when the set of values differs. Element 0 is "All" and element k
 * is mValues[k - 1], while selectedIndex indexes mValues directly and -1 stands for "All".
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ProviderFilterComboBoxModel implements ComboBoxModel, UIListDataListener
{
	public static final int ACCESS_METHOD = 0;
	public static final int ACCESS_FIELD = 1;

	private ProviderListDataModel mModel;
	private List<ListDataListener> mListListeners = new ArrayList<ListDataListener>();
	private List<String> mValues = new ArrayList<String>();
	private static final Logger s_logger = Logger.getLogger(ProviderFilterComboBoxModel.class
													.getPackage().getName());
	private int selectedIndex = -1;
	private Method mMethod = null;
	private Field  mField  = null;
	
	/**
	 * Any type other than ACCESS_FIELD is handled as ACCESS_METHOD.
	 */
	private int mAccessType = ACCESS_METHOD;
	
	/**
	 * classname must be loadable by Class.forName; itemname names a public field for ACCESS_FIELD,
	 * or a no-argument method otherwise. With registerListener false, values are read only here
	 * and change only if notify is called directly.
	 */
	public ProviderFilterComboBoxModel (ProviderListDataModel list, int type, String classname, String itemname, boolean registerListener)
	{
		mModel = list;
		if (registerListener)
			mModel.addListDataListener(this);
		
		try 
		{						
			Class classobj = Class.forName(classname);
			
			switch (type) {
				
			case ACCESS_FIELD:
				mField = classobj.getField(itemname);
				if (!Modifier.isPublic(mField.getModifiers()))
					throw new IllegalArgumentException(LocalizationHelper.formatMessage("{0} is not a public bean property of {1}", itemname, classname));
				mAccessType = ACCESS_FIELD;
				break;    		
				
			default:
				mMethod = classobj.getMethod(itemname, new Class[]{}); 
				if (!Modifier.isPublic(mMethod.getModifiers()))
					throw new IllegalArgumentException(LocalizationHelper.formatMessage("{0} is not a public bean property of {1}", itemname, classname));
			}
		} 
		catch (Exception e)
		{
			// Every lookup failure, including the non-public checks above, surfaces as this
			// exception, with the original exception as its cause.
			throw new IllegalArgumentException(LocalizationHelper.formatMessage("{0} is not a bean property of {1}", itemname, classname), e);			
		}

		extractValues();
	}
	
	public void addListDataListener(ListDataListener l)
	{
		mListListeners.add(l);
	}

	public Object getElementAt(int index)
	{
		if (index == 0)
			return LocalizationHelper.getString("All");
		else
			return mValues.get(index - 1);
	}

	public Object getSelectedItem()
	{
		if (selectedIndex == -1)
			return LocalizationHelper.getString("All");
		else
			return mValues.get(selectedIndex);
	}

	public int getSize()
	{
		return mValues.size() + 1;
	}

	public void removeListDataListener(ListDataListener l)
	{
		mListListeners.remove(l);		
	}

	public void setSelectedItem(Object anItem)
	{
		// An item not among the values, including the "All" text itself, gives -1 and so selects
		// "All".
		selectedIndex = mValues.indexOf(anItem);
		Iterator i = mListListeners.iterator();
		
		while (i.hasNext())
		{
			ListDataListener l = (ListDataListener)i.next();
			// A -1..-1 range is the form Swing combo box models use to announce a selection change
			// rather than a change in entries.
			ListDataEvent lde = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, -1, -1);
			l.contentsChanged(lde);
		}
	}

	private void extractValues()
	{
		List<String> newList = new ArrayList<String>();

		for (int i = 0; i < mModel.size(); i++)
		{
			ProviderInfo info = mModel.getItem(i);
			Object ob = null;
			
			try 
			{				
				if (mAccessType == ACCESS_FIELD)
					ob = mField.get(info);
				else
					ob = mMethod.invoke(info);

				// A null property value is listed as localized "Unknown"; for example, service
				// values A, B, A and null give A, B and Unknown.
				String value = ((null != ob) ? ob.toString() : LocalizationHelper.getString("Unknown"));				
				if (!newList.contains(value))
				{
					newList.add(value);
				}				
			}
			catch (IllegalAccessException iae)
			{
				// A provider whose property can't be read is logged and skipped, and the rest are
				// still listed.
				s_logger.log(Level.INFO, "failed to invoke", iae);
			}
			catch (InvocationTargetException ite)
			{
				s_logger.log(Level.INFO, "failed to invoke", ite);
			}		
		}
		
		// Now, compare the contents of mValues with newList.  If they differ, replace
		// them and then fire the contents changed event.
		extractValueAux(newList);
	}

	private void extractValueAux(List<String> newList) {
		// Contents are compared as sets: old [A, B] and new [B, A] count as equal and fire
		// nothing. newList holds no duplicates, so equal size plus containment means the same
		// values.
		if (!(mValues.containsAll(newList)) || mValues.size() != newList.size())
		{
			// Values have changed
			String selectedValue;
			// The selected text must be read before mValues is replaced, because selectedIndex
			// points into the old list.
			if (selectedIndex != -1)
				selectedValue = mValues.get(selectedIndex);
			else
				selectedValue = ""; // Has to be "" rather than "All", for obvious reasons...
			
			mValues = newList;
			// Natural String order is case-sensitive, so uppercase values sort before lowercase
			// ones.
			Collections.sort(mValues);
			// Keep the previous selection if it still exists, otherwise fall back to 'All'
			if (mValues.contains(selectedValue))
				selectedIndex = mValues.indexOf(selectedValue);
			else
				selectedIndex = -1;
			
			Iterator i = mListListeners.iterator();
			while (i.hasNext())
			{
				ListDataListener l = (ListDataListener)i.next();
				ListDataEvent lde = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, mValues.size() + 1);
				l.contentsChanged(lde);
			}
		}
	}
	
	public void notify(UIListDataEvent e)
	{
		// Every source event triggers a full re-read, whatever its type or range.
		extractValues();
	}
}
