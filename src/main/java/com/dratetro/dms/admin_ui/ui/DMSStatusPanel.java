package com.dratetro.dms.admin_ui.ui;
import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.ServiceFilterComboBoxModel;
import com.dratetro.dms.admin_ui.net.UIJobList;
import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.broker_interface.Params;
import com.dratetro.dms.broker_interface.ProviderList;
import com.dratetro.dms.broker_interface.ServiceList;
import com.dratetro.dms.broker_interface.UserList;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.Password;
import com.dratetro.dms.utils.PropertyFileReader;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.swing.ExceptionDialog;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * DMS status panel: handles the broker login and logout, the stored login
 * preferences and the display state of the tab pane.
 */
public class DMSStatusPanel extends JPanel implements IUIUpdates {

	private JFrame mParentFrame = null;
	private ExceptionDialog mExceptionDialog = null;

	private boolean mIsAdminUser = false;
	private boolean mDisplayLoginPanel = true; // Whether to display the tab pane with the login UI.

	private Timer mHBTimer;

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

	private JMenuItem menuitemUserEdit;
	
	private ServiceDefaultListDataModel mServiceDefaultList;	
	private ServiceFilterComboBoxModel m_svcComboModel;
	
	PropertyFileReader m_propertyFileReader = null;

	private JButton btnEdit;
	private JButton btnLogin;
	private JButton btnLogout;
	private JComboBox comboHostname;
	private JComboBox comboboxServices;
	private JList listProfiles;
	
	private JPanel panelJob;
	private JPanel panelLogin;
	private JPasswordField pwdPassword;
	private JTabbedPane tabpaneDMS;
	private JTextField txtUserName;
	
