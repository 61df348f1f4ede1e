package com.dratetro.dms.admin_ui.ui;
import com.dratetro.dms.admin_ui.datamodel.JobFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceFilterComboBoxModel;
import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.BrokerInterfaceStatus;
import com.dratetro.dms.broker_interface.LTB;
import com.dratetro.dms.broker_interface.Params;
import com.dratetro.dms.broker_interface.ProviderList;
import com.dratetro.dms.broker_interface.ServiceList;
import com.dratetro.dms.broker_interface.UserList;
import com.dratetro.dms.upgrade.IResolvedParameterLookup;
import com.dratetro.dms.upgrade.IResolvedParameterResultReader;
import com.dratetro.dms.upgrade.ResolvedParameterLookupFactory;
import com.dratetro.dms.upgrade.ResolvedParameterResultReaderFactory;
import com.dratetro.dms.upgrade.ServiceUpgradeUtil;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.WordUtils;

@SuppressWarnings({"serial", "unused"})
public class DMSStatusPanel extends JPanel implements IUIUpdates {

    private JFrame mParentFrame = null;
    private boolean mIsAdminUser = false;
    private String mUserName = "";

    private BrokerProxy mBroker;
    private ConnectionInfo mConnectInfo = new ConnectionInfo();
    private ConnectionID mConnectionID = new ConnectionID();
    private UIJobList mUIJobList = new UIJobList();
    private ProviderList mUIProviderList = new ProviderList();
    private ServiceList mUIServiceList = new ServiceList();
    private UserList mUIUserList = new UserList();

    private JobFilterableListDataModel mJobHistoryFilter;

    // Provider sub-panel
    private Vector<ProviderInfo> mRawProviderVector = new Vector<ProviderInfo>();
    private ProviderFilterableListDataModel mProviderUserFilters;
    private ListSelectionModel mProviderSelectionModel = new DefaultListSelectionModel();
    private ProviderFilterComboBoxModel mComboProviderServiceData;
    private ProviderFilterComboBoxModel mComboProviderStatusData;

    private ServiceDefaultListDataModel mServiceDefaultList;
    private IResolvedParameterLookup m_resolvedParameterLookup;
    private IResolvedParameterResultReader m_resolvedParameterReader;

    // Services sub-panel
    private JButton btnServiceInstall;

