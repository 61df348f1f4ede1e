package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.JobDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderTableSorter;
import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableSorter;
import com.dratetro.dms.admin_ui.datamodel.UserDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserTableSorter;
import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.ProviderList;
import com.dratetro.dms.broker_interface.ServiceList;
import com.dratetro.dms.broker_interface.UserList;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;

public class DMSStatusPanel extends JPanel implements IUIUpdates
{
	private boolean mShouldUpdate = true;
    private boolean mIsAdminUser = false;
    private String mParamDisableSubJobs = "Disable Sub Jobs";
    private String mUserName = "";

	private UIJobList mUIJobList = new UIJobList();
	private ProviderList mUIProviderList = new ProviderList();
	private ServiceList mUIServiceList = new ServiceList();
	private UserList mUIUserList = new UserList();

	private Vector<ParameterList> mSubJobs = null;
	private int mCurrentSubJobIndex = -1;

	private boolean mServiceListDownloaded = false;

	private SwingWorker m_swingWorker;
    private TreeMap<Integer, UIJobDisplayInfo> m_RawJobMap = new TreeMap<Integer, UIJobDisplayInfo>();
	private Vector<JobUpdater> QueueJobUpdates = new Vector<JobUpdater>();

    private JobDefaultListDataModel mJobDefaultList;
	private CollapsibleTableModelDecorator mCollapsibleModel;
    private ListSelectionModel mJobSelectionModel = new DefaultListSelectionModel();

    private Vector<ProviderInfo> mRawProviderVector = new Vector<ProviderInfo>();
    private ProviderDefaultListDataModel mProviderDefaultList;
    private ProviderFilterableListDataModel mProviderUserFilters;
    private ProviderTableSorter mProviderSorter;

    private Vector<ServiceInfo> mRawServiceVector = new Vector<ServiceInfo>();
    private ServiceDefaultListDataModel mServiceDefaultList;
    private ServiceTableSorter mServiceSorter;

    private Vector<UserInfo> mRawUserVector = new Vector<UserInfo>();
    private UserDefaultListDataModel mUserDefaultList;
    private UserFilterableListDataModel mUserHistoryFilter;
    private UserTableSorter mUserSorter;
                                
    private JPanel multiPanelParams = new JPanel();
    private boolean isMultiPanelParamsDirty = false;

    private JButton btnProfileSave;
    private JButton btnProfileSaveAll;
    private JList listProfiles;
    private JPanel panelParamList;
    private JPanel panelParams;
    private JScrollPane scrollpaneParameters;
    private JTable tableJob;
    private JTable tableProvider;
    private JTable tableService;
    private JTable tableUser;

	private String getComponentValue(JComponent jcomp)
	{
		String value = "";

		if (jcomp instanceof JTextField)
			value = ((JTextField)jcomp).getText();

		if (jcomp instanceof JComboBox)
			value = (String)((JComboBox)jcomp).getSelectedItem();

		if (jcomp instanceof JSpinner)
			value = ((JSpinner)jcomp).getValue().toString();

		if (jcomp instanceof JCheckBox)
			if (((JCheckBox)jcomp).isSelected())
				value = "true";

		return value;
	}

	private void listProfilesValueChanged(ListSelectionEvent evt)
	{
		if (evt.getValueIsAdjusting())
			return;

		Object[] profilesSelected = listProfiles.getSelectedValues();
		if ((profilesSelected != null) && (profilesSelected.length > 1))
		{
			// Multiselect
			int childJobIndex = mCurrentSubJobIndex;
			if (childJobIndex < 0)
				return;

			// Initialize all parameters contained in current subJob
			ParameterList paramList =  mSubJobs.elementAt(childJobIndex);
			int nCount = paramList.size();
			String paramUIName;
			int paramNum = 0;
			for ( paramNum = 0; paramNum < nCount; paramNum++ )
			{
				paramUIName = paramList.elementAt(paramNum).getName();

				if (paramUIName.compareToIgnoreCase("Priority") == 0)
				{
					paramList.elementAt(paramNum).setValue("50");
				}
				else if ( paramUIName.compareToIgnoreCase(mParamDisableSubJobs) != 0)
				{
					paramList.elementAt(paramNum).setValue("");
				}
			}

			// If multiPanelParams is dirty, the user has started to change parameters
			if (!isMultiPanelParamsDirty)
				loadMultiSelectParameters(paramList);

			isMultiPanelParamsDirty = true;

			panelParams.setVisible(false);
			scrollpaneParameters.setViewportView(multiPanelParams);
			btnProfileSave.setVisible(false);
			btnProfileSaveAll.setVisible(true);
			panelParamList.setBorder(BorderFactory.createTitledBorder(null,
														LocalizationHelper.getString("Parameters for All Selected Profiles"),
														TitledBorder.DEFAULT_JUSTIFICATION,
														TitledBorder.TOP));

			multiPanelParams.setVisible(true);
		}
		else
		{
			conditionalSaveCurrentProfile();

			isMultiPanelParamsDirty = false;

			multiPanelParams.setVisible(false);
			scrollpaneParameters.setViewportView(panelParams);
			btnProfileSave.setVisible(true);
			btnProfileSaveAll.setVisible(false);

			if (listProfiles.getSelectedValue() != null)
				panelParamList.setBorder(BorderFactory.createTitledBorder(null,

																	LocalizationHelper.getString("Parameters for ") +
																	listProfiles.getSelectedValue().toString(),
																	TitledBorder.DEFAULT_JUSTIFICATION,
																	TitledBorder.TOP));
			else
			{
				panelParamList.setBorder(BorderFactory.createTitledBorder(null,
																LocalizationHelper.getString("Parameters"),
																TitledBorder.DEFAULT_JUSTIFICATION,
																TitledBorder.TOP));
			}

			panelParams.setVisible(true);
		}
	}


