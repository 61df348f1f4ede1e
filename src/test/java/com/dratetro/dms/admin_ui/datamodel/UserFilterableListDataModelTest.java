/*
 * Checks that the user name filter narrows the view to one user and keeps doing so when the
 * default model merges a new list. Once cleared, the view shows every user again, sorted by name.
 */
package com.dratetro.dms.admin_ui.datamodel;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.dratetro.dms.utils.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/** The user filter that shows a non-administrator only himself (DMSStatusPanel sets it to the login name). */
public class UserFilterableListDataModelTest
{
	private static Vector<UserInfo> users(String... names)
	{
		Vector<UserInfo> v = new Vector<UserInfo>();
		for (String n : names)
		{
			UserInfo u = new UserInfo();
			u.setUserName(n);
			v.add(u);
		}
		return v;
	}

	private static List<String> names(UserFilterableListDataModel m)
	{
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < m.size(); i++)
			names.add(m.getItem(i).getUserName());
		return names;
	}

	@Test
	public void usernameFilterShowsOneUserAcrossNewListsUntilCleared()
	{
		UserDefaultListDataModel all = new UserDefaultListDataModel(new Vector<UserInfo>());
		UserFilterableListDataModel filter = new UserFilterableListDataModel(all);
		all.mergeUserList(users("msmith", "jdoe", "admin"));
		filter.setUsernameFilter("jdoe");
		assertEquals(asList("jdoe"), names(filter));
		// Indexes are in the filtered view, so admin, hidden though listed, gives -1.
		assertEquals(0, filter.getIndexOfItem("jdoe"));
		assertEquals(-1, filter.getIndexOfItem("admin"));

		all.mergeUserList(users("msmith", "bwayne", "jdoe", "admin"));
		assertEquals(asList("jdoe"), names(filter));

		filter.clearAllFilters();
		// The merged order msmith, bwayne, jdoe, admin shows sorted by name, so msmith is last at
		// index 3.
		assertEquals(asList("admin", "bwayne", "jdoe", "msmith"), names(filter));
		assertEquals(3, filter.getIndexOfItem("msmith"));
		filter.setUsernameFilter("msmith");
		// Clearing just the user name filter also brings back all four rows.
		filter.clearUsernameFilter();
		assertEquals(4, filter.size());
	}
}