	private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage().getName());
    private static final int MAX_SERVICE_ROW_COUNT = 11;
	
    boolean autoLogonToDMS = false;
    
	static final String HELP_ROOT = "Help/DMSHelp/";
	static final String JOB_HELP_HTML = HELP_ROOT + "IDH_Jobs_Page.html";
	static final String PROVIDER_HELP_HTML = HELP_ROOT + "IDH_Providers_Page.html";
	static final String SERVICE_HELP_HTML = HELP_ROOT + "IDH_Services_Page.html";
	static final String USER_HELP_HTML = HELP_ROOT + "IDH_Users_Page.html";
	static final String PROFILE_HELP_HTML = HELP_ROOT + "IDH_Profiles_Page.html";
	
    static final String CONSOLIDATE = "Consolidate";
    static final String DELIVERY = "Delivery";
    static final String ARCHIVE = "Archive";

    
	static final String CONSOLIDATE_SERVICE = "com.dratetro.dms.consolidateservice";
	static final String DELIVERY_SERVICE = "com.dratetro.dms.PTFService"; // PTF service identifier
	static final String ARCHIVE_SERVICE = "com.dratetro.dms.archive";
	
	static final String ORCHESTRATION_SERVICE = "com.dratetro.dms.MSAutomation";
	
	boolean mAlreadySaved = false;
    
    private Boolean mConnected = new Boolean(false);
    
    private Boolean mProfilePreservationRunning = new Boolean(false);

	private static final Map<String, String> serviceNameLookupMap = new HashMap<String, String>();
	
  private class ContextMenuListener extends MouseAdapter {
    JPopupMenu popup;

    ContextMenuListener(JPopupMenu popupMenu) {
        popup = popupMenu;
    }
    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(e.getComponent(),
                    e.getX(), e.getY());
        }
    }
  }	
   
  private class ContextMenuActionListener implements ActionListener {
    protected Object mObject;
    protected Method mMethod;

    public ContextMenuActionListener(Object o, Method m) {
      mObject = o;
      mMethod = m;
    }

    public void actionPerformed(ActionEvent evt) {
      try {
    showJobDetails(evt);
      } catch (Exception e) {
    	  s_logger.log(Level.INFO,"failed to showJob details",e);
      }
    }
  }

	public DMSStatusPanel(JFrame parent, ExceptionDialog exDialog, HashMap args) throws IOException {

		mExceptionDialog = exDialog;
		mParentFrame = parent;
		
		if (mParentFrame != null) {
			Class c = this.getClass();
			Image windowIcon = Toolkit.getDefaultToolkit().getImage(c.getResource("images/MediaService_and_TransferStatus_128x128.png"));  
 
			if (windowIcon != null) {     
				mParentFrame.setIconImage(windowIcon);              
			}
			
			// Clean up the DMS session when the window is closed.
			mParentFrame.addWindowListener(new WindowAdapter(){  
			     public void windowClosing(WindowEvent e){  	
			    	 
			    	 if(!autoLogonToDMS){ 
			    		 if(!assertProfilePreservationIsRunning()){
	                          checkProfileState();
	                          mPwd = new Password("");
	                          disconnect();
	                          getParentFrame().dispose();
	                        }
			    	 } else{
                         checkProfileState();
                         disconnect();
                         autoLogonToDMS = false;
                    }
			     }  
			});  
		}
		
		initUI();
		
		// If the caller supplied login arguments, we auto-login.
		handleAutoLogin(args);

        m_propertyFileReader = new PropertyFileReader();
        m_propertyFileReader.readPropertyFile("parameters.properties");
		
		mAlreadySaved = false;
	}

  private void initUI() {
     
		mUIJobList = new UIJobList();
		mUIProviderList = new ProviderList();
		mUIServiceList = new ServiceList();
		mUIUserList = new UserList();

		initUserDataModel();
		initServiceDataModel();
		initProviderDataModel();
		initJobDataModel();
		initComponents();
		
		m_svcComboModel = new ServiceFilterComboBoxModel(mServiceDefaultList);
		comboboxServices.setModel(m_svcComboModel);

		initJobTable();
		initProviderTable();
		initServiceTable();
		initUserTable();
  }
  
  private void handleAutoLogin(HashMap args){
	
		Object o = args.get("Hostname");
		String hostname = (o == null ? null : (String)o);
	  
		o = args.get("Username");
		String username = (o == null ? null : (String)o);

		o = args.get("Password");
		String password = (o == null ? null : (String)o);

		o = args.get("avidAccessToken");
		String token = (o == null ? null : (String)o);

		// When we are running as a 'plugin' inside another application,
		// the login panel is not displayed.
		o = args.get("RunAsPlugin");
		boolean plugin = (o != null && ((String)o).equalsIgnoreCase("true"));
		mDisplayLoginPanel = !plugin;

		// This argument prevents the login panel from popping up at all.
		o = args.get("NoInitialLoginPanel");
		boolean nologinpanel = (o != null && ((String)o).equalsIgnoreCase("true"));

		// The caller provided full data to just 'log-in' (auto-login).
		boolean autologin = (hostname != null && hostname.length() > 0 &&
				(token != null || (username != null && username.length() > 0 && password != null)));

		// Let's bring up the login/logout panel unless we were told not to,
		// either because we run as a plugin and auto-login,
		// or because we were told not to show the tab pane.
		boolean initialpaneldisplay = ((!plugin || (plugin && !autologin)) && !nologinpanel);

		setLoginDisplay(initialpaneldisplay, false);
		
		// If broker host information was saved, restore it now.
		restoreLoginInfo();

		// Set the fields as supplied by the caller.
		if (username != null && username.length() > 0)
			txtUserName.setText(username);

		// If broker host information was supplied to us, restore it now.
		if (hostname != null && hostname.length() > 0)
			comboHostname.setSelectedItem(hostname);

		if (autologin) {
		
			autoLogonToDMS = true;
			boolean connected = false;

			if (token != null)
				connected = loginToDMS(hostname, token);  
			else
				connected = loginToDMS(hostname, username, password, new Boolean(true));  

			setConnected(connected);  			
		}  	  
  }
  
	public void refreshUI() {
		revalidate();
		repaint();
	}

	public boolean disconnect() {
		
		if (!isConnected())
			return true;
		
		// Cancel heartbeat timer.
		try
		{
			mHBTimer.cancel();
		}
		catch(Throwable t){
			s_logger.log(Level.INFO,"timer cancel failed",t);
		}

		// Log the disconnect attempt.
		System.out.println("Attempting Broker disconnect");
		s_logger.log(Level.INFO,"Attempting Broker disconnect");
		DMSResult result = mBroker.Disconnect(mConnectionID);
		
		if (result.equals(DMSResult.errNone)) {
			System.out.println("Broker disconnected succesfully");
		}
		else
			System.out.println("Broker disconnect failed - connection already broken - error " + result.resultString); 

		// Clear some fields.
		pwdPassword.setText("");

		// Switch login panel back to enabled inputs for new login.
		setLoginDisplay(true, false);
		
		return true;
	}
	
    // This routine calls loginToDMS after converting to DMS data types.
	// The IEHostname is optional - null will clear what was previously set.
 	public boolean loginToDMS(String host, String user, String password, Boolean pwdencrypted, String IEHostname)
	{
 		mIEHostName = IEHostname;

		return this.loginToDMS(host, user, password, pwdencrypted);
	}
	
    // This routine calls loginToDMSHelper after converting to DMS data types.
	public boolean loginToDMS(String host, String user, String password, Boolean pwdencrypted)
	{
		mUserName = user;
		mPwd = new Password(password, pwdencrypted.booleanValue());
		mConnectInfo = new ConnectionInfo();
		mConnectInfo.setType(1);
		mConnectInfo.setUserName(mUserName);
		mConnectInfo.setPassword(mPwd);
		
		// Show the user name in the login field.
		this.txtUserName.setText(user);

		return loginToDMSHelper(host);
	}
	
	// Token Authentication
    // This routine calls loginToDMSHelper after converting to DMS data types.
    public boolean loginToDMS(String host, String token){
    	
    	mUserName = token;
    	
    	mPwd = new Password("");
    	mConnectInfo = new ConnectionInfo();
    	mConnectInfo.setType(3);
    	
    	mConnectInfo.setUserName(token);
    	mConnectInfo.setPassword(mPwd);

    	boolean result = loginToDMSHelper(host);
    	
    	if(result)
    		mUserName = mConnectInfo.getUserName();
    	
    	return result;
    }
    
    // Worker routine - once inputs are set in members, this routine does the actual connect/log-in.
  	@SuppressWarnings("unchecked")
  	boolean loginToDMSHelper(String host)
	{
		mIsAdminUser = false;

      	comboHostname.setSelectedItem(host);
      	comboHostname.setEnabled(mDisplayLoginPanel);
      	
		if (host == null)
			return false;

		// We allow caller to specify host with or without http request part,
		// but we also allow the user to provide us just an IP address or hostname.
		if (!host.startsWith("http"))
		{
			mHostName = host;
			mBrokerURL = "http://" + host; // default to NOT secure.
		}
		else 
		{
			mHostName = (host.length() >= 8 ? host.substring(7) : "");
			mBrokerURL = host;
		}

		// Attempt to create broker instance.
		try
		{
	        mBroker = new BrokerProxy(mBrokerURL);
		}
		catch (Exception e){
			handleException(e, LocalizationHelper.getString("Failed to create BrokerProxy object."), false);
        	return false;
        }

		// Get the local hostname and IP address information, sent to the broker as part of
		// our connection information.
		InetAddress addr = null;
		String localIP = "";
		String localMachine = "";

		try
		{
			addr = InetAddress.getLocalHost();
			localIP = addr.getHostAddress();
			localMachine = addr.getCanonicalHostName();
		} catch (Exception e) {
			handleException(e, LocalizationHelper.getString("Failed to get local host information."), false);
			return false;
		}

		// Complete connection information for broker.
		mConnectInfo.setMachineIP(localIP);
		mConnectInfo.setMachine(localMachine);
		mConnectInfo.setApplication("AdminUI");
        mConnectionID = new ConnectionID();

        // Register this object to receive callbacks.
        mBroker.SetUICallBack(this);

        // Log in to DMS Broker.
        mStatus = mBroker.Connect(mConnectionID, mConnectInfo);

        if (mStatus.equals(DMSResult.errBadUserOrPassword) ||
            mStatus.equals(DMSResult.errBadPassword))
        {
        	// Switch the login panel back to display inputs for new login attempt.
        	setLoginDisplay(true, false);
        	
        	JOptionPane.showMessageDialog(this.getParentFrame(), 
        			LocalizationHelper.formatMessage("DMS LOGIN FAILED: {0}", mStatus.GetLclUIString()), 
        			LocalizationHelper.getString("Login Failure"), 
        			JOptionPane.ERROR_MESSAGE);
    		return false;
		}

        if (!mStatus.equals(DMSResult.errNone))
        {
        	setLoginDisplay(true, false);
        	
        	JOptionPane.showMessageDialog(this.getParentFrame(), 
        			LocalizationHelper.formatMessage("DMS LOGIN FAILED: {0}", mStatus.GetLclUIString()), 
        			LocalizationHelper.getString("Login Failure"), 
        			JOptionPane.ERROR_MESSAGE);
    		return false;
		}

		// We only want to persist hostname if the user is providing it.
        setLoginDisplay(mDisplayLoginPanel, true);

        // Save all login information - EXCEPT the password.
        if (mDisplayLoginPanel)
        	saveLoginInfo();
        
        // Initialize our list members.
        initAllDataLists();

        // Check if this user is an Administrator and manage UI features
        // appropriately.
        Vector v = mUIUserList.GetUserDetails(mUserName);
        if (v != null){
            Iterator i = v.iterator();
            while (i.hasNext())
            {
                Params p = (Params) i.next();
                String key = p.GetName();
                String val = p.GetValue();
                if (key.equals("Administrator") && val.equals("Yes"))
                    mIsAdminUser = true;
            }
        }

        // Manage UI features.
        enableDisableFunctionality();

        // Determine if this is a stand alone installation and alter UI features.
        verifyStandaloneFeatures();

        // Get initial data from broker server.
        performInitialDownload();
        
        // Start heartbeat timer.
        mHBTimer = new Timer(true);
        TimerTask tt = new TimerTask()
        {
            public void run()
            {
                doHeartbeat();
            }
        };
        
        mHBTimer.schedule(tt, 30000, 30000);

        return true;
	}
  	
    
    private void setConnected(boolean connected){
    	
        synchronized (mConnected) {
        	
          mConnected = connected;
        }
    }
    
    private boolean isConnected(){
    	
        synchronized (mConnected) {
        	
          return mConnected;
        }
    }
    
  	private void verifyStandaloneFeatures()
	{
 		// Disable user management if it is not available in this configuration.
		HashMap<String, String> brokerSettingsMap = new HashMap<String, String>();
		mBroker.GetBrokerSettings(brokerSettingsMap);

		// Are we running with a workgroup server?
 		String workGroupServer = brokerSettingsMap.get("@10%tInterplay_Engine_Hostname");

		boolean isStandAlone = false;
		
		if (workGroupServer == null || workGroupServer.length() < 1)
			isStandAlone = true;

		// Disable user editing if we are using a workgroup server.
		if (!isStandAlone)
		{
			menuitemUserEdit.setEnabled(false);
			btnEdit.setEnabled(false);
		}
		else
		{
			menuitemUserEdit.setEnabled(true);
			btnEdit.setEnabled(true);
		}

	}

  	private void saveLoginInfo(){
  		
      Preferences prefs = Preferences.userNodeForPackage(this.getClass());
      prefs.put("dms_last_user", mUserName);

      // Move the current hostname to the beginning of the saved
      // host list, removing it first if it is already present.
      Vector<String> hosts = new Vector<String>(5);
      for (int i=1; i<=5; i++) {
        String name = prefs.get("dms_broker_host" + i, "");
        hosts.add(i-1, name);
      }

      int index = hosts.indexOf(mHostName);
      if (index != -1) {
        hosts.remove(index);
      } else {
        hosts.remove(hosts.lastElement());
      }
      hosts.add(0, mHostName);

      for (int i=1; i<=5; i++) {
        String s = hosts.get(i-1);
        if (s.length() > 0) {
          prefs.put("dms_broker_host" + i, hosts.get(i-1));
        }
      }      
  	}
  	
  	private void restoreLoginInfo(){
      Preferences prefs = Preferences.userNodeForPackage(this.getClass());

      for (int i=1; i<=5; i++) {
        String name = prefs.get("dms_broker_host" + i, "");
        if (name.length() > 0) {
          comboHostname.addItem(name);
        }
        if (i == 1) {
          comboHostname.setSelectedItem(name);
        }
      }
      
      // Restore the last user name.
      String mUserName = prefs.get("dms_last_user", "");
      txtUserName.setText(mUserName);  		  		
  	}


	private void doHeartbeat()
	{
		DMSResult result;
		
		result = mBroker.Heartbeat(mConnectionID);
		if (false == result.equals(DMSResult.errNone))
		{
			System.out.println("FAILED to heartbeat DMS Broker. - ERROR: " + result.resultString);
			disconnect();
			updateLoginStatus(true, false);
			// Also, let's stop heartbeat.
			mHBTimer.cancel();
		}	
	}
	
	private void setLoginDisplay(boolean showlogintab, boolean loggedin) {
		
		// Configure components on the tab-pane based on the display mode.
		comboHostname.setEnabled(!loggedin);
		txtUserName.setEditable(!loggedin);
		pwdPassword.setEditable(!loggedin);
		btnLogin.setEnabled(!loggedin);
		btnLogout.setEnabled(loggedin);
		
		setLoginDisplayForDefaultButton(loggedin);
		
		setLoginDisplayForTabPane(showlogintab, loggedin);
	}

	private void setLoginDisplayForTabPane(boolean showlogintab, boolean loggedin) {
		
		if (showlogintab) {
			if (tabpaneDMS.indexOfComponent(panelLogin) == -1)
				tabpaneDMS.insertTab(LocalizationHelper.getString("DMS Login/Logout"), null, panelLogin, null, 0);
			
			if (!loggedin) {
				tabpaneDMS.setSelectedComponent(panelLogin);
			}
		} else if (tabpaneDMS.indexOfComponent(panelLogin) != -1) {
			tabpaneDMS.remove(panelLogin);
		}
		
		int index;
		for (index = showlogintab ? 1 : 0; index < tabpaneDMS.getTabCount(); index++)
			tabpaneDMS.setEnabledAt(index, loggedin);
		
		if (loggedin)
			tabpaneDMS.setSelectedComponent(panelJob);
	}
	
	private void setLoginDisplayForDefaultButton(boolean loggedin) {
		JFrame pf = getParentFrame();
		if (pf != null) {
			JRootPane root = pf.getRootPane();
			if (root != null)
				root.setDefaultButton(!loggedin ? btnLogin : null);
		}		
	}
	private void initAllDataLists(){

        mUIJobList = new UIJobList();
        mUIJobList.SetProxy(mBroker);
        mUIJobList.SetCID(mConnectionID);
        
        mUIProviderList = new ProviderList();
        mUIProviderList.SetProxy(mBroker);
        mUIProviderList.SetCID(mConnectionID);

        mUIServiceList = new ServiceList();
        mUIServiceList.SetProxy(mBroker);
        mUIServiceList.SetCID(mConnectionID);

        mUIUserList = new UserList();
        mUIUserList.SetProxy(mBroker);
        mUIUserList.SetCID(mConnectionID);
        
        initSubJobList();
        
        initProfileList();
        initJobList();
	}
	
	private void performInitialDownload(){
	      // Get detailed jobs, providers and user lists.
        updateJobList();
        updateProviderList();
        updateUserList();
	}

   private void updateProfileServiceList(){
   	
   	
       String service = (String)comboboxServices.getSelectedItem();
       if (service==null) {
           return;
       }

       // Get the broker name of the service.
       ServiceInfo oldServiceInfo = mServiceDefaultList.getServiceByUIName(service);
       String serviceName = oldServiceInfo != null ? oldServiceInfo.getName() : "";
       // remember old selected profile so that we can reselect it.
       String oldProfile = (String)listProfiles.getSelectedValue();

       // Now request the profiles from the broker.
       mProfiles = new Vector<String>();
       mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
       
       List<String> mProfilesSorted = mProfiles.subList(0,mProfiles.size());
       Collections.sort(mProfilesSorted);
       	// Refresh the UI
	    listProfiles.setEnabled(true);
	    listProfiles.setListData(mProfiles);
		selectProfile(oldProfile, true); // If nothing previously selected, select first in list.
   }	
}