	private void refreshJobLists(TreeMap<Integer, UIJobDisplayInfo> newMap)
    {
		Object selectedItems = saveSelectedJobs();

		TreeMap<Integer, UIJobDisplayInfo> jobListMap = new TreeMap<Integer, UIJobDisplayInfo>();

		Set entrySet;
        Iterator iterator;

        int key;

        Map.Entry currentEntry;

        UIJobDisplayInfo info;

        entrySet = newMap.entrySet();
        iterator = entrySet.iterator();

        while(iterator.hasNext())
        {
			currentEntry = (Map.Entry) iterator.next();
			key = ((Integer) currentEntry.getKey()).intValue();
			info = ((UIJobDisplayInfo) newMap.get(key));

			jobListMap.put(key, info);

			if( mIsAdminUser == false && !mUserName.equalsIgnoreCase(info.getUser()) )
			{
				info.setUser(LocalizationHelper.getString("Unavailable"));
				info.setJobName(LocalizationHelper.getString("Unavailable"));
			}
        }

		mJobDefaultList.mergeJobList(jobListMap);

		restoreSelectedJobs(selectedItems);
		m_RawJobMap = newMap;
	}

	private void refreshProviderLists(Vector<ProviderInfo> newList)
	{
		synchronized(DMSStatusPanel.class)
		{
			List selectedItems = getSelectedProviders();
			mProviderDefaultList.mergeProviderList(newList);
			restoreSelectedProviders(selectedItems);

			mRawProviderVector = newList;
		}
	}

	private void refreshServiceLists(Vector<ServiceInfo> newList)
	{
		List selectedItems = getSelectedServices();
		mServiceDefaultList.mergeServiceList(newList);
		restoreSelectedServices(selectedItems);

		mRawServiceVector = newList;

		updateProfileServiceList();
	}

	private void refreshUserLists(Vector<UserInfo> newList)
    {
		List selectedItems = getSelectedUsers();
        mUserDefaultList.mergeUserList(newList);
        restoreSelectedUsers(selectedItems);

        mRawUserVector = newList;
	}

