package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.DerivedJobCalculator;
import com.dratetro.dms.admin_ui.datamodel.JobDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.JobListModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.JobRowGrouper;
import com.dratetro.dms.admin_ui.datamodel.JobTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ProviderDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ProviderTableSorter;
import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableSorter;
import com.dratetro.dms.admin_ui.datamodel.UserDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.UserTableSorter;
import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.ServiceList;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.PropertyFileReader;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.swing.BackgroundColorCellRendererDecorator;
import com.dratetro.workgroup.common.ui.swing.CollapsibleRowWidgetCellEditor;
import com.dratetro.workgroup.common.ui.swing.HidableColumnModel;
import com.dratetro.workgroup.common.ui.swing.ProgressBarCellRenderer;
import com.dratetro.workgroup.common.ui.swing.TableColumnPersister;
import com.dratetro.workgroup.common.ui.swing.TableSorter;

import java.awt.Color;
import java.awt.Component;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DMSStatusPanel extends javax.swing.JPanel  implements IUIUpdates
{

    boolean mAlreadySaved = false;
    // *************************************************************************
    // Instance fields
    // *************************************************************************
    // TRUE if user has Admin rights
    private boolean mIsAdminUser = false;
    // The Broker proxy
    private BrokerProxy mBroker;
    // Id for this client instance.
    private ConnectionID mConnectionID = new ConnectionID();

    private ServiceList mUIServiceList = new ServiceList();
    // The profile name list.
    private java.util.Vector<String> mProfiles = new java.util.Vector<String>();
    private java.util.Vector<ParameterList> mSubJobs = null;
    // The profile currently being edited.
    private Profile mCurrentProfile = null;
    private ParameterList mCurrentParameterList = null;
    private ParameterList mOldParameterList = null;
    private int mCurrentSubJobIndex = -1;

    // *************************************************************************
    // Job Table Instance fields
    // *************************************************************************
    // Raw job table information.
    private java.util.TreeMap<Integer, UIJobDisplayInfo> m_RawJobMap = new java.util.TreeMap<Integer, UIJobDisplayInfo>();

    private JobDefaultListDataModel mJobDefaultList;
    private JobFilterableListDataModel mJobHistoryFilter;
    private JobListModelAdapter  mJobListModelAdapter;
    private JobFilterableListDataModel mJobUserFilters;
    private JobTableModelAdapter mJobTableModelAdapter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mJobColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mJobTableColumnPersister;
    private CollapsibleTableModelDecorator mCollapsibleModel;
    private TableSorter mSorter;
    private ProviderFilterComboBoxModel mComboJobServiceData;
    private JobFilterComboBoxModel mComboJobUserData;

    // *************************************************************************
    // Provider Table Instance fields
    // *************************************************************************
    // Raw table information.
    private java.util.Vector<ProviderInfo> mRawProviderVector = new java.util.Vector<ProviderInfo>();
    private ProviderDefaultListDataModel mProviderDefaultList;
    private ProviderFilterableListDataModel mProviderHistoryFilter;
    private ProviderFilterableListDataModel mProviderUserFilters;
    private ProviderTableModelAdapter mProviderTableModelAdapter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mProviderColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mProviderTableColumnPersister;
    private ProviderTableSorter mProviderSorter;
    private ProviderFilterComboBoxModel mComboProviderServiceData;
    private ProviderFilterComboBoxModel mComboProviderStatusData;


    // *************************************************************************
    // Service Table Instance fields
    // *************************************************************************
    // Raw table information.
    private java.util.Vector<ServiceInfo> mRawServiceVector = new java.util.Vector<ServiceInfo>();
    private ServiceDefaultListDataModel mServiceDefaultList;
    private ServiceTableModelAdapter mServiceTableModelAdapter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mServiceColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mServiceTableColumnPersister;
    private ServiceTableSorter mServiceSorter;


    // *************************************************************************
    // User Table Instance fields
    // *************************************************************************
    // Raw table information.
    private java.util.Vector<UserInfo> mRawUserVector = new java.util.Vector<UserInfo>();
    private UserDefaultListDataModel mUserDefaultList;
    private UserTableModelAdapter mUserTableModelAdapter;
    private UserFilterableListDataModel mUserHistoryFilter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mUserColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mUserTableColumnPersister;
    private UserTableSorter mUserSorter;
    PropertyFileReader m_propertyFileReader = null;
    private boolean isMultiPanelParamsDirty = false;

    // *************************************************************************
    // UI components
    // *************************************************************************
    private JList listProfiles;
    private JPanel panelProfile;
    private JTable tableJob;
    private JTable tableProvider;
    private JTable tableService;
    private JTable tableUser;
    private JTabbedPane tabpaneDMS;

    /** Builds the job list, filter, table and combo box models. */
    private void initJobDataModel()
    {
        mJobDefaultList = new JobDefaultListDataModel(m_RawJobMap);
        mJobHistoryFilter = new JobFilterableListDataModel(mJobDefaultList);
        mJobUserFilters = new JobFilterableListDataModel(mJobHistoryFilter);
        mJobListModelAdapter = new JobListModelAdapter(mJobUserFilters);
        mJobTableModelAdapter = new JobTableModelAdapter(mJobUserFilters);

        mSorter = new TableSorter(mJobTableModelAdapter);
        mCollapsibleModel = new CollapsibleTableModelDecorator(
                mSorter,
                new JobRowGrouper(),
                new DerivedJobCalculator());

        mComboJobUserData = new JobFilterComboBoxModel(mJobHistoryFilter, "User", true);
        mComboJobServiceData = new ProviderFilterComboBoxModel(mProviderHistoryFilter, 0, "com.dratetro.dms.utils.ProviderInfo", "getUIServiceName", true);

    }

    private void initJobTable()
    {
        mSorter.setTableHeader(tableJob.getTableHeader());
        mSorter.setColumnOffset(-1);

        tableJob.setColumnModel(mJobColumnModel);
        tableJob.createDefaultColumnsFromModel();

        // Handle the progress bar
        tableJob.getColumn(LocalizationHelper.getString("Progress")).setCellRenderer(new ProgressBarCellRenderer());

        // Handle the status icons
        JobStatusCellRenderer statusRenderer = new JobStatusCellRenderer(mCollapsibleModel);
        TableColumn statusColumn = tableJob.getColumn(LocalizationHelper.getString("Status"));
        int statusWidth = statusRenderer.getCellWidth();
        statusColumn.setResizable(false);
        tableJob.getColumn(LocalizationHelper.getString("Status")).setMaxWidth(statusWidth);
        tableJob.getColumn(LocalizationHelper.getString("Status")).setMinWidth(statusWidth);
        tableJob.moveColumn(tableJob.getColumnModel().getColumnIndex(LocalizationHelper.getString("Status")), 0);
        int statusHeight = statusRenderer.getCellHeight();
        tableJob.setRowHeight(statusHeight);

        // Make table cells with the Ledger background color for every second row.
        BackgroundColorCellRendererDecorator.adaptToTable(tableJob, statusRenderer);
        statusColumn.setCellRenderer(statusRenderer);

        // Make the table borderless. Set the grid color to be the same as the table background.
        tableJob.setGridColor(tableJob.getBackground());

        java.util.ArrayList<String> colList = new java.util.ArrayList<String>(10);
        colList.add(LocalizationHelper.getString("Status"));
        colList.add(LocalizationHelper.getString("Service"));
        colList.add(LocalizationHelper.getString("Job Name"));
        colList.add(LocalizationHelper.getString("Job ID"));
        colList.add(LocalizationHelper.getString("User"));
        colList.add(LocalizationHelper.getString("Progress"));
        colList.add(LocalizationHelper.getString("Priority"));
        colList.add(LocalizationHelper.getString("Submit Time"));
        colList.add(LocalizationHelper.getString("Start Time"));
        colList.add(LocalizationHelper.getString("End Time"));
        colList.add(LocalizationHelper.getString("Profile Name"));

        // Install header menu with persistence.
        mJobTableColumnPersister = new TableColumnPersister(
                java.util.prefs.Preferences.userNodeForPackage(this.getClass()),
                tableJob, mJobColumnModel,
                colList,
                "job_");
        mJobTableColumnPersister.restore();

        // Hide OBJREF column and configure the collapse column.
        mJobColumnModel.setColumnVisible("OBJREF", false);
        mJobColumnModel.setColumnVisible("", true);

        tableJob.moveColumn(tableJob.getColumnModel().getColumnIndex(""), 0);
        CollapsibleRowWidgetCellEditor rend = new CollapsibleRowWidgetCellEditor(mCollapsibleModel);
        tableJob.getColumn("").setCellRenderer(rend);
        tableJob.getColumn("").setCellEditor(rend);

        // Finally the menus.
        createJobContextMenu();
        createJobTableHeaderMenu();
    }

    private void initProviderDataModel()
    {
        mRawProviderVector = new java.util.Vector<ProviderInfo>();
        mProviderDefaultList = new ProviderDefaultListDataModel(mRawProviderVector);
        mProviderHistoryFilter = new ProviderFilterableListDataModel(mProviderDefaultList);
        mProviderUserFilters = new ProviderFilterableListDataModel(mProviderHistoryFilter);
        mProviderTableModelAdapter = new ProviderTableModelAdapter(mProviderUserFilters);
        mProviderSorter = new ProviderTableSorter(mProviderTableModelAdapter, mProviderUserFilters);

        // For filters/stats
        mComboProviderServiceData = new ProviderFilterComboBoxModel(mProviderHistoryFilter, 0, "com.dratetro.dms.utils.ProviderInfo", "getUIServiceName", true);
        mComboProviderStatusData = new ProviderFilterComboBoxModel(mProviderHistoryFilter, 0, "com.dratetro.dms.utils.ProviderInfo", "getConnectedString", true);
    }

    private void initProviderTable()
    {
        mProviderSorter.setTableHeader(tableProvider.getTableHeader());


        tableProvider.setColumnModel(mProviderColumnModel);
        tableProvider.createDefaultColumnsFromModel();

        // Handle the status icons
        ProviderStatusCellRenderer statusRenderer = new ProviderStatusCellRenderer(mProviderSorter);
        TableColumn statusColumn = tableProvider.getColumn(LocalizationHelper.getString("Status"));
        int statusWidth = statusRenderer.getCellWidth();
        statusColumn.setResizable(false);
        tableProvider.getColumn(LocalizationHelper.getString("Status")).setMaxWidth(statusWidth);
        tableProvider.getColumn(LocalizationHelper.getString("Status")).setMinWidth(statusWidth);
        tableProvider.moveColumn(tableProvider.getColumnModel().getColumnIndex(LocalizationHelper.getString("Status")), 0);
        int statusHeight = statusRenderer.getCellHeight();
        tableProvider.setRowHeight(statusHeight);

        // Make table cells with the Ledger background color for every second row.
        BackgroundColorCellRendererDecorator.adaptToTable(tableProvider, statusRenderer);
        statusColumn.setCellRenderer(statusRenderer);

        // Make the table borderless. Set the grid color to be the same as the table background.
        tableProvider.setGridColor(tableProvider.getBackground());



        java.util.ArrayList<String> colList = new java.util.ArrayList<String>(6);
        colList.add(LocalizationHelper.getString("Status"));
        colList.add(LocalizationHelper.getString("Provider"));
        colList.add(LocalizationHelper.getString("Service"));
        colList.add(LocalizationHelper.getString("Host"));
        colList.add(LocalizationHelper.getString("IP"));
        colList.add(LocalizationHelper.getString("Application"));

        // Install header menu with persistence.
        mProviderTableColumnPersister = new TableColumnPersister(
                java.util.prefs.Preferences.userNodeForPackage(this.getClass()),
                tableProvider, mProviderColumnModel,
                colList,
                "provider_");
        mProviderTableColumnPersister.restore();


        // Finally the menus.
        createProviderContextMenu();
    }

    private void initServiceDataModel()
    {
        mUIServiceList = new ServiceList();
        mUIServiceList.SetProxy(mBroker);
        mUIServiceList.SetCID(mConnectionID);

        mRawServiceVector = new java.util.Vector<ServiceInfo>();
        mServiceDefaultList = new ServiceDefaultListDataModel(mRawServiceVector);
        mServiceTableModelAdapter = new ServiceTableModelAdapter(mServiceDefaultList);
        mServiceSorter = new ServiceTableSorter(mServiceTableModelAdapter, mServiceDefaultList);

    }

    private void initServiceTable()
    {
        mServiceSorter.setTableHeader(tableService.getTableHeader());

        tableService.setColumnModel(mServiceColumnModel);
        tableService.createDefaultColumnsFromModel();

        // Make table cells with the Ledger background color for every second row.
        BackgroundColorCellRendererDecorator.adaptToTable(tableService, new BackgroundColorCellRendererDecorator.ColorSpecifier()
        {

            Color mLedgerBC = new Color(0xe5f0f6);

            public Color getColorForCell(int row, int col)
            {
                if (row % 2 != 0)
                {
                    return mLedgerBC;
                }
                else
                {
                    return tableService.getBackground();
                }
            }
        });

        // Some random status image just to customize the row height.
        Class c = this.getClass();
        javax.swing.ImageIcon imageCompleted = new javax.swing.ImageIcon(c.getResource("images/Completed.jpg"));
        int height = imageCompleted.getIconHeight();
        tableService.setRowHeight(height);

        java.util.ArrayList<String> colList = new java.util.ArrayList<String>(4);
        colList.add(LocalizationHelper.getString("Name"));
        colList.add(LocalizationHelper.getString("Hashkey"));
        colList.add(LocalizationHelper.getString("Manufacturer"));
        colList.add(LocalizationHelper.getString("Description"));

        // Install header menu with persistence.
        mServiceTableColumnPersister = new TableColumnPersister(
                java.util.prefs.Preferences.userNodeForPackage(this.getClass()),
                tableService, mServiceColumnModel,
                colList,
                "service_");
        mServiceTableColumnPersister.restore();
        // Finally the menus.
        createServiceContextMenu();
    }

    private void initUserDataModel()
    {
        mRawUserVector = new java.util.Vector<UserInfo>();
        mUserDefaultList = new UserDefaultListDataModel(mRawUserVector);
        mUserHistoryFilter = new UserFilterableListDataModel(mUserDefaultList);
        mUserTableModelAdapter = new UserTableModelAdapter(mUserHistoryFilter);
        mUserSorter = new UserTableSorter(mUserTableModelAdapter, mUserHistoryFilter);
    }

    private void initUserTable()
    {
        mUserSorter.setTableHeader(tableUser.getTableHeader());

        tableUser.setColumnModel(mUserColumnModel);
        tableUser.createDefaultColumnsFromModel();

        // Make table cells with the Ledger background color for every second row.
        BackgroundColorCellRendererDecorator.adaptToTable(tableUser, new BackgroundColorCellRendererDecorator.ColorSpecifier()
        {

            Color mLedgerBC = new Color(0xe5f0f6);

            public Color getColorForCell(int row, int col)
            {
                if (row % 2 != 0)
                {
                    return mLedgerBC;
                }
                else
                {
                    return tableUser.getBackground();
                }
            }
        });

        // Some random status image just to customize the row height.
        Class c = this.getClass();
        javax.swing.ImageIcon imageCompleted = new javax.swing.ImageIcon(c.getResource("images/Completed.jpg"));
        int height = imageCompleted.getIconHeight();
        tableUser.setRowHeight(height);

        java.util.ArrayList<String> colList = new java.util.ArrayList<String>(5);
        colList.add(LocalizationHelper.getString("Admin"));
        colList.add(LocalizationHelper.getString("Username"));
        colList.add(LocalizationHelper.getString("Real Name"));
        colList.add(LocalizationHelper.getString("eMail"));
        colList.add(LocalizationHelper.getString("Phone"));

        // Install header menu with persistence.
        mUserTableColumnPersister = new TableColumnPersister(
                java.util.prefs.Preferences.userNodeForPackage(this.getClass()),
                tableUser, mUserColumnModel,
                colList,
                "user_");
        mUserTableColumnPersister.restore();
        // Finally the menus.
        createUserContextMenu();

    }

    /**
     * Add a profile to DMS.
     * Select added profile.
     * Save the added profile with changes.
     * @param newProfile the profile to add
     */
    public void addProfile(Profile newProfile)
    {
        if (newProfile == null)
        {
            return ;
        }
        String serviceName = newProfile.getServiceName();
        // ask broker to add the profile
        DMSResult result = mBroker.AddProfile(mConnectionID, serviceName, newProfile.getName(), newProfile);
        if (!result.equals(DMSResult.errNone))
        {
            return ;
        }

        // refresh the screen
        mProfiles = new java.util.Vector<String>();
        result = this.mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
        List<String> mProfilesSorted = mProfiles.subList(0, mProfiles.size());
        Collections.sort(mProfilesSorted);
        listProfiles.setEnabled(true);
        listProfiles.setListData(mProfiles);

        // now we need to do an automatic profile selection, encode the profile, and save the changes.
        mCurrentProfile = newProfile;
        mSubJobs = new java.util.Vector<ParameterList>();

        // save now and flag it so that the auto save is not triggered by the selection
        saveCurrentProfile(true);
        mAlreadySaved = true;
        try
        {
            selectProfile(newProfile.getName(), false);
        }
        finally
        {
            mAlreadySaved = false;
        }
    }

    /**
     * Offer to save the currently loaded profile when the profile tab is selected.
     */
    public void checkProfileState()
    {
        Component c = tabpaneDMS.getSelectedComponent();
        if (c == panelProfile)
        {
            conditionalSaveCurrentProfile();
        }
    }

    /**
     * Conditionally save the current profile. Don't overwrite the old one unless
     * the user approves!!! Note that a false return value doesn't necessarily correlate
     * with an operation that didn't occur. Consequently, this method should only be
     * used in situations where a false return method can be ignored...
     * @return boolean TRUE in case the current profile is saved; FALSE otherwise.
     */
    private boolean conditionalSaveCurrentProfile()
    {
        // if profiles are disabled, don't proceed.
        if (mCurrentProfile == null || !mIsAdminUser || mAlreadySaved)
        {
            return false;
        }

        HashMap<Integer, Parameter> diffParams = getDirtyParams();
        if (diffParams != null && !diffParams.isEmpty() && !isMultiPanelParamsDirty)
        {
            mCurrentProfile.SetDirty(true);
            resolveParamValueDifferences(diffParams);
        }

        // if the profile is dirty, save it
        if (mCurrentProfile.GetDirty())
        {
            int opt = javax.swing.JOptionPane.showConfirmDialog(panelProfile,
                    LocalizationHelper.formatMessage("Save Changes to Profile {0}?", mCurrentProfile.getName()),
                    LocalizationHelper.getString("Save Profile"),
                    javax.swing.JOptionPane.YES_NO_OPTION);
            if (opt == javax.swing.JOptionPane.YES_OPTION)
            {
                saveCurrentProfile(true);
            }
            else if (opt == javax.swing.JOptionPane.NO_OPTION && mCurrentProfile.IsNewProfile())
            {
                deleteCurrentProfile();
            }
            else
            {
                // otherwise, reload the current ParameterList object
                if(mOldParameterList != null)
                {
                    mCurrentParameterList = copyParameterList(mOldParameterList);
                    mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                }
                loadParameters(mCurrentParameterList);
            }
            mCurrentProfile.SetDirty(false);
            return true;
        }
        return false;
    }

    private HashMap<Integer, Parameter> getDirtyParams()
    {
        HashMap<Integer, Parameter> differentParams = new HashMap<Integer, Parameter>();
        readCurrentParameters();
        if (mCurrentParameterList != null && mOldParameterList != null)
        {
            differentParams = mOldParameterList.compareParamValues(mCurrentParameterList);
        }
        return differentParams;
    }

    private void resolveParamValueDifferences(HashMap<Integer, Parameter> differentParams)
    {
        Set paramKeys = differentParams.keySet();
        Iterator iter = paramKeys.iterator();
        boolean paramValueDoesExist = false;

        while(iter.hasNext())
        {
            Integer index = (Integer)iter.next();
            Parameter currentParam = differentParams.get(index);
            String currentParamName = currentParam.getName();
            String service = getProfileService();

            // check whether the parameter we are looking for exist
            if(m_propertyFileReader.doesPropertyExist(service,
                    currentParamName + "1"))
            {
                // check whether the property has or does not have a qualifier
                if(!m_propertyFileReader.doesQualifiedPropertyExist(service,
                        currentParamName + "1"))
                    service = "";

                // check whether the parameter has a property value assigned to it
                Parameter oldParam = mOldParameterList.elementAt(index);
                if(oldParam != null)
                {
                    paramValueDoesExist = m_propertyFileReader.doesPropertyValueExist(service,
                        currentParamName,
                        oldParam.getValue());

                    if(!paramValueDoesExist)
                    {
                        // check if the stripped value exists
                        paramValueDoesExist = m_propertyFileReader.doesPropertyValueExist(service,
                        currentParamName,
                        oldParam.getValue().trim());

                        if(paramValueDoesExist)
                        {
                            // keep the stripped value and save the parameter list
                            oldParam.setValue(oldParam.getValue().trim());
                            mCurrentParameterList.setElementAt(oldParam, index);
                            mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                            saveDMSProfileInformation();
                            continue;
                        }
                    }

                    if(!paramValueDoesExist)
                    {
                        // ask property file reader for the first value of the parameter then update the param list
                        int paramIndex = m_propertyFileReader.getPropertyValueIndex(service,
                        currentParamName,
                        oldParam.getValue(), true);

                        // get the property with index value paramIndex
                        String propertyValue = m_propertyFileReader.getProperty(service,
                        currentParamName + paramIndex);

                        if(propertyValue == null)
                        {
                            // substitute the currentParameter value with the property value that is in the file
                            currentParam.setOutcome(1);
                            currentParam.setValue(m_propertyFileReader.getProperty(service,
                            currentParamName + "1"));
                        }
                        else
                        {
                            currentParam.setValue(propertyValue);
                        }

                        // set the Parameter value at the index variable
                        mCurrentParameterList.setElementAt(currentParam, index);
                        // save the parameter list
                        mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                        saveDMSProfileInformation();
                    }
                }
            }

        }
    }
}
