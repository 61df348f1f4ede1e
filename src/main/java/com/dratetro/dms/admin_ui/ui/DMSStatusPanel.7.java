package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.JobFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.JobTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterComboBoxModel;
import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.BrokerInterfaceStatus;
import com.dratetro.dms.utils.Password;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.swing.CheckListChooser;
import com.dratetro.workgroup.common.ui.swing.HidableColumnModel;
import com.dratetro.workgroup.common.ui.swing.TableUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.WordUtils;

public class DMSStatusPanel extends javax.swing.JPanel
                            implements  IUIUpdates
{
    private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage().getName());
    private String              mHostName = "";
    private String              mUserName = "";
    private Password            mPwd = new Password();
    private UIJobList           mUIJobList = new UIJobList();
    
    // Profile panel
    private Vector<String>      mProfiles = new Vector<String>();
    private HashMap             profileSubJob = new HashMap();
    
    private boolean             mServiceListDownloaded = false;

    private TreeMap<Integer, UIJobDisplayInfo> m_RawJobMap = new TreeMap<Integer, UIJobDisplayInfo>();
    private JobFilterableListDataModel  mJobUserFilters;
    private JobTableModelAdapter        mJobTableModelAdapter;

    private HidableColumnModel          mJobColumnModel = new HidableColumnModel();
    private CollapsibleTableModelDecorator mCollapsibleModel;
    private ListSelectionModel          mJobSelectionModel = new DefaultListSelectionModel();
    private ProviderFilterComboBoxModel mComboJobServiceData;
    private JobFilterComboBoxModel      mComboJobUserData;
    
    private boolean             mProfileTabIsSelected = false;
    private JPanel              multiPanelParams = new JPanel();
    private boolean             isMultiPanelParamsDirty = false;

    private JComboBox comboHostname;
    private JComboBox comboJobFilterPriority;
    private JComboBox comboJobFilterStatus;
    private JList listProfiles;
    private JPanel panelParamList;
    private JPanel panelProfile;
    private JPanel panelProvider;
    private JPanel panelService;
    private JPasswordField pwdPassword;
    private JSpinner spinJobFilterPriority;
    private JTabbedPane tabpaneDMS;
    private JTextField txtUserName;

    private void tabpaneDMSStateChanged(ChangeEvent evt) {
        if ( mProfileTabIsSelected == true)    
        {
            conditionalSaveCurrentProfile();
            }
                
        //Re-initialized for new parameters.
        isMultiPanelParamsDirty  = false;
                    
        if ( listProfiles.getFirstVisibleIndex()  >= 0 )
        {
            listProfiles.setSelectedIndex(0);
            
            for ( int k=0; k< mProfiles.size() ; k++)
            {
                profileSubJob.put( mProfiles.get(k) , new Integer(0) );
            }
            if (listProfiles.getSelectedValue()  != null)
            {
                panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters for ") + listProfiles.getSelectedValue().toString(), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP));
            }
            else
            {
                panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP));
            }
        }
        else
            listProfiles.clearSelection();
                    
        Component c = tabpaneDMS.getSelectedComponent();
        mProfileTabIsSelected = (c == panelProfile);  
        
        if ( mProfileTabIsSelected)
        {
            updateServiceListIfRequired();
            updateProfileServiceList();
        }
        else
            if ( (c == panelService) || (c == panelProvider) )
            {  
            updateServiceListIfRequired();
            }

        }


    private void btnLoginActionPerformed(ActionEvent evt) {
        // Login.
        
        mHostName = comboHostname.getSelectedItem().toString();
        mUserName = txtUserName.getText();

        int modifier = evt.getModifiers(); 

        // Ctrl selects the alternative RMI port.
        if( (modifier & ActionEvent.CTRL_MASK) != 0 )
        System.setProperty( "com.dratetro.dms.broker.rmiport", "58001" );
         else
        System.setProperty( "com.dratetro.dms.broker.rmiport", new Integer(1099).toString() );

        // Get the password out of the text box.
        try
        {
            char pwd[] = pwdPassword.getPassword();
            mPwd = new Password(new String(pwd));
            Arrays.fill(pwd, ' '); //there is no way to clear a String object
        }
        catch (Exception e)
        {
            s_logger.log(Level.INFO, "failed to fill", e);
        }
        
        if (( mHostName.length() > 0) && (mUserName.length() > 0))
        {
            boolean result = false;
            // Alt logs in with the user name field passed as a token.
            if( (modifier & ActionEvent.ALT_MASK) != 0 )            
                result = loginToDMS( mHostName, mUserName );
            else
                result = loginToDMS( mHostName, mUserName, mPwd.toString(), new Boolean(false ));  
            if ( result)
            {
                    mPwd = new Password("");
                    pwdPassword.setText("");
                    setConnected(true);
            }
            else
                    setConnected(false);                    
        }
    
    }

    private boolean assertProfilePreservationIsRunning()
    {   
        if (!isProfilePreservationRunning())
        {
            getParentFrame().setDefaultCloseOperation ( JFrame.EXIT_ON_CLOSE );
            return false;
        }
        
        Component component = this;
        String title = LocalizationHelper.getString("Resolving profiles for upgraded service...");
        String adminUITitle = getParentFrame().getTitle();
        String details = LocalizationHelper.getString("Profiles preservation processing is still running, logout or closing is not allowed");
        details = WordUtils.wrap(details, 160, IOUtils.LINE_SEPARATOR, false);
        JOptionPane.showMessageDialog( component, 
                                                                                                                     details, LocalizationHelper.getString("Error") + " : " + title , 
                                                                                                                     JOptionPane.WARNING_MESSAGE ); 
        System.out.println("WARNING: Attempt to logout or closing " + adminUITitle + " while Profile Preservation processing is still running...");
        
        return true;
    }

    private void btnToggleButtonActionPerformed(ActionEvent evt)
    {  
        JToggleButton toggleButton = (JToggleButton)evt.getSource();
        int index;
        index =0;
        while  ( index< multiPanelParams.getComponentCount()) 
        {
            if (toggleButton == multiPanelParams.getComponent(index))
            {
            if ((index+1)< multiPanelParams.getComponentCount())
                {
                JComponent jcomp = (JComponent)multiPanelParams.getComponent(index+1);
                if (toggleButton.isSelected())
                {
                toggleButton.setForeground(Color.WHITE);
                jcomp.setVisible(true);
                }
            else
                {
                toggleButton.setForeground(Color.BLACK);
                jcomp.setVisible(false);
                    }
            }
                break;
            }
            index+=1;
        }
    }
    
    private void btnLogoutActionPerformed(ActionEvent evt) {
        // Logout
        if (assertProfilePreservationIsRunning()) return;
        mPwd = new Password("");
        disconnect();
        mServiceListDownloaded = false;
    }

    private void comboJobFilterServiceActionPerformed(ActionEvent evt) {
        String item = (String)mComboJobServiceData.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mJobUserFilters.setServiceFilter(null);
        else        
            mJobUserFilters.setServiceFilter(item);
        
        mJobSelectionModel.clearSelection();
    }

    private void comboJobFilterUserActionPerformed(ActionEvent evt) {
        String item = (String)mComboJobUserData.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mJobUserFilters.setUsernameFilter(null);
        else        
            mJobUserFilters.setUsernameFilter(item);
        
        mJobSelectionModel.clearSelection();
    }

    private void comboJobFilterStatusActionPerformed(ActionEvent evt) {
// :TRICKY: Need to convert a local into a global for the filter.        
        String item = (String)comboJobFilterStatus.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mJobUserFilters.setStatusFilter(null);
        else if (item.equals(LocalizationHelper.getString("Pending")))
            mJobUserFilters.setStatusFilter("Pending");
        else if (item.equals(LocalizationHelper.getString("Processing")))
            mJobUserFilters.setStatusFilter("Processing");
        else if (item.equals(LocalizationHelper.getString("Completed")))
            mJobUserFilters.setStatusFilter("Completed");
        else if (item.equals(LocalizationHelper.getString("Cancelled")))
            mJobUserFilters.setStatusFilter("Cancelled");
        else if (item.equals(LocalizationHelper.getString("Paused")))
            mJobUserFilters.setStatusFilter("Paused");
        else if (item.equals(LocalizationHelper.getString("Unknown")))
            mJobUserFilters.setStatusFilter("unavailable");
        else
            mJobUserFilters.setStatusFilter(item);
        
        mJobSelectionModel.clearSelection();
    }

    private void comboJobFilterPriorityActionPerformed(ActionEvent evt) {
        // Comparison modes: 0 = equal, 1 = greater than, 2 = less than
        String item = (String)comboJobFilterPriority.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mJobUserFilters.setPriorityFilter(0,null);
        else if (item.equals(" = "))
            mJobUserFilters.setPriorityFilter(0,spinJobFilterPriority.getValue().toString());

        else if (item.equals(" > "))
            mJobUserFilters.setPriorityFilter(1,spinJobFilterPriority.getValue().toString());
        else
            mJobUserFilters.setPriorityFilter(2,spinJobFilterPriority.getValue().toString());
        
        mJobSelectionModel.clearSelection();
    }

    private void spinJobFilterPriorityStateChanged(ChangeEvent evt) {
        if (comboJobFilterPriority.getSelectedItem().equals(LocalizationHelper.getString("All")) )
            return;
        // Re-use combo event mechanism
        comboJobFilterPriorityActionPerformed(
            new ActionEvent(comboJobFilterPriority, 1,"comboBoxChanged"));
    }

    private void clearJobFilters(ActionEvent evt) {
        mComboJobServiceData .setSelectedItem( LocalizationHelper.getString( "All" ) );        
        mComboJobUserData .setSelectedItem( LocalizationHelper.getString( "All" ) );
        comboJobFilterStatus.setSelectedItem( LocalizationHelper.getString( "All" ) );
        mJobSelectionModel.clearSelection();
        comboJobFilterPriority.setSelectedIndex(0);
        SpinnerNumberModel snm = (SpinnerNumberModel)spinJobFilterPriority.getModel();
        spinJobFilterPriority.setValue( snm.getMinimum() );
        refreshJobLists (m_RawJobMap );
    }

    private void showJobColumnCustomizer(ActionEvent evt) {
        Set<String> visibleColumns = new HashSet<String>();
        int numCols = mJobColumnModel.getColumnCount();
        for (int i=0; i<numCols; i++)
        {
            String colname;
            colname = mJobColumnModel.getColumn(i).getIdentifier().toString();
            visibleColumns.add(colname);
        }
        
        // List all possible columns
        List<CheckListChooser.CheckInfo> totalList = new LinkedList<CheckListChooser.CheckInfo>();
        for (int i=0; i<mJobTableModelAdapter.getColumnCount(); i++)
        {
            String colname = mJobTableModelAdapter.getColumnName(i);
            if ( colname.equals( "OBJREF" ) )
                continue;
            boolean visible = visibleColumns.contains(colname);
            totalList.add(new CheckListChooser.CheckInfo(colname, colname, visible));
        }

        CheckListChooser c = new CheckListChooser(getParentFrame(), LocalizationHelper.getString("Choose columns"), totalList);
        c.setVisible(true);

        // Anything unselected should be hidden
        for (Iterator i=totalList.iterator(); i.hasNext();)
        {
            CheckListChooser.CheckInfo ci = (CheckListChooser.CheckInfo)i.next();
            if (ci.checked)
                mJobColumnModel.setColumnVisible(ci.label, true);
            else
                mJobColumnModel.setColumnVisible(ci.label, false);
        }
    }

    private void exportJobList(ActionEvent evt)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setSelectedFile(new File( LocalizationHelper.getString("joblist.txt")));
        
        // Restrict to visible columns
        Set<String> visibleColumns = new HashSet<String>();
        int numCols = mJobColumnModel.getColumnCount();
        for (int i=1; i<numCols; i++) // Skip blank column
        {
            String colname;
            colname = mJobColumnModel.getColumn(i).getIdentifier().toString();
            if ( colname.equals("") ==false)
                visibleColumns.add(colname);
        }
        
        
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                TableUtils.exportTableModelTabDelimited(mCollapsibleModel, visibleColumns, chooser.getSelectedFile());
            }
            catch (IOException ioe)
            {
                handleException(ioe,
                    LocalizationHelper.getString("An error was encountered while trying to write the transaction list to the file"), false);
            }
        }
    }

    private void cancelJobs(ActionEvent evt) {
        // Get list of jobs from selection
        
        List list = getSelectedJobs();
        if (!verifySelection(list,
            LocalizationHelper.getString("Are you sure you want to cancel the selected Jobs?"),
            LocalizationHelper.getString("Confirm Job Cancel"),
            LocalizationHelper.getString("Jobs")))
            return;
        
        // Cancel jobs        

        final Vector<String> vJobIDs = new Vector<String>();
        final Component component = this;
        StringBuffer sErrors = new StringBuffer("");
        
        
        for (Iterator i=list.iterator(); i.hasNext();)
        {
            UIJobDisplayInfo info = (UIJobDisplayInfo)i.next();
            if (
                (info.getState().equalsIgnoreCase("Pending") || (info.getState().equalsIgnoreCase("Processing"))))
                vJobIDs.add(info.getJobID());
            else
                sErrors.append(info.getJobName() + ", " + info.getJobID() + "\n");
        }
        
        // Inform the user of any errors
        
        if (sErrors.length() > 0)
            showError(component,
                LocalizationHelper.getString("The following jobs cannot be Cancelled because they are not Pending or Processing") + "\n\n" + sErrors);
        
        // Modify the jobs
        
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (vJobIDs.isEmpty())
                        return;
                    
                    Vector results = mUIJobList.CancelJob(vJobIDs);
                    StringBuffer sErrors = new StringBuffer();
                    
                    for (Iterator i=results.iterator(); i.hasNext();)
                    {
                        BrokerInterfaceStatus status = (BrokerInterfaceStatus)i.next();
                        if (status.IsError())
                        {
                            sErrors.append(status.GetLclAct() + ": " + status.GetLclResult() + "\n");
                            System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                        }
                    }
                    
                    if (sErrors.length() > 0)
                        showError(component,
                            LocalizationHelper.getString("Cancel Errors") + "...\n\n" + sErrors);
                }
                catch (Exception e)
                {
                    handleException(e,
                        LocalizationHelper.getString("An error occurred when trying to cancel a job"), false);
                }
            }
        }).start();

    }

    private void retryJobs(ActionEvent evt) {
        // Get list of jobs from selection
        
        List list = getSelectedJobs();
        if (!verifySelection(list, null, null,LocalizationHelper.getString("Jobs")))
            return;
        
        // Retry jobs        

        final Vector<String> vJobIDs = new Vector<String>();
        final Component component = this;
        StringBuffer sErrors = new StringBuffer("");
        
        for (Iterator i=list.iterator(); i.hasNext();)
        {
            UIJobDisplayInfo info = (UIJobDisplayInfo)i.next();
            if ((info.getState().equalsIgnoreCase("Cancelled") || 
                (info.getState().equalsIgnoreCase("Error"))))
                vJobIDs.add(info.getJobID());
            else
                sErrors.append(info.getJobName() + ", " + info.getJobID() + ", " + info.getState() + "\n");
        }
        
        // Inform the user of any errors
        
        if (sErrors.length() > 0)
            showError(component,
                LocalizationHelper.getString("The following jobs cannot be requeued becaused they are not in a Cancelled or Failed state") + "\n\n" + sErrors);
        
        // Modify the jobs
        
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    StringBuffer sErrors = new StringBuffer();
                    
                    for (Iterator i=vJobIDs.iterator(); i.hasNext();)
                    {
                        if (!mUIJobList.requeueJob((String)i.next()))
                        {
                            BrokerInterfaceStatus status = mUIJobList.GetLastStatus();
                            sErrors.append(status.GetLclAct() + ": " + status.GetLclResult() + "\n");
                            System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                        }
                    }
                    
                    if (sErrors.length() > 0)
                        showError(component,
                            LocalizationHelper.getString("Retry Errors") + "...\n\n" + sErrors);
                }
                catch (Exception e)
                {
                    handleException(e,
                        LocalizationHelper.getString("An error occurred when trying to requeue a job"), false);
                }
            }
        }).start();
    }

    private void deleteJobs(ActionEvent evt) {
        // Get a list of jobs from the selection
        
        List list = getSelectedJobs();
        if (!verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Jobs?"),LocalizationHelper.getString( "Confirm Job Delete"), LocalizationHelper.getString("Jobs")))
            return;
        
        // Jobs still processing cannot be deleted
        final Vector<String> vJobIDs = new Vector<String>();
        final Component component = this;
        StringBuffer sErrors = new StringBuffer("");
        
        for (Iterator i=list.iterator(); i.hasNext();)
        {
            UIJobDisplayInfo info = (UIJobDisplayInfo)i.next();
            if (!(info.getState().equalsIgnoreCase("Processing")))
            vJobIDs.add(info.getJobID());
            else
                sErrors.append(info.getJobName() + ", " + info.getJobID() + "\n");
        }
        // Inform the user of any errors
        
        if (sErrors.length() > 0)
            showError(component,
                LocalizationHelper.getString("The following jobs cannot be Deleted because they are Processing. You must cancel them first") + "..." + "\n\n" + sErrors);
                
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    if (vJobIDs.isEmpty())
                        return;
                    
                    Vector<BrokerInterfaceStatus> results = mUIJobList.DeleteJobs(vJobIDs);
                    StringBuffer sErrors = new StringBuffer("");
                    
                    for (Iterator i=results.iterator(); i.hasNext();)
                    {
                        BrokerInterfaceStatus status = (BrokerInterfaceStatus)i.next();
                        if (status.IsError())
                        {
                            sErrors.append(status.GetLclAct() + ": " + status.GetLclResult() + "\n");
                            System.out.println("ERROR: " + status.GetAct() + ": " + status.GetResult());
                        }
                    }
                    
                    if (sErrors.length() > 0)
                        showError(component,
                            LocalizationHelper.getString("Delete Errors") + "...\n\n" + sErrors);
                }
                catch (Exception e)
                {
                    handleException(e,
                        LocalizationHelper.getString("An error occurred when trying to delete a job"), false);
                }
            }
        }).start();
    }
}