	/**
	 * Fetch the JobList on a background daemon thread and
	 * apply it on the Swing dispatch thread.
	 */
	public synchronized void updateJobList()
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Vector newList = mUIJobList.GetJobList();
					SwingUtilities.invokeLater(new jobListUpdater(newList));
				}
				catch(Exception ex)
				{
					handleException(ex, LocalizationHelper.getString("An error occurred when trying to retreive the list of transactions from the server"), false);
				}
			}
		});

		t.setDaemon(true);
		t.start();
	}

	/**
	 * Fetch the ProviderList on a background daemon thread and
	 * apply it on the Swing dispatch thread.
	 */
	public synchronized void updateProviderList()
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Vector<ProviderInfo> newList = mUIProviderList.GetProviderList();
					SwingUtilities.invokeLater(new providerListUpdater(newList));
				}
				catch(Exception ex)
				{
					handleException(ex, LocalizationHelper.getString("An error occurred when trying to retreive the list of providers from the server"), false);
				}
			}
		});

		t.setDaemon(true);
		t.start();
	}

	private void updateServiceListIfRequired()
    {
		if(mServiceListDownloaded == false)
        {
			mServiceListDownloaded = true;
			updateServiceList();
		}
	}

	/**
	 * Fetch the ServiceList on a background daemon thread and
	 * apply it on the Swing dispatch thread.
	 */
	public synchronized void updateServiceList()
	{
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Vector<ServiceInfo> newList = mUIServiceList.GetServiceList();
					SwingUtilities.invokeLater(new serviceListUpdater(newList));
				}
				catch(Exception ex)
				{
					handleException(ex, LocalizationHelper.getString("An error occurred when trying to retreive the list of services from the server"), false);
				}
			}
		});

		t.setDaemon(true);
		t.start();
	}

	/**
	 * Fetch the UserList on a background daemon thread and
	 * apply it on the Swing dispatch thread.
	 */
	public synchronized void updateUserList()
    {
		Thread t = new Thread(new Runnable()
        {
			public void run()
            {
                try
                {
                    Vector<UserInfo> newList = mUIUserList.GetUserList();
                    SwingUtilities.invokeLater(new userListUpdater(newList));
                }
                catch(Exception ex)
                {
					handleException(ex, LocalizationHelper.getString("An error occurred when trying to retreive the list of users from the server"), false);
                }
            }
		});

		t.setDaemon(true);
		t.start();
	}

	/**
	 * Update the login display on the Swing dispatch thread.
	 */
	public synchronized void updateLoginStatus(boolean showlogintab, boolean loggedin)
	{
		try
        {
            SwingUtilities.invokeLater(new loginStatusUpdater(showlogintab, loggedin));
		}
		catch(Exception ex)
		{
			handleException(ex, LocalizationHelper.getString("An error occurred when trying to update the login status"), false);
		}
	}

	/**
	 * Return an arraylist of the selected UIJobDisplayInfo instances in the JobList.
	 * This must be called from the Swing dispatch thread.
	 */
	private List getSelectedJobs()
	{
		ArrayList<UIJobDisplayInfo> retlist = new ArrayList<UIJobDisplayInfo>();

        int idx1 = mJobSelectionModel.getMinSelectionIndex();
        int idx2 = mJobSelectionModel.getMaxSelectionIndex();

		for(int i = idx1; i <= idx2; i++)
        {
			if(mJobSelectionModel.isSelectedIndex(i) == true)
            {
				if(mCollapsibleModel.isCompositeRow(i))
                {
					List childIndexes = mCollapsibleModel.getChildRows(i);
					Iterator j = childIndexes.iterator();
					while(j.hasNext())
                    {
						Integer childidx = (Integer) j.next();
						UIJobDisplayInfo child = (UIJobDisplayInfo) mCollapsibleModel.getBaseModelValueAt(childidx, 0);
						if(retlist.contains(child) == false)
                        {
							retlist.add(child);
						}
					}
				}
				else
                {
					UIJobDisplayInfo info = (UIJobDisplayInfo) mCollapsibleModel.getValueAt(i, 1);
					if(retlist.contains(info) == false)
                    {
						retlist.add(info);
					}
				}
			}
		}

		return retlist;
	}

	/**
	 * Return an arraylist of the selected ProviderInfo
	 * instances in the ProviderList.
	 * This must be called from the Swing dispatch thread.
	 */
	private List getSelectedProviders()
	{
		ArrayList<ProviderInfo> retlist = new ArrayList<ProviderInfo>();

		int[] selectedrows = tableProvider.getSelectedRows();
		for(int i=0;i<selectedrows.length;i++)
		{
			int viewIndex = selectedrows[i];
			int modelIndex = mProviderSorter.modelIndex(viewIndex);
			ProviderInfo info = (ProviderInfo) mProviderUserFilters.getItem(modelIndex);
			retlist.add(info);
		}

		return retlist;
	}

	/**
	 * Return an arraylist of the selected ServiceInfo
	 * instances in the ServiceList.
	 * This must be called from the Swing dispatch thread.
	 */
	private List getSelectedServices()
	{
		ArrayList<ServiceInfo> retlist = new ArrayList<ServiceInfo>();

		int[] selectedrows = tableService.getSelectedRows();
		for(int i=0;i<selectedrows.length;i++)
		{
			ServiceInfo info = (ServiceInfo) mServiceDefaultList.getItem(mServiceSorter.modelIndex(selectedrows[i]));
			retlist.add(info);
		}

		return retlist;
	}

	/**
	 * Return an arraylist of the selected UserInfo
	 * instances in the UserList.
	 * This must be called from the Swing dispatch thread.
	 */
	private List getSelectedUsers()
	{
		ArrayList<UserInfo> retlist = new ArrayList<UserInfo>();

		int[] selectedrows = tableUser.getSelectedRows();
		for(int i=0;i<selectedrows.length;i++)
		{
			UserInfo info = (UserInfo) mUserHistoryFilter.getItem(mUserSorter.modelIndex(selectedrows[i]));
			retlist.add(info);
		}

		return retlist;
	}

	/**
	 * Save the selected job state to be restored later. We can't
	 * just save a reference to the selected objects because
	 * these objects could change as the job is updated, so
	 * the key of each selected row is saved and
	 * used for comparison later. The list of
	 * keys is returned as an object that can
	 * be passed to restoreSelectedJobs when desired.
	 * This must be called from the Swing dispatch thread.
	 */
	private Object saveSelectedJobs()
	{
		LinkedList<Object> l = new LinkedList<Object>();

        int idx1 = mJobSelectionModel.getMinSelectionIndex();
        int idx2 = mJobSelectionModel.getMaxSelectionIndex();

		for(int i = idx1; i <= idx2; i++)
		{
			if(mJobSelectionModel.isSelectedIndex(i) == true)
			{
				Object key = (Object)mCollapsibleModel.getValueAt(i, 5);
				l.add(key);
			}
		}

		return l;
	}

	/**
	 * Restore the selected jobs that were previously gotten
	 * from saveSelectedJobs. This must be called from the
	 * Swing dispatch thread.
	 */
	private void restoreSelectedJobs(Object state)
	{
		LinkedList l = (LinkedList)state;
		ListSelectionModel m = tableJob.getSelectionModel();
		Iterator iter = l.iterator();
		while(iter.hasNext())
		{
			Object key = iter.next();
			for (int i = 0; i < mCollapsibleModel.getRowCount(); i++)
			{
				Object targetKey = (Object)mCollapsibleModel.getValueAt(i, 5);
				if( targetKey != null && targetKey.equals(key))
					m.addSelectionInterval(i, i);
			}
		}
	}

	/**
	 * Restore the selected providers from the specified
	 * list. This must be called from the Swing dispatch thread.
	 */
	private void restoreSelectedProviders(List selectedList)
    {
		ListSelectionModel m = tableProvider.getSelectionModel();
		Iterator i = selectedList.iterator();
		while(i.hasNext())
        {
			ProviderInfo info = (ProviderInfo)i.next();
			int modelindex = mProviderUserFilters.getIndexOfItem(info.getProviderName());
			if(modelindex >= 0 && modelindex < mProviderUserFilters.size())
            {
				int idx = mProviderSorter.viewIndex(modelindex);
				if(idx != -1)
                {
					m.addSelectionInterval(idx, idx);
				}
			}
		}
	}

	/**
	 * Restore the selected services from the specified
	 * list. This must be called from the Swing dispatch thread.
	 */
	private void restoreSelectedServices(List selectedList)
    {
		ListSelectionModel m = tableService.getSelectionModel();
		Iterator i = selectedList.iterator();
		while(i.hasNext())
        {
			ServiceInfo info = (ServiceInfo)i.next();
			int modelindex = mServiceDefaultList.getIndexOfItem(info.getName());
			if(modelindex >= 0 && modelindex < mServiceDefaultList.size())
            {
				int idx = mServiceSorter.viewIndex(modelindex);
				if(idx != -1)
                {
					m.addSelectionInterval(idx, idx);
				}
			}
		}
	}

	/**
	 * Restore the selected users from the specified
	 * list. This must be called from the Swing dispatch thread.
	 */
	private void restoreSelectedUsers(List selectedList)
    {
		ListSelectionModel m = tableUser.getSelectionModel();
		Iterator i = selectedList.iterator();
		while(i.hasNext())
        {
			UserInfo info = (UserInfo)i.next();
			int modelindex = mUserHistoryFilter.getIndexOfItem(info.getUserName());
			if(modelindex >= 0 && modelindex < mUserHistoryFilter.size())
            {
				int idx = mUserSorter.viewIndex(modelindex);
				if(idx != -1)
                {
					m.addSelectionInterval(idx, idx);
				}
			}
		}
	}

	public void setShouldUpdate(boolean shouldUpdate)
    {
		mShouldUpdate = shouldUpdate;
	}

	/**
	 * jobListUpdater is a simple Runnable class that is used when
	 * the list of jobs need to be updated on the UI thread.
	 */
	private class jobListUpdater implements Runnable
	{
		Vector mNewList;

		public jobListUpdater(Vector newJobList)
		{
			if(newJobList == null)
				mNewList = new Vector();
			else
				mNewList = newJobList;
		}

		public void run()
		{
			TreeMap<Integer, UIJobDisplayInfo> newMap = new TreeMap<Integer, UIJobDisplayInfo>();

			int count = 0;
			Iterator iter = mNewList.iterator();
			while(iter.hasNext())
			{
				newMap.put(count, (UIJobDisplayInfo) iter.next());
				count++;
			}
			refreshJobLists(newMap);
		}
	}


    protected void refreshJob()
    {
    	m_swingWorker = new SwingWorker()
    	{
    		public Object construct()
    		{
				return doWork();
    		}

    		public void finished()
    		{
				m_RawJobMap = (TreeMap<Integer, UIJobDisplayInfo>)get();
			}
    	};

    	m_swingWorker.start();
	}

	//SwingWorker Thread work
    private Object doWork()
    {
		updateJobStatusList();
		return m_RawJobMap;
	}

	private void updateJobStatusList()
	{
		Runnable doSetJobStatusList = new Runnable()
		{
			public void run()
			{
				Object selectedItems = saveSelectedJobs();

                mJobDefaultList.mergeJobDisplayInfo(QueueJobUpdates, mIsAdminUser, mUserName);

                restoreSelectedJobs(selectedItems);

				m_RawJobMap = mJobDefaultList.getMap();
			}
		};

		SwingUtilities.invokeLater(doSetJobStatusList);
	}

	/**
	 * ProviderListUpdater is a simple Runnable class that is used when
	 * the list of providers needs to be updated on the UI thread.
	 */
	private class providerListUpdater implements Runnable
	{
		Vector<ProviderInfo> mNewList;

		public providerListUpdater(Vector<ProviderInfo> list)
		{
			mNewList = list;
		}

		public void run()
		{
			refreshProviderLists(mNewList);
		}
	}

	/**
	 * UserListUpdater is a simple Runnable class that is used when
	 * the list of users need to be updated on the UI thread.
	 */
	private class userListUpdater implements Runnable
    {
        Vector<UserInfo> mNewList;

        public userListUpdater(Vector<UserInfo> list)
        {
            mNewList = list;
        }

        public void run()
        {
            refreshUserLists(mNewList);
        }
	}

	/**
	 * ServiceListUpdater is a simple Runnable class that is used when
	 * the list of services need to be updated on the UI thread.
	 */
	private class serviceListUpdater implements Runnable
	{
		Vector<ServiceInfo> mNewList;

		public serviceListUpdater(Vector<ServiceInfo> list)
		{
			mNewList = list;
		}

		public void run()
		{
			refreshServiceLists(mNewList);
		}
	}

	private class loginStatusUpdater implements Runnable
	{
		boolean mLoggedIn = false;
		boolean mShowLoginTab = true;

		public loginStatusUpdater(boolean showlogintab, boolean loggedin)
		{
			mLoggedIn = loggedin;
			mShowLoginTab = showlogintab;
		}

		public void run()
		{
			if (!mLoggedIn)
			{
				refreshJobLists(new TreeMap<Integer, UIJobDisplayInfo>());
				refreshProviderLists(new Vector<ProviderInfo>());
				refreshServiceLists(new Vector<ServiceInfo>());
                refreshUserLists(new Vector<UserInfo>());

                setLoginDisplay(mShowLoginTab, mLoggedIn);
			}
			else
			{
				setLoginDisplay(mShowLoginTab, mLoggedIn);
			}
		}
	}

	public void OnJobInfoUpdate(JobInfo info)
	{
		if (info != null)
			System.out.println("Notification for Job: " + info.iID + " state "  + info.getState() + " " + ((info.iStatus != null) ? info.iStatus.iStatusName: null) + " STARTED");
		else
			System.out.println("Notification for Job: " + info + " - STARTED" );

		if (info != null)
		{
			UIJobDisplayInfo uijdi = mUIJobList.JobInfo2UIJobDisplayInfo(info);
			boolean bDelete = false;

			// state 99 marks a job to be removed from the list
			if ( 99 == info.getState() )
			{
				bDelete = true;
			}

			// store raw job data for later processing
			try
			{
				QueueJobUpdates.add(new JobUpdater (uijdi, bDelete));
				refreshJob();
			}
			catch(Exception ex)
			{
				handleException(ex, LocalizationHelper.getString("An error occurred when trying to update a Job"), false);
			}
		}

		if (info != null)
			System.out.println("Notification for Job: " + info.iID + " state "  + info.getState() + " " + ((info.iStatus != null) ? info.iStatus.iStatusName: null) + " COMPLETED");
		else
			System.out.println("Notification for Job: " + info + " - COMPLETED" );
	}

}
