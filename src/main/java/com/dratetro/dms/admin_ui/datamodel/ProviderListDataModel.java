/*
 * Indexed access to provider records, a lookup from provider ID to index, and UIListDataListener
 * registration.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ProviderInfo;

public interface ProviderListDataModel 
{
	public int getIndexOfItem(String providerID);
	public ProviderInfo getItem(int idx);
	public int size();
	
	public void addListDataListener(UIListDataListener l);
	public void removeListDataListener(UIListDataListener l);
}
