/* Stand-in for the maker's com.dratetro.dms.broker_interface UserList (not available): the client side of the broker's
   user accounts: list, details (with "Administrator" Yes/No), add, edit, delete. */
package com.dratetro.dms.broker_interface;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.UserInfo;

import java.util.Vector;

public class UserList
{
	private BrokerProxy mBroker;
	private ConnectionID mCID;
	private BrokerInterfaceStatus mLastStatus;

	public void SetProxy(BrokerProxy broker) { mBroker = broker; }
	public void SetCID(ConnectionID cid) { mCID = cid; }

	public Vector<UserInfo> GetUserList()
	{
		Vector<UserInfo> v = new Vector<UserInfo>();
		if (mBroker != null)
			mBroker.GetUserList(mCID, v);
		return v;
	}

	/** @return the details of the user, or null for an unknown user */
	public Vector<Params> GetUserDetails(String userName)
	{
		for (UserInfo u : GetUserList())
		{
			if (u.getUserName().equals(userName))
			{
				Vector<Params> v = new Vector<Params>();
				v.add(new Params("User Name", u.getUserName()));
				v.add(new Params("Real Name", u.getRealName()));
				v.add(new Params("eMail", u.getEMailAddress()));
				v.add(new Params("Phone", u.getPhone()));
				v.add(new Params("Administrator", u.isAdmin() ? "Yes" : "No"));
				return v;
			}
		}
		return null;
	}

	public BrokerInterfaceStatus AddUser(UserInfo info)
	{
		return mLastStatus = new BrokerInterfaceStatus(mBroker.AddUser(mCID, info), "Add user {0}", info.getUserName());
	}

	/** @return false if the broker refused the change, see GetLastStatus */
	public boolean SetUserDetails(UserInfo info)
	{
		mLastStatus = new BrokerInterfaceStatus(mBroker.SetUserDetails(mCID, info), "Edit user {0}", info.getUserName());
		return !mLastStatus.IsError();
	}

	public BrokerInterfaceStatus DeleteUser(String userName)
	{
		return mLastStatus = new BrokerInterfaceStatus(mBroker.DeleteUser(mCID, userName), "Delete user {0}", userName);
	}

	/** @return the localized action and result of the last change, or "" */
	public String GetLastStatus()
	{
		return (mLastStatus == null) ? "" : mLastStatus.GetLclAct() + ": " + mLastStatus.GetLclResult();
	}
}
