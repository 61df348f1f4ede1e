/* Stand-in for the maker's com.dratetro.dms.upgrade ServiceUpgradeUtil (not available): after a service upgrade, brings
   each profile of the service in line with the new version: parameters the new version added get their default value
   and are marked resolved (outcome 1), parameters it no longer has are dropped; the profiles are saved through the
   broker and the changes reported. */
package com.dratetro.dms.upgrade;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Cursor;
import java.util.Vector;
import java.util.logging.Logger;
import javax.swing.JFrame;

public class ServiceUpgradeUtil
{
	private static final Logger s_logger = Logger.getLogger(ServiceUpgradeUtil.class.getPackage().getName());

	private final ConnectionID mCID;
	private final BrokerProxy mBroker;
	private final ServiceInfo mService;
	private final JFrame mFrame;
	private final StringBuilder mReport = new StringBuilder();

	private ServiceUpgradeUtil(ConnectionID cid, BrokerProxy broker, ServiceInfo service, JFrame frame)
	{
		mCID = cid;
		mBroker = broker;
		mService = service;
		mFrame = frame;
	}

	/** @param service the upgraded service as installed; frame (may be null) shows a wait cursor meanwhile */
	public static ServiceUpgradeUtil getInstance(ConnectionID cid, BrokerProxy broker, ServiceInfo service, JFrame frame)
	{
		return new ServiceUpgradeUtil(cid, broker, service, frame);
	}

	public void resolveProfiles()
	{
		if (mFrame != null)
			mFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			Vector<String> names = new Vector<String>();
			mBroker.ListProfiles(mCID, mService.getName(), names);
			line(LocalizationHelper.formatMessage("Service {0} upgraded to version {1}; {2} profile(s) checked.",
					mService.getUIName(), mService.getVersion(), Integer.valueOf(names.size())));
			int changed = 0;
			for (String name : names)
				changed += resolveProfile(name) ? 1 : 0;
			if (changed == 0)
				line(LocalizationHelper.getString("No profile needed changes."));
		}
		finally
		{
			if (mFrame != null)
				mFrame.setCursor(Cursor.getDefaultCursor());
		}
	}

	/** @return true if the profile was changed */
	private boolean resolveProfile(String name)
	{
		Profile p = new Profile();
		DMSResult r = mBroker.GetProfile(mCID, mService.getName(), name, p);
		if (!r.equals(DMSResult.errNone))
		{
			line(LocalizationHelper.formatMessage("Profile {0}: not read ({1})", name, r.GetLclUIString()));
			return false;
		}
		ParameterList defaults = mService.getParameters();
		Vector<ParameterList> subJobs = p.buildSubJobs();
		if (subJobs.isEmpty())
			subJobs.add(new ParameterList());
		boolean changed = false;
		for (int i = 0; i < subJobs.size(); i++)
		{
			ParameterList old = subJobs.get(i);
			ParameterList resolved = new ParameterList();
			for (Parameter def : defaults)
			{
				Parameter q = old.GetParameter(def.getName());
				if (q == null)
				{
					q = (Parameter) def.clone();
					q.setOutcome(1);
					changed = true;
					line(LocalizationHelper.formatMessage("Profile {0}, sub job {1}: added parameter {2} with default value \"{3}\"",
							name, Integer.valueOf(i + 1), def.getName(), def.getValue()));
				}
				resolved.add(q);
			}
			for (Parameter q : old)
			{
				if (defaults.GetParameter(q.getName()) == null)
				{
					changed = true;
					line(LocalizationHelper.formatMessage("Profile {0}, sub job {1}: removed parameter {2}",
							name, Integer.valueOf(i + 1), q.getName()));
				}
			}
			subJobs.set(i, resolved);
		}
		if (!changed)
			return false;
		p.buildParamList(subJobs);
		r = mBroker.UpdateProfile(mCID, mService.getName(), name, p);
		if (!r.equals(DMSResult.errNone))
			line(LocalizationHelper.formatMessage("Profile {0}: not saved ({1})", name, r.GetLclUIString()));
		return true;
	}

	private void line(String s)
	{
		s_logger.info(s);
		mReport.append(s).append('\n');
	}

	/** @return the report of what resolveProfiles changed */
	public String getFormattedReport()
	{
		return mReport.toString();
	}
}
