package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.JobDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UIListDataEvent;
import com.dratetro.dms.admin_ui.datamodel.UIListDataListener;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.upgrade.IResolvedParameterLookup;
import com.dratetro.dms.upgrade.IResolvedParameterResultReader;
import com.dratetro.dms.upgrade.ResolvedParameterLookupFactory;
import com.dratetro.dms.upgrade.ResolvedParameterResultReaderFactory;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.PropertyFileReader;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.utils.TextEncodings;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DMSStatusPanel extends JPanel implements IUIUpdates
{
    private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage().getName());

    private static final Map<String, String> serviceNameLookupMap = new HashMap<String, String>();

    private boolean mIsAdminUser = false;

    private String mParamDisableSubJobs = "Disable Sub Jobs";

    private BrokerProxy mBroker;
    private ConnectionID mConnectionID = new ConnectionID();

    private Vector<String>      mProfiles               = new Vector<String>();
    private Vector<ParameterList> mSubJobs              = null;
    private Vector<JComponent>  mParamComponents        = new Vector<JComponent>();

    private Profile             mCurrentProfile         = null;
    private ParameterList       mCurrentParameterList   = null;
    private ParameterList       mOldParameterList       = null;
    private int                 mCurrentSubJobIndex     = -1;
    private HashMap profileSubJob                     = new HashMap();

    private JobDefaultListDataModel mJobDefaultList;
    private JobFilterableListDataModel mJobUserFilters;
    private ServiceDefaultListDataModel mServiceDefaultList;

    private boolean mProfileTabIsSelected = false;

    PropertyFileReader m_propertyFileReader = null; 
    
    private IResolvedParameterLookup m_resolvedParameterLookup;
    private IResolvedParameterResultReader m_resolvedParameterReader;

    private void saveCurrentProfile(boolean saveOnlyDifferences)
    {
        if (mCurrentProfile != null && mIsAdminUser)
        {
            // harvest current field values
            readCurrentParameters();
           
            if ((mCurrentParameterList != null) && (mOldParameterList != null) 
                    && (mCurrentProfile.IsNewProfile() == false))
            {  
                if (saveOnlyDifferences)
                {
                    HashMap differentParams = mOldParameterList.compareParamValues(mCurrentParameterList);
                    if (differentParams != null && !differentParams.isEmpty())
                    {
                      Set paramKeys = differentParams.keySet();
                      Iterator iter = paramKeys.iterator();
                      while(iter.hasNext())
                      {
                    	  Integer index = (Integer)iter.next();
                    	  Parameter newParam = (Parameter)differentParams.get(index);
                    	  newParam.setOutcome(0);
                    	
                    	  mCurrentParameterList.setElementAt(newParam, index);
                    	  mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                      }
                    }
                }
                else {
                    for (int index = 0; index < mCurrentParameterList.size(); ++index) {
                        Parameter newParam = (Parameter) mCurrentParameterList.elementAt(index);
                        newParam.setOutcome(0);

                        mCurrentParameterList.setElementAt(newParam, index);
                        mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                    }
                }
                
                handleDestinationPasswordEncoding();
            }

            //if there is profile information to save
            saveDMSProfileInformation();

        }
    }

    private void handleDestinationPasswordEncoding()
    {
        String destPwdLabel = "Destination_Password";

        Parameter oldParam = mOldParameterList.GetParameter(destPwdLabel);
        Parameter currentParam = mCurrentParameterList.GetParameter(destPwdLabel);

        if (oldParam != null && currentParam != null)
        {
            String oldValue = oldParam.iValue;
            if (oldValue == null || !oldParam.iValue.equals(currentParam.iValue))
            {   //(re)encode user typed password
                currentParam.iValue = TextEncodings.PlainToBase64(currentParam.iValue);
            }
        }
        
    }

    private void saveDMSProfileInformation()
    {
        mCurrentProfile.buildParamList(mSubJobs);
        if (mCurrentProfile.getParameters().size() > 0)
            mBroker.UpdateProfile(mConnectionID, mCurrentProfile.getServiceName(), mCurrentProfile.getName(),
                                  mCurrentProfile);

        m_resolvedParameterReader = ResolvedParameterResultReaderFactory
                .createResolvedParameterResultReader(mBroker, mConnectionID);
        m_resolvedParameterLookup = ResolvedParameterLookupFactory
                .createResolvedParameterLookup(m_resolvedParameterReader);

        if (!mCurrentProfile.IsNewProfile())
            mCurrentProfile.SetDirty(false);
        
        mOldParameterList = copyParameterList(mCurrentParameterList);
        loadParameters(mCurrentParameterList);
    }

    private void deleteCurrentProfile()
    {
        if (null != mCurrentProfile && mIsAdminUser)
        {
            mCurrentProfile.SetIsNewProfile(false);
            mCurrentProfile.SetDirty(false);
            DMSResult result = mBroker.DeleteProfile(mConnectionID, mCurrentProfile.getServiceName(),
                                                     mCurrentProfile.getName());
            if (!result.equals(DMSResult.errNone))
            {

            }

            int selectionIndex = listProfiles.getSelectedIndex();

            // load latest profiles for the selected service
            mProfiles = new Vector<String>();
            result = mBroker.ListProfiles(mConnectionID, mCurrentProfile.getServiceName(), mProfiles);
            if (!result.equals(DMSResult.errNone))
            {

            }
            mCurrentParameterList = null;
            mSubJobs = new Vector<ParameterList>();
            mCurrentProfile = null;

            List mProfilesSorted = mProfiles.subList(0, mProfiles.size());
            Collections.sort(mProfilesSorted);

            listProfiles.setEnabled(true);
            listProfiles.setListData(mProfiles);

            int lastIndex = mProfiles.size() - 1;
            String newSelection = null;
            if (lastIndex > -1)
            {
                selectionIndex = (selectionIndex > lastIndex) ? lastIndex : selectionIndex;
                newSelection = (String) mProfiles.elementAt(selectionIndex);
            }

            this.selectProfile(newSelection, false);
        }
        
    }

    private void updateProfileButtonStates(ParameterList paramList){
        boolean aProfileIsSelected = listProfiles.getSelectedIndex() > -1;
        boolean aSubJobIsSelected = mCurrentSubJobIndex > -1;
        boolean thereIsMoreThanOneSubJob = (mSubJobs != null && mSubJobs.size() > 1);
        
        String service = (String)comboboxServices.getSelectedItem();
        ServiceInfo info = (service != null && service.length() > 0) ? (ServiceInfo)mServiceDefaultList.getServiceByUIName(service) : null;
        String serviceName = (info == null) ? "" : info.getName();
        
        boolean enableSubJobs = true;
        if (null != paramList) {
	        int nCount = paramList.size();
	        int paramNum = 0;
	        for (paramNum = 0; paramNum < nCount; paramNum++) {
	        	Parameter p = paramList.elementAt(paramNum);
        	
	        	String pName = p.getName();
        		String pValue = p.getValue();
	        	if (	(pName.compareToIgnoreCase(mParamDisableSubJobs) == 0) &&
	        			(pValue.compareToIgnoreCase("0") != 0)	){
	        		enableSubJobs = false;
	        		break;
	        	}
	        }
	    
        }
     
        btnAddSubJob.setEnabled(mIsAdminUser && aProfileIsSelected && enableSubJobs);
        btnDeleteSubJob.setEnabled(mIsAdminUser && aProfileIsSelected && aSubJobIsSelected && thereIsMoreThanOneSubJob && enableSubJobs);
        btnProfileAdd.setEnabled(mIsAdminUser);
        btnProfileCopy.setEnabled(mIsAdminUser && aProfileIsSelected);
        btnProfileDelete.setEnabled(mIsAdminUser && aProfileIsSelected);
        btnProfileRename.setEnabled(mIsAdminUser && aProfileIsSelected);
        btnProfileSave.setEnabled(mIsAdminUser && aProfileIsSelected);
    }

    private void readCurrentParameters()
    {
        if ((mCurrentProfile != null) && (mParamComponents != null) && (mCurrentParameterList != null)
                && (mParamComponents.size() == mCurrentParameterList.size()))
            for (int i = 0; i < mParamComponents.size(); ++i)
            {
                JComponent c = mParamComponents.get(i);
                Parameter p = mCurrentParameterList.GetParameter(c.getName());
                String s = "";
                s = getComponentValue(c);

                if (c.isVisible())
                    p.setValue(s);
            }
    }

    private void initProfileList()
    {

        ListSelectionModel lsm = listProfiles.getSelectionModel();
        m_resolvedParameterReader = ResolvedParameterResultReaderFactory
                .createResolvedParameterResultReader(mBroker, mConnectionID);
        m_resolvedParameterLookup = ResolvedParameterLookupFactory
                .createResolvedParameterLookup(m_resolvedParameterReader);
                 
        lsm.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                    return;
                conditionalSaveCurrentProfile();
                String profileName = (String) listProfiles.getSelectedValue();
                if(profileName != null)
                {
                    String s = (String) comboboxServices.getSelectedItem();
                    ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
                    String serviceName = info.getName();
                    Profile p = new Profile();
                    DMSResult result = mBroker.GetProfile(mConnectionID, serviceName, profileName, p);
                    if (!result.equals(DMSResult.errNone))
                    {
                    }

                    mCurrentProfile = p;
                    mCurrentProfile.SetDirty(false);
                    mSubJobs = p.buildSubJobs();
                    Integer indexSubJob = (Integer) profileSubJob.get(mCurrentProfile.getName());
                    if (indexSubJob == null)
                    {
                        int index = listChildJobs.getSelectedIndex();
                        profileSubJob.put(mCurrentProfile.getName(), new Integer(index));
                        mCurrentSubJobIndex = index;
                    }
                    else
                    {
                        mCurrentSubJobIndex = indexSubJob.intValue();                        
                    }
                    if (mCurrentSubJobIndex<0)
                        selectProfileSubJob(0);
                    else
                        selectProfileSubJob(mCurrentSubJobIndex);

                }
                else //no profile selected
                {
                    listChildJobs.setListData(buildSubJobIndexList());                    
                }
            }
        });
    }

    private Vector buildSubJobIndexList()
    {
        Vector<Integer> subJobIndices = new Vector<Integer>();
        for (int i = 0; i < mSubJobs.size(); ++i)
        {
            subJobIndices.add(new Integer(i + 1));
        }
        return subJobIndices;
    }

    private void initJobList()
    {

        lblJobStatusDisplayed.setText(LocalizationHelper.getString("Displayed: " + mJobUserFilters.size()));
        lblJobStatusSelected.setText(LocalizationHelper.getString("Selected: " + tableJob.getSelectedRowCount()));
        lblJobStatusTotal.setText(LocalizationHelper.getString("Total: " + mJobDefaultList.size()));

        ListSelectionModel lsm = tableJob.getSelectionModel();

        mJobUserFilters.addListDataListener(new UIListDataListener()
        {
            @Override
            public void notify(UIListDataEvent e)
            {
                lblJobStatusDisplayed.setText(LocalizationHelper.getString("Displayed: " + mJobUserFilters.size()));
            }
        });

        lsm.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                    return;
                lblJobStatusSelected.setText(LocalizationHelper.getString("Selected: " + tableJob.getSelectedRowCount()));
            }
        });

        TableModel lm = tableJob.getModel();
        lm.addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                lblJobStatusTotal.setText(LocalizationHelper.getString("Total: " + mJobDefaultList.size()));
            }
        });
    }

    private void initSubJobList()
    {

        ListSelectionModel lsm = listChildJobs.getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting() || !mProfileTabIsSelected)
                    return;
                conditionalSaveCurrentProfile();
                int index = listChildJobs.getSelectedIndex();
                ParameterList paramList = null;
                if (index >= 0 && index < mSubJobs.size())
                {
                    profileSubJob.put(mCurrentProfile.getName(), new Integer(index));
                    mCurrentSubJobIndex = index;
                    paramList = (ParameterList) mSubJobs.elementAt(index);
                }

                loadParameters(paramList);
                conditionalSaveCurrentProfile();
                updateProfileButtonStates(paramList);
            }
        });
    }

    private ParameterList copyParameterList(ParameterList paramList)
    {
        if (paramList == null)
            return null;
        ParameterList newList = new ParameterList();
        for (int i = 0; i < paramList.size(); i++)
        {
            try
            {
                newList.addElement((Parameter) ((Parameter) paramList.elementAt(i)).clone());
            }
            catch (Exception e)
            {
                s_logger.log(Level.INFO, "failed to add Element", e);
            }
        }
        return newList;
    }

   private String handleServiceNameLookup ( String service, String pName, String pValue )
   {
       String result;
       result = pValue;
       if ( service.equalsIgnoreCase("com.dratetro.dms.MSAutomation") )
       {
           if ( pName.startsWith("Action") )
           {
                result = (String) DMSStatusPanel.serviceNameLookupMap.get( pValue );
                if ( result == null )
                    result = pValue;
           }
       }
       return ( result );
   }

   boolean useJXDKResolutionList ( String pName, String ieHostName, String service )
   {
       boolean result = false;
       
       return result;
   }

   boolean useComboBox(String service, String property)
   {
       return m_propertyFileReader.doesPropertyExist(service, property+"1");
   }

    private javax.swing.JButton btnAddSubJob;

    private javax.swing.JButton btnDeleteSubJob;

    private javax.swing.JButton btnProfileAdd;

    private javax.swing.JButton btnProfileCopy;

    private javax.swing.JButton btnProfileDelete;

    private javax.swing.JButton btnProfileRename;

    private javax.swing.JButton btnProfileSave;

    private javax.swing.JComboBox comboboxServices;

    private javax.swing.JLabel lblJobStatusDisplayed;

    private javax.swing.JLabel lblJobStatusSelected;

    private javax.swing.JLabel lblJobStatusTotal;

    private javax.swing.JList listChildJobs;

    private javax.swing.JList listProfiles;

    private javax.swing.JTable tableJob;

}
