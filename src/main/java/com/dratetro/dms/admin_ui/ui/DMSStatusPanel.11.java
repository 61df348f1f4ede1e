package com.dratetro.dms.admin_ui.ui;
import com.dratetro.dms.admin_ui.datamodel.JobDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.JobFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.JobListModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.JobTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ProviderDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ProviderTableSorter;
import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableSorter;
import com.dratetro.dms.admin_ui.datamodel.UserDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.UserTableSorter;
import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.ProviderList;
import com.dratetro.dms.broker_interface.ServiceList;
import com.dratetro.dms.broker_interface.UserList;
import com.dratetro.dms.upgrade.IResolvedParameterLookup;
import com.dratetro.dms.upgrade.IResolvedParameterResultReader;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Password;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.PropertyFileReader;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.swing.ExceptionDialog;
import com.dratetro.workgroup.common.ui.swing.HidableColumnModel;
import com.dratetro.workgroup.common.ui.swing.TableColumnPersister;
import com.dratetro.workgroup.common.ui.swing.TableSorter;
import com.dratetro.workgroup.common.util.HTMLHelpSpawner;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DMSStatusPanel extends javax.swing.JPanel implements IUIUpdates {


	/** Called when provider information is added or updated. */
    public void OnProviderInfoUpdate( ProviderInfo providerInfo ){
    	if(providerInfo!=null){
    		    System.out.println("Notification for Provider: " + providerInfo.getProviderName()+" conencted state: "+providerInfo.iConnected+" - STARTED");
                
    	}else{
    		      System.out.println("Notification for Provider: " + providerInfo+" - STARTED");
    	}
        
        updateProviderList();
        
        if(providerInfo!=null){
            System.out.println("Notification for Provider : " + providerInfo.getProviderName()+" conencted state: "+providerInfo.iConnected+" - COMPLETED");
		}else{
		          System.out.println("Notification for Provider: " + providerInfo+" - COMPLETED");
		}
    }
	
	/** Called when service information is added or updated. */
    public void OnServiceInfoUpdate( ServiceInfo serviceInfo ){
    	if(serviceInfo!=null){
	            System.out.println("Notification for Service: " + serviceInfo.getName()+" - STARTED");
		}else{
		           System.out.println("Notification for Service: " + serviceInfo+" - STARTED");
		}
       
        updateServiceList();
        
        if(serviceInfo!=null){
            System.out.println("Notification for Service: " + serviceInfo.getName()+" - COMPLETED");
		}else{
		          System.out.println("Notification for Service: " + serviceInfo+" - COMPLETED");
		}

    }

	/** Called when user information is added or updated. */	
    public void OnUserInfoUpdate( UserInfo userInfo ){
    	if(userInfo!=null){
	            System.out.println("Notification for User: " + userInfo.iUserName+" - STARTED");
		}else{
		            System.out.println("Notification for User: " + userInfo+" - STARTED");
		}
		
        updateUserList();
        
        if(userInfo!=null){
            System.out.println("Notification for User: " + userInfo.iUserName+" - COMPLETED");
		}else{
		           System.out.println("Notification for User: " + userInfo+" - COMPLETED");
		}

    }
	
	/** Called when the jobList has changed.*/
	public void OnJobListChanged(){
        System.out.println("Notification for OnJobListChanged - STARTED ");
        updateJobList();
        System.out.println("Notification for OnJobListChanged - COMPLETED ");
	}
	
	public JFrame getParentFrame(){
		if (mParentFrame != null){
			return mParentFrame;
		}
		Component currentComponent = this;
		while (currentComponent != null){
			if (JFrame.class.isInstance(currentComponent)){
				mParentFrame = (JFrame) currentComponent;
			}
			currentComponent = currentComponent.getParent();
		}
		return mParentFrame;
	}
	
	
	/**
     * Use a popup dialog to display an error message.
	 * @param component being the parent component of the dialog.
	 * @param msg being the error message to be displayed.
     */
	
	public void showError(Component component, String msg){
	
		JTextArea textArea = new JTextArea ();
		textArea.setText(msg);
		textArea.setBackground(component.getBackground());
		textArea.setEditable(false);
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		Dimension newDim = getComponentTextAdjustDim(scrollPane, textArea);
		scrollPane.setPreferredSize(newDim);
		Border border = BorderFactory.createEmptyBorder();
		scrollPane.setBorder(border);

		JOptionPane.showMessageDialog	(component, scrollPane, LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);
		
	}

	/**
	 * The intent is to provide a means to ensure that the given text will be visible on one line unless the text is larger than the maximum height boundary.
	 * @param outerComponent being the component to be adjusted.
	 * @param innerComponent being the component providing the text adjustment.
	 * @return the adjusted dimension.
	 */
	private Dimension getComponentTextAdjustDim(Component outerComponent, Component innerComponent)
        {
            int maxDimHeight = 640;
          
            //get font metrics to compute text extent as it is positioned in JTextArea
            FontMetrics m = innerComponent.getFontMetrics(innerComponent.getFont());

            //get width of a single character
            int w = m.getMaxAdvance(); 

            //get preferred size of the outer component
            Dimension outerDim = outerComponent.getPreferredSize(); 

            //get preferred size of the inner component
            Dimension innerDim = innerComponent.getPreferredSize(); 

            //width of sides of JTextArea and any surrounding panels etc:
            double widthDifference = outerDim.getWidth() - innerDim.getWidth();

            //number of pixels in border and any surrounding panels:
            int pixelBuffer = (int)widthDifference + w;

            //calculate new recommended screen width  and height for label:
            int newWidth = (int)outerDim.getWidth()+pixelBuffer;
            int newHeight = (int)outerDim.getHeight();
            
           
            if(newHeight>maxDimHeight){
            	newHeight = maxDimHeight;
            }
            
            //create final recommended new size for the GUI:
            Dimension newDim = new Dimension(newWidth, newHeight);

            return newDim;
    }

	private void setProfilePreservationRunning(boolean running) {
    	synchronized (mProfilePreservationRunning) {
			mProfilePreservationRunning = running;
		}
    }
    
	private boolean isProfilePreservationRunning() {
    	synchronized (mProfilePreservationRunning) {
			return mProfilePreservationRunning;
		}
    }
    
    private Boolean mProfilePreservationRunning = new Boolean(false);
	


	
	private JFrame mParentFrame = null;
	private ExceptionDialog mExceptionDialog = null;
	private boolean mShouldUpdate = true;
	private boolean mIsAdminUser = false;
	private boolean mDisplayLoginPanel = true;
	
	private java.util.Timer mHBTimer;
	
	private String mParamDisableSubJobs = "Disable Sub Jobs";
	
	private String mBrokerURL = "";
	private String mHostName = "";
	private String mIEHostName = "";
	private String mUserName = "";
	private Password mPwd = new Password();

	
    private BrokerProxy mBroker;
	private ConnectionInfo mConnectInfo = new ConnectionInfo();
	private ConnectionID mConnectionID = new ConnectionID();
	private DMSResult mStatus = new DMSResult();
	private UIJobList mUIJobList = new UIJobList();
        private ProviderList mUIProviderList = new ProviderList();
        private ServiceList mUIServiceList = new ServiceList();
	private UserList mUIUserList = new UserList();
	private Vector<String> mProfiles = new Vector<String>();
	private Vector<ParameterList> mSubJobs = null;
	private Vector<JComponent> mParamComponents = new Vector<JComponent>();
	private Profile mCurrentProfile = null;
	private ParameterList mCurrentParameterList = null;
	private ParameterList mOldParameterList = null;
	private int mCurrentSubJobIndex = -1;
	private HashMap profileSubJob = new HashMap();
        private boolean mServiceListDownloaded = false;

	private SwingWorker m_swingWorker;
	
	private JMenuItem menuitemJobCancel;
	private JMenuItem menuitemJobRetry;
	private JMenuItem menuitemJobPriority;
	private JMenuItem menuitemJobDetails;
	private JMenuItem menuitemJobDelete;
	private JMenuItem menuitemJobPurge;
	private JMenuItem menuitemJobHelp;
    
	private JMenuItem menuitemProviderRegister;
	private JMenuItem menuitemProviderDelete;
	private JMenuItem menuitemProviderDetails;
	private JMenuItem menuitemProviderHelp;

        private JMenuItem menuitemServiceInstall;
        private JMenuItem menuitemServiceDelete;
        private JMenuItem menuitemServiceDetails;
        private JMenuItem menuitemServiceHelp;

	private JMenuItem menuitemProfileHelp;
        
	private JMenuItem menuitemUserAdd;
	private JMenuItem menuitemUserDelete;
	private JMenuItem menuitemUserEdit;
	private JMenuItem menuitemUserHelp;
    
	private JPopupMenu mJobContextMenu;
	private JPopupMenu mProviderContextMenu;
        private JPopupMenu mServiceContextMenu;
	private JPopupMenu mUserContextMenu;
	
	
    // job list 
	private TreeMap<Integer, UIJobDisplayInfo> m_RawJobMap = new TreeMap<Integer, UIJobDisplayInfo>();
    private Vector<JobUpdater> QueueJobUpdates = new Vector<JobUpdater>();
	private JobDefaultListDataModel mJobDefaultList;
	private JobFilterableListDataModel mJobHistoryFilter;
	private JobListModelAdapter mJobListModelAdapter;
	private JobFilterableListDataModel mJobUserFilters;
	private JobTableModelAdapter mJobTableModelAdapter;
	private HidableColumnModel mJobColumnModel = new HidableColumnModel();
	private TableColumnPersister mJobTableColumnPersister;
	private CollapsibleTableModelDecorator mCollapsibleModel;
	private TableSorter mSorter;
	private ListSelectionModel mJobSelectionModel = new DefaultListSelectionModel();

	private List mVisibleJobTableColumns;
	private ProviderFilterComboBoxModel mComboJobServiceData;
	private JobFilterComboBoxModel mComboJobUserData;

    // provider list 
	private Vector<ProviderInfo> mRawProviderVector = new Vector<ProviderInfo>();
	private ProviderDefaultListDataModel mProviderDefaultList;
	private ProviderFilterableListDataModel mProviderHistoryFilter;
	private ProviderFilterableListDataModel mProviderUserFilters;
	private ProviderTableModelAdapter mProviderTableModelAdapter;
	private HidableColumnModel mProviderColumnModel = new HidableColumnModel();
	private TableColumnPersister mProviderTableColumnPersister;
	private ProviderTableSorter mProviderSorter;
	private ListSelectionModel mProviderSelectionModel = new DefaultListSelectionModel();

	private List mVisibleProviderTableColumns;
	private ProviderFilterComboBoxModel mComboProviderServiceData;
	private ProviderFilterComboBoxModel mComboProviderUserData;
	private ProviderFilterComboBoxModel mComboProviderStatusData;

        // service list 
        private Vector<ServiceInfo> mRawServiceVector = new Vector<ServiceInfo>();
        private ServiceDefaultListDataModel mServiceDefaultList;
        private ServiceTableModelAdapter mServiceTableModelAdapter;
        private HidableColumnModel mServiceColumnModel = new HidableColumnModel();
        private TableColumnPersister mServiceTableColumnPersister;
        private ServiceTableSorter mServiceSorter;
        private ListSelectionModel mServiceSelectionModel = new DefaultListSelectionModel();

        private List mVisibleServiceTableColumns;

    // user list
        private Vector<UserInfo> mRawUserVector = new Vector<UserInfo>();
        private UserDefaultListDataModel mUserDefaultList;
        private UserTableModelAdapter mUserTableModelAdapter;
        private UserFilterableListDataModel mUserHistoryFilter;
        private HidableColumnModel mUserColumnModel = new HidableColumnModel();
        private TableColumnPersister mUserTableColumnPersister;
        private UserTableSorter mUserSorter;
        private ListSelectionModel mUserSelectionModel = new DefaultListSelectionModel();
        private List mVisibleUserTableColumns;


	private ServiceFilterComboBoxModel m_svcComboModel;

	private boolean mProfileTabIsSelected = false;    
	PropertyFileReader m_propertyFileReader = null;
    private JPanel multiPanelParams = new JPanel();	
    private boolean isMultiPanelParamsDirty = false;
	private Vector<JComponent> multiParamComponents=new Vector<JComponent>();
	private IResolvedParameterLookup m_resolvedParameterLookup;
	private IResolvedParameterResultReader m_resolvedParameterReader;


	/**
	* Add a new sub job to current profile
	*/
	private javax.swing.JButton btnAddSubJob;
	/**
	* Delete selected sub job
	*/
	private javax.swing.JButton btnDeleteSubJob;
	/**
	* Edit job profile
	*/
	private javax.swing.JButton btnEdit;
	private javax.swing.JButton btnJobCancel;
	private javax.swing.JButton btnJobClearFilters;
	/**
	* Customise columns
	*/
	private javax.swing.JButton btnJobColCustomize;
	/**
	* Delete selected job
	*/
	private javax.swing.JButton btnJobDelete;
	/**
	* Show details of selected job(s)
	*/
	private javax.swing.JButton btnJobDetails;
	private javax.swing.JButton btnJobExportList;
	private javax.swing.JButton btnJobHelp;
	/**
	* Purge job(s)
	*/
	private javax.swing.JButton btnJobPurge;
	/**
	* Retry selected job
	*/
	private javax.swing.JButton btnJobRetry;
	/**
	* Login button
	*/
	private javax.swing.JButton btnLogin;
	/**
	* Login Help
	*/
	private javax.swing.JButton btnLoginHelp;
	private javax.swing.JButton btnLogout;
	/**
	* Change the priority of selected job(s)
	*/
	private javax.swing.JButton btnPriority;
	/**
	* Add a new profile
	*/
	private javax.swing.JButton btnProfileAdd;
	/**
	* Copy current profile
	*/
	private javax.swing.JButton btnProfileCopy;
	/**
	* Delete current profile
	*/
	private javax.swing.JButton btnProfileDelete;
	private javax.swing.JButton btnProfileHelp;
	/**
	* Rename current profile
	*/
	private javax.swing.JButton btnProfileRename;
	/**
	* Save current profile
	*/
	private javax.swing.JButton btnProfileSave;
	private javax.swing.JButton btnProfileSaveAll;
	private javax.swing.JButton btnProviderClearFilters;
	/**
	* Delete selected Provider
	*/
	private javax.swing.JButton btnProviderDelete;
	/**
	* Show details of selected Provider(s)
	*/
	private javax.swing.JButton btnProviderDetails;
	private javax.swing.JButton btnProviderHelp;
	/**
	* Register Provider button
	*/
	private javax.swing.JButton btnProviderRegister;
        /**
        * Delete selected Service
        */
	private javax.swing.JButton btnServiceDelete;
        /**
        * Show details of selected Service(s)
        */
        private javax.swing.JButton btnServiceDetails;
        private javax.swing.JButton btnServiceHelp;
        /**
        * Install Service button
        */
        private javax.swing.JButton btnServiceInstall;
        /**
        * Add User
        */
	private javax.swing.JButton btnUserAdd;
	/**
	* Delete selected User
	*/
	private javax.swing.JButton btnUserDelete;
	private javax.swing.JButton btnUserHelp;
	private javax.swing.JComboBox comboHostname;
	private javax.swing.JComboBox comboJobFilterPriority;
	private javax.swing.JComboBox comboJobFilterService;
	private javax.swing.JComboBox comboJobFilterStatus;
	private javax.swing.JComboBox comboJobFilterUser;
	private javax.swing.JComboBox comboProviderFilterService;
	private javax.swing.JComboBox comboProviderFilterStatus;
	private javax.swing.JComboBox comboboxServices;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblHostname;
	private javax.swing.JLabel lblJobFilterPriority;
	private javax.swing.JLabel lblJobFilterService;
	private javax.swing.JLabel lblJobFilterStatus;
	private javax.swing.JLabel lblJobFilterUser;
	private javax.swing.JLabel lblJobStatusDisplayed;
	private javax.swing.JLabel lblJobStatusSelected;
	private javax.swing.JLabel lblJobStatusTotal;
	private javax.swing.JLabel lblPassword;
	private javax.swing.JLabel lblProviderFilterService;
	private javax.swing.JLabel lblProviderFilterStatus;
	private javax.swing.JLabel lblServices;
	private javax.swing.JLabel lblUserName;
	private javax.swing.JList listChildJobs;
	private javax.swing.JList listProfiles;
	private javax.swing.JPanel panelChildJobList;
	private javax.swing.JPanel panelChildJobOps;
	private javax.swing.JPanel panelJob;
	private javax.swing.JPanel panelJobFilter;
	private javax.swing.JPanel panelJobFilterEmpty;
	private javax.swing.JPanel panelJobLeft;
	private javax.swing.JPanel panelJobOps;
	private javax.swing.JPanel panelJobRight;
	private javax.swing.JPanel panelJobStatus;
	private javax.swing.JPanel panelJobTools;
	private javax.swing.JPanel panelJobToolsEmpty;
	private javax.swing.JPanel panelLogin;
	private javax.swing.JPanel panelLoginCenter;
	private javax.swing.JPanel panelLoginFiller;
	private javax.swing.JPanel panelLoginLeft;
	private javax.swing.JPanel panelLoginOps;
	private javax.swing.JPanel panelLoginRight;
	private javax.swing.JPanel panelParamList;
	private javax.swing.JPanel panelParameterOps;
	private javax.swing.JPanel panelParams;
	private javax.swing.JPanel panelProfile;
	private javax.swing.JPanel panelProfileList;
	private javax.swing.JPanel panelProfileListOps;
	private javax.swing.JPanel panelProfileService;
	private javax.swing.JPanel panelProvider;
	private javax.swing.JPanel panelProviderEmpty;
	private javax.swing.JPanel panelProviderFilter;
	private javax.swing.JPanel panelProviderLeft;
	private javax.swing.JPanel panelProviderOps;
	private javax.swing.JPanel panelProviderRight;
	private javax.swing.JPanel panelService;
	private javax.swing.JPanel panelServiceOps;
	private javax.swing.JPanel panelUser;
	private javax.swing.JPanel panelUserOps;
	private javax.swing.JPasswordField pwdPassword;
	private javax.swing.JScrollPane scrollpaneChildJobs;
	private javax.swing.JScrollPane scrollpaneJob;
	private javax.swing.JScrollPane scrollpaneParameters;
	private javax.swing.JScrollPane scrollpaneProfileList;
	private javax.swing.JScrollPane scrollpaneProvider;
	private javax.swing.JScrollPane scrollpaneService;
	private javax.swing.JScrollPane scrollpaneUser;
	private javax.swing.JSpinner spinJobFilterPriority;
	private javax.swing.JSplitPane spitpaneProvider;
	private javax.swing.JSplitPane splitpaneJob;
	private javax.swing.JTable tableJob;
	private javax.swing.JTable tableProvider;
	private javax.swing.JTable tableService;
	private javax.swing.JTable tableUser;
	private javax.swing.JTabbedPane tabpaneDMS;
	private javax.swing.JTextField txtUserName;




	
	private void showHelp(java.awt.event.ActionEvent evt, String suffix) {
		if(mHostName != null){
			HTMLHelpSpawner.openWebsite(this, mHostName, suffix, "8080");			
		}
	}
	
	/**
	 * A mapping of service names and service Ids.
	 */
	private static final Map<String, String> serviceNameLookupMap;
    static {
        serviceNameLookupMap = new HashMap<String, String>();
        serviceNameLookupMap.put("Consolidate", "com.dratetro.dms.consolidateservice");
        serviceNameLookupMap.put("Delivery", "com.dratetro.dms.PTFService");
        serviceNameLookupMap.put("Archive", "com.dratetro.dms.archive");
        
    }

	private class MaxCharDocumentFilter extends DocumentFilter {

		private int maxLength = 200;
        
        public MaxCharDocumentFilter(){
			
		}
        
		public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			if (maxLength > 0 && fb.getDocument().getLength()+string.length() <= maxLength){
				super.insertString(fb, offset, string, attr);
			}
			else{
				Toolkit.getDefaultToolkit().beep();
			}
		}

		public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {

			if (fb.getDocument().getLength() + text.length() - length <= maxLength){
				super.replace(fb, offset, length, text, attrs);
			}
			else{
				Toolkit.getDefaultToolkit().beep();
			}
		}
		
	}//end of inner class
	
}
