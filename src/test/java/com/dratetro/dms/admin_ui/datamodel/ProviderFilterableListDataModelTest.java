/*
 * Checks the provider filter stack against a list merged into the default model. Filters for
 * service and connection status combine, clear separately or together, and stay in force when the
 * broker sends a fresh list. setUp builds the chain default list, then an inner filterable model,
 * then the outer one in mFilter, and merges only after the chain exists, so the filters must pick
 * up later changes of the list. Every query goes through mFilter.
 */
package com.dratetro.dms.admin_ui.datamodel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.utils.ProviderInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The provider filters as the Providers tab stacks them: default list, history filter, user filter. */
public class ProviderFilterableListDataModelTest
{
	private ProviderDefaultListDataModel mAll;
	private ProviderFilterableListDataModel mFilter;

	/** A provider as the broker lists it (with its service's UI name). */
	private static ProviderInfo provider(String name, String service, boolean connected)
	{
		ProviderInfo p = new ProviderInfo();
		p.iProviderName = name;
		// Only the UI name is the plain service word. The internal name gets the package prefix
		// and lower case, so "Transcode" becomes "com.dratetro.dms.transcode", and the filters
		// below are given the plain word.
		p.iServiceName = "com.dratetro.dms." + service.toLowerCase();
		p.iUIServiceName = service;
		p.iConnected = connected;
		return p;
	}

	private static Vector<ProviderInfo> providers(ProviderInfo... p)
	{
		return new Vector<ProviderInfo>(asList(p));
	}

	private List<String> names()
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < mFilter.size(); i++)
			names.add(mFilter.getItem(i).getProviderName());
		return names;
	}

	@Before
	public void setUp()
	{
		mAll = new ProviderDefaultListDataModel(new Vector<ProviderInfo>());
		mFilter = new ProviderFilterableListDataModel(new ProviderFilterableListDataModel(mAll));
		mAll.mergeProviderList(providers(provider("TP2", "Transcode", false), provider("CP1", "Consolidate", true),
				provider("TP1", "Transcode", true), provider("AP1", "Archive", false)));
	}

	@Test
	public void serviceAndStatusFiltersCombineAndClear()
	{
		// The merge order TP2, CP1, TP1, AP1 comes back sorted by name.
		assertEquals(asList("AP1", "CP1", "TP1", "TP2"), names());
		mFilter.setServiceFilter("Transcode");
		assertEquals(asList("TP1", "TP2"), names());
		mFilter.setStatusFilter("Connected");
		assertEquals(asList("TP1"), names());
		mFilter.setStatusFilter("Disconnected");
		assertEquals(asList("TP2"), names());
		mFilter.clearServiceFilter();
		// Clearing only the service filter leaves Disconnected in force, so AP1 joins TP2.
		assertEquals(asList("AP1", "TP2"), names());
		mFilter.clearStatusFilter(null);
		assertEquals(asList("AP1", "CP1", "TP1", "TP2"), names());
		mFilter.setServiceFilter("Archive");
		mFilter.setStatusFilter("Connected");
		// Archive has no connected provider, so the two filters together show nothing.
		assertEquals(asList(), names());
		mFilter.clearAllFilters();
		assertEquals(4, mFilter.size());
	}

	@Test
	public void filteredIndexesFollowTheListAndFindProvidersByName()
	{
		// A one-element array lets the listener lambda count, because a captured local must be
		// effectively final.
		final int[] notified = { 0 };
		mFilter.addListDataListener(e -> notified[0]++);
		mFilter.setServiceFilter("Transcode");
		mFilter.setStatusFilter("Disconnected");
		// Indexes count within the filtered view, where TP2 is the only row. Providers that are
		// filtered out give -1 even though the full list has them.
		assertEquals(0, mFilter.getIndexOfItem("TP2"));
		assertEquals(-1, mFilter.getIndexOfItem("TP1"));
		assertEquals(-1, mFilter.getIndexOfItem("AP1"));

		// a new list from the broker (a provider registered) keeps the filters
		notified[0] = 0;
		mAll.mergeProviderList(providers(provider("TP3", "Transcode", false), provider("TP2", "Transcode", false),
				provider("TP1", "Transcode", true), provider("AP1", "Archive", false)));
		assertTrue(notified[0] > 0);
		assertEquals(asList("TP2", "TP3"), names());
		// TP3 sorts after TP2, so it takes index 1 of the filtered view.
		assertEquals(1, mFilter.getIndexOfItem("TP3"));
		assertEquals("TP3", mFilter.getItem(mFilter.getIndexOfItem("TP3")).getProviderName());
	}
}
