package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.BrokerInterfaceStatus;
import com.dratetro.dms.broker_interface.Params;
import com.dratetro.dms.broker_interface.UserList;
import com.dratetro.dms.upgrade.IResolvedParameterLookup;
import com.dratetro.dms.upgrade.IResolvedParameterResultReader;
import com.dratetro.dms.upgrade.ResolvedParameterLookupFactory;
import com.dratetro.dms.upgrade.ResolvedParameterResultReaderFactory;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

public class DMSStatusPanel
    extends JPanel
    implements IUIUpdates
{
    private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage().getName());
    private boolean mIsAdminUser = false;
    private BrokerProxy mBroker;
    private ConnectionID mConnectionID = new ConnectionID();
    private UserList mUIUserList = new UserList();
    private Vector<String> mProfiles = new Vector<String>();
    private Vector<ParameterList> mSubJobs = null; // vector of ParameterLLists: each ParameterList is an element.
    private Vector<JComponent> mParamComponents = new Vector<JComponent>();
    private Profile mCurrentProfile = null;
    private ParameterList mCurrentParameterList = null;
    private int mCurrentSubJobIndex = -1;
    private HashMap profileSubJob = new HashMap(); // mapping from profilename to subjob index
    private ServiceDefaultListDataModel mServiceDefaultList;
    private JPanel multiPanelParams = new JPanel(); // UI component for holing multiple subjob params
    private boolean isMultiPanelParamsDirty = false;

    private IResolvedParameterLookup m_resolvedParameterLookup;
    private IResolvedParameterResultReader m_resolvedParameterReader;
    private JComboBox comboboxServices;
    private JList listChildJobs;
    private JList listProfiles;
    private JPanel panelChildJobList;
    private JPanel panelParamList;
    private JPanel panelParams;
    private JPanel panelProfile;
    private JPanel panelProfileList;

    private void editUser(final ActionEvent evt) {
        List list = getSelectedUsers();
        if (!(verifySelection(list, null, null, LocalizationHelper.getString("Users")))) {
            return;
        }

        UserInfo oldinfo = (UserInfo) list.get(0);

        final UserInfoDialog userDlg = new UserInfoDialog(getParentFrame(), true, oldinfo, mIsAdminUser);
        userDlg.setVisible(true);

        if (userDlg.getAction() == 1) {
            final UserInfo info = userDlg.getUserInfo();

            final Component component = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!(mUIUserList.SetUserDetails(info))) {
                            String msg = mUIUserList.GetLastStatus();
                            JOptionPane.showMessageDialog(component, msg, LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);
                            System.out.println("ERROR: " + msg);
                        }
                    }
                    catch (Exception e) {
                        handleException(e, LocalizationHelper.formatMessage("An error occurred editing user: {0}", info.getUserName()), false);
                    }
                }
            }).start();

        }
    }

    private void deleteUser(final ActionEvent evt) {
        List list = getSelectedUsers();
        if (!(verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Users?"), LocalizationHelper.getString("Confirm User Delete"), LocalizationHelper.getString("Users")))) {
            return;
        }

        final Vector<String> vNames = new Vector<String>();
        final Component component = this;

        UserInfo info;
        String name;
        for (Iterator i = list.iterator(); i.hasNext();) {
            info = (UserInfo) i.next();
            name = info.getUserName();
            vNames.add(name);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!(vNames.isEmpty())) {
                        StringBuffer sErrors = new StringBuffer();
                        for (int i = 0; i < vNames.size(); i++) {
                            System.out.println("Deleting user: " + (String) vNames.get(i));
                            BrokerInterfaceStatus status = mUIUserList.DeleteUser((String) vNames.get(i));
                            if (status.IsError()) {
                                sErrors.append(status.GetLclAct() + ": " + status.GetLclResult() + "\n");
                                System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                            }
                        }
                        if (sErrors.length() > 0)
                            showError(component, LocalizationHelper.getString("Delete Errors") + "...\n\n" + sErrors);
                    }
                }
                catch (Exception e) {
                    handleException(e, LocalizationHelper.getString("An error occurred when trying to delete the users"), false);
                }
            }
        }).start();
    }

    private void btnAddProfileActionPerformed(ActionEvent evt) {
        if (conditionalSaveCurrentProfile() == false) {
        }
        String profileName = "";
        boolean done = false;

        while (!done) {
            JOptionPane pane = new JOptionPane(LocalizationHelper.getString("Enter the profile name:"), JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            pane.setWantsInput(true);
            pane.setSelectionValues(null);

            JDialog dlg = pane.createDialog(this, LocalizationHelper.getString("Add Profile"));
            dlg.setVisible(true);

            Object inputValue = (Object) pane.getInputValue();

            if ((inputValue == null) || inputValue.equals(JOptionPane.UNINITIALIZED_VALUE))
                return;

            profileName = ((String) inputValue).trim();

            if (profileExists(profileName, true))
                continue;

            if ((profileName == null) || profileName.equals(""))
                JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.getString("Please enter a valid profile name."), LocalizationHelper.getString("Add profile error"), JOptionPane.ERROR_MESSAGE);
            else
                done = true;
        }

        String s = (String) comboboxServices.getSelectedItem();
        ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
        Profile newProfile = new Profile();
        newProfile.setName(profileName);
        newProfile.setServiceName(info.getName());
        newProfile.SetIsNewProfile(true);
        newProfile.SetDirty(true);

        addProfile(newProfile);
    }

    private void deleteProfile(ActionEvent evt) {
        String profileName = "";
        Object[] profilesSelected = listProfiles.getSelectedValues();

        int response = JOptionPane.NO_OPTION;
        for (int k = 0; k < profilesSelected.length; k++) {
            profileName = (String) profilesSelected[k];
            if (profilesSelected.length > 0)
            {
                if (profilesSelected.length == 1) {
                    response = JOptionPane.showConfirmDialog(this, LocalizationHelper.formatMessage("Are you sure you want to delete Profile {0}?", profileName), LocalizationHelper.getString("Confirm Profile Delete"), JOptionPane.YES_NO_OPTION);
                }
                else if (k == 0) {
                    response = JOptionPane.showConfirmDialog(this, LocalizationHelper.formatMessage("Are you sure you want to delete these {0} Profiles ?", Integer.valueOf(profilesSelected.length)), LocalizationHelper.getString("Confirm Profiles Delete"), JOptionPane.YES_NO_OPTION);
                }

                if (response != JOptionPane.NO_OPTION) {
                    String s = (String) comboboxServices.getSelectedItem();
                    ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
                    String serviceName = info.getName();
                    DMSResult result = mBroker.DeleteProfile(mConnectionID, serviceName, profileName);

                    if (!(result.equals(DMSResult.errNone))) {
                        System.out.println("Broker delete for profile: " + profileName + "     failed with error: " + result);
                    }

                    profileSubJob.remove(profileName);
                    int selectionIndex = listProfiles.getSelectedIndex();
                    mProfiles = new Vector<String>();
                    result = mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
                    if (!(result.equals(DMSResult.errNone))) {
                    }

                    mCurrentParameterList = null;
                    mSubJobs = new Vector<ParameterList>();

                    mCurrentProfile = null;

                    List<String> mProfilesSorted = mProfiles.subList(0, mProfiles.size());
                    Collections.sort(mProfilesSorted);

                    listProfiles.setEnabled(true);
                    listProfiles.setListData(mProfiles);
                    int lastIndex = mProfiles.size() - 1;
                    String newSelection = null;
                    if (lastIndex > -1) // we have something in the list
                    {
                        selectionIndex = selectionIndex > lastIndex ? lastIndex : selectionIndex;
                        newSelection = mProfiles.elementAt(selectionIndex);
                    }
                    selectProfile(newSelection, false);
                }
            }
        }
    }

    private void copyProfile(ActionEvent evt) {
        if (conditionalSaveCurrentProfile() == false) {
        }

        Profile newProfile = new Profile();
        newProfile.copy(mCurrentProfile);

        String oldName = mCurrentProfile.getName().trim();

        String newProfileName = LocalizationHelper.getString("Copy1 of ") + oldName;
        int i = 2;
        while (profileExists(newProfileName, false))
            newProfileName = LocalizationHelper.formatMessage("Copy{0} of ", Integer.toString(i++)) + oldName;

        newProfile.setName(newProfileName);

        addProfile(newProfile);
    }

    private void selectProfile(String profileName, boolean defaultToFirst) {
        if (listProfiles.getModel().getSize() > 0) {
            if ((profileName != null) && (profileName.length() > 0)) {
                listProfiles.setSelectedValue(profileName, true);
                return;
            }
            else if (defaultToFirst) {
                listProfiles.setSelectedIndex(0);
                return;
            }
        }
        listProfiles.clearSelection();
        updateProfileButtonStates(null);
    }

    private void clearProfileDisplay() {
        listProfiles.removeAll();

        // Immediately refresh the display so user can see it
        panelProfileList.validate();
        listChildJobs.setListData(new Vector());
        listChildJobs.repaint();

        panelChildJobList.validate();
        panelParams.removeAll();
        panelParams.validate();

        mCurrentProfile = null;
        loadParameters((ParameterList)null);

        mCurrentParameterList = null;

        mProfiles = new Vector<String>();
        mSubJobs = new Vector<ParameterList>();
        
        // Immediately refresh the entire display so user can see it
        repaint();
    }

    private void renameProfile(ActionEvent evt) {
        if (conditionalSaveCurrentProfile() == false) {
        }
        String newProfileName = "";
        boolean done = false;

        while (!done) {
            JOptionPane pane = new JOptionPane(LocalizationHelper.formatMessage("Rename Profile {0} to:", mCurrentProfile.getName()), JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            pane.setWantsInput(true);
            pane.setSelectionValues(null);
            pane.setInitialSelectionValue(mCurrentProfile.getName());

            JDialog dlg = pane.createDialog(this, LocalizationHelper.getString("Rename Profile"));
            dlg.setVisible(true);

            Object inputValue = (Object) pane.getInputValue();

            if ((inputValue == null) || inputValue.equals(JOptionPane.UNINITIALIZED_VALUE))
                return;

            newProfileName = ((String) inputValue).trim();
            if (profileExists(newProfileName, true))
                continue;

            if ((newProfileName == null) || newProfileName.equals("")) {
                JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.getString("Please enter a valid profile name."), LocalizationHelper.getString("Rename profile error"), JOptionPane.ERROR_MESSAGE);
            }
            else {
                done = true;
            }
        }

        Profile newProfile = new Profile();
        newProfile.copy(mCurrentProfile);
        newProfile.setName(newProfileName);
        DMSResult result = mBroker.DeleteProfile(mConnectionID, mCurrentProfile.getServiceName(), mCurrentProfile.getName());
        if (!(result.equals(DMSResult.errNone))) {
        }

        addProfile(newProfile);
    }

    private void btnProfileSaveActionPerformed(ActionEvent evt) {
        if ((mCurrentProfile != null) && mIsAdminUser) {
            saveCurrentProfile(false);
            JOptionPane.showMessageDialog(panelProfile, LocalizationHelper.formatMessage("Profile {0} is up to date.", mCurrentProfile.getName()), LocalizationHelper.getString("Save Profile"), JOptionPane.INFORMATION_MESSAGE);

            mCurrentProfile.SetIsNewProfile(false);
            mCurrentProfile.SetDirty(false);
        }
    }

    private void btnAddSubJobActionPerformed(ActionEvent evt) {
        if (conditionalSaveCurrentProfile() == false) {
        }
        // Create a new SubJob by duplicating the last SubJob
        int lastindex = mSubJobs.size() - 1;
        int newindex = lastindex + 1;

        ParameterList pL = new ParameterList();
        ParameterList oldlist = mSubJobs.get(lastindex);
        for (int k = 0; k < oldlist.size(); k++) {
            Parameter p = oldlist.elementAt(k);
            try {
                Parameter pnew = (Parameter) p.clone();
                pnew.setProfileSubJobID(Integer.toString(newindex));
                pL.addElement(pnew);
            }
            catch (Exception e) {
                s_logger.log(Level.INFO, "failed to setProfileSubJobID", e);
            }
        }

        mSubJobs.add(pL);
        listChildJobs.clearSelection();
        listChildJobs.removeAll();
        listChildJobs.setListData(buildSubJobIndexList());
        // Switch display to new SubJob
        selectProfileSubJob(mSubJobs.size() - 1);

        saveCurrentProfile(true);
    }

    private void btnDeleteSubJobActionPerformed(ActionEvent evt) {
        // Make sure enough SubJobs will be left
        if (mSubJobs.size() <= 1) {
            JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.getString("Cannot delete SubJob. Profiles need at least one SubJob"), LocalizationHelper.getString("Subjob operation error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        Integer subjob = (Integer) listChildJobs.getSelectedValue();
        int nSubJob, nIndex;
        nSubJob = subjob.intValue();
        nIndex = nSubJob - 1;

        if (JOptionPane.showConfirmDialog(this, LocalizationHelper.formatMessage("Are you sure you want to delete SubJob {0}?", subjob.toString()), LocalizationHelper.getString("Confirm SubJob Delete"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
            return;

        listChildJobs.clearSelection();

        loadParameters((ParameterList)null);
        mParamComponents = null;

        mCurrentParameterList = null;

        // Delete current SubJob
        mSubJobs.remove(nIndex);

        // Renumber all SubJobs
        for (int i = nIndex; i < mSubJobs.size(); i++) {
            ParameterList pL = mSubJobs.elementAt(i);
            for (int j = 0; j < pL.size(); j++) {
                Parameter p = pL.elementAt(j);
                p.setProfileSubJobID(Integer.toString(i));
            }
        }

        // Switch display to a SubJob
        if (nIndex >= mSubJobs.size()) {
            nIndex = mSubJobs.size() - 1;
        }

        selectProfileSubJob(nIndex);

        saveCurrentProfile(true);
    }

    private void selectProfileSubJob(int position) {
        if (mSubJobs.size() > 0) {
            position = (position < (mSubJobs.size() - 1)) ? position : mSubJobs.size() - 1; // 0 origin index
            position = (position >= 0) ? position : 0;

            listChildJobs.setListData(buildSubJobIndexList());
            listChildJobs.setSelectedIndex(position);
            mCurrentSubJobIndex = position;
        }
        else {
            listChildJobs.removeAll();
        }
    }

    private void comboProfileServicesActionPerformed(ActionEvent evt) {
        if (conditionalSaveCurrentProfile() == false) {
        }

        String s = (String) comboboxServices.getSelectedItem();
        ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
        String serviceName = "";
        if (info != null)
            serviceName = info.getName();

        mProfiles = new Vector<String>();
        mSubJobs = new Vector<ParameterList>();

        mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
        List<String> mProfilesSorted = mProfiles.subList(0, mProfiles.size());
        Collections.sort(mProfilesSorted);

        listProfiles.setEnabled(true);
        listProfiles.setListData(mProfiles);

        for (int k = 0; k < mProfiles.size(); k++) {
            profileSubJob.put(mProfiles.get(k), new Integer(0));
        }

        isMultiPanelParamsDirty = false;
        selectProfile(null, true);
        if (listProfiles.getSelectedValue() != null)
            panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters for ") + (listProfiles.getSelectedValue()).toString(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        else
            panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
    }

    private boolean profileExists(String profileName, boolean displayDialog) {
        if ((profileName != null) && mProfiles.contains(profileName)) {
            if (displayDialog)
                JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.formatMessage("Profile {0} already exists. Please try a different name or delete the existing profile first", profileName), LocalizationHelper.getString("Profile operation error"), JOptionPane.ERROR_MESSAGE);

            return true;
        }
        else
            return false;
    }

    private String maskoutPassword(String value) {
        int index = value.indexOf("<password>");
        if (index != -1) {
            int endIndex = value.indexOf("</password>");
            if (endIndex != -1) {
                String retVal = value.substring(0, index);
                retVal += "<password></password>";
                retVal += value.substring(endIndex + 11, value.length());
                return retVal;
            }
            return value;
        }
        else {
            return value;
        }
    }

    private void displayDetailsDialog(Vector parmVec, String title) {
        for (int i = 0; i < parmVec.size(); i++) {
            PropertyGroup pg = (PropertyGroup) parmVec.get(i);

            Vector v = pg.getProperties();
            Vector<String> names = new Vector<String>(v.size());
            Vector<String> props = new Vector<String>(v.size());

            for (Iterator j = v.iterator(); j.hasNext();) {
                Params p = (Params) j.next();
                names.add(p.GetName());
                if (p.GetName().equals("mmCredentials")) {
                    props.add(maskoutPassword(p.GetValue()));
                }
                else {
                    props.add(p.GetValue());
                }
            }

            pg.setValues(names, props);
        }
        DetailsDialog dlg = new DetailsDialog(getParentFrame(), true, title, true, parmVec);
        dlg.setVisible(true);
    }

    private boolean verifySelection(List list, String confirm_message, String confirm_title, String item_name) {
        if (list.size() == 0) {
            JOptionPane.showMessageDialog(this, LocalizationHelper.formatMessage("No {0} are selected.", item_name), LocalizationHelper.getString("Selection required"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        if ((confirm_message != null) && (confirm_title != null)) {
            int opt = JOptionPane.showConfirmDialog(this, confirm_message, confirm_title, JOptionPane.YES_NO_OPTION);
            if (opt == JOptionPane.NO_OPTION)
                return false;
        }

        return true;
    }

    private void exitForm(WindowEvent evt) {
    }

    private void btnProfileSaveAllActionPerformed(ActionEvent evt) {
        String profileName = "";
        Object[] profilesSelected = listProfiles.getSelectedValues();

        if (profilesSelected.length <= 0)
            return;
        int response = JOptionPane.showConfirmDialog(this, LocalizationHelper.formatMessage("Are you sure you want to Save All changes to selected profiles?", profileName), LocalizationHelper.getString("Confirm Profile Save All"), JOptionPane.YES_NO_OPTION);

        if (response == JOptionPane.NO_OPTION)
            return;
        String s = (String) comboboxServices.getSelectedItem();
        ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
        String serviceName = info.getName();

        Profile profile = new Profile();

        for (int k = 0; k < profilesSelected.length; k++) {
            profileName = (String) profilesSelected[k];
            mBroker.GetProfile(mConnectionID, serviceName, profileName, profile);

            Vector<ParameterList> profileParamList = profile.buildSubJobs();

            int index = 0;
            // iterate through grid of components
            // find the place in profile where changes need to get applied.
            // assumes the multiPanelParams has the properly set indices
            for (index = 0; index < multiPanelParams.getComponentCount(); index++) {
                JComponent jc = (JComponent) multiPanelParams.getComponent(index);
                if (jc instanceof JToggleButton) {
                    JToggleButton toggleButton = (JToggleButton) multiPanelParams.getComponent(index);
 
                    if (index+1 >= multiPanelParams.getComponentCount()) {
                        break;
                    }
                    index++;

                    JComponent jcomp = (JComponent) multiPanelParams.getComponent(index);
                    if (toggleButton.isSelected()) { // toggle button selected
                        String newParamValue = getComponentValue(jcomp);
                        String newParamName = toggleButton.getText();

                        Integer indexSubJob = ((Integer) profileSubJob.get(profile.getName())).intValue();
                        ParameterList paramList = (ParameterList) profileParamList.elementAt(indexSubJob.intValue());
                        // step into this component and set the value 

                        // index into list of parameters for the passed in sub-job and match the
                        //  compoenent by name.
                        String tempdef = indexSubJob.toString();
                        Parameter currentParam = paramList.GetParameter(newParamName, tempdef);
                        int currentParamIndex = paramList.GetParameterIndex(newParamName, indexSubJob.intValue());

                        if (currentParam != null) {
                            currentParam.setValue(newParamValue);
                            currentParam.setOutcome(0); // 0 indicates this value has been provided
                            paramList.setElementAt(currentParam, currentParamIndex);
                        }

                        profileParamList.set(indexSubJob, paramList);
                    } // isselected
                }
            }
            profile.buildParamList(profileParamList);
            DMSResult result1 = mBroker.UpdateProfile(mConnectionID, serviceName, profileName, profile);
            m_resolvedParameterReader = ResolvedParameterResultReaderFactory.createResolvedParameterResultReader(
                mBroker, mConnectionID);
            m_resolvedParameterLookup = ResolvedParameterLookupFactory.createResolvedParameterLookup(m_resolvedParameterReader);
            if (!(result1.equals(DMSResult.errNone))) {
            }
        }
    }
}