    private void purgeJobs(ActionEvent evt) {
        // Filtered Job History List for Services
        //===========================================================================================
        JobFilterComboBoxModel svcModel = new JobFilterComboBoxModel(mJobHistoryFilter, "Service", false);

        // Filtered Job History List for Users
        //===========================================================================================
        ComboBoxModel usrModel;
        if (mIsAdminUser) {
            usrModel = new JobFilterComboBoxModel(mJobHistoryFilter, "User", false);
        } else {
            usrModel = new DefaultComboBoxModel<String>(new String[]{mUserName});
        }

        PurgeDialog purgeDlg = new PurgeDialog(getParentFrame(), true, svcModel, usrModel);
        purgeDlg.setVisible(true);
        if (purgeDlg.getAction() == 1) {
            final String service = purgeDlg.getService().equals(LocalizationHelper.getString("All")) ? "*" : purgeDlg
                    .getService();
            final String user = purgeDlg.getUser();
            final int statemap = purgeDlg.getStateMap();
            final Component component = this;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Vector results = mUIJobList.PurgeJobs(user, service, statemap);
                        StringBuffer sErrors = new StringBuffer();
                        Iterator i = results.iterator();
                        while (i.hasNext()) {
                            BrokerInterfaceStatus status = (BrokerInterfaceStatus) i.next();
                            if (status.IsError()) {
                                sErrors.append(status.GetLclAct() + ": " + status.GetLclResult() + "\n");
                                System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                            }
                        }

                        if (sErrors.length() > 0)
                            showError(component, LocalizationHelper.getString("Purge Errors") + "...\n\n" + sErrors);
                        else
                            JOptionPane
                                    .showMessageDialog(component, LocalizationHelper.getString("Purge Complete"), "",
                                            JOptionPane.INFORMATION_MESSAGE);
                    } catch (Exception e) {
                        handleException(
                                e,
                                LocalizationHelper.getString("An error occurred when trying to purge jobs"),
                                false);
                    }
                }
            });
            thread.start();
        }
        purgeDlg.dispose();
    }

    private void setJobPriority(ActionEvent evt) {
        List list = getSelectedJobs();
        if (!verifySelection(list, null, null, LocalizationHelper.getString("Jobs")))
            return;

        // Make sure a regular user only has selected jobs that he owns
        UIJobDisplayInfo UIinfo = (UIJobDisplayInfo) list.get(0);
        if (!mIsAdminUser) {
            String name = ((UIJobDisplayInfo) UIinfo).getUser();
            if (!mUserName.equalsIgnoreCase(name)) {
                DMSResult result = new DMSResult("INSUFFICIENT_PRIVILEGES");
                showError(this, LocalizationHelper.getString("Priority Errors") + "...\n\n" + result.GetLclUIString());
                return;
            }
        }

        int priority = (list.size() > 1) ? 50 : ((UIJobDisplayInfo) list.get(0)).getPriority();
        JobPriorityDialog dlg = new JobPriorityDialog(getParentFrame(), true, priority);
        dlg.setVisible(true);
        if (dlg.getAction() != 1)
            return;

        final Vector<String> vIDs = new Vector<String>();
        final Component component = this;
        final int newpriority = dlg.getPriority();

        // Make sure none of the selected jobs are "Complete" or "Processing"
        StringBuffer sErrors = new StringBuffer();
        Iterator i = list.iterator();
        while (i.hasNext()) {
            UIJobDisplayInfo info = (UIJobDisplayInfo) i.next();
            if (info.getState().equals("Completed")
                    || info.getState().equals("Processing"))
                sErrors.append(info.getJobName() + ", " + info.getJobID() + ", " + info.getState() + "\n");
            else if (newpriority != info.getPriority())
                vIDs.add(info.getJobID());
        }

        if (sErrors.length() > 0)
            showError(component, LocalizationHelper
                    .getString("The Priority of the following jobs cannot be changed because they are either Complete or Processing...")
                    + "\n\n" + sErrors);

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    StringBuffer sErrors = new StringBuffer();
                    Iterator i = vIDs.iterator();
                    while (i.hasNext()) {
                        BrokerInterfaceStatus status = mUIJobList.setJobPriority((String) i.next(), newpriority);
                        if (status.IsError()) {
                            sErrors.append(status.GetLclAct() + ": " + status.GetLclResult() + "\n");
                            System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                        }
                    }

                    if (sErrors.length() > 0)
                        showError(component, LocalizationHelper.getString("Priority Errors") + "...\n\n" + sErrors);
                } catch (Exception e) {
                    handleException(
                            e,
                            LocalizationHelper.getString("An error occurred when trying to change the job priority"),
                            false);
                }
            }
        });
        thread.start();
    }

    private void showJobDetails(ActionEvent evt) {
        List list = getSelectedJobs();
        if (!verifySelection(list, null, null, LocalizationHelper.getString("Jobs")))
            return;

        Vector<Params> infoParmsVec = new Vector<Params>();
        Vector<Params> inParmsVec = new Vector<Params>();
        Vector<Params> outParmsVec = new Vector<Params>();
        Vector<PropertyGroup> pgVec = new Vector<PropertyGroup>(3);

        // Make sure a regular user is only looking at their jobs
        UIJobDisplayInfo info = (UIJobDisplayInfo) list.get(0);
        if (!mIsAdminUser) {
            String name = info.getUser();
            if (!mUserName.equalsIgnoreCase(name)) {
                DMSResult result = new DMSResult("INSUFFICIENT_PRIVILEGES");
                showError(this, LocalizationHelper.getString("Detail Errors") + "...\n\n" + result.GetLclUIString());
                return;
            }
        }

        mUIJobList.GetJobDetails(info.getJobID(), new LTB(false), infoParmsVec, inParmsVec, outParmsVec);
        for (int i = 0; i < infoParmsVec.size(); i++) {
            Params p = infoParmsVec.get(i);
            if (p.GetName().equalsIgnoreCase("State")) {
                if (p.GetValue().equalsIgnoreCase("History")) {
                    p.SetValue(info.getState());
                    break;
                }
            }
        }
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Job Information"), null, infoParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Input Parameters"), null, inParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Output Parameters"), null, outParmsVec));
        displayDetailsDialog(pgVec, LocalizationHelper.getString("Job Details"));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Providers Sub-Panel //
    ///////////////////////////////////////////////////////////////////////////
    private void comboProviderFilterServiceActionPerformed(ActionEvent evt) {
        String item = (String) mComboProviderServiceData.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mProviderUserFilters.setServiceFilter(null);
        else
            mProviderUserFilters.setServiceFilter(item);

        mProviderSelectionModel.clearSelection();
    }

    private void comboProviderFilterStatusActionPerformed(ActionEvent evt) {
        String item = (String) mComboProviderStatusData.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mProviderUserFilters.setStatusFilter(null);
        else
            mProviderUserFilters.setStatusFilter(item);

        mProviderSelectionModel.clearSelection();
    }

    private void clearProviderFilters(ActionEvent evt) {
        mComboProviderServiceData.setSelectedItem(LocalizationHelper.getString("All"));
        mComboProviderStatusData.setSelectedItem(LocalizationHelper.getString("All"));
        refreshProviderLists(mRawProviderVector);
    }

    private void registerProvider(ActionEvent evt) {
        ServiceFilterComboBoxModel svcComboModel = new ServiceFilterComboBoxModel(mServiceDefaultList);
        RegisterProviderDialog registerDlg = new RegisterProviderDialog(getParentFrame(), true, svcComboModel);
        registerDlg.setVisible(true);
        if (registerDlg.getAction() == 1) {
            ServiceInfo info = (ServiceInfo) mServiceDefaultList.getServiceByUIName(registerDlg.getService());
            final String service = info.getName();
            final String name = registerDlg.getProviderName();
            final String app = registerDlg.getAppName();
            final Component component = this;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        if (!mUIProviderList.RegisterProvider(name, service, mConnectInfo.getMachine(), app,
                                mConnectInfo.getMachineIP())) {
                            BrokerInterfaceStatus status = mUIProviderList.GetLastBISStatus();
                            JOptionPane.showMessageDialog(component, status.GetLclAct() + ": "
                                            + status.GetLclResult(),
                                    LocalizationHelper.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    } catch (Exception e) {
                        handleException(e, LocalizationHelper
                                .getString("An error occurred registering provider: ")
                                + name, false);
                    }
                }
            });
            thread.start();
        }
        registerDlg.dispose();
    }

    private void deleteProviders(ActionEvent evt) {
        List list = getSelectedProviders();
        if (!verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Providers?"), LocalizationHelper.getString("Confirm Provider Delete"), LocalizationHelper.getString("Providers")))
            return;

        final Vector<String> vNames = new Vector<String>();
        final Component component = this;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ProviderInfo info = (ProviderInfo) i.next();
            vNames.add(info.getServiceName() + "|" + info.getProviderName());
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (!vNames.isEmpty()) {
                        Vector<BrokerInterfaceStatus> results = mUIProviderList.DeleteProviders("*", vNames);
                        Iterator i = results.iterator();
                        while (i.hasNext()) {
                            BrokerInterfaceStatus status = (BrokerInterfaceStatus) i.next();
                            if (status.IsError()) {
                                JOptionPane.showMessageDialog(component, status.GetLclAct() + ": "
                                        + status.GetLclResult(), LocalizationHelper.getString("Error"),
                                        JOptionPane.ERROR_MESSAGE);
                                System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                            }
                        }
                    }
                } catch (Exception e) {
                    handleException(e, LocalizationHelper.getString("An error occurred when trying to delete the Providers"), false);
                }
            }
        });
        thread.start();
    }

    private void showProviderDetails(ActionEvent evt) {
        List list = getSelectedProviders();
        if (!verifySelection(list, null, null, LocalizationHelper.getString("Providers")))
            return;

        Vector<Params> infoParmsVec = new Vector<Params>();
        Vector<Params> capabilityParmsVec = new Vector<Params>();
        Vector<PropertyGroup> pgVec = new Vector<PropertyGroup>(3);

        ProviderInfo info = (ProviderInfo) list.get(0);
        mUIProviderList.GetProviderDetails(info.getServiceName(), info.getProviderName(), infoParmsVec,
                capabilityParmsVec);
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Provider Information"), null, infoParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Capabilities"), null, capabilityParmsVec));
        displayDetailsDialog(pgVec, LocalizationHelper.getString("Provider Details"));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Services Sub-Panel //
    ///////////////////////////////////////////////////////////////////////////
    private void installService(ActionEvent evt) {
        InstallServiceDialog installDlg = new InstallServiceDialog(getParentFrame(), true);
        installDlg.setVisible(true);
        if (installDlg.getAction() == 1) {
            final String packagePath = installDlg.getFilePath();
            final Component component = this;
            btnServiceInstall.setEnabled(false);
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        System.out.println("Installing/Upgrading service: " + packagePath);
                        BrokerInterfaceStatus status = mUIServiceList.InstallService(packagePath, System
                                .getProperty("user.home")
                                + File.separator);
                        ServiceList.ServiceAction action = mUIServiceList.getServiceAction();
                        String actionName = LocalizationHelper.getString(action.toString());
                        if (status.IsError()) {
                            String details = WordUtils.wrap(status.GetLclAct() + ":" + IOUtils.LINE_SEPARATOR
                                    + status.GetLclResult(), 160, IOUtils.LINE_SEPARATOR, false);
                            JOptionPane.showMessageDialog(component, details,
                                    LocalizationHelper.getString("Error") + " : " + actionName,
                                    JOptionPane.ERROR_MESSAGE);
                            System.out.println("ERROR: " + actionName + status.GetAct() + ": " + status.GetResult());
                        } else {
                            if (action == ServiceList.ServiceAction.UPGRADE) {
                                // display results of profile preservation process
                                setProfilePreservationRunning(true);
                                ServiceInfo srvInfo = action.getServiceInfo();
                                ServiceUpgradeUtil upgrader =
                                        ServiceUpgradeUtil.getInstance(mConnectionID, mBroker, srvInfo, mParentFrame);
                                upgrader.resolveProfiles();
                                updateServiceList();
                                setProfilePreservationRunning(false);
                                String details = upgrader.getFormattedReport().toString();
                                JOptionPane.showMessageDialog(component, details, LocalizationHelper.getString("Completed") + ": " + actionName, JOptionPane.INFORMATION_MESSAGE);
                            }
                            System.out.println("COMPLETED: " + actionName + status.GetAct() + ": " +
                                status.GetResult());
                        }
                    } catch (Exception e) {
                        handleException(e, LocalizationHelper
                                .getString("An error occurred installing/upgrading service")
                                + packagePath, false);
                    } finally {
                        btnServiceInstall.setEnabled(true);
                    }
                }
            });
            thread.start();
        }

        // recreate the resolved parameter reader and lookup
        m_resolvedParameterReader =
                ResolvedParameterResultReaderFactory.createResolvedParameterResultReader(mBroker, mConnectionID);
        m_resolvedParameterLookup =
                ResolvedParameterLookupFactory.createResolvedParameterLookup(m_resolvedParameterReader);
    }

    private void deleteServices(ActionEvent evt) {
        List list = getSelectedServices();
        if (!verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Services?"), LocalizationHelper.getString("Confirm Service Delete"), LocalizationHelper.getString("Services")))
            return;

        final Vector<String> vNames = new Vector<String>();
        final Component component = this;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ServiceInfo info = (ServiceInfo) i.next();
            String name = info.getName();
            vNames.add(name);
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (!vNames.isEmpty()) {
                        for (int i = 0; i < vNames.size(); i++)
                            System.out.println("Deleting service: " + (String) vNames.get(i));
                        Vector results = mUIServiceList.DeleteServices(vNames);
                        Iterator i = results.iterator();
                        while (i.hasNext()) {
                            BrokerInterfaceStatus status = (BrokerInterfaceStatus) i.next();
                            if (status.IsError()) {
                                JOptionPane.showMessageDialog(component, status.GetLclAct() + ": "
                                        + status.GetLclResult(), LocalizationHelper.getString("Error"),
                                        JOptionPane.ERROR_MESSAGE);
                                System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                            }
                        }
                    }
                } catch (Exception e) {
                    handleException(e,
                            LocalizationHelper.getString("An error occurred when trying to delete the Providers"),
                            false);
                }
            }
        });
        thread.start();
    }

    private void showServiceDetails(ActionEvent evt) {
        List list = getSelectedServices();
        if (!verifySelection(list, null, null, LocalizationHelper.getString("Services")))
            return;

        Vector<Params> infoParmsVec = new Vector<Params>();
        Vector<Params> inParmsVec = new Vector<Params>();
        Vector<Params> outParmsVec = new Vector<Params>();
        Vector<PropertyGroup> pgVec = new Vector<PropertyGroup>(3);

        ServiceInfo info = (ServiceInfo) list.get(0);
        mUIServiceList.GetServiceDetails(info.getName(), infoParmsVec, inParmsVec, outParmsVec);
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Service Information"), null, infoParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Input Parameters"), null, inParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Output Parameters"), null, outParmsVec));
        displayDetailsDialog(pgVec, LocalizationHelper.getString("Service Details"));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Users Sub-Panel //
    ///////////////////////////////////////////////////////////////////////////
    private void addUser(ActionEvent evt) {
        UserInfoDialog userDlg = new UserInfoDialog(getParentFrame(), true, null, mIsAdminUser);
        userDlg.setVisible(true);
        if (userDlg.getAction() == 1) {
            final UserInfo info = userDlg.getUserInfo();
            final Component component = this;

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        BrokerInterfaceStatus status = mUIUserList.AddUser(info);
                        if (status.IsError()) {
                            JOptionPane.showMessageDialog(component, status.GetLclAct() + ": "
                                    + status.GetLclResult(), LocalizationHelper.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                        }
                    } catch (Exception e) {
                        handleException(e, LocalizationHelper.getString("An error occurred adding a user."), false);
                    }
                }
            });
            thread.start();
        }
    }


}
