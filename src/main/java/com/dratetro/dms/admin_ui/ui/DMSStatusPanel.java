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
import com.dratetro.dms.admin_ui.datamodel.ServiceTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableSorter;
import com.dratetro.dms.admin_ui.datamodel.UserDefaultListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserFilterableListDataModel;
import com.dratetro.dms.admin_ui.datamodel.UserTableModelAdapter;
import com.dratetro.dms.admin_ui.datamodel.UserTableSorter;
import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.swing.BackgroundColorCellRendererDecorator;
import com.dratetro.workgroup.common.ui.swing.CollapsibleRowWidgetCellEditor;
import com.dratetro.workgroup.common.ui.swing.HidableColumnModel;
import com.dratetro.workgroup.common.ui.swing.ProgressBarCellRenderer;
import com.dratetro.workgroup.common.ui.swing.TableColumnPersister;
import com.dratetro.workgroup.common.ui.swing.TableSorter;
import java.awt.Color;
import java.awt.Component;
import java.util.Set;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import com.dratetro.dms.admin_ui.datamodel.UIListDataEvent;
import com.dratetro.dms.admin_ui.datamodel.UIListDataListener;
import com.dratetro.dms.upgrade.IResolvedParameterLookup;
import com.dratetro.dms.upgrade.IResolvedParameterResultReader;
import com.dratetro.dms.upgrade.ResolvedParameterLookupFactory;
import com.dratetro.dms.upgrade.ResolvedParameterResultReaderFactory;
import com.dratetro.utils.TextEncodings;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.AbstractMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.dratetro.dms.broker_interface.BrokerInterfaceStatus;
import com.dratetro.workgroup.common.ui.swing.CheckListChooser;
import com.dratetro.workgroup.common.ui.swing.TableUtils;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeMap;
import javax.swing.JFileChooser;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.WordUtils;
import com.dratetro.dms.broker_interface.LTB;
import com.dratetro.dms.upgrade.ServiceUpgradeUtil;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import com.dratetro.dms.utils.JobInfo;
import java.util.ArrayList;
import javax.swing.SwingUtilities;
import com.dratetro.workgroup.common.util.HTMLHelpSpawner;
import java.awt.Dimension;
import java.awt.FontMetrics;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * DMS status panel: handles the broker login and logout, the stored login
 * preferences and the display state of the tab pane.
 */
public class DMSStatusPanel extends JPanel implements IUIUpdates {

	/**
	 * Frame that hosts the panel. It may start null; getParentFrame then walks the component
	 * parents and caches the frame it finds here. The constructor only sets the window icon and
	 * close handling when a frame is passed in.
	 */
	private JFrame mParentFrame = null;
	/**
	 * Dialog used by handleException to show failures. When the constructor receives null,
	 * handleException creates it lazily from the parent frame; without a frame, errors are only
	 * logged.
	 */
	private ExceptionDialog mExceptionDialog = null;
    // *************************************************************************
    // Instance fields
    // *************************************************************************
    // TRUE if user has Admin rights
    private boolean mIsAdminUser = false;
	/**
	 * Cleared when the panel runs as a plugin. loginToDMSHelper reads it to decide whether the
	 * host combo stays enabled, whether the login tab stays visible after connecting, and whether
	 * host and user name are written to preferences.
	 */
	private boolean mDisplayLoginPanel = true; // Whether to display the tab pane with the login UI.
	
	/**
	 * Daemon timer created by every successful login, which calls doHeartbeat every 30 seconds.
	 * disconnect and a failed heartbeat cancel it; a cancelled Timer cannot be reused, so the next
	 * login creates a new one.
	 */
	private java.util.Timer mHBTimer;

	private String mBrokerURL = "";
	/**
	 * Host without its scheme. saveLoginInfo moves it to the front of the saved host list, and
	 * showHelp passes it to the help spawner. It starts empty rather than null.
	 */
	private String mHostName = "";
	/**
	 * Set only by the five-argument loginToDMS overload; a null argument clears any earlier value.
	 */
	private String mIEHostName = "";
	/**
	 * Logged-in user name. A token login stores the token here first and replaces it with the name
	 * the broker leaves in mConnectInfo. The name drives the administrator lookup and the
	 * filtering of other users' jobs.
	 */
	private String mUserName = "";
	/**
	 * Password wrapper for the current login attempt. It is replaced by an empty Password after a
	 * successful button login, on logout and when the window closes.
	 */
	private Password mPwd = new Password();
    // The Broker proxy
    private BrokerProxy mBroker;
	/**
	 * Connection details sent with Connect. Each loginToDMS overload creates a fresh one with the
	 * connection type and credentials, and loginToDMSHelper adds the local machine name, IP and
	 * application name.
	 */
	private ConnectionInfo mConnectInfo = new ConnectionInfo();
    // Id for this client instance.
    private ConnectionID mConnectionID = new ConnectionID();
	/**
	 * Result of the last Connect call. Only errNone lets loginToDMSHelper go on; the other codes
	 * reset the login display and show an error.
	 */
	private DMSResult mStatus = new DMSResult();
	/**
	 * Broker list wrappers. The instances made at construction have no proxy; initAllDataLists
	 * replaces all four after each login so they carry the current proxy and connection ID.
	 */
	private UIJobList mUIJobList = new UIJobList();
	private ProviderList mUIProviderList = new ProviderList();
	private ServiceList mUIServiceList = new ServiceList();
	private UserList mUIUserList = new UserList();
    // Profile panel
    // The profile name list.
    private java.util.Vector<String> mProfiles = new java.util.Vector<String>();

	/**
	 * Edit item of the users context menu. verifyStandaloneFeatures enables it together with
	 * btnEdit only when the broker setting it reads is missing or empty.
	 */
	private JMenuItem menuitemUserEdit;
	
	/**
	 * Service list model behind the services table and the profile service combo.
	 * getServiceByUIName maps a displayed service name to its ServiceInfo, which supplies the
	 * broker service name.
	 */
	private ServiceDefaultListDataModel mServiceDefaultList;	
	/**
	 * Model of comboboxServices. initUI builds it over mServiceDefaultList after initComponents
	 * has created the combo.
	 */
	private ServiceFilterComboBoxModel m_svcComboModel;
	
	/**
	 * Reader for parameters.properties. It decides which profile parameters become combo boxes,
	 * supplies their items, and drives the value repair in resolveParamValueDifferences. The
	 * constructor assigns it only after handleAutoLogin has run.
	 */
	PropertyFileReader m_propertyFileReader = null;
	/**
	* Edit job profile
	*/
	private javax.swing.JButton btnEdit;
	/**
	* Login button
	*/
	private javax.swing.JButton btnLogin;
	private javax.swing.JButton btnLogout;
	/**
	 * Editable host selector, filled from up to five saved preference entries. Its selected item
	 * is read as the host when the login button is pressed.
	 */
	private javax.swing.JComboBox comboHostname;

    /**
     * Service selector of the profiles tab. Its displayed name is mapped through
     * mServiceDefaultList to the broker service name used by every profile call.
     */
    private javax.swing.JComboBox comboboxServices;
    // *************************************************************************
    // UI components
    // *************************************************************************

    private javax.swing.JList listProfiles;
	private javax.swing.JPanel panelJob;
	private javax.swing.JPanel panelLogin;
	private javax.swing.JPasswordField pwdPassword;
	private javax.swing.JTabbedPane tabpaneDMS;
	private javax.swing.JTextField txtUserName;
	
	/**
	 * Logger named after this class's package; exceptions caught in handlers are logged at INFO.
	 */
	private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage().getName());
    /**
     * Number of rows the service drop-downs show before they scroll.
     */
    private static final int MAX_SERVICE_ROW_COUNT = 11;
	
    /**
     * True while a login started from constructor arguments is in effect. The window-close handler
     * then skips the preservation check and frame disposal, and resets the flag.
     */
    boolean autoLogonToDMS = false;
    
	/**
	 * Help pages are relative paths under HELP_ROOT; showHelp passes them with the host to the
	 * help spawner.
	 */
	static final String HELP_ROOT = "Help/DMSHelp/";
	static final String JOB_HELP_HTML = HELP_ROOT + "IDH_Jobs_Page.html";
	static final String PROVIDER_HELP_HTML = HELP_ROOT + "IDH_Providers_Page.html";
	static final String SERVICE_HELP_HTML = HELP_ROOT + "IDH_Services_Page.html";
	static final String USER_HELP_HTML = HELP_ROOT + "IDH_Users_Page.html";
	static final String PROFILE_HELP_HTML = HELP_ROOT + "IDH_Profiles_Page.html";
	
    /**
     * Display names that serviceNameLookupMap translates to service IDs for the orchestration
     * service's Action parameters.
     */
    static final String CONSOLIDATE = "Consolidate";
    static final String DELIVERY = "Delivery";
    static final String ARCHIVE = "Archive";

    
	static final String CONSOLIDATE_SERVICE = "com.dratetro.dms.consolidateservice";
	static final String DELIVERY_SERVICE = "com.dratetro.dms.PTFService"; // PTF service identifier
	static final String ARCHIVE_SERVICE = "com.dratetro.dms.archive";
	
	/**
	 * Service whose parameters beginning with "Action" have their values translated by
	 * handleServiceNameLookup.
	 */
	static final String ORCHESTRATION_SERVICE = "com.dratetro.dms.MSAutomation";
	
	/**
	 * Set by addProfile around its automatic selection, so conditionalSaveCurrentProfile returns
	 * at once and buildParameterListUI skips the resolved-parameter lookup. A finally block clears
	 * it again.
	 */
	boolean mAlreadySaved = false;
    
    /**
     * Connection flag. It is read and written only through isConnected and setConnected, under
     * mStateLock, because the heartbeat timer thread can change it through disconnect.
     */
    private Boolean mConnected = new Boolean(false);
    
    /**
     * True while the install thread resolves the profiles of an upgraded service. Logout and
     * window close check it through assertProfilePreservationIsRunning and are refused while it is
     * set.
     */
    private Boolean mProfilePreservationRunning = new Boolean(false);

    /**
     * Lock guarding mConnected and mProfilePreservationRunning.
     */
    private final Object mStateLock = new Object();

    /**
     * Set at the end of the first initAllDataLists. initSubJobList, initProfileList and
     * initJobList then return before adding listeners, so later logins do not register the same
     * listeners again.
     */
    private boolean mDataListListenersAdded = false;
	
	/**
	 * A mapping of service names and service Ids.
	 */
	private static final Map<String, String> serviceNameLookupMap;
    static {
        // Filled once when the class is loaded and only read afterwards.
        serviceNameLookupMap = new HashMap<String, String>();
        serviceNameLookupMap.put(CONSOLIDATE, CONSOLIDATE_SERVICE);
        serviceNameLookupMap.put(DELIVERY, DELIVERY_SERVICE);
        serviceNameLookupMap.put(ARCHIVE, ARCHIVE_SERVICE);
        
    }
   /**
    * MouseListener for TableHeader's popup menu
    */

   private class ContextMenuListener extends MouseAdapter {

      /**
       * Menu shown by this listener; the same class serves the job, provider, service and user
       * tables and the job table header.
       */
      JPopupMenu popup;


      /**
       * Stores the menu to show; nothing else is set up here.
       */
      ContextMenuListener(JPopupMenu popupMenu) {
         popup = popupMenu;
      }


      /**
       * Both press and release are checked because platforms differ on which of the two events is
       * the popup trigger.
       */
      @Override
      public void mousePressed(MouseEvent e) {
         maybeShowPopup(e);
      }


      @Override
      public void mouseReleased(MouseEvent e) {
         maybeShowPopup(e);
      }


      /**
       * Shows the menu at the mouse position relative to the clicked component, and only for the
       * platform's popup-trigger event.
       */
      private void maybeShowPopup(MouseEvent e) {
         if (e.isPopupTrigger()) {
            popup.show(e.getComponent(), e.getX(), e.getY());
         }
      }
   }	
   
  /**
   * Action listener built with a target object and a Method. actionPerformed calls showJobDetails
   * and logs any exception at INFO instead of passing it on.
   */
  private class ContextMenuActionListener implements ActionListener {
    protected Object mObject;
    protected Method mMethod;

    public ContextMenuActionListener(Object o, Method m) {
      mObject = o;
      mMethod = m;
    }

    /**
     * Catches every exception from showJobDetails so a failure never reaches the Swing event
     * dispatch.
     */
    public void actionPerformed(ActionEvent evt) {
      try {
    showJobDetails(evt);
      } catch (Exception e) {
    	  s_logger.log(Level.INFO,"failed to showJob details",e);
      }
    }
  }

	/**
	 * The args map is read by handleAutoLogin; its values must be Strings, since each one is cast
	 * to String there.
	 */
	public DMSStatusPanel(JFrame parent, ExceptionDialog exDialog, HashMap args) throws IOException {

		mExceptionDialog = exDialog;
		mParentFrame = parent;
		
		// Icon loading and close handling need a frame; without one the panel relies on whatever
		// container embeds it.
		if (mParentFrame != null) {
			Class c = this.getClass();
			Image windowIcon = Toolkit.getDefaultToolkit().getImage(c.getResource("images/MediaService_and_TransferStatus_128x128.png"));  
 
			if (windowIcon != null) {     
				mParentFrame.setIconImage(windowIcon);              
			}
			
			// Clean up the DMS session when the window is closed.
			mParentFrame.addWindowListener(new WindowAdapter(){  
			     // Manual logins check first that profile preservation is not running; if it is,
			     // the window stays open. Otherwise the current profile is offered for saving, the
			     // password is cleared, the broker session is closed and the frame disposed. An
			     // auto-login only saves and disconnects.
			     public void windowClosing(WindowEvent e){  	
			    	 
			    	 if(!autoLogonToDMS){ 
			    		 // When nothing is running, assertProfilePreservationIsRunning also sets
			    		 // the frame to exit on close, so this close ends the application.
			    		 if(!assertProfilePreservationIsRunning()){
	                          checkProfileState();
	                          mPwd = new Password("");
	                          disconnect();
	                          getParentFrame().dispose();
	                        }
			    	 } else{
                         // Auto-login path: the frame is not disposed here, only the session is
                         // closed.
                         checkProfileState();
                         disconnect();
                         // Reset so any later close goes through the manual path with its
                         // preservation check.
                         autoLogonToDMS = false;
                    }
			     }  
			});  
		}
		
		// initUI must run first: it creates the text fields, combo and tab pane that
		// handleAutoLogin writes into.
		initUI();
		
		// If the caller supplied login arguments, we auto-login.
		handleAutoLogin(args);

        // The reader is created after auto-login, so profile controls built later use a loaded
        // property file.
        m_propertyFileReader = new PropertyFileReader();
        m_propertyFileReader.readPropertyFile("parameters.properties");
		
		// No profile has been saved yet, so the first selection may prompt normally.
		mAlreadySaved = false;
	}

  /**
   * Builds the data models before the components, because initComponents installs those models on
   * the tables and combos. The tables are configured afterwards, since that needs both models and
   * components.
   */
  private void initUI() {
     
		// These wrappers have no proxy or connection ID yet; initAllDataLists replaces them after
		// a successful login.
		mUIJobList = new UIJobList();
		mUIProviderList = new ProviderList();
		mUIServiceList = new ServiceList();
		mUIUserList = new UserList();

		initUserDataModel();
		initServiceDataModel();
		// The provider models must exist before initJobDataModel, whose job service filter combo
		// is built over mProviderHistoryFilter.
		initProviderDataModel();
		initJobDataModel();
		// Creates every Swing component and wires its listeners, reading the models made just
		// above.
		initComponents();
		
		// Built only now because it needs both mServiceDefaultList and the comboboxServices
		// created by initComponents.
		m_svcComboModel = new ServiceFilterComboBoxModel(mServiceDefaultList);
		comboboxServices.setModel(m_svcComboModel);

		// Table setup adds renderers, saved column layouts and context menus; menuitemUserEdit is
		// created here, in initUserTable.
		initJobTable();
		initProviderTable();
		initServiceTable();
		initUserTable();
  }
  
  /**
   * Reads login options from the constructor arguments, sets the login display, restores saved
   * hosts and user name, then connects when enough data was supplied.
   */
  private void handleAutoLogin(HashMap args){
	
		// A missing key yields null, and null skips the matching setting below.
		Object o = args.get("Hostname");
		String hostname = (o == null ? null : (String)o);
	  
		o = args.get("Username");
		String username = (o == null ? null : (String)o);

		o = args.get("Password");
		String password = (o == null ? null : (String)o);

		// The token argument; when present it takes priority over user name and password.
		o = args.get("avidAccessToken");
		String token = (o == null ? null : (String)o);

		// When we are running as a 'plugin' inside another application,
		// the login panel is not displayed.
		o = args.get("RunAsPlugin");
		// Only the text "true", in any letter case, turns plugin mode on; any other value or a
		// missing key leaves it off.
		boolean plugin = (o != null && ((String)o).equalsIgnoreCase("true"));
		mDisplayLoginPanel = !plugin;

		// This argument prevents the login panel from popping up at all.
		o = args.get("NoInitialLoginPanel");
		// Same parsing rule as RunAsPlugin; when true, no login tab is shown at start even outside
		// plugin mode.
		boolean nologinpanel = (o != null && ((String)o).equalsIgnoreCase("true"));

		// The caller provided full data to just 'log-in' (auto-login).
		boolean autologin = (hostname != null && hostname.length() > 0 &&
				(token != null || (username != null && username.length() > 0 && password != null)));

		// Let's bring up the login/logout panel unless we were told not to,
		// either because we run as a plugin and auto-login,
		// or because we were told not to show the tab pane.
		boolean initialpaneldisplay = ((!plugin || (plugin && !autologin)) && !nologinpanel);

		// The display flag reduces to (not plugin or not autologin) and not NoInitialLoginPanel.
		// Example: plugin with a full auto-login gives false, plugin without one gives true, and a
		// standalone run gives true unless NoInitialLoginPanel is "true". Passing loggedin false
		// disables every tab except the login tab until a connection succeeds.
		setLoginDisplay(initialpaneldisplay, false);
		
		// If broker host information was saved, restore it now.
		restoreLoginInfo();

		// Set the fields as supplied by the caller.
		if (username != null && username.length() > 0)
			txtUserName.setText(username);

		// If broker host information was supplied to us, restore it now.
		if (hostname != null && hostname.length() > 0)
			comboHostname.setSelectedItem(hostname);

		// Auto-login requires a non-empty host plus either a token, or a non-empty user name with
		// a non-null password.
		if (autologin) {
		
			// Set before connecting so the close handler treats this session as an auto-login even
			// if the connection fails.
			autoLogonToDMS = true;
			boolean connected = false;

			// A token wins whenever one is supplied; otherwise the password from the arguments is
			// passed as already encrypted.
			if (token != null)
				connected = loginToDMS(hostname, token);  
			else
				connected = loginToDMS(hostname, username, password, new Boolean(true));  

			// Records the outcome under mStateLock so disconnect and the close handler see it.
			setConnected(connected);  			
		}  	  
  }
  
	/**
	 * Asks Swing to lay out and repaint the panel again; it reloads no data.
	 */
	public void refreshUI() {
		revalidate();
		repaint();
	}

	/**
	 * Always returns true. When the panel is not connected it returns at once and leaves the login
	 * display as it is.
	 */
	public boolean disconnect() {
		
		// Guards against repeated calls, for example from logout followed by a window close.
		if (!isConnected())
			return true;
		
		// Cancel heartbeat timer.
		try
		{
			// Stops the heartbeat first so the timer does not contact a broker that is being
			// disconnected.
			mHBTimer.cancel();
		}
		catch(Throwable t){
			// Any failure here, including a timer that was never created, is logged and ignored so
			// the broker disconnect still takes place.
			s_logger.log(Level.INFO,"timer cancel failed",t);
		}

		// Log the disconnect attempt.
		System.out.println("Attempting Broker disconnect");
		s_logger.log(Level.INFO,"Attempting Broker disconnect");
		// The result only changes the console message: the panel is marked disconnected and the
		// login inputs re-enabled either way.
		DMSResult result = mBroker.Disconnect(mConnectionID);
		
		if (result.equals(DMSResult.errNone)) {
			System.out.println("Broker disconnected succesfully");
		}
		else
			System.out.println("Broker disconnect failed - connection already broken - error " + result.resultString); 
		// Cleared before the display switches back so nothing else treats the panel as connected
		// while the inputs reopen.
		setConnected(false);

		// Clear some fields.
		pwdPassword.setText("");

		// Switch login panel back to enabled inputs for new login.
		setLoginDisplay(true, false);
		
		// Callers cannot tell a broker-side failure from success by this return value.
		return true;
	}
	
    // This routine calls loginToDMS after converting to DMS data types.
	// The IEHostname is optional - null will clear what was previously set.
 	public boolean loginToDMS(String host, String user, String password, Boolean pwdencrypted, String IEHostname)
	{
 		// Stored before the login so it is set when the four-argument overload runs.
 		mIEHostName = IEHostname;

		// Delegates without changing any other field; the return value is the login outcome.
		return this.loginToDMS(host, user, password, pwdencrypted);
	}
	
    // This routine calls loginToDMSHelper after converting to DMS data types.
	public boolean loginToDMS(String host, String user, String password, Boolean pwdencrypted)
	{
		// Uses connection type 1 with a user name and password. The user name is shown in the
		// login field before the connection is attempted.
		mUserName = user;
		// pwdencrypted tells Password whether the text is already encrypted; constructor arguments
		// pass true, the login button passes false.
		mPwd = new Password(password, pwdencrypted.booleanValue());
		// A new ConnectionInfo so no machine or credential fields from an earlier attempt carry
		// over.
		mConnectInfo = new ConnectionInfo();
		mConnectInfo.setType(1);
		mConnectInfo.setUserName(mUserName);
		mConnectInfo.setPassword(mPwd);
		
		// Show the user name in the login field.
		this.txtUserName.setText(user);

		// Returns false for every failure path in the helper, including broker creation, local
		// host lookup and rejected credentials.
		return loginToDMSHelper(host);
	}
	
	// Token Authentication
    // This routine calls loginToDMSHelper after converting to DMS data types.
    public boolean loginToDMS(String host, String token){
    	
    	// The token is held as the user name until the broker answers; a failed login leaves the
    	// token here.
    	mUserName = token;
    	
    	mPwd = new Password("");
    	mConnectInfo = new ConnectionInfo();
    	// Connection type 3 sends the token as the user name with an empty password.
    	mConnectInfo.setType(3);
    	
    	mConnectInfo.setUserName(token);
    	mConnectInfo.setPassword(mPwd);

    	boolean result = loginToDMSHelper(host);
    	
    	// After success the broker's user name replaces the token, so the admin lookup and job
    	// filters use a real name.
    	if(result)
    		mUserName = mConnectInfo.getUserName();
    	
    	return result;
    }
    
    // Worker routine - once inputs are set in members, this routine does the actual connect/log-in.
  	@SuppressWarnings("unchecked")
  	boolean loginToDMSHelper(String host)
	{
		// The admin flag is reset before anything can fail, so a failed login never keeps the
		// rights of an earlier session.
		mIsAdminUser = false;

      	// The host is shown in the combo before the null check; the combo stays editable only when
      	// the login panel is displayed.
      	comboHostname.setSelectedItem(host);
      	comboHostname.setEnabled(mDisplayLoginPanel);
      	
		// Returns false without a message and without changing the login display.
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
			mHostName = host.replaceFirst("^https?://", "");
			mBrokerURL = host;
		}

		// Attempt to create broker instance.
		try
		{
	        // Any exception from the proxy constructor ends the login with a dialog and false.
	        mBroker = new BrokerProxy(mBrokerURL);
		}
		catch (Exception e){
			handleException(e, LocalizationHelper.getString("Failed to create BrokerProxy object."), false);
        	return false;
        }

		// Get the local hostname and IP address information, sent to the broker as part of
		// our connection information.
		InetAddress addr = null;
		// Defaults used only if the lookup below fails, which also ends the login.
		String localIP = "";
		String localMachine = "";

		try
		{
			// Local host name and IP are sent to the broker and reused by registerProvider.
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
		// Identifies this client to the broker as the admin UI.
		mConnectInfo.setApplication("AdminUI");
        // A fresh ID for each attempt. It goes to Connect and is then shared by every list wrapper
        // and broker call of the session. The callback is registered before connecting so no
        // notification is missed.
        mConnectionID = new ConnectionID();

        // Register this object to receive callbacks.
        mBroker.SetUICallBack(this);

        // Log in to DMS Broker.
        mStatus = mBroker.Connect(mConnectionID, mConnectInfo);

        // Rejected credentials: the login inputs are re-enabled and a localized error explains
        // why.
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

        // Any other error code is treated the same way, which keeps the panel logged out.
        if (!mStatus.equals(DMSResult.errNone))
        {
        	setLoginDisplay(true, false);
        	
        	JOptionPane.showMessageDialog(this.getParentFrame(), 
        			LocalizationHelper.formatMessage("DMS LOGIN FAILED: {0}", mStatus.GetLclUIString()), 
        			LocalizationHelper.getString("Login Failure"), 
        			JOptionPane.ERROR_MESSAGE);
    		return false;
		}

		// A token login learns the user's name from the broker.
		mUserName = mConnectInfo.getUserName();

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
        // The user counts as administrator when any detail entry is named exactly "Administrator"
        // with value exactly "Yes". The lookup uses mUIUserList, so it must follow
        // initAllDataLists. A null vector leaves the flag false.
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
        // Runs on the timer's own daemon thread, not on the Swing dispatch thread.
        TimerTask tt = new TimerTask()
        {
            public void run()
            {
                doHeartbeat();
            }
        };
        
        // The first heartbeat comes 30 seconds after login, then one every 30 seconds.
        mHBTimer.schedule(tt, 30000, 30000);

        // Reached only after connect, data-list setup and the first downloads have been started.
        return true;
	}
  	
    
    /**
     * Synchronized so the timer thread and the Swing thread see each other's updates.
     */
    private void setConnected(boolean connected){
    	
        synchronized (mStateLock) {
        	
          mConnected = connected;
        }
    }
    
    /**
     * Read under the same lock as setConnected.
     */
    private boolean isConnected(){
    	
        synchronized (mStateLock) {
        	
          return mConnected;
        }
    }
    
  	/**
  	 * Turns user editing on or off from one broker setting: when it is missing or empty the
  	 * installation counts as standalone and editing is allowed.
  	 */
  	private void verifyStandaloneFeatures()
	{
 		// Disable user management if it is not available in this configuration.
		HashMap<String, String> brokerSettingsMap = new HashMap<String, String>();
		// The broker fills the map with its settings; the result code is not examined.
		mBroker.GetBrokerSettings(brokerSettingsMap);

		// Are we running with a workgroup server?
 		String workGroupServer = brokerSettingsMap.get("@10%tInterplay_Engine_Hostname");

		boolean isStandAlone = false;
		
		// Example: a missing or empty setting gives isStandAlone true and enables the Edit button
		// and menu item; any non-empty value disables both.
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

  	/**
  	 * Keeps a most-recently-used list of five hosts in user preferences. Example: stored
  	 * [a,b,c,"",""] with host c gives [c,a,b,"",""]; a new host f with [a,b,c,d,e] stored gives
  	 * [f,a,b,c,d].
  	 */
  	private void saveLoginInfo(){
  		
      Preferences prefs = Preferences.userNodeForPackage(this.getClass());
      // The user name is saved on every successful login that shows the login panel; the password
      // never is.
      prefs.put("dms_last_user", mUserName);

      // Move the current hostname to the beginning of the saved
      // host list, removing it first if it is already present.
      Vector<String> hosts = new Vector<String>(5);
      // Slots dms_broker_host1 to dms_broker_host5 are read, and a missing key reads as "".
      for (int i=1; i<=5; i++) {
        String name = prefs.get("dms_broker_host" + i, "");
        hosts.add(i-1, name);
      }

      // indexOf uses equals, so host matching is case-sensitive.
      int index = hosts.indexOf(mHostName);
      if (index != -1) {
        hosts.remove(index);
      } else {
        // remove(Object) deletes the first element equal to the last one; for a full list that is
        // the oldest host, and otherwise an empty slot.
        hosts.remove(hosts.lastElement());
      }
      // The current host always lands in slot 1.
      hosts.add(0, mHostName);

      // Empty entries are not written, so a slot that was empty before stays empty.
      for (int i=1; i<=5; i++) {
        String s = hosts.get(i-1);
        if (s.length() > 0) {
          prefs.put("dms_broker_host" + i, hosts.get(i-1));
        }
      }      
  	}
  	
  	/**
  	 * Fills the host combo from the saved slots and restores the last user name; called before any
  	 * auto-login values overwrite them.
  	 */
  	private void restoreLoginInfo(){
      Preferences prefs = Preferences.userNodeForPackage(this.getClass());

      for (int i=1; i<=5; i++) {
        String name = prefs.get("dms_broker_host" + i, "");
        if (name.length() > 0) {
          // Empty slots are not added, so the combo holds only real hosts.
          comboHostname.addItem(name);
        }
        // Slot 1 is selected even when it is empty, which leaves the editable combo showing no
        // host.
        if (i == 1) {
          comboHostname.setSelectedItem(name);
        }
      }
      
      // Restore the last user name.
      String lastUserName = prefs.get("dms_last_user", "");
      // The name from the last successful login is restored; it is "" when none was saved.
      txtUserName.setText(lastUserName);  		  		
  	}


	/**
	 * Runs on the timer thread. Any error result logs it, disconnects, resets the display and
	 * cancels the timer.
	 */
	private void doHeartbeat()
	{
		DMSResult result;
		
		result = mBroker.Heartbeat(mConnectionID);
		// Only errNone counts as a live connection; every other code ends the session.
		if (false == result.equals(DMSResult.errNone))
		{
			System.out.println("FAILED to heartbeat DMS Broker. - ERROR: " + result.resultString);
			// Cancels the timer and clears the password field while still on the timer thread.
			disconnect();
			// Queues a loginStatusUpdater, which empties all four lists and shows the login tab on
			// the dispatch thread.
			updateLoginStatus(true, false);
			// Also, let's stop heartbeat.
			mHBTimer.cancel();
		}	
	}
	
	/**
	 * Sets input and button states for the logged-in or logged-out mode, then the default button
	 * and tab layout.
	 */
	private void setLoginDisplay(boolean showlogintab, boolean loggedin) {
		
		// Configure components on the tab-pane based on the display mode.
		comboHostname.setEnabled(!loggedin);
		txtUserName.setEditable(!loggedin);
		pwdPassword.setEditable(!loggedin);
		btnLogin.setEnabled(!loggedin);
		btnLogout.setEnabled(loggedin);
		
		// Enter presses Login only while logged out.
		setLoginDisplayForDefaultButton(loggedin);
		
		// Adds, removes or enables tabs to match the mode.
		setLoginDisplayForTabPane(showlogintab, loggedin);
	}

	private void setLoginDisplayForTabPane(boolean showlogintab, boolean loggedin) {
		
		if (showlogintab) {
			// Inserted at index 0 only when missing, so repeated calls never duplicate the login
			// tab.
			if (tabpaneDMS.indexOfComponent(panelLogin) == -1)
				tabpaneDMS.insertTab(LocalizationHelper.getString("DMS Login/Logout"), null, panelLogin, null, 0);
			
			// While logged out the login tab is brought to the front.
			if (!loggedin) {
				tabpaneDMS.setSelectedComponent(panelLogin);
			}
		} else if (tabpaneDMS.indexOfComponent(panelLogin) != -1) {
			// Removed entirely when hidden, which shifts the remaining tabs down by one.
			tabpaneDMS.remove(panelLogin);
		}
		
		int index;
		// Index 0 is skipped while the login tab is shown so it stays usable. Example: login tab
		// plus five data tabs, logged out, disables tabs 1 to 5; with the login tab hidden all
		// tabs start from 0.
		for (index = showlogintab ? 1 : 0; index < tabpaneDMS.getTabCount(); index++)
			tabpaneDMS.setEnabledAt(index, loggedin);
		
		// After login the jobs tab becomes the visible one.
		if (loggedin)
			tabpaneDMS.setSelectedComponent(panelJob);
	}
	
	private void setLoginDisplayForDefaultButton(boolean loggedin) {
		JFrame pf = getParentFrame();
		if (pf != null) {
			JRootPane root = pf.getRootPane();
			// The default button is cleared once logged in so Enter no longer triggers a login.
			if (root != null)
				root.setDefaultButton(!loggedin ? btnLogin : null);
		}		
	}
	/**
	 * Rebuilds the four list wrappers with the session's proxy and connection ID, then sets up the
	 * profile, sub-job and job listeners.
	 */
	private void initAllDataLists(){

        mUIJobList = new UIJobList();
        // Every wrapper must share mBroker and mConnectionID, or its broker calls would go to a
        // different session.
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
        
        // These three return before adding listeners once mDataListListenersAdded is set;
        // initProfileList still rebuilds the resolved-parameter reader first.
        initSubJobList();
        
        initProfileList();
        initJobList();
        // Set last, so the listeners are added only during the first login.
        mDataListListenersAdded = true;
	}
	
	/**
	 * Starts background fetches of jobs, providers and users. Services are fetched later, when a
	 * tab that needs them is first selected.
	 */
	private void performInitialDownload(){
	      // Get detailed jobs, providers and user lists.
        updateJobList();
        updateProviderList();
        updateUserList();
	}

   /**
    * Reloads the profile names of the selected service and tries to keep the previously selected
    * profile selected.
    */
   private void updateProfileServiceList(){
   	
   	
       String service = (String)comboboxServices.getSelectedItem();
       // Nothing is selected before the services arrive, so the call does nothing then.
       if (service==null) {
           return;
       }

       // Get the broker name of the service.
       ServiceInfo oldServiceInfo = mServiceDefaultList.getServiceByUIName(service);
       // An unknown display name gives an empty service name, which is passed to ListProfiles as
       // is.
       String serviceName = oldServiceInfo != null ? oldServiceInfo.getName() : "";
       // remember old selected profile so that we can reselect it.
       String oldProfile = (String)listProfiles.getSelectedValue();

       // Now request the profiles from the broker.
       mProfiles = new Vector<String>();
       // The broker fills mProfiles; the result code is not checked.
       mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
       
       // Sorted so the list order is stable and the selection index arithmetic in the delete paths
       // refers to the shown order.
       Collections.sort(mProfiles);
       	// Refresh the UI
	    listProfiles.setEnabled(true);
	    listProfiles.setListData(mProfiles);
		// Reselects the earlier profile by name; with no earlier selection the first entry is
		// selected.
		selectProfile(oldProfile, true); // If nothing previously selected, select first in list.
   }
    /**
     * Parameter lists of the current profile, one per sub-job. Position i is shown as label i+1 in
     * listChildJobs.
     */
    private java.util.Vector<ParameterList> mSubJobs = null;
    // The profile currently being edited.
    private Profile mCurrentProfile = null;
    /**
     * List being edited. It is the same object as the mSubJobs entry, so writes through
     * readCurrentParameters change the profile's data.
     */
    private ParameterList mCurrentParameterList = null;
    /**
     * Deep copy taken when parameters are loaded. Dirty checks compare against it, and a declined
     * save restores from it.
     */
    private ParameterList mOldParameterList = null;
    /**
     * Zero-based sub-job position shown; -1 means none is selected.
     */
    private int mCurrentSubJobIndex = -1;
    // job list

    // *************************************************************************
    // Job Table Instance fields
    // *************************************************************************
    // Raw job table information.
    private java.util.TreeMap<Integer, UIJobDisplayInfo> m_RawJobMap = new java.util.TreeMap<Integer, UIJobDisplayInfo>();

    /**
     * Job model chain: default list over the raw map, a history filter, the user filters, the
     * adapters, then sorter and collapsible decorator, which tableJob displays.
     */
    private JobDefaultListDataModel mJobDefaultList;
    private JobFilterableListDataModel mJobHistoryFilter;
    private JobListModelAdapter  mJobListModelAdapter;
    private JobFilterableListDataModel mJobUserFilters;
    private JobTableModelAdapter mJobTableModelAdapter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mJobColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mJobTableColumnPersister;
    /**
     * Groups job rows and exposes composite rows; getSelectedJobs and the selection save and
     * restore code read rows through it.
     */
    private CollapsibleTableModelDecorator mCollapsibleModel;
    private TableSorter mSorter;
    /**
     * Service filter of the jobs tab. It lists provider service names, so it follows the provider
     * data rather than the jobs.
     */
    private ProviderFilterComboBoxModel mComboJobServiceData;
    /**
     * User filter of the jobs tab, built from the job history filter's "User" values.
     */
    private JobFilterComboBoxModel mComboJobUserData;
    // Provider sub-panel
    // provider list

    // *************************************************************************
    // Provider Table Instance fields
    // *************************************************************************
    // Raw table information.
    private java.util.Vector<ProviderInfo> mRawProviderVector = new java.util.Vector<ProviderInfo>();
    /**
     * Provider chain: default list, history filter, user filters, table adapter and sorter, which
     * tableProvider displays.
     */
    private ProviderDefaultListDataModel mProviderDefaultList;
    private ProviderFilterableListDataModel mProviderHistoryFilter;
    private ProviderFilterableListDataModel mProviderUserFilters;
    private ProviderTableModelAdapter mProviderTableModelAdapter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mProviderColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mProviderTableColumnPersister;
    private ProviderTableSorter mProviderSorter;
    /**
     * Service and status filter combos, both read from the provider history filter.
     */
    private ProviderFilterComboBoxModel mComboProviderServiceData;
    private ProviderFilterComboBoxModel mComboProviderStatusData;
    // service list


    // *************************************************************************
    // Service Table Instance fields
    // *************************************************************************
    // Raw table information.
    private java.util.Vector<ServiceInfo> mRawServiceVector = new java.util.Vector<ServiceInfo>();
    /**
     * Service chain has no filter layer: default list, adapter and sorter.
     */
    private ServiceTableModelAdapter mServiceTableModelAdapter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mServiceColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mServiceTableColumnPersister;
    /**
     * Maps view rows to model rows for getSelectedServices and back for restoreSelectedServices.
     */
    private ServiceTableSorter mServiceSorter;
    // user list


    // *************************************************************************
    // User Table Instance fields
    // *************************************************************************
    // Raw table information.
    private java.util.Vector<UserInfo> mRawUserVector = new java.util.Vector<UserInfo>();
    /**
     * User chain: default list, a history filter that enableDisableFunctionality narrows for
     * non-administrators, adapter and sorter.
     */
    private UserDefaultListDataModel mUserDefaultList;
    private UserTableModelAdapter mUserTableModelAdapter;
    private UserFilterableListDataModel mUserHistoryFilter;
    // Hidable Column model (for column sorting/filtering)
    private HidableColumnModel mUserColumnModel = new HidableColumnModel();
    // Table header menu persistence handler
    private TableColumnPersister mUserTableColumnPersister;
    private UserTableSorter mUserSorter;
    /**
     * True while the multi-profile panel was built for the current multi-selection. It stops the
     * panel from being rebuilt and skips the automatic value repair in
     * conditionalSaveCurrentProfile.
     */
    private boolean isMultiPanelParamsDirty = false;
	private javax.swing.JPanel panelProfile;

    private javax.swing.JTable tableJob;
	private javax.swing.JTable tableProvider;
	private javax.swing.JTable tableService;
	private javax.swing.JTable tableUser;

    /** Builds the job list, filter, table and combo box models. */
    private void initJobDataModel()
    {
        // The raw job map is handed to the default list, which merges later updates.
        mJobDefaultList = new JobDefaultListDataModel(m_RawJobMap);
        mJobHistoryFilter = new JobFilterableListDataModel(mJobDefaultList);
        // The user filters sit over the history filter, so the combo choices apply on top of it.
        mJobUserFilters = new JobFilterableListDataModel(mJobHistoryFilter);
        mJobListModelAdapter = new JobListModelAdapter(mJobUserFilters);
        // The list and table adapters read the same filtered list, so both show identical rows.
        mJobTableModelAdapter = new JobTableModelAdapter(mJobUserFilters);

        mSorter = new TableSorter(mJobTableModelAdapter);
        // The decorator wraps the sorter: rows are sorted first, then grouped by JobRowGrouper,
        // with composite values from DerivedJobCalculator.
        mCollapsibleModel = new CollapsibleTableModelDecorator(
                mSorter,
                new JobRowGrouper(),
                new DerivedJobCalculator());

        // The final true presumably adds an "All" entry, which the action handlers compare
        // against; the code here does not show it.
        mComboJobUserData = new JobFilterComboBoxModel(mJobHistoryFilter, "User", true);
        // Lists the UI service names that getUIServiceName returns for each provider, so the job
        // service choices come from registered providers.
        mComboJobServiceData = new ProviderFilterComboBoxModel(mProviderHistoryFilter, ProviderFilterComboBoxModel.ACCESS_METHOD, "com.dratetro.dms.utils.ProviderInfo", "getUIServiceName", true);

    }

    /**
     * Sets up the job table: sorting header, columns, renderers, saved column layout, the collapse
     * column and menus. The column model must be installed before columns are created so it can
     * hide them.
     */
    private void initJobTable()
    {
        mSorter.setTableHeader(tableJob.getTableHeader());
        mSorter.setColumnOffset(-1);

        // The hidable model is installed before createDefaultColumnsFromModel so the new columns
        // go into it.
        tableJob.setColumnModel(mJobColumnModel);
        tableJob.createDefaultColumnsFromModel();

        // Handle the progress bar
        tableJob.getColumn(LocalizationHelper.getString("Progress")).setCellRenderer(new ProgressBarCellRenderer());

        // Handle the status icons
        JobStatusCellRenderer statusRenderer = new JobStatusCellRenderer(mCollapsibleModel);
        // Columns are looked up by localized header, so these names must match the table adapter's
        // column names.
        TableColumn statusColumn = tableJob.getColumn(LocalizationHelper.getString("Status"));
        int statusWidth = statusRenderer.getCellWidth();
        // The status column gets a fixed width equal to the renderer's cell width and cannot be
        // resized.
        statusColumn.setResizable(false);
        tableJob.getColumn(LocalizationHelper.getString("Status")).setMaxWidth(statusWidth);
        tableJob.getColumn(LocalizationHelper.getString("Status")).setMinWidth(statusWidth);
        // Status is moved to the front; the collapse column is moved ahead of it later.
        tableJob.moveColumn(tableJob.getColumnModel().getColumnIndex(LocalizationHelper.getString("Status")), 0);
        int statusHeight = statusRenderer.getCellHeight();
        // Row height follows the status icon so icons are not clipped.
        tableJob.setRowHeight(statusHeight);

        // Make table cells with the Ledger background color for every second row.
        BackgroundColorCellRendererDecorator.adaptToTable(tableJob, statusRenderer);
        statusColumn.setCellRenderer(statusRenderer);

        // Make the table borderless. Set the grid color to be the same as the table background.
        tableJob.setGridColor(tableJob.getBackground());

        // Column names the persister manages. Preferences are stored under the "job_" prefix so
        // each table keeps its own layout.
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
        // Restores the saved layout before the fixed rules below, so OBJREF stays hidden and the
        // collapse column visible whatever was stored.
        mJobTableColumnPersister.restore();

        // Hide OBJREF column and configure the collapse column.
        mJobColumnModel.setColumnVisible("OBJREF", false);
        // The column with an empty name is the collapse control; it is forced visible.
        mJobColumnModel.setColumnVisible("", true);

        // Moved to position 0, ahead of Status.
        tableJob.moveColumn(tableJob.getColumnModel().getColumnIndex(""), 0);
        // A single instance serves as both renderer and editor of the collapse column.
        CollapsibleRowWidgetCellEditor rend = new CollapsibleRowWidgetCellEditor(mCollapsibleModel);
        tableJob.getColumn("").setCellRenderer(rend);
        tableJob.getColumn("").setCellEditor(rend);

        // Finally the menus.
        createJobContextMenu();
        // Adds the "Customize columns" popup to the table header.
        createJobTableHeaderMenu();
    }

    /**
     * Builds the provider chain over a fresh raw vector; the job service combo depends on
     * mProviderHistoryFilter made here.
     */
    private void initProviderDataModel()
    {
        mRawProviderVector = new java.util.Vector<ProviderInfo>();
        mProviderDefaultList = new ProviderDefaultListDataModel(mRawProviderVector);
        mProviderHistoryFilter = new ProviderFilterableListDataModel(mProviderDefaultList);
        mProviderUserFilters = new ProviderFilterableListDataModel(mProviderHistoryFilter);
        mProviderTableModelAdapter = new ProviderTableModelAdapter(mProviderUserFilters);
        // The sorter also gets the filtered list, which getSelectedProviders uses to map rows back
        // to items.
        mProviderSorter = new ProviderTableSorter(mProviderTableModelAdapter, mProviderUserFilters);

        // For filters/stats
        mComboProviderServiceData = new ProviderFilterComboBoxModel(mProviderHistoryFilter, ProviderFilterComboBoxModel.ACCESS_METHOD, "com.dratetro.dms.utils.ProviderInfo", "getUIServiceName", true);
        // Status choices come from each provider's getConnectedString value.
        mComboProviderStatusData = new ProviderFilterComboBoxModel(mProviderHistoryFilter, ProviderFilterComboBoxModel.ACCESS_METHOD, "com.dratetro.dms.utils.ProviderInfo", "getConnectedString", true);
    }

    /**
     * Sets up the provider table like the job table, but without a collapse column.
     */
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



        // Provider preferences are stored under the "provider_" prefix.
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
        // Applies the saved visibility and order of the provider columns.
        mProviderTableColumnPersister.restore();


        // Finally the menus.
        createProviderContextMenu();
    }

    /**
     * Builds the service chain. At construction mBroker is still null, so this list has no proxy
     * until initAllDataLists replaces it.
     */
    private void initServiceDataModel()
    {
        mUIServiceList = new ServiceList();
        mUIServiceList.SetProxy(mBroker);
        mUIServiceList.SetCID(mConnectionID);

        mRawServiceVector = new java.util.Vector<ServiceInfo>();
        mServiceDefaultList = new ServiceDefaultListDataModel(mRawServiceVector);
        mServiceTableModelAdapter = new ServiceTableModelAdapter(mServiceDefaultList);
        // Sorter over the default list, used for view-to-model mapping of the selection.
        mServiceSorter = new ServiceTableSorter(mServiceTableModelAdapter, mServiceDefaultList);

    }

    /**
     * Sets up the service table with alternating row colours, icon-based row height and a
     * persisted column layout.
     */
    private void initServiceTable()
    {
        mServiceSorter.setTableHeader(tableService.getTableHeader());

        tableService.setColumnModel(mServiceColumnModel);
        tableService.createDefaultColumnsFromModel();

        // Make table cells with the Ledger background color for every second row.
        BackgroundColorCellRendererDecorator.adaptToTable(tableService, new BackgroundColorCellRendererDecorator.ColorSpecifier()
        {

            // Ledger colour for alternate rows, the same value as in the user table.
            Color mLedgerBC = new Color(0xe5f0f6);

            public Color getColorForCell(int row, int col)
            {
                // Odd rows (1, 3, 5, ...) get the ledger colour and even rows the table
                // background.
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
        // The icon is used only to size the rows.
        int height = imageCompleted.getIconHeight();
        tableService.setRowHeight(height);

        // Service preferences are stored under the "service_" prefix.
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

    /**
     * Builds the user chain; enableDisableFunctionality later sets a user name filter on
     * mUserHistoryFilter.
     */
    private void initUserDataModel()
    {
        mRawUserVector = new java.util.Vector<UserInfo>();
        mUserDefaultList = new UserDefaultListDataModel(mRawUserVector);
        mUserHistoryFilter = new UserFilterableListDataModel(mUserDefaultList);
        mUserTableModelAdapter = new UserTableModelAdapter(mUserHistoryFilter);
        mUserSorter = new UserTableSorter(mUserTableModelAdapter, mUserHistoryFilter);
    }

    /**
     * Sets up the user table like the service table and creates its context menu, including
     * menuitemUserEdit.
     */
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

        // User preferences are stored under the "user_" prefix.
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
        // Applies the saved user column layout.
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
        // A null profile is ignored without a message.
        if (newProfile == null)
        {
            return ;
        }
        String serviceName = newProfile.getServiceName();
        // ask broker to add the profile
        DMSResult result = mBroker.AddProfile(mConnectionID, serviceName, newProfile.getName(), newProfile);
        // When the broker rejects the add, nothing changes, mCurrentProfile included;
        // renameProfile relies on this to detect refusal.
        if (!result.equals(DMSResult.errNone))
        {
            return ;
        }

        // refresh the screen
        mProfiles = new java.util.Vector<String>();
        // Reloads and sorts the names so the new profile appears in order.
        result = this.mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
        Collections.sort(mProfiles);
        listProfiles.setEnabled(true);
        listProfiles.setListData(mProfiles);

        // now we need to do an automatic profile selection, encode the profile, and save the changes.
        mCurrentProfile = newProfile;
        // Remembers sub-job 0 for the new profile so the selection listener opens its first
        // sub-job.
        profileSubJob.put(newProfile.getName(), new Integer(0));
        // Starts with no sub-jobs; the save below builds the parameter list from this empty
        // vector.
        mSubJobs = new java.util.Vector<ParameterList>();

        // save now and flag it so that the auto save is not triggered by the selection
        saveCurrentProfile(true);
        // Set after the save and before selecting, so the selection listeners neither prompt nor
        // save again.
        mAlreadySaved = true;
        try
        {
            // Selecting fires the profile list listeners, which load the profile back from the
            // broker.
            selectProfile(newProfile.getName(), false);
        }
        finally
        {
            // Cleared in finally so an exception during selection cannot leave saving switched
            // off.
            mAlreadySaved = false;
        }
    }

    /**
     * Offer to save the currently loaded profile when the profile tab is selected.
     */
    public void checkProfileState()
    {
        // Offers saving only while the profiles tab is showing; called from the window-close
        // handler.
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
            // Returns false without prompting when no profile is loaded, the user is not an
            // administrator, or addProfile has just saved.
            return false;
        }

        // getDirtyParams copies the control values into the current list before comparing with the
        // baseline.
        HashMap<Integer, Parameter> diffParams = getDirtyParams();
        // Value repair runs only for single-profile editing; in multi-select mode the baseline is
        // null anyway.
        if (diffParams != null && !diffParams.isEmpty() && !isMultiPanelParamsDirty)
        {
            mCurrentProfile.SetDirty(true);
            // May overwrite edited values with property-file values and save the profile before
            // the prompt below.
            resolveParamValueDifferences(diffParams);
        }

        // if the profile is dirty, save it
        if (mCurrentProfile.GetDirty())
        {
            // Yes saves the changed parameters. No on a new profile deletes it. Any other answer,
            // including No on an existing profile or closing the dialog, restores the values.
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
                // A new profile declined at its first save is removed from the broker.
                deleteCurrentProfile();
            }
            else
            {
                // otherwise, reload the current ParameterList object
                if(mOldParameterList != null)
                {
                    // The baseline is copied, not shared, so further edits cannot change the saved
                    // reference.
                    mCurrentParameterList = copyParameterList(mOldParameterList);
                    // The restored list replaces the edited one in the sub-job vector.
                    mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                }
                // Rebuilds the controls from the restored list and takes a new baseline.
                loadParameters(mCurrentParameterList);
            }
            // The dirty flag is cleared on every branch that prompted.
            mCurrentProfile.SetDirty(false);
            return true;
        }
        // Also returned when the profile is not dirty, so false does not mean nothing was saved
        // earlier in this call.
        return false;
    }

    private HashMap<Integer, Parameter> getDirtyParams()
    {
        // Stays empty when either list is missing, which the caller treats as no changes.
        HashMap<Integer, Parameter> differentParams = new HashMap<Integer, Parameter>();
        readCurrentParameters();
        if (mCurrentParameterList != null && mOldParameterList != null)
        {
            // Returns the positions whose values differ, mapped to the edited Parameter objects.
            differentParams = mOldParameterList.compareParamValues(mCurrentParameterList);
        }
        return differentParams;
    }

    /**
     * For each changed parameter that has a property-file entry, checks the original value against
     * the file's allowed values. A value allowed after trimming is kept trimmed; otherwise the
     * edited value is replaced with a file value. Each repair is saved at once.
     */
    private void resolveParamValueDifferences(HashMap<Integer, Parameter> differentParams)
    {
        Set paramKeys = differentParams.keySet();
        Iterator iter = paramKeys.iterator();
        // Reused across iterations; each branch below sets it before reading it.
        boolean paramValueDoesExist = false;

        while(iter.hasNext())
        {
            Integer index = (Integer)iter.next();
            Parameter currentParam = differentParams.get(index);
            String currentParamName = currentParam.getName();
            // Re-read every iteration because an unqualified property resets it to "" for that
            // parameter. A parameter counts as configured when the file has a key made of its name
            // plus "1".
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
                // Only parameters whose original position still holds a Parameter are repaired.
                if(oldParam != null)
                {
                    // Checks whether the original value is one of the file values.
                    paramValueDoesExist = m_propertyFileReader.doesPropertyValueExist(service,
                        currentParamName,
                        oldParam.getValue());

                    if(!paramValueDoesExist)
                    {
                        // check if the stripped value exists
                        paramValueDoesExist = m_propertyFileReader.doesPropertyValueExist(service,
                        currentParamName,
                        oldParam.getValue().trim());

                        // Example: an original " High " where "High" is allowed: the trimmed
                        // original replaces the edited value and the profile is saved.
                        if(paramValueDoesExist)
                        {
                            // keep the stripped value and save the parameter list
                            oldParam.setValue(oldParam.getValue().trim());
                            // The original parameter object itself goes into the current list, so
                            // the user's edit for this position is dropped.
                            mCurrentParameterList.setElementAt(oldParam, index);
                            mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                            // Sends the profile and reloads the controls, which also takes a new
                            // baseline; the loop keeps using the map captured earlier.
                            saveDMSProfileInformation();
                            continue;
                        }
                    }

                    // Neither the original nor its trimmed form is allowed, so a value from the
                    // file is used instead.
                    if(!paramValueDoesExist)
                    {
                        // ask property file reader for the first value of the parameter then update the param list
                        int paramIndex = m_propertyFileReader.getPropertyValueIndex(service,
                        currentParamName,
                        oldParam.getValue(), true);

                        // get the property with index value paramIndex
                        String propertyValue = m_propertyFileReader.getProperty(service,
                        currentParamName + paramIndex);

                        // A null property means getPropertyValueIndex returned an index with no
                        // key; the first listed value is used and the outcome is set to 1.
                        if(propertyValue == null)
                        {
                            // substitute the currentParameter value with the property value that is in the file
                            currentParam.setOutcome(1);
                            currentParam.setValue(m_propertyFileReader.getProperty(service,
                            currentParamName + "1"));
                        }
                        else
                        {
                            // The value at the returned index replaces the edited value; the
                            // outcome is left as it was.
                            currentParam.setValue(propertyValue);
                        }

                        // set the Parameter value at the index variable
                        mCurrentParameterList.setElementAt(currentParam, index);
                        // save the parameter list
                        mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                        // Each replacement triggers its own broker update and control rebuild.
                        saveDMSProfileInformation();
                    }
                }
            }

        }
    }

    /**
     * Name of the parameter that hides its own field and, when its value is not "0", disables the
     * sub-job buttons.
     */
    private String mParamDisableSubJobs = "Disable Sub Jobs";
    /**
     * Controls of the shown sub-job, one per parameter, in parameter order. readCurrentParameters
     * uses them only when the count equals the parameter count.
     */
    private Vector<JComponent>  mParamComponents        = new Vector<JComponent>();
    /**
     * Profile name to remembered zero-based sub-job position. The values are Integers; the raw map
     * type means every read needs a cast.
     */
    private HashMap profileSubJob                     = new HashMap();

    /**
     * Updated by tabpaneDMSStateChanged. The sub-job listener ignores selection events while
     * another tab is shown.
     */
    private boolean mProfileTabIsSelected = false; 
    
    /**
     * Rebuilt from the current proxy and connection ID after logins, profile saves, Save All and
     * service installs; buildParameterListUI asks it whether a parameter was resolved.
     */
    private IResolvedParameterLookup m_resolvedParameterLookup;
    private IResolvedParameterResultReader m_resolvedParameterReader;

    /**
     * saveOnlyDifferences true marks only changed parameters as provided; false marks every
     * parameter. New profiles skip the marking and go straight to the broker update.
     */
    private void saveCurrentProfile(boolean saveOnlyDifferences)
    {
        // Non-administrators can never save.
        if (mCurrentProfile != null && mIsAdminUser)
        {
            // harvest current field values
            readCurrentParameters();
           
            // Marking needs both lists and an existing profile; a new profile has no meaningful
            // baseline.
            if ((mCurrentParameterList != null) && (mOldParameterList != null) 
                    && (mCurrentProfile.IsNewProfile() == false))
            {  
                if (saveOnlyDifferences)
                {
                    // Positions whose values differ from the baseline, mapped to the edited
                    // parameters.
                    HashMap differentParams = mOldParameterList.compareParamValues(mCurrentParameterList);
                    if (differentParams != null && !differentParams.isEmpty())
                    {
                      Set paramKeys = differentParams.keySet();
                      Iterator iter = paramKeys.iterator();
                      while(iter.hasNext())
                      {
                    	  Integer index = (Integer)iter.next();
                    	  Parameter newParam = (Parameter)differentParams.get(index);
                    	  // Outcome 0 marks the value as supplied by the user.
                    	  newParam.setOutcome(0);
                    	
                    	  mCurrentParameterList.setElementAt(newParam, index);
                    	  // Writes the list back into the sub-job vector each time, keeping the
                    	  // two in step.
                    	  mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                      }
                    }
                }
                else {
                    // Save button path: every parameter of the shown sub-job is marked, changed or
                    // not.
                    for (int index = 0; index < mCurrentParameterList.size(); ++index) {
                        Parameter newParam = mCurrentParameterList.elementAt(index);
                        newParam.setOutcome(0);

                        mCurrentParameterList.setElementAt(newParam, index);
                        mSubJobs.set(mCurrentSubJobIndex, mCurrentParameterList);
                    }
                }
                
                // Runs after the marking, while the baseline still holds the values as loaded, so
                // the password comparison uses loaded values.
                handleDestinationPasswordEncoding();
            }

            //if there is profile information to save
            saveDMSProfileInformation();

        }
    }

    /**
     * Encodes Destination_Password with TextEncodings.PlainToBase64 only when its value differs
     * from the loaded one, or the loaded one is null. An unchanged value was already encoded when
     * loaded and is left alone.
     */
    private void handleDestinationPasswordEncoding()
    {
        String destPwdLabel = "Destination_Password";

        Parameter oldParam = mOldParameterList.GetParameter(destPwdLabel);
        Parameter currentParam = mCurrentParameterList.GetParameter(destPwdLabel);

        // Profiles without this parameter in both lists are not touched.
        if (oldParam != null && currentParam != null)
        {
            if (oldParam.iValue == null || !oldParam.iValue.equals(currentParam.iValue))
            {   //(re)encode user typed password
                // Replaces the typed text with its encoded form before saving.
                currentParam.iValue = TextEncodings.PlainToBase64(currentParam.iValue);
            }
        }
        
    }

    /**
     * Flattens the sub-jobs into the profile, updates the broker, refreshes the resolved-parameter
     * lookup, then reloads the controls with a new baseline.
     */
    private void saveDMSProfileInformation()
    {
        mCurrentProfile.buildParamList(mSubJobs);
        // A profile with no parameters at all is not sent to the broker; the UI still reloads.
        if (mCurrentProfile.getParameters().size() > 0)
            mBroker.UpdateProfile(mConnectionID, mCurrentProfile.getServiceName(), mCurrentProfile.getName(),
                                  mCurrentProfile);

        // Recreated after each save, in the same order as at login: reader first, then the lookup
        // built on it.
        m_resolvedParameterReader = ResolvedParameterResultReaderFactory
                .createResolvedParameterResultReader(mBroker, mConnectionID);
        m_resolvedParameterLookup = ResolvedParameterLookupFactory
                .createResolvedParameterLookup(m_resolvedParameterReader);

        // New profiles stay dirty, so a later No answer in conditionalSaveCurrentProfile deletes
        // them.
        if (!mCurrentProfile.IsNewProfile())
            mCurrentProfile.SetDirty(false);
        
        mOldParameterList = copyParameterList(mCurrentParameterList);
        // Rebuilds the controls from the saved list; loadParameters also takes its own baseline
        // copy.
        loadParameters(mCurrentParameterList);
    }

    /**
     * Deletes the loaded profile from the broker, reloads the names and selects the one now at the
     * old index, or the last one.
     */
    private void deleteCurrentProfile()
    {
        if (null != mCurrentProfile && mIsAdminUser)
        {
            mCurrentProfile.SetIsNewProfile(false);
            mCurrentProfile.SetDirty(false);
            // The broker result is not acted on; the list below reflects whatever the broker now
            // holds.
            DMSResult result = mBroker.DeleteProfile(mConnectionID, mCurrentProfile.getServiceName(),
                                                     mCurrentProfile.getName());
            if (!result.equals(DMSResult.errNone))
            {

            }

            // Captured before the list is refilled, because setListData clears the selection.
            int selectionIndex = listProfiles.getSelectedIndex();

            // load latest profiles for the selected service
            mProfiles = new Vector<String>();
            result = mBroker.ListProfiles(mConnectionID, mCurrentProfile.getServiceName(), mProfiles);
            if (!result.equals(DMSResult.errNone))
            {

            }
            mCurrentParameterList = null;
            mSubJobs = new Vector<ParameterList>();
            // Cleared before selecting again, so the selection listeners find no profile to save.
            mCurrentProfile = null;

            Collections.sort(mProfiles);

            listProfiles.setEnabled(true);
            listProfiles.setListData(mProfiles);

            // Example: five profiles with the last one selected; after the delete four remain,
            // lastIndex is 3, and position 4 is clamped to 3.
            int lastIndex = mProfiles.size() - 1;
            String newSelection = null;
            if (lastIndex > -1)
            {
                selectionIndex = (selectionIndex > lastIndex) ? lastIndex : selectionIndex;
                newSelection = mProfiles.elementAt(selectionIndex);
            }

            // With an empty list this clears the selection and refreshes the button states.
            this.selectProfile(newSelection, false);
        }
        
    }

    /**
     * Enables the profile and sub-job buttons from admin rights, the current selection and the
     * Disable Sub Jobs value of paramList.
     */
    private void updateProfileButtonStates(ParameterList paramList){
        boolean aProfileIsSelected = listProfiles.getSelectedIndex() > -1;
        boolean aSubJobIsSelected = mCurrentSubJobIndex > -1;
        // Deleting a sub-job requires at least two, since a profile keeps at least one.
        boolean thereIsMoreThanOneSubJob = (mSubJobs != null && mSubJobs.size() > 1);
        
        String service = (String)comboboxServices.getSelectedItem();
        ServiceInfo info = (service != null && service.length() > 0) ? mServiceDefaultList.getServiceByUIName(service) : null;
        String serviceName = (info == null) ? "" : info.getName();
        
        // Sub-job editing stays enabled unless a Disable Sub Jobs value differs from "0"; for
        // example "1" or "" disables it. A null paramList leaves it enabled.
        boolean enableSubJobs = true;
        if (null != paramList) {
	        int nCount = paramList.size();
	        int paramNum = 0;
	        for (paramNum = 0; paramNum < nCount; paramNum++) {
	        	Parameter p = paramList.elementAt(paramNum);
        	
	        	String pName = p.getName();
        		String pValue = p.getValue();
	        	// Parameter names match in any case, and only the first match is used.
	        	if (	(pName.compareToIgnoreCase(mParamDisableSubJobs) == 0) &&
	        			(pValue.compareToIgnoreCase("0") != 0)	){
	        		enableSubJobs = false;
	        		break;
	        	}
	        }
	    
        }
     
        // Every button below also requires administrator rights.
        btnAddSubJob.setEnabled(mIsAdminUser && aProfileIsSelected && enableSubJobs);
        btnDeleteSubJob.setEnabled(mIsAdminUser && aProfileIsSelected && aSubJobIsSelected && thereIsMoreThanOneSubJob && enableSubJobs);
        btnProfileAdd.setEnabled(mIsAdminUser);
        btnProfileCopy.setEnabled(mIsAdminUser && aProfileIsSelected);
        btnProfileDelete.setEnabled(mIsAdminUser && aProfileIsSelected);
        btnProfileRename.setEnabled(mIsAdminUser && aProfileIsSelected);
        btnProfileSave.setEnabled(mIsAdminUser && aProfileIsSelected);
    }

    /**
     * Copies the values of visible controls into the parameter of the same name. Hidden controls,
     * such as the Disable Sub Jobs field, leave their parameter unchanged; a size mismatch skips
     * reading entirely.
     */
    private void readCurrentParameters()
    {
        if ((mCurrentProfile != null) && (mParamComponents != null) && (mCurrentParameterList != null)
                && (mParamComponents.size() == mCurrentParameterList.size()))
            for (int i = 0; i < mParamComponents.size(); ++i)
            {
                // Controls are named after their parameter in buildParameterListUI, which is how
                // each one finds its parameter.
                JComponent c = mParamComponents.get(i);
                Parameter p = mCurrentParameterList.GetParameter(c.getName());
                String s = getComponentValue(c);

                // Only visible controls are read, so a hidden field never changes its parameter.
                if (c.isVisible())
                    p.setValue(s);
            }
    }

    /**
     * Rebuilds the resolved-parameter reader for the new session and adds the profile selection
     * listener on the first login only.
     */
    private void initProfileList()
    {

        ListSelectionModel lsm = listProfiles.getSelectionModel();
        // Runs before the early return so every login gets a reader bound to the current proxy and
        // connection ID.
        m_resolvedParameterReader = ResolvedParameterResultReaderFactory
                .createResolvedParameterResultReader(mBroker, mConnectionID);
        m_resolvedParameterLookup = ResolvedParameterLookupFactory
                .createResolvedParameterLookup(m_resolvedParameterReader);
        if (mDataListListenersAdded)
            return;
                 
        // Runs alongside listProfilesValueChanged, which initComponents registers on the list
        // itself; both handle each selection change.
        lsm.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Waits for the final event of a drag or keyboard selection.
                if (e.getValueIsAdjusting())
                    return;
                // Offers to save the previously loaded profile before it is replaced.
                conditionalSaveCurrentProfile();
                // With several profiles selected, this is the first selected one.
                String profileName = (String) listProfiles.getSelectedValue();
                if(profileName != null)
                {
                    String s = (String) comboboxServices.getSelectedItem();
                    ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
                    String serviceName = info.getName();
                    Profile p = new Profile();
                    // Loads the profile from the broker each time instead of keeping a cache.
                    DMSResult result = mBroker.GetProfile(mConnectionID, serviceName, profileName, p);
                    if (!result.equals(DMSResult.errNone))
                    {
                        // On error the previously loaded profile stays current.
                        showError(panelProfile, LocalizationHelper.getString("Profile Errors") + "...\n\n" + result.GetLclUIString());
                        return;
                    }

                    mCurrentProfile = p;
                    mCurrentProfile.SetDirty(false);
                    // Splits the profile's flat parameter list into one list per sub-job.
                    mSubJobs = p.buildSubJobs();
                    Integer indexSubJob = (Integer) profileSubJob.get(mCurrentProfile.getName());
                    if (indexSubJob == null)
                    {
                        // A profile seen for the first time takes the current sub-job selection,
                        // which may be -1.
                        int index = listChildJobs.getSelectedIndex();
                        profileSubJob.put(mCurrentProfile.getName(), new Integer(index));
                        mCurrentSubJobIndex = index;
                    }
                    else
                    {
                        mCurrentSubJobIndex = indexSubJob.intValue();                        
                    }
                    // A negative index falls back to sub-job 0. selectProfileSubJob clamps the
                    // index and selects it in listChildJobs, whose listener loads the parameters.
                    if (mCurrentSubJobIndex<0)
                        selectProfileSubJob(0);
                    else
                        selectProfileSubJob(mCurrentSubJobIndex);

                }
                else //no profile selected
                {
                    // Without a profile, the sub-job list shows labels for whatever mSubJobs
                    // holds.
                    listChildJobs.setListData(buildSubJobIndexList());                    
                }
            }
        });
    }

    /**
     * Builds the labels shown in listChildJobs; three sub-jobs give [1, 2, 3].
     */
    private Vector buildSubJobIndexList()
    {
        Vector<Integer> subJobIndices = new Vector<Integer>();
        for (int i = 0; i < mSubJobs.size(); ++i)
        {
            subJobIndices.add(new Integer(i + 1));
        }
        return subJobIndices;
    }

    /**
     * Refreshes the three statistics labels on every login and adds the updating listeners only
     * the first time.
     */
    private void initJobList()
    {

        lblJobStatusDisplayed.setText(LocalizationHelper.getString("Displayed: " + mJobUserFilters.size()));
        lblJobStatusSelected.setText(LocalizationHelper.getString("Selected: " + tableJob.getSelectedRowCount()));
        lblJobStatusTotal.setText(LocalizationHelper.getString("Total: " + mJobDefaultList.size()));
        if (mDataListListenersAdded)
            return;

        ListSelectionModel lsm = tableJob.getSelectionModel();

        // The Displayed count follows the filtered list size.
        mJobUserFilters.addListDataListener(new UIListDataListener()
        {
            @Override
            public void notify(UIListDataEvent e)
            {
                lblJobStatusDisplayed.setText(LocalizationHelper.getString("Displayed: " + mJobUserFilters.size()));
            }
        });

        // The Selected count follows the table selection and ignores intermediate events.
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

        // tableJob's model is the collapsible decorator installed in initComponents; any change to
        // it refreshes the Total count.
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

    /**
     * Adds, on the first login only, the listener that loads a sub-job's parameters when it is
     * selected.
     */
    private void initSubJobList()
    {
        if (mDataListListenersAdded)
            return;

        ListSelectionModel lsm = listChildJobs.getSelectionModel();
        lsm.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                // Ignored while another tab is shown, which avoids save prompts from selection
                // changes made in code.
                if (e.getValueIsAdjusting() || !mProfileTabIsSelected)
                    return;
                // Offers to save the edits to the previous sub-job before switching.
                conditionalSaveCurrentProfile();
                int index = listChildJobs.getSelectedIndex();
                ParameterList paramList = null;
                // An index outside the list, such as -1 after clearSelection, loads an empty
                // parameter panel.
                if (index >= 0 && index < mSubJobs.size())
                {
                    // Remembers the chosen sub-job for this profile, so returning to it reopens
                    // the same sub-job.
                    profileSubJob.put(mCurrentProfile.getName(), new Integer(index));
                    mCurrentSubJobIndex = index;
                    paramList = mSubJobs.elementAt(index);
                }

                loadParameters(paramList);
                // The second check normally finds no changes, since loadParameters has just taken
                // a fresh baseline.
                conditionalSaveCurrentProfile();
                updateProfileButtonStates(paramList);
            }
        });
    }

    /**
     * Returns a deep copy by cloning each Parameter; a null input gives null.
     */
    private ParameterList copyParameterList(ParameterList paramList)
    {
        if (paramList == null)
            return null;
        ParameterList newList = new ParameterList();
        for (int i = 0; i < paramList.size(); i++)
        {
            try
            {
                newList.addElement((Parameter) paramList.elementAt(i).clone());
            }
            catch (Exception e)
            {
                // A parameter that fails to clone is logged and left out, so the copy can be
                // shorter than the source.
                s_logger.log(Level.INFO, "failed to add Element", e);
            }
        }
        return newList;
    }

   /**
    * For the orchestration service, a parameter whose name starts with "Action" has its value
    * mapped through serviceNameLookupMap. Example: "Archive" becomes ARCHIVE_SERVICE. Unmapped
    * values and other services return the value unchanged.
    */
   private String handleServiceNameLookup ( String service, String pName, String pValue )
   {
       String result = pValue;
       // The service name is matched in any case; the value lookup is case-sensitive.
       if ( service.equalsIgnoreCase(ORCHESTRATION_SERVICE) )
       {
           if ( pName.startsWith("Action") )
           {
                result = DMSStatusPanel.serviceNameLookupMap.get( pValue );
                if ( result == null )
                    result = pValue;
           }
       }
       return ( result );
   }

   /**
    * Returns false for every input.
    */
   boolean useJXDKResolutionList ( String pName, String ieHostName, String service )
   {
       boolean result = false;
       
       return result;
   }

   /**
    * A parameter becomes a combo box when the property file has its name plus "1" under the
    * service.
    */
   boolean useComboBox(String service, String property)
   {
       return m_propertyFileReader.doesPropertyExist(service, property+"1");
   }


	/**
	* Add a new sub job to current profile
	*/
	private javax.swing.JButton btnAddSubJob;
	/**
	* Delete selected sub job
	*/
	private javax.swing.JButton btnDeleteSubJob;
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
	/**
	* Rename current profile
	*/
	private javax.swing.JButton btnProfileRename;
	/**
	* Save current profile
	*/
	private javax.swing.JButton btnProfileSave;

    private javax.swing.JLabel lblJobStatusDisplayed;

    private javax.swing.JLabel lblJobStatusSelected;

    private javax.swing.JLabel lblJobStatusTotal;

    /**
     * Shows Integer labels starting at 1; the selected index equals the zero-based sub-job
     * position.
     */
    private javax.swing.JList listChildJobs;
	/**
	 * Multi-profile editing panel. Each parameter adds a toggle button followed directly by its
	 * hidden field, and the toggle and Save All handlers rely on that order.
	 */
	private JPanel multiPanelParams = new JPanel();
	private Vector<JComponent> multiParamComponents = new Vector<JComponent>();
	/**
	 * Single-profile editing panel, rebuilt by every loadParameters call.
	 */
	private javax.swing.JPanel panelParams;

	/**
	 * Limits a text field to 200 characters and beeps when an edit would go over.
	 */
	private class MaxCharDocumentFilter extends DocumentFilter {

		private int maxLength = 200;
        
        public MaxCharDocumentFilter(){
			
		}
        
		public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
			// An insert is accepted only when the total stays within the limit, and a too-long
			// insert is rejected whole. Example: 195 existing characters accept 5 more but reject
			// 6.
			if (maxLength > 0 && fb.getDocument().getLength()+string.length() <= maxLength){
				super.insertString(fb, offset, string, attr);
			}
			else{
				Toolkit.getDefaultToolkit().beep();
			}
		}

		/**
		 * The replaced length is subtracted first: replacing 10 selected characters with 10 new
		 * ones in a full 200-character document is allowed.
		 */
		public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {

			if (fb.getDocument().getLength() + text.length() - length <= maxLength){
				super.replace(fb, offset, length, text, attrs);
			}
			else{
				Toolkit.getDefaultToolkit().beep();
			}
		}
		
	}//end of inner class

	/**
	 * Creates one control per parameter: a combo for property-file parameters, a spinner for
	 * numeric ones, a checkbox for known flags, a password field for Destination_Password and a
	 * limited text field otherwise. Returns the controls in parameter order. Requires
	 * mCurrentProfile to be set.
	 */
	private Vector<JComponent> buildParameterListUI(ParameterList paramlist, boolean isMultiSelect)
	{
		Vector<JComponent> paramComponents = new Vector<JComponent>();

		// Remembered sub-job of the current profile, passed to the resolved-parameter lookup in
		// single-profile mode.
		Integer indexSubJob = (Integer) profileSubJob.get(mCurrentProfile.getName());

		final int nCount = paramlist.size();
		int paramNum = 0;
		// Combos keyed by parameter name, so the transcode service can link two of them
		// afterwards.
		Map<String, JComboBox<String>> paramCBs = new HashMap<>();
		for (paramNum = 0; paramNum < nCount; paramNum++)
		{
			final Class c = getClass();
			final ImageIcon icon = new ImageIcon(c.getResource("images/warning_icon.png"),
					"Attention: Resolved Parameter");
			// Text fallback used when the warning image has no usable height.
			JLabel modifiedIcon = new JLabel("!!!!!");
			if ((icon != null) && (icon.getIconHeight() > 0))
			{
				modifiedIcon = new JLabel("", icon, JLabel.CENTER);
			}
			// Hidden until the lookup reports the parameter as resolved.
			modifiedIcon.setVisible(false);

			Parameter p = paramlist.elementAt(paramNum);
			String pName = p.getName();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			JComponent fld = null;
			boolean ignore = false;

			// Re-read for every parameter because an unqualified property clears it to "" for that
			// parameter only.
			String service = getProfileService();
			if (useComboBox(service, pName))
			{
				// populate the combobox from Properties file
				if (!m_propertyFileReader.doesQualifiedPropertyExist(service, pName + "1"))
				{
					// Unqualified properties are looked up without a service prefix.
					service = "";
				}

				final JComboBox<String> fldtemp = new JComboBox<String>();
				String sInit = p.getValue();
				List<String> list = m_propertyFileReader.getItemsFromPropertyFile(service, pName);
				for (String item : list)
				{
					fldtemp.addItem(item);
				}
				// The stored value is trimmed before selection. A value not among the items leaves
				// the first item selected, because a non-editable combo ignores unknown
				// selections.
				fldtemp.setSelectedItem(sInit.trim());
				paramCBs.put(pName, fldtemp);
				fld = fldtemp;
			}
			else if ((pName.compareToIgnoreCase("Priority") == 0) || // Priority is now turned into a number!
					(pName.compareToIgnoreCase("Publish ingesting clip interval") == 0) ||
					(pName.equalsIgnoreCase("RetryPriority")))
			{
				// Priority and RetryPriority use 1..100 with a default of 50; the clip interval
				// uses 3..30 with a default of 3.
				boolean isPriority =
						(pName.compareToIgnoreCase("Priority") == 0) || pName.equalsIgnoreCase("RetryPriority");
				gridBagConstraints.insets = new Insets(5, 10, 5, 340);
				int value = isPriority ? 50 : 3;
				int minValue = isPriority ? 1 : 3;
				int maxValue = isPriority ? 100 : 30;
				String sInit = p.getValue();
				// Parsing is attempted only when the value is non-empty and its first character is
				// not NUL.
				if ((sInit != null) && (sInit.length() > 0) && (sInit.charAt(0) != 0))
				{
					try
					{
						// A non-numeric value keeps the default. A number outside the range, for
						// example 0 for Priority, makes the SpinnerNumberModel constructor below
						// throw IllegalArgumentException.
						value = Integer.parseInt(sInit);
					}
					catch (NumberFormatException e)
					{
						s_logger.log(Level.INFO, e.getMessage(), e);
					}
				}

				final JSpinner spintemp = new JSpinner();
				spintemp.setModel(new SpinnerNumberModel(value, minValue, maxValue, 1));
				fld = spintemp;
			}
			else if ((pName.compareToIgnoreCase(mParamDisableSubJobs) == 0))
			{
				// Gets no label or layout slot, but its hidden field is still returned so the
				// control count matches the parameter count.
				ignore = true;
				fld = new JTextField("");
				fld.setVisible(false);
			}
			else if ((pName.compareToIgnoreCase("Send Partial") == 0) ||// this is for check box parameter
					(pName.compareToIgnoreCase("Partial") == 0) ||
					(pName.compareToIgnoreCase("File Asset") == 0) ||
					(pName.compareToIgnoreCase("Include Audio") == 0) ||
					(pName.compareToIgnoreCase("Include ingesting clip") == 0) ||
					(pName.compareToIgnoreCase("Use Source Workspace") == 0) ||
					(pName.compareToIgnoreCase("Skip Motion Effect") == 0) ||
					(pName.compareToIgnoreCase("Auto-Copy Subfolder") == 0) ||
					(pName.compareToIgnoreCase("Copy Precompute Media") == 0) ||
					(pName.compareToIgnoreCase("Skip ANC Data In Mixdown") == 0))
			{
				// Checked only for "true" in any case; any other value leaves the box clear.
				final JCheckBox chkboxtemp = new JCheckBox();
				String sInit = p.getValue();
				if (sInit.compareToIgnoreCase("true") == 0)
				{
					chkboxtemp.setSelected(true);
				}
				fld = chkboxtemp;
			}
			// password field
			else if (pName.equalsIgnoreCase("Destination_Password"))
			{
				String sInit = p.getValue();
				JPasswordField fldtemp = null;
				try
				{
					// A null value or one starting with NUL is reset to "" in the parameter
					// itself. An empty string throws from charAt; the catch then just uses "".
					if ((sInit == null) || (sInit.charAt(0) == 0))
					{
						p.setValue("");
						fldtemp = new JPasswordField("");
					}
				}
				catch (Exception e)
				{
					sInit = "";
					s_logger.log(Level.INFO, "failed to setValue", e);
				}
				if (fldtemp == null)
				{
					fldtemp = new JPasswordField(sInit);
				}
				fld = fldtemp;
			}
			else
			{
				// Same rules as the password field; a null value throws from isEmpty and is also
				// shown as "".
				String sInit = p.getValue();
				JTextField fldtemp = null;
				try
				{
					if ((sInit.isEmpty()) || (sInit.charAt(0) == 0))
					{
						p.setValue("");
						fldtemp = new JTextField("");
					}
				}
				catch (Exception e)
				{
					sInit = "";
					s_logger.log(Level.INFO, "failed to setValue", e);
				}
				if (fldtemp == null)
				{
					// The length filter is added after the initial text is set, so a longer stored
					// value is shown in full but cannot grow.
					fldtemp = new JTextField(sInit);
				}
				((AbstractDocument) fldtemp.getDocument()).setDocumentFilter(new MaxCharDocumentFilter());
				fld = fldtemp;
			}

			if (false == ignore)
			{
				JLabel lbl = new JLabel(pName);
				lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
				GridBagConstraints gridBagConstraintsLabel = new GridBagConstraints();
				GridBagConstraints gridBagConstraintsValue = new GridBagConstraints();

				String sTT = p.getUIDescription();
				// A tooltip is set only when the parameter has a description.
				if (sTT.length() > 0)
				{
					fld.setToolTipText(sTT);
				}

				// The name ties the control back to its parameter for readCurrentParameters and
				// Save All.
				fld.setName(pName);

				if (isMultiSelect)
				{
					gridBagConstraintsLabel.gridx = 0;
					gridBagConstraintsLabel.gridy = paramNum;
					gridBagConstraintsLabel.fill = GridBagConstraints.NONE;
					gridBagConstraintsLabel.anchor = GridBagConstraints.FIRST_LINE_START;
					gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 0);

					gridBagConstraintsValue.gridx = 1;
					gridBagConstraintsValue.gridy = paramNum;
					gridBagConstraintsValue.weightx = 1.0;
					gridBagConstraintsValue.fill = GridBagConstraints.BOTH;
					gridBagConstraintsValue.anchor = GridBagConstraints.FIRST_LINE_END;
					gridBagConstraintsValue.insets = new Insets(5, 10, 5, 15);

					// The toggle carries the parameter name, which
					// btnProfileSaveAllActionPerformed uses to find the parameter in each profile.
					JToggleButton jToggleButton = new JToggleButton(lbl.getText());
					jToggleButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent evt)
						{
							btnToggleButtonActionPerformed(evt);
						}
					});
					multiPanelParams.add(jToggleButton, gridBagConstraintsLabel);

					// The field stays hidden until its toggle is selected.
					fld.setVisible(false);
					multiPanelParams.add(fld, gridBagConstraintsValue);
				}
				else
				{
					gridBagConstraintsLabel.gridx = 0;
					gridBagConstraintsLabel.gridy = paramNum;
					gridBagConstraintsLabel.fill = GridBagConstraints.NONE;
					gridBagConstraintsLabel.anchor = GridBagConstraints.FIRST_LINE_START;
					gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 0);

					panelParams.add(lbl, gridBagConstraintsLabel);

					// Skipped right after addProfile, so the icon keeps the hidden state set
					// above.
					if (!mAlreadySaved){
						if (m_resolvedParameterLookup.profileParameterWasResolved(service, mCurrentProfile.getName(),
								p.getName(), indexSubJob.toString()))
						{
							modifiedIcon.setVisible(true);
						}
						else
						{
							modifiedIcon.setVisible(false);
						}
					}

					// One constraints object places both the icon and the field; GridBagLayout
					// copies constraints on add, so changing it in between is safe.
					gridBagConstraintsValue.gridy = paramNum;
					gridBagConstraintsValue.weightx = 1.0;
					gridBagConstraintsValue.fill = GridBagConstraints.BOTH;

					gridBagConstraintsValue.gridx = 1;
					gridBagConstraintsValue.insets = new Insets(5, 10, 5, 0);
					gridBagConstraintsValue.anchor = GridBagConstraints.LINE_END;
					// Icon in column 1 and field in column 2 of the same row as the label.
					panelParams.add(modifiedIcon, gridBagConstraintsValue);

					gridBagConstraintsValue.gridx = 2;
					gridBagConstraintsValue.insets = new Insets(5, 10, 5, 5);
					gridBagConstraintsValue.anchor = GridBagConstraints.LINE_START;
					panelParams.add(fld, gridBagConstraintsValue);
				}
			}
			// Hidden and ignored controls are included too, keeping the positions aligned with the
			// parameter list.
			paramComponents.add(fld);
		}

		// Only the transcode service gets the dependent combo wiring.
		if (getProfileService().equalsIgnoreCase("com.dratetro.dms.transcodeservice"))
			buildTranscodeParameterListUI(paramCBs);

		return paramComponents;
	}

	/**
	 * Makes the TargetLUTColorSpaceMetadata choices depend on TargetVideoQuality. It does nothing
	 * unless both combos exist, the filter is non-empty and a default value is configured.
	 */
	private void buildTranscodeParameterListUI(Map<String, JComboBox<String>> paramCBs)
	{
		JComboBox<String> targetVideoQualityCB = paramCBs.get("TargetVideoQuality");
		JComboBox<String> targetLUTColorSpaceMetadataCB = paramCBs.get("TargetLUTColorSpaceMetadata");
		if ((targetVideoQualityCB == null) || (targetLUTColorSpaceMetadataCB == null))
			return;

		Map<String, List<String>> targetLUTColorSpaceMetadataFilter =
				createParameterFilter("com.dratetro.dms.transcodeservice", "TargetLUTColorSpaceMetadata");
		if (targetLUTColorSpaceMetadataFilter.isEmpty())
			return;

		String defaultTargetLUTColorSpaceMetadata =
				getParameterDefaultValue("com.dratetro.dms.transcodeservice", "TargetLUTColorSpaceMetadata");
		if (defaultTargetLUTColorSpaceMetadata.isEmpty())
			return;

		// One Runnable is shared by the initial fill, the popup listener and the quality combo
		// listener.
		Runnable populateTargetLUTColorSpaceMetadata = () -> populateDependentComboBox(targetLUTColorSpaceMetadataCB,
				targetVideoQualityCB, targetLUTColorSpaceMetadataFilter, defaultTargetLUTColorSpaceMetadata);

		// Filled right away so the first display already matches the selected quality.
		populateTargetLUTColorSpaceMetadata.run();

		targetLUTColorSpaceMetadataCB.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Refilled each time the drop-down opens, picking up the current quality.
				populateTargetLUTColorSpaceMetadata.run();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});

		// Also refilled whenever the quality selection changes.
		targetVideoQualityCB.addActionListener(action -> populateTargetLUTColorSpaceMetadata.run());
	}

	private void populateDependentComboBox(JComboBox<String> dependentCB, JComboBox<String> masterCB,
			Map<String, List<String>> filter, String defaultParameterValue)
	{
		// Filters the allowed values by the master's current selection, then refills the dependent
		// combo.
		populateComboBox(dependentCB, applyParameterFilter(String.valueOf(masterCB.getSelectedItem()), filter),
				defaultParameterValue);
	}

	/**
	 * Refills a combo while keeping its selection when possible. With no values nothing is
	 * selected; with one value, that value is selected.
	 */
	private void populateComboBox(JComboBox<String> cb, Stream<String> parameterValues, String defaultParameterValue)
	{
		// Captured before clearing; a null selection becomes the text "null", which matches no
		// value.
		final String selectedValue = String.valueOf(cb.getSelectedItem());

		cb.removeAllItems();

		// peek adds every value as reduce walks the stream. The reduction keeps the first value
		// equal to the old selection; otherwise it picks a later value equal to the old selection
		// or the default, else the first. Example: values [A,B,C], old selection X, default C:
		// (A,B) keeps A, then (A,C) gives C.
		parameterValues.peek(cb::addItem).reduce((a, b) ->
		{
			if (a.equalsIgnoreCase(selectedValue))
				return a;

			if (b.equalsIgnoreCase(selectedValue) || b.equalsIgnoreCase(defaultParameterValue))
				return b;

			return a;
		}).ifPresent(cb::setSelectedItem);
	}

	/**
	 * Keys are regular expressions that must match the whole master value; the values of all
	 * matching keys are merged and sorted. Example: {"HD.*":[x], ".*":[z]} with master "HD1080"
	 * gives [x, z].
	 */
	private Stream<String> applyParameterFilter(String masterParameter, Map<String, List<String>> filter)
	{
		return filter.entrySet().stream().
				filter(entry -> masterParameter.matches(entry.getKey())).
				flatMap(entry -> entry.getValue().stream()).
				sorted();
	}

	/**
	 * Pairs the i-th value with the i-th filter pattern, using ".*" when there are fewer patterns,
	 * drops empty values and groups the rest by pattern. Example: values [a,b,c] and patterns
	 * ["HD.*"] give {"HD.*":[a], ".*":[b,c]}.
	 */
	private Map<String, List<String>> createParameterFilter(String service, String parameter)
	{
		final String parameterFilter = parameter + "Filter";
		final List<String> parameterValues = m_propertyFileReader.getItemsFromPropertyFile(service, parameter);
		final List<String> parameterValueFilters =
				m_propertyFileReader.getItemsFromPropertyFile(service, parameterFilter);

		return IntStream.range(0, parameterValues.size()).
				mapToObj(i -> new AbstractMap.SimpleEntry<>(
						i < parameterValueFilters.size() ? parameterValueFilters.get(i) : ".*",
						parameterValues.get(i))).
				filter(entry -> !entry.getValue().isEmpty()).
				collect(Collectors.groupingBy(Map.Entry::getKey, Collectors.mapping(
								Map.Entry::getValue,
								Collectors.toList()
						)
				));
	}

	/**
	 * Returns the first item listed under the parameter name plus "Default", or "" when there is
	 * none.
	 */
	private String getParameterDefaultValue(String service, String parameter)
	{
		final String parameterDefault = parameter + "Default";

		return m_propertyFileReader.getItemsFromPropertyFile(service, parameterDefault).stream().
				findFirst().
				orElse("");
	}

	/**
	 * Builds the multi-profile panel from the given sub-job list. The baseline is cleared, so
	 * getDirtyParams finds no changes while several profiles are selected.
	 */
	private void loadMultiSelectParameters(ParameterList paramList)
	{
		multiPanelParams.removeAll();
		multiPanelParams.validate();
		// Cleared even when paramList is null.
		mOldParameterList = null;

		if (paramList == null)
		{
			return;
		}
		// multi select support
		multiPanelParams.setLayout(new GridBagLayout());
		multiPanelParams.setPreferredSize(null);
		// Fills multiPanelParams with toggle and field pairs.
		multiParamComponents = buildParameterListUI(paramList, true);
		// filler panel below the parameters
		JPanel pan = new JPanel();
		pan.setBackground(getBackground());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// The filler goes on the row after the last parameter row; rows 0 to n-1 hold parameters.
		gridBagConstraints.gridy = multiParamComponents.size() + 1;
		gridBagConstraints.weightx = 1.0;
		// The filler takes the spare height, keeping the parameters at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.insets = new Insets(5, 10, 5, 15);
		multiPanelParams.add(pan, gridBagConstraints);
		multiPanelParams.validate();
		repaint();

	}

	/**
	 * Loads and parses the parameters of the profile selected
	 * 
	 * @param paramList List of parameters to be loaded
	 */
	private void loadParameters(ParameterList paramList)
	{
		// The current list is the mSubJobs entry itself, so edits read from the controls change
		// the profile data directly.
		mCurrentParameterList = paramList;
		// Reset first so a null paramList leaves no stale baseline.
		mOldParameterList = null;
		panelParams.removeAll();
		panelParams.validate();
		panelParams.repaint();

		// Null shows an empty panel; mParamComponents null makes readCurrentParameters skip.
		if (paramList == null)
		{
			mParamComponents = null;
			return;
		}

		panelParams.setLayout(new GridBagLayout());
		// Clears the zero preferred size from initComponents so the panel sizes to its rows and
		// the scroll pane can scroll.
		panelParams.setPreferredSize(null);
		// The baseline is copied before the controls are built; buildParameterListUI may then
		// reset null or NUL-prefixed values to "" in the current list.
		mOldParameterList = copyParameterList(mCurrentParameterList);
		mParamComponents = new Vector<JComponent>();
		mParamComponents = buildParameterListUI(paramList, false);
		// filler panel below the parameters
		JPanel pan = new JPanel();
		pan.setBackground(getBackground());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The filler goes below the last parameter row and takes the spare height.
		gridBagConstraints.gridy = mParamComponents.size() + 1;

		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 20, 5, 0);
		panelParams.add(pan, gridBagConstraints);

		panelParams.validate();
		repaint();
	}

	/**
	 * Gets the name of the service from the service type selected
	 * 
	 * @return name of the service
	 */
	private String getProfileService()
	{
		// Maps the displayed service to its broker name through mServiceDefaultList.
		String service = (String) comboboxServices.getSelectedItem();
		ServiceInfo info = mServiceDefaultList.getServiceByUIName(service);
		return info.getName();
	}

	/**
	 * create popup menu for job table header.
	 */
	public void createJobTableHeaderMenu()
	{
		// The single header menu item opens the same column chooser as the Customize columns
		// button.
		JPopupMenu tableheadermenu = new JPopupMenu();
		JMenuItem menuitemCustomize =
				new JMenuItem(LocalizationHelper.getString("Customize columns") + "...");
		menuitemCustomize.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showJobColumnCustomizer(evt);
			}
		});
		tableheadermenu.add(menuitemCustomize);

		// A right-click on the header shows the menu, through the shared ContextMenuListener.
		MouseListener popupListener = new ContextMenuListener(tableheadermenu);
		JTableHeader header = tableJob.getTableHeader();
		header.addMouseListener(popupListener);
	}

   /**
    * Context menu items. Each calls the same handler as the matching button, so the permission and
    * selection checks are identical.
    */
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

   private JMenuItem menuitemUserAdd;

   private JMenuItem menuitemUserDelete;

   private JMenuItem menuitemUserHelp;

   private JPopupMenu mJobContextMenu;

   private JPopupMenu mProviderContextMenu;

   private JPopupMenu mServiceContextMenu;

   private JPopupMenu mUserContextMenu;
	/**
	* Delete selected Provider
	*/
	private javax.swing.JButton btnProviderDelete;
	/**
	* Register Provider button
	*/
	private javax.swing.JButton btnProviderRegister;
        /**
        * Delete selected Service
        */
	private javax.swing.JButton btnServiceDelete;
        // Services sub-panel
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

	/**
	 * Builds the job table's right-click menu, grouping Cancel and Retry, Delete and Purge,
	 * Priority and Details, and Help.
	 */
	public void createJobContextMenu() {
		mJobContextMenu = new JPopupMenu();
		mJobContextMenu.setLabel(LocalizationHelper.getString("Job Menu")); //$NON-NLS-1$
		menuitemJobCancel = new JMenuItem(LocalizationHelper.getString("Cancel")); //$NON-NLS-1$
		menuitemJobCancel.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			cancelJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobCancel);
		menuitemJobRetry = new JMenuItem(LocalizationHelper.getString("Retry")); //$NON-NLS-1$
		menuitemJobRetry.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			retryJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobRetry);
		mJobContextMenu.addSeparator();
		menuitemJobDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemJobDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobDelete);
		menuitemJobPurge = new JMenuItem(LocalizationHelper.getString("Purge")); //$NON-NLS-1$
		menuitemJobPurge.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			purgeJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobPurge);
		mJobContextMenu.addSeparator();
		menuitemJobPriority = new JMenuItem(LocalizationHelper.getString("Priority")); //$NON-NLS-1$
		menuitemJobPriority.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			setJobPriority(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobPriority);
		menuitemJobDetails = new JMenuItem(LocalizationHelper.getString("Details")); //$NON-NLS-1$
		menuitemJobDetails.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showJobDetails(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobDetails);
		mJobContextMenu.addSeparator();
		menuitemJobHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemJobHelp.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			showHelp(evt, JOB_HELP_HTML);
		    }
		});
		mJobContextMenu.add(menuitemJobHelp);

		// Attached to the table body; the header has its own menu.
		final MouseListener popupListener = new ContextMenuListener(mJobContextMenu);
		tableJob.addMouseListener(popupListener);
	}

	/**
	 * Builds the provider table menu. Register and Delete are later enabled only for
	 * administrators.
	 */
	public void createProviderContextMenu() {
		mProviderContextMenu = new JPopupMenu();
		menuitemProviderRegister = new JMenuItem(LocalizationHelper.getString("Register")); //$NON-NLS-1$
		menuitemProviderRegister.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			registerProvider(evt);
	        }
        });
		mProviderContextMenu.add(menuitemProviderRegister);
		menuitemProviderDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemProviderDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteProviders(evt);
	        }
        });
		mProviderContextMenu.add(menuitemProviderDelete);
		menuitemProviderDetails = new JMenuItem(LocalizationHelper.getString("Details")); //$NON-NLS-1$
		menuitemProviderDetails.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showProviderDetails(evt);
	        }
        });
		mProviderContextMenu.add(menuitemProviderDetails);
		mProviderContextMenu.addSeparator();
		menuitemProviderHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemProviderHelp.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showHelp(evt, PROVIDER_HELP_HTML);
	        }
        });
		mProviderContextMenu.add(menuitemProviderHelp);
		final MouseListener popupListener = new ContextMenuListener(mProviderContextMenu);
		tableProvider.addMouseListener(popupListener);
	}

	/**
	 * Builds the service table menu. Install and Delete are later enabled only for administrators.
	 */
	public void createServiceContextMenu() {
		mServiceContextMenu = new JPopupMenu();
		menuitemServiceInstall = new JMenuItem(LocalizationHelper.getString("Install")); //$NON-NLS-1$
		menuitemServiceInstall.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			installService(evt);
	        }
        });
		mServiceContextMenu.add(menuitemServiceInstall);
		menuitemServiceDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemServiceDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteServices(evt);
	        }
        });
		mServiceContextMenu.add(menuitemServiceDelete);
		menuitemServiceDetails = new JMenuItem(LocalizationHelper.getString("Details")); //$NON-NLS-1$
		menuitemServiceDetails.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showServiceDetails(evt);
	        }
        });
		mServiceContextMenu.add(menuitemServiceDetails);
		mServiceContextMenu.addSeparator();
		menuitemServiceHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemServiceHelp.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showHelp(evt, SERVICE_HELP_HTML);
	        }
        });
		mServiceContextMenu.add(menuitemServiceHelp);
		final MouseListener popupListener = new ContextMenuListener(mServiceContextMenu);
		tableService.addMouseListener(popupListener);

	}

	/**
	 * Builds the user table menu. Add and Delete are admin-only, and Edit follows the standalone
	 * check.
	 */
	public void createUserContextMenu() {
		mUserContextMenu = new JPopupMenu();
		menuitemUserAdd = new JMenuItem(LocalizationHelper.getString("Add")); //$NON-NLS-1$
		menuitemUserAdd.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			addUser(evt);
	        }
        });
		mUserContextMenu.add(menuitemUserAdd);
		// Assigned here, during initUserTable at construction, which is before any login can call
		// verifyStandaloneFeatures.
		menuitemUserEdit = new JMenuItem(LocalizationHelper.getString("Edit")); //$NON-NLS-1$
		menuitemUserEdit.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			editUser(evt);
	        }
        });
		mUserContextMenu.add(menuitemUserEdit);
		menuitemUserDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemUserDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteUser(evt);
	        }
        });
		mUserContextMenu.add(menuitemUserDelete);
		mUserContextMenu.addSeparator();
		menuitemUserHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemUserHelp.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showHelp(evt, USER_HELP_HTML);
	        }
        });
		mUserContextMenu.add(menuitemUserHelp);
		final MouseListener popupListener = new ContextMenuListener(mUserContextMenu);
		tableUser.addMouseListener(popupListener);
	}

	/**
	 * A non-administrator with a known name sees only their own row in the user table; an
	 * administrator sees every row. Admin-only buttons and menu items follow mIsAdminUser.
	 */
	private void enableDisableFunctionality() {
		if (!mIsAdminUser && mUserName != null) {                        // non-admin : can only see jobs he submited
			mUserHistoryFilter.setUsernameFilter(mUserName);
		} else {                                                         // admin     : can see all jobs 
			mUserHistoryFilter.setUsernameFilter(null);
		}
		
		// These buttons and menu items should only be enabled for admin
		btnProviderDelete.setEnabled(mIsAdminUser);
		// Button and menu item states are set together so the two routes to an action stay
		// consistent.
		btnProviderRegister.setEnabled(mIsAdminUser);
		btnServiceDelete.setEnabled(mIsAdminUser);
		btnServiceInstall.setEnabled(mIsAdminUser);
		btnUserDelete.setEnabled(mIsAdminUser);
		btnUserAdd.setEnabled(mIsAdminUser);
		menuitemProviderDelete.setEnabled(mIsAdminUser);
		menuitemProviderRegister.setEnabled(mIsAdminUser);
		menuitemServiceDelete.setEnabled(mIsAdminUser);
		menuitemServiceInstall.setEnabled(mIsAdminUser);
		menuitemUserDelete.setEnabled(mIsAdminUser);
		menuitemUserAdd.setEnabled(mIsAdminUser);
		
	}

	// general routine to log an error and show the exception dialog
	private void handleException( Exception e, String usermessage, boolean exit )
	{
		// Every failure is logged with its stack trace before anything is shown.
		s_logger.log( Level.INFO, usermessage, e );

		// Created lazily; with no parent frame the error is only logged.
		if ( mExceptionDialog == null ) {
			JFrame pf = getParentFrame();
			if ( pf != null ) {
				mExceptionDialog = new ExceptionDialog(pf);
			}
		}
		if ( mExceptionDialog != null ) {
			mExceptionDialog.show( e, usermessage );
		}
		// true would end the JVM with status 1; every call in this class passes false.
		if ( exit )
			Runtime.getRuntime().exit(1);
	}
	/**
	 * Explicit selection models installed on the tables in initComponents. The job selection
	 * helpers read mJobSelectionModel directly, and filter changes clear it.
	 */
	private ListSelectionModel mJobSelectionModel = new DefaultListSelectionModel();
	private ListSelectionModel mProviderSelectionModel = new DefaultListSelectionModel();
	private ListSelectionModel mServiceSelectionModel = new DefaultListSelectionModel();
	private ListSelectionModel mUserSelectionModel = new DefaultListSelectionModel();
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
	* Login Help
	*/
	private javax.swing.JButton btnLoginHelp;
	/**
	* Change the priority of selected job(s)
	*/
	private javax.swing.JButton btnPriority;
	private javax.swing.JButton btnProfileHelp;
	private javax.swing.JButton btnProfileSaveAll;
	private javax.swing.JButton btnProviderClearFilters;
	/**
	* Show details of selected Provider(s)
	*/
	private javax.swing.JButton btnProviderDetails;
	private javax.swing.JButton btnProviderHelp;
        /**
        * Show details of selected Service(s)
        */
        private javax.swing.JButton btnServiceDetails;
        private javax.swing.JButton btnServiceHelp;
	private javax.swing.JButton btnUserHelp;
	private javax.swing.JComboBox comboJobFilterPriority;
	private javax.swing.JComboBox comboJobFilterService;
	private javax.swing.JComboBox comboJobFilterStatus;
	private javax.swing.JComboBox comboJobFilterUser;
	private javax.swing.JComboBox comboProviderFilterService;
	private javax.swing.JComboBox comboProviderFilterStatus;
	private javax.swing.JPanel panelParamListEmpty;
	private javax.swing.JLabel lblHostname;
	private javax.swing.JLabel lblJobFilterPriority;
	private javax.swing.JLabel lblJobFilterService;
	private javax.swing.JLabel lblJobFilterStatus;
	private javax.swing.JLabel lblJobFilterUser;
	private javax.swing.JLabel lblPassword;
	private javax.swing.JLabel lblProviderFilterService;
	private javax.swing.JLabel lblProviderFilterStatus;
	private javax.swing.JLabel lblServices;
	private javax.swing.JLabel lblUserName;
	private javax.swing.JPanel panelChildJobList;
	private javax.swing.JPanel panelChildJobOps;
	private javax.swing.JPanel panelJobFilter;
	private javax.swing.JPanel panelJobFilterEmpty;
	private javax.swing.JPanel panelJobLeft;
	private javax.swing.JPanel panelJobOps;
	private javax.swing.JPanel panelJobRight;
	private javax.swing.JPanel panelJobStatus;
	private javax.swing.JPanel panelJobTools;
	private javax.swing.JPanel panelJobToolsEmpty;
	private javax.swing.JPanel panelLoginCenter;
	private javax.swing.JPanel panelLoginFiller;
	private javax.swing.JPanel panelLoginLeft;
	private javax.swing.JPanel panelLoginOps;
	private javax.swing.JPanel panelLoginRight;
	private javax.swing.JPanel panelParamList;
	private javax.swing.JPanel panelParameterOps;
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
	private javax.swing.JScrollPane scrollpaneChildJobs;
	private javax.swing.JScrollPane scrollpaneJob;
	private javax.swing.JScrollPane scrollpaneParameters;
	private javax.swing.JScrollPane scrollpaneProfileList;
	private javax.swing.JScrollPane scrollpaneProvider;
	private javax.swing.JScrollPane scrollpaneService;
	private javax.swing.JScrollPane scrollpaneUser;
	private javax.swing.JSpinner spinJobFilterPriority;
	private javax.swing.JSplitPane splitpaneProvider;
	private javax.swing.JSplitPane splitpaneJob;

	// Builds the login, jobs, providers, services, users and profiles tabs and wires their listeners.
	private void initComponents()
	{
		// Creates the tab pane with its login, jobs, providers, services, users and profiles tabs
		// in that order. The models these components use must already exist.
		tabpaneDMS = new JTabbedPane();
		tabpaneDMS.setName("tabpaneDMS");
		panelLogin = new JPanel();
		panelLoginLeft = new JPanel();
		btnLoginHelp = new JButton();
		panelLoginFiller = new JPanel();
		panelLoginCenter = new JPanel();
		lblUserName = new JLabel();
		lblPassword = new JLabel();
		lblHostname = new JLabel();
		txtUserName = new JTextField();
		txtUserName.setName("txtUserName");
		pwdPassword = new JPasswordField();
		pwdPassword.setName("pwdPassword");
		comboHostname = new JComboBox();
		comboHostname.setName("comboHostname");
		panelLoginOps = new JPanel();
		btnLogin = new JButton();
		btnLogin.setName("btnLogin");
		btnLogout = new JButton();
		btnLogout.setName("btnLogout");
		panelLoginRight = new JPanel();
		panelJob = new JPanel();
		splitpaneJob = new JSplitPane();
		panelJobLeft = new JPanel();
		panelJobFilter = new JPanel();
		lblJobFilterService = new JLabel();
		lblJobFilterUser = new JLabel();
		lblJobFilterStatus = new JLabel();
		lblJobFilterPriority = new JLabel();
		comboJobFilterService = new JComboBox();
		comboJobFilterService.setName("comboJobFilterService");
		comboJobFilterUser = new JComboBox();
		comboJobFilterUser.setName("comboJobFilterUser");
		comboJobFilterStatus = new JComboBox();
		comboJobFilterStatus.setName("comboJobFilterStatus");
		comboJobFilterPriority = new JComboBox();
		comboJobFilterPriority.setName("comboJobFilterPriority");
		spinJobFilterPriority = new JSpinner();
		spinJobFilterPriority.setName("spinJobFilterPriority");
		// The priority filter spinner ranges from 1 to 100 and starts at 1; clearJobFilters resets
		// it to the minimum.
		spinJobFilterPriority.setModel(new SpinnerNumberModel(1, 1, 100, 1));
		btnJobClearFilters = new JButton();
		btnJobClearFilters.setName("btnJobClearFilters");
		panelJobFilterEmpty = new JPanel();
		panelJobStatus = new JPanel();
		lblJobStatusDisplayed = new JLabel();
		lblJobStatusSelected = new JLabel();
		lblJobStatusTotal = new JLabel();
		panelJobTools = new JPanel();
		btnJobColCustomize = new JButton();
		btnJobColCustomize.setName("btnJobColCustomize");
		btnJobExportList = new JButton();
		btnJobExportList.setName("btnJobExportList");		
		panelJobToolsEmpty = new JPanel();
		btnJobHelp = new JButton();
		btnJobHelp.setName("btnJobHelp");
		panelJobRight = new JPanel();
		scrollpaneJob = new JScrollPane();
		tableJob = new JTable();
		tableJob.setName("tableJob");
		panelJobOps = new JPanel();
		btnJobCancel = new JButton();
		btnJobCancel.setName("btnJobCancel");
		btnJobRetry = new JButton();
		btnJobRetry.setName("btnJobRetry");
		btnJobDelete = new JButton();
		btnJobDelete.setName("btnJobDelete");
		btnJobPurge = new JButton();
		btnJobPurge.setName("btnJobPurge");
		btnPriority = new JButton();
		btnPriority.setName("btnPriority");
		btnJobDetails = new JButton();
		btnJobDetails.setName("btnJobDetails");
		panelProvider = new JPanel();
		splitpaneProvider = new JSplitPane();
		panelProviderLeft = new JPanel();
		panelProviderFilter = new JPanel();
		lblProviderFilterService = new JLabel();
		lblProviderFilterStatus = new JLabel();
		comboProviderFilterService = new JComboBox();
		comboProviderFilterService.setName("comboProviderFilterService");
		comboProviderFilterStatus = new JComboBox();
		comboProviderFilterStatus.setName("comboProviderFilterStatus");
		panelProviderEmpty = new JPanel();
		btnProviderClearFilters = new JButton();
		btnProviderClearFilters.setName("btnProviderClearFilters");
		btnProviderHelp = new JButton();
		btnProviderHelp.setName("btnProviderHelp");
		panelProviderRight = new JPanel();
		scrollpaneProvider = new JScrollPane();
		tableProvider = new JTable();
		tableProvider.setName("tableProvider");
		panelProviderOps = new JPanel();
		btnProviderRegister = new JButton();
		btnProviderRegister.setName("btnProviderRegister");
		btnProviderDelete = new JButton();
		btnProviderDelete.setName("btnProviderDelete");
		btnProviderDetails = new JButton();
		btnProviderDetails.setName("btnProviderDetails");
		panelService = new JPanel();
		scrollpaneService = new JScrollPane();
		tableService = new JTable();
		tableService.setName("tableService");
		panelServiceOps = new JPanel();
		btnServiceInstall = new JButton();
		btnServiceInstall.setName("btnServiceInstall");
		btnServiceDelete = new JButton();
		btnServiceDelete.setName("btnServiceDelete");
		btnServiceDetails = new JButton();
		btnServiceDetails.setName("btnServiceDetails");
		btnServiceHelp = new JButton();
		btnServiceHelp.setName("btnServiceHelp");
		panelUser = new JPanel();
		scrollpaneUser = new JScrollPane();
		tableUser = new JTable();
		tableUser.setName("tableUser");
		panelUserOps = new JPanel();
		btnUserAdd = new JButton();
		btnUserAdd.setName("btnUserAdd");
		btnEdit = new JButton();
		btnEdit.setName("btnEdit");
		btnUserDelete = new JButton();
		btnUserDelete.setName("btnUserDelete");
		btnUserHelp = new JButton();
		btnUserHelp.setName("btnUserHelp");
		panelProfile = new JPanel();
		panelProfileList = new JPanel();
		scrollpaneProfileList = new JScrollPane();
		listProfiles = new JList();
		listProfiles.setName("listProfiles");
		panelProfileListOps = new JPanel();
		btnProfileAdd = new JButton();
		btnProfileAdd.setName("btnProfileAdd");
		btnProfileDelete = new JButton();
		btnProfileDelete.setName("btnProfileDelete");
		btnProfileCopy = new JButton();
		btnProfileCopy.setName("btnProfileCopy");
		btnProfileRename = new JButton();
		btnProfileRename.setName("btnProfileRename");
		panelChildJobList = new JPanel();
		scrollpaneChildJobs = new JScrollPane();
		listChildJobs = new JList();
		listChildJobs.setName("listChildJobs");
		panelChildJobOps = new JPanel();
		btnAddSubJob = new JButton();
		btnAddSubJob.setName("btnAddSubJob");
		btnDeleteSubJob = new JButton();
		btnDeleteSubJob.setName("btnDeleteSubJob");
		panelParamList = new JPanel();
		scrollpaneParameters = new JScrollPane();
		panelParams = new JPanel();
		panelParams.setName("panelParams");
		panelParamListEmpty = new JPanel();
		panelParameterOps = new JPanel();
		btnProfileSave = new JButton();
		btnProfileSave.setName("btnProfileSave");
		btnProfileSaveAll = new JButton();
		btnProfileSaveAll.setName("btnProfileSaveAll");
		btnProfileHelp = new JButton();
		btnProfileHelp.setName("btnProfileHelp");
		panelProfileService = new JPanel();
		lblServices = new JLabel();
		comboboxServices = new JComboBox();
		comboboxServices.setName("comboboxServices");

		// Minimum size of the whole panel inside its host.
		setMinimumSize(new java.awt.Dimension(400, 200));
		setLayout(new GridBagLayout());

		tabpaneDMS.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabpaneDMS.setFocusable(false);
		tabpaneDMS.setOpaque(true);
		tabpaneDMS.setPreferredSize(new java.awt.Dimension(734, 475));
		tabpaneDMS.setBackground(getBackground());
		// Every tab switch offers to save the profile, reloads the profile view and fetches
		// services on first need.
		tabpaneDMS.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				tabpaneDMSStateChanged(evt);
			}
		});

		panelLogin.setLayout(new GridBagLayout());
		panelLoginLeft.setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.weighty = 0.3;
		panelLogin.add(panelLoginLeft, gridBagConstraints);
		panelLoginCenter.setLayout(new GridBagLayout());

		lblUserName.setText(LocalizationHelper.getString("Username"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		panelLoginCenter.add(lblUserName, gridBagConstraints);

		lblPassword.setText(LocalizationHelper.getString("Password"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelLoginCenter.add(lblPassword, gridBagConstraints);

		lblHostname.setText(LocalizationHelper.getString("DMS Host"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelLoginCenter.add(lblHostname, gridBagConstraints);

		// Starts with mUserName, which is "" at construction; restoreLoginInfo fills it later.
		txtUserName.setText(mUserName);
		txtUserName.setMinimumSize(new java.awt.Dimension(50, 22));
		txtUserName.setPreferredSize(new java.awt.Dimension(150, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelLoginCenter.add(txtUserName, gridBagConstraints);

		pwdPassword.setMinimumSize(new java.awt.Dimension(50, 22));
		pwdPassword.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		panelLoginCenter.add(pwdPassword, gridBagConstraints);

		// Editable so a host that is not yet in the list can be typed.
		comboHostname.setEditable(true);
		comboHostname.setMinimumSize(new java.awt.Dimension(24, 22));
		comboHostname.setPreferredSize(new java.awt.Dimension(24, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		panelLoginCenter.add(comboHostname, gridBagConstraints);

		btnLogin.setText(LocalizationHelper.getString("Login"));
		btnLogin.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnLoginActionPerformed(evt);
			}
		});

		panelLoginOps.add(btnLogin);

		btnLogout.setText(LocalizationHelper.getString("Logout"));
		btnLogout.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnLogoutActionPerformed(evt);
			}
		});

		panelLoginOps.add(btnLogout);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 0, 0, 0);
		panelLoginCenter.add(panelLoginOps, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelLogin.add(panelLoginCenter, gridBagConstraints);

		panelLoginRight.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 0.5;
		panelLogin.add(panelLoginRight, gridBagConstraints);

		// The login tab is added first, at index 0, which setLoginDisplayForTabPane assumes when
		// it skips that index.
		tabpaneDMS.addTab(LocalizationHelper.getString("DMS Login/Logout"), panelLogin);

		panelJob.setPreferredSize(new java.awt.Dimension(729, 452));
		panelJob.setLayout(new GridBagLayout());

		panelJobLeft.setLayout(new GridBagLayout());

		panelJobFilter.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Filters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 13)));
		panelJobFilter.setMinimumSize(new java.awt.Dimension(300, 188));
		panelJobFilter.setPreferredSize(new java.awt.Dimension(300, 188));
		panelJobFilter.setLayout(new GridBagLayout());

		lblJobFilterService.setText(LocalizationHelper.getString("Service"));
		lblJobFilterService.setMaximumSize(new java.awt.Dimension(40, 15));
		lblJobFilterService.setMinimumSize(new java.awt.Dimension(40, 15));
		lblJobFilterService.setPreferredSize(new java.awt.Dimension(40, 15));
		lblJobFilterService.setRequestFocusEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 7);
		panelJobFilter.add(lblJobFilterService, gridBagConstraints);

		lblJobFilterUser.setText(LocalizationHelper.getString("User"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 7);
		panelJobFilter.add(lblJobFilterUser, gridBagConstraints);

		lblJobFilterStatus.setText(LocalizationHelper.getString("Status"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 7);
		panelJobFilter.add(lblJobFilterStatus, gridBagConstraints);

		lblJobFilterPriority.setText(LocalizationHelper.getString("Priority"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 7);
		panelJobFilter.add(lblJobFilterPriority, gridBagConstraints);

		comboJobFilterService.setMaximumRowCount(MAX_SERVICE_ROW_COUNT);
		// The model comes from initJobDataModel, which is why the models are built before
		// initComponents.
		comboJobFilterService.setModel(mComboJobServiceData);
		comboJobFilterService.setOpaque(false);
		comboJobFilterService.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboJobFilterServiceActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelJobFilter.add(comboJobFilterService, gridBagConstraints);

		comboJobFilterUser.setModel(mComboJobUserData);
		comboJobFilterUser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboJobFilterUserActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelJobFilter.add(comboJobFilterUser, gridBagConstraints);

		// The items are localized; comboJobFilterStatusActionPerformed maps them back to the state
		// names the filter expects.
		comboJobFilterStatus.addItem(LocalizationHelper.getString("All"));
		comboJobFilterStatus.addItem(LocalizationHelper.getString("Pending"));
		comboJobFilterStatus.addItem(LocalizationHelper.getString("Processing"));
		comboJobFilterStatus.addItem(LocalizationHelper.getString("Completed"));
		comboJobFilterStatus.addItem(LocalizationHelper.getString("Cancelled"));
		comboJobFilterStatus.addItem(LocalizationHelper.getString("Error"));
		comboJobFilterStatus.addItem(LocalizationHelper.getString("Unknown"));

		comboJobFilterStatus.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboJobFilterStatusActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelJobFilter.add(comboJobFilterStatus, gridBagConstraints);

		comboJobFilterPriority.addItem(LocalizationHelper.getString("All"));
		// These literal operators are compared exactly in comboJobFilterPriorityActionPerformed.
		comboJobFilterPriority.addItem(" > ");
		comboJobFilterPriority.addItem(" < ");
		comboJobFilterPriority.addItem(" = ");

		comboJobFilterPriority.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboJobFilterPriorityActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		panelJobFilter.add(comboJobFilterPriority, gridBagConstraints);

		// Spinner changes re-apply the priority filter unless "All" is chosen.
		spinJobFilterPriority.addChangeListener(new ChangeListener ()
		{
			public void stateChanged(ChangeEvent evt)
			{
				spinJobFilterPriorityStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelJobFilter.add(spinJobFilterPriority, gridBagConstraints);

		btnJobClearFilters.setText(LocalizationHelper.getString("Clear Filters"));
		btnJobClearFilters.setAlignmentX(Component.CENTER_ALIGNMENT);
		btnJobClearFilters.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				clearJobFilters(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.insets = new Insets(15, 0, 15, 0);
		panelJobFilter.add(btnJobClearFilters, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelJobFilter.add(panelJobFilterEmpty, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		panelJobLeft.add(panelJobFilter, gridBagConstraints);

		panelJobStatus.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Statistics"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 13)));
		panelJobStatus.setMinimumSize(new java.awt.Dimension(200, 188));
		panelJobStatus.setLayout(new GridBagLayout());

		lblJobStatusDisplayed.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
		lblJobStatusDisplayed.setText(LocalizationHelper.getString("Displayed: "));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelJobStatus.add(lblJobStatusDisplayed, gridBagConstraints);

		lblJobStatusSelected.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
		lblJobStatusSelected.setText(LocalizationHelper.getString("Selected: "));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelJobStatus.add(lblJobStatusSelected, gridBagConstraints);

		lblJobStatusTotal.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 14));
		lblJobStatusTotal.setText(LocalizationHelper.getString("Total: "));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelJobStatus.add(lblJobStatusTotal, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weighty = 1.0;
		panelJobLeft.add(panelJobStatus, gridBagConstraints);

		panelJobTools.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Tools"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 13)));
		panelJobTools.setMinimumSize(new java.awt.Dimension(200, 188));
		panelJobTools.setLayout(new GridBagLayout());

		btnJobColCustomize.setText(LocalizationHelper.getString("Customize columns") + "...");
		btnJobColCustomize.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showJobColumnCustomizer(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5, 21, 0, 21);
		panelJobTools.add(btnJobColCustomize, gridBagConstraints);

		btnJobExportList.setText(LocalizationHelper.getString("Export list") + "...");
		btnJobExportList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				exportJobList(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(5, 21, 0, 21);
		panelJobTools.add(btnJobExportList, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 20, 0, 20);
		panelJobTools.add(panelJobToolsEmpty, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weighty = 1.0;
		panelJobLeft.add(panelJobTools, gridBagConstraints);

		btnJobHelp.setText(LocalizationHelper.getString("Help"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		btnJobHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showHelp(evt, JOB_HELP_HTML);
			}
		});

		panelJobLeft.add(btnJobHelp, gridBagConstraints);

		splitpaneJob.setLeftComponent(panelJobLeft);

		panelJobRight.setLayout(new GridBagLayout());

		scrollpaneJob.setBackground(java.awt.SystemColor.window);
		scrollpaneJob.setAutoscrolls(true);
		scrollpaneJob.setOpaque(false);
		scrollpaneJob.setPreferredSize(new java.awt.Dimension(454, 404));

		// The collapsible decorator is the table model, so row indexes in selection code refer to
		// decorated rows.
		tableJob.setModel(mCollapsibleModel);
		tableJob.setSelectionModel(mJobSelectionModel);
		scrollpaneJob.setViewportView(tableJob);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		panelJobRight.add(scrollpaneJob, gridBagConstraints);

		panelJobOps.setLayout(new GridLayout(1, 0, 5, 0));

		btnJobCancel.setText(LocalizationHelper.getString("Cancel"));
		btnJobCancel.setActionCommand("cancelTransaction");
		btnJobCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cancelJobs(evt);
			}
		});

		panelJobOps.add(btnJobCancel);

		btnJobRetry.setText(LocalizationHelper.getString("Retry"));
		btnJobRetry.setActionCommand("retryTransaction");
		btnJobRetry.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				retryJobs(evt);
			}
		});

		panelJobOps.add(btnJobRetry);

		btnJobDelete.setText(LocalizationHelper.getString("Delete"));
		btnJobDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				deleteJobs(evt);
			}
		});

		panelJobOps.add(btnJobDelete);

		btnJobPurge.setText(LocalizationHelper.getString("Purge"));
		btnJobPurge.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				purgeJobs(evt);
			}
		});

		panelJobOps.add(btnJobPurge);

		btnPriority.setText(LocalizationHelper.getString("Priority")); 
		btnPriority.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				setJobPriority(evt);
			}
		});

		panelJobOps.add(btnPriority);

		btnJobDetails.setText(LocalizationHelper.getString("Details"));
		btnJobDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showJobDetails(evt);
			}
		});

		panelJobOps.add(btnJobDetails);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		panelJobRight.add(panelJobOps, gridBagConstraints);

		splitpaneJob.setRightComponent(panelJobRight);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 15, 10);
		panelJob.add(splitpaneJob, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("DMS Jobs"), panelJob);

		panelProvider.setPreferredSize(new java.awt.Dimension(729, 452));
		panelProvider.setLayout(new GridBagLayout());

		panelProviderLeft.setLayout(new GridBagLayout());

		panelProviderFilter.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Filters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 13)));
		panelProviderFilter.setMinimumSize(new java.awt.Dimension(300, 188));
		panelProviderFilter.setPreferredSize(new java.awt.Dimension(300, 188));
		panelProviderFilter.setLayout(new GridBagLayout());

		lblProviderFilterService.setText(LocalizationHelper.getString("Service"));
		lblProviderFilterService.setMaximumSize(new java.awt.Dimension(40, 15));
		lblProviderFilterService.setMinimumSize(new java.awt.Dimension(40, 15));
		lblProviderFilterService.setPreferredSize(new java.awt.Dimension(40, 15));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 7);
		panelProviderFilter.add(lblProviderFilterService, gridBagConstraints);

		lblProviderFilterStatus.setText(LocalizationHelper.getString("Status"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 7);
		panelProviderFilter.add(lblProviderFilterStatus, gridBagConstraints);

		comboProviderFilterService.setMaximumRowCount(MAX_SERVICE_ROW_COUNT);
		comboProviderFilterService.setModel(mComboProviderServiceData);
		comboProviderFilterService.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboProviderFilterServiceActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelProviderFilter.add(comboProviderFilterService, gridBagConstraints);

		comboProviderFilterStatus.setModel(mComboProviderStatusData);
		comboProviderFilterStatus.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboProviderFilterStatusActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 10);
		panelProviderFilter.add(comboProviderFilterStatus, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panelProviderFilter.add(panelProviderEmpty, gridBagConstraints);

		btnProviderClearFilters.setText(LocalizationHelper.getString("Clear Filters"));
		btnProviderClearFilters.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				clearProviderFilters(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(15, 0, 15, 0);
		panelProviderFilter.add(btnProviderClearFilters, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.25;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		panelProviderLeft.add(panelProviderFilter, gridBagConstraints);

		btnProviderHelp.setText(LocalizationHelper.getString("Help"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		btnProviderHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showHelp(evt, PROVIDER_HELP_HTML);
			}
		});

		panelProviderLeft.add(btnProviderHelp, gridBagConstraints);

		splitpaneProvider.setLeftComponent(panelProviderLeft);

		panelProviderRight.setLayout(new GridBagLayout());

		scrollpaneProvider.setBackground(java.awt.SystemColor.window);
		scrollpaneProvider.setOpaque(false);
		scrollpaneProvider.setPreferredSize(new java.awt.Dimension(454, 404));

		// The provider sorter is the table model, which is why selection code converts between
		// view and model indexes.
		tableProvider.setModel(mProviderSorter);
		tableProvider.setSelectionModel(mProviderSelectionModel);
		scrollpaneProvider.setViewportView(tableProvider);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 10, 0);
		panelProviderRight.add(scrollpaneProvider, gridBagConstraints);

		panelProviderOps.setLayout(new GridLayout(1, 0, 5, 0));

		btnProviderRegister.setText(LocalizationHelper.getString("Register"));
		btnProviderRegister.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				registerProvider(evt);
			}
		});

		panelProviderOps.add(btnProviderRegister);

		btnProviderDelete.setText(LocalizationHelper.getString("Delete"));
		btnProviderDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				deleteProviders(evt);
			}
		});

		panelProviderOps.add(btnProviderDelete);

		btnProviderDetails.setText(LocalizationHelper.getString("Details"));
		btnProviderDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showProviderDetails(evt);
			}
		});

		panelProviderOps.add(btnProviderDetails);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		panelProviderRight.add(panelProviderOps, gridBagConstraints);

		splitpaneProvider.setRightComponent(panelProviderRight);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 15, 10);
		panelProvider.add(splitpaneProvider, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("Providers"), panelProvider);

		panelService.setPreferredSize(new java.awt.Dimension(729, 452));
		panelService.setLayout(new GridBagLayout());

		scrollpaneService.setBackground(java.awt.SystemColor.window);
		scrollpaneService.setOpaque(false);
		scrollpaneService.setPreferredSize(new java.awt.Dimension(454, 404));

		// The service sorter is the table model.
		tableService.setModel(mServiceSorter);
		tableService.setSelectionModel(mServiceSelectionModel);
		scrollpaneService.setViewportView(tableService);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		panelService.add(scrollpaneService, gridBagConstraints);

		panelServiceOps.setLayout(new GridLayout(1, 0, 5, 0));

		btnServiceInstall.setText(LocalizationHelper.getString("Install"));
		btnServiceInstall.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				installService(evt);
			}
		});

		panelServiceOps.add(btnServiceInstall);

		btnServiceDelete.setText(LocalizationHelper.getString("Delete"));
		btnServiceDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				deleteServices(evt);
			}
		});

		panelServiceOps.add(btnServiceDelete);

		btnServiceDetails.setText(LocalizationHelper.getString("Details"));
		btnServiceDetails.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showServiceDetails(evt);
			}
		});

		panelServiceOps.add(btnServiceDetails);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 15, 0);
		panelService.add(panelServiceOps, gridBagConstraints);

		btnServiceHelp.setText(LocalizationHelper.getString("Help"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 15, 0);
		btnServiceHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showHelp(evt, SERVICE_HELP_HTML);
			}
		});

		panelService.add(btnServiceHelp, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("Services"), panelService);

		panelUser.setPreferredSize(new java.awt.Dimension(729, 452));
		panelUser.setLayout(new GridBagLayout());

		scrollpaneUser.setBackground(java.awt.SystemColor.window);
		scrollpaneUser.setOpaque(false);
		scrollpaneUser.setPreferredSize(new java.awt.Dimension(454, 404));

		// The user sorter is the table model.
		tableUser.setModel(mUserSorter);
		tableUser.setSelectionModel(mUserSelectionModel);
		scrollpaneUser.setViewportView(tableUser);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 10, 10);
		panelUser.add(scrollpaneUser, gridBagConstraints);

		panelUserOps.setLayout(new GridLayout(1, 0, 5, 0));

		btnUserAdd.setText(LocalizationHelper.getString("Add"));
		btnUserAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				addUser(evt);
			}
		});

		panelUserOps.add(btnUserAdd);

		btnEdit.setText(LocalizationHelper.getString("Edit"));
		btnEdit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				editUser(evt);
			}
		});

		panelUserOps.add(btnEdit);

		btnUserDelete.setText(LocalizationHelper.getString("Delete"));
		btnUserDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				deleteUser(evt);
			}
		});

		panelUserOps.add(btnUserDelete);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 0, 15, 0);
		panelUser.add(panelUserOps, gridBagConstraints);

		btnUserHelp.setText(LocalizationHelper.getString("Help"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 15, 0);
		btnUserHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showHelp(evt, USER_HELP_HTML);
			}
		});

		panelUser.add(btnUserHelp, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("Users"), panelUser);

		panelProfile.setPreferredSize(new java.awt.Dimension(729, 452));
		panelProfile.setLayout(new GridBagLayout());

		panelProfileList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Profiles"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
		panelProfileList.setMinimumSize(new java.awt.Dimension(200, 116));
		panelProfileList.setPreferredSize(new java.awt.Dimension(200, 229));
		panelProfileList.setLayout(new GridBagLayout());

		scrollpaneProfileList.setPreferredSize(new java.awt.Dimension(200, 130));

		listProfiles.setToolTipText("List of Profiles for the selected service");
		// Switches the parameter area between single and multi-profile editing as the selection
		// changes.
		listProfiles.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				listProfilesValueChanged(evt);
			}
		});

		scrollpaneProfileList.setViewportView(listProfiles);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		panelProfileList.add(scrollpaneProfileList, gridBagConstraints);

		panelProfileListOps.setLayout(new GridLayout(2, 0));

		btnProfileAdd.setText(LocalizationHelper.getString("Add"));
		btnProfileAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnAddProfileActionPerformed(evt);
			}
		});

		panelProfileListOps.add(btnProfileAdd);

		btnProfileDelete.setText(LocalizationHelper.getString("Delete"));
		btnProfileDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				deleteProfile(evt);
			}
		});

		panelProfileListOps.add(btnProfileDelete);

		btnProfileCopy.setText(LocalizationHelper.getString("Copy"));
		btnProfileCopy.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				copyProfile(evt);
			}
		});

		panelProfileListOps.add(btnProfileCopy);

		btnProfileRename.setText(LocalizationHelper.getString("Rename"));
		btnProfileRename.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				renameProfile(evt);
			}
		});

		panelProfileListOps.add(btnProfileRename);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panelProfileList.add(panelProfileListOps, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.2;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 20, 10);
		panelProfile.add(panelProfileList, gridBagConstraints);

		panelChildJobList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Sub Jobs"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
		panelChildJobList.setLayout(new GridBagLayout());

		// Only one sub-job can be selected at a time.
		listChildJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listChildJobs.setToolTipText("List of SubJobs for the Selected Profile");
		listChildJobs.setFixedCellWidth(100);
		scrollpaneChildJobs.setViewportView(listChildJobs);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		panelChildJobList.add(scrollpaneChildJobs, gridBagConstraints);

		btnAddSubJob.setText(LocalizationHelper.getString("Add"));
		btnAddSubJob.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnAddSubJobActionPerformed(evt);
			}
		});

		panelChildJobOps.add(btnAddSubJob);

		btnDeleteSubJob.setText(LocalizationHelper.getString("Delete"));
		btnDeleteSubJob.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnDeleteSubJobActionPerformed(evt);
			}
		});

		panelChildJobOps.add(btnDeleteSubJob);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		panelChildJobList.add(panelChildJobOps, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 0, 20, 10);
		panelProfile.add(panelChildJobList, gridBagConstraints);

		panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
		panelParamList.setLayout(new GridBagLayout());

		scrollpaneParameters.setMaximumSize(new java.awt.Dimension(0, 0));
		scrollpaneParameters.setMinimumSize(new java.awt.Dimension(0, 0));
		// Zero sizes leave the sizing of the scroll pane to the grid bag weights.
		scrollpaneParameters.setPreferredSize(new java.awt.Dimension(0, 0));
		scrollpaneParameters.setRequestFocusEnabled(false);

		panelParams.setBackground(getBackground());
		panelParams.setToolTipText("Parameters for the selected SubJob");
		// Zero until loadParameters clears it, so an empty panel takes no space.
		panelParams.setPreferredSize(new java.awt.Dimension(0, 0));
		panelParams.setLayout(new GridBagLayout());

		scrollpaneParameters.setViewportView(panelParams);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		panelParamList.add(scrollpaneParameters, gridBagConstraints);
		panelParamList.add(panelParamListEmpty, new GridBagConstraints());

		panelParameterOps.setMinimumSize(new java.awt.Dimension(297, 46));
		panelParameterOps.setPreferredSize(new java.awt.Dimension(297, 46));
		btnProfileSave.setText(LocalizationHelper.getString("Save"));
		btnProfileSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnProfileSaveActionPerformed(evt);
			}
		});

		panelParameterOps.add(btnProfileSave);

		btnProfileSaveAll.setText(LocalizationHelper.getString("Save All"));
		btnProfileSaveAll.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnProfileSaveAllActionPerformed(evt);
			}
		});

		panelParameterOps.add(btnProfileSaveAll);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		panelParamList.add(panelParameterOps, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 0, 20, 10);
		panelProfile.add(panelParamList, gridBagConstraints);

		btnProfileHelp.setText(LocalizationHelper.getString("Help"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 10, 15, 0);
		btnProfileHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showHelp(evt, PROFILE_HELP_HTML);
			}
		});

		panelProfile.add(btnProfileHelp, gridBagConstraints);

		panelProfileService.setLayout(new GridBagLayout());

		lblServices.setText(LocalizationHelper.getString("Service"));
		lblServices.setMaximumSize(new java.awt.Dimension(50, 19));
		lblServices.setMinimumSize(new java.awt.Dimension(50, 19));
		lblServices.setPreferredSize(new java.awt.Dimension(50, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		panelProfileService.add(lblServices, gridBagConstraints);

		comboboxServices.setMinimumSize(new java.awt.Dimension(200, 19));
		comboboxServices.setOpaque(false);
		comboboxServices.setPreferredSize(null);
		comboboxServices.setMaximumRowCount(MAX_SERVICE_ROW_COUNT);
		// Changing the service reloads its profiles and selects the first one.
		comboboxServices.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				comboProfileServicesActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		panelProfileService.add(comboboxServices, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(20, 10, 0, 10);
		panelProfile.add(panelProfileService, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("Profiles"), panelProfile);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		// The tab pane fills the panel and grows with it.
		add(tabpaneDMS, gridBagConstraints);

	}
    
    /**
     * Services are downloaded once per session, on first showing the profiles, services or
     * providers tab; logout resets this.
     */
    private boolean             mServiceListDownloaded = false;

    /**
     * At entry mProfileTabIsSelected still refers to the tab being left, so the save offer applies
     * when leaving the profiles tab.
     */
    private void tabpaneDMSStateChanged(ChangeEvent evt) {
        if ( mProfileTabIsSelected == true)    
        {
            conditionalSaveCurrentProfile();
            }
                
        //Re-initialized for new parameters.
        isMultiPanelParamsDirty  = false;
                    
        // A non-negative first visible index means the list has rows. The first profile is
        // selected and every remembered sub-job is reset to 0.
        if ( listProfiles.getFirstVisibleIndex()  >= 0 )
        {
            listProfiles.setSelectedIndex(0);
            
            for ( int k=0; k< mProfiles.size() ; k++)
            {
                profileSubJob.put( mProfiles.get(k) , new Integer(0) );
            }
            // The parameters border names the selected profile, or shows a plain title.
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
        // Updated only after the save offer above, which needed the old value.
        mProfileTabIsSelected = (c == panelProfile);  
        
        if ( mProfileTabIsSelected)
        {
            // The download runs in the background, so the update below uses whatever services are
            // already loaded; refreshServiceLists updates the profile list again when new ones
            // arrive.
            updateServiceListIfRequired();
            updateProfileServiceList();
        }
        else
            if ( (c == panelService) || (c == panelProvider) )
            {  
            // The services and providers tabs need the service list too, for the table and for the
            // register dialog.
            updateServiceListIfRequired();
            }

        }


    /**
     * Reads host and user from the login fields, picks the RMI port from the modifier keys, and
     * logs in with a password or, with Alt held, with the user field as a token.
     */
    private void btnLoginActionPerformed(ActionEvent evt) {
        // Login.
        
        mHostName = comboHostname.getSelectedItem().toString();
        mUserName = txtUserName.getText();

        // Ctrl sets the rmiport system property to 58001; otherwise it is set to the standard RMI
        // registry port, 1099. It is set before loginToDMS creates the proxy.
        int modifier = evt.getModifiers(); 

        // Ctrl selects the alternative RMI port.
        if( (modifier & ActionEvent.CTRL_MASK) != 0 )
        System.setProperty( "com.dratetro.dms.broker.rmiport", "58001" );
         else
        System.setProperty( "com.dratetro.dms.broker.rmiport", new Integer(java.rmi.registry.Registry.REGISTRY_PORT).toString() );

        // Get the password out of the text box.
        try
        {
            // The character array is blanked after being copied into the Password.
            char pwd[] = pwdPassword.getPassword();
            mPwd = new Password(new String(pwd));
            Arrays.fill(pwd, ' '); //there is no way to clear a String object
        }
        catch (Exception e)
        {
            s_logger.log(Level.INFO, "failed to fill", e);
        }
        
        // An empty host or user name does nothing and shows no message.
        if (( mHostName.length() > 0) && (mUserName.length() > 0))
        {
            boolean result = false;
            // Alt logs in with the user name field passed as a token.
            if( (modifier & ActionEvent.ALT_MASK) != 0 )            
                result = loginToDMS( mHostName, mUserName );
            else
                result = loginToDMS( mHostName, mUserName, mPwd.toString(), new Boolean(false ));  
            // Passed with pwdencrypted false, since the field holds plain text.
            if ( result)
            {
                    // The password is cleared from memory and from the field only after a
                    // successful login.
                    mPwd = new Password("");
                    pwdPassword.setText("");
                    setConnected(true);
            }
            else
                    setConnected(false);                    
        }
    
    }

    /**
     * Returns true after warning when preservation is running. Otherwise it sets the frame to exit
     * on close and returns false; the logout path does the same, since it calls this too.
     */
    private boolean assertProfilePreservationIsRunning()
    {   
        if (!isProfilePreservationRunning())
        {
            getParentFrame().setDefaultCloseOperation ( JFrame.EXIT_ON_CLOSE );
            return false;
        }
        
        String title = LocalizationHelper.getString("Resolving profiles for upgraded service...");
        String adminUITitle = getParentFrame().getTitle();
        String details = LocalizationHelper.getString("Profiles preservation processing is still running, logout or closing is not allowed");
        // The message is wrapped at 160 characters.
        details = WordUtils.wrap(details, 160, IOUtils.LINE_SEPARATOR, false);
        JOptionPane.showMessageDialog( this, 
                                                                                                                     details, LocalizationHelper.getString("Error") + " : " + title , 
                                                                                                                     JOptionPane.WARNING_MESSAGE ); 
        System.out.println("WARNING: Attempt to logout or closing " + adminUITitle + " while Profile Preservation processing is still running...");
        
        return true;
    }

    /**
     * Shows or hides the field that follows the clicked toggle in multiPanelParams, relying on the
     * toggle-then-field order. A selected toggle gets white text.
     */
    private void btnToggleButtonActionPerformed(ActionEvent evt)
    {  
        JToggleButton toggleButton = (JToggleButton)evt.getSource();
        int index;
        index =0;
        while  ( index< multiPanelParams.getComponentCount()) 
        {
            if (toggleButton == multiPanelParams.getComponent(index))
            {
            // A toggle added last has no field after it and is ignored.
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
                // Stops after the clicked toggle is found.
                break;
            }
            index+=1;
        }
    }
    
    /**
     * Refused while profile preservation runs; otherwise it clears the password and closes the
     * session.
     */
    private void btnLogoutActionPerformed(ActionEvent evt) {
        // Logout
        if (assertProfilePreservationIsRunning()) return;
        mPwd = new Password("");
        disconnect();
        // The next visit to a services-related tab downloads the services again.
        mServiceListDownloaded = false;
    }

    private void comboJobFilterServiceActionPerformed(ActionEvent evt) {
        String item = (String)mComboJobServiceData.getSelectedItem();
        // "All" removes the service filter; any other choice filters by that provider service
        // name.
        if (item.equals(LocalizationHelper.getString("All")))
            mJobUserFilters.setServiceFilter(null);
        else        
            mJobUserFilters.setServiceFilter(item);
        
        // Cleared because row indexes shift after filtering.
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
        // Maps the localized choices to the state names the filter uses. "Unknown" maps to
        // "unavailable", and any choice not listed, such as "Error", is passed on unchanged.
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
        String item = (String)comboJobFilterPriority.getSelectedItem();
        // The operator comes from the combo and the threshold from the spinner; any choice other
        // than "All", " = " and " > " filters with less-than.
        if (item.equals(LocalizationHelper.getString("All")))
            mJobUserFilters.setPriorityFilter(JobFilterableListDataModel.PRIO_EQUAL,null);
        else if (item.equals(" = "))
            mJobUserFilters.setPriorityFilter(JobFilterableListDataModel.PRIO_EQUAL,spinJobFilterPriority.getValue().toString());

        else if (item.equals(" > "))
            mJobUserFilters.setPriorityFilter(JobFilterableListDataModel.PRIO_GREATER,spinJobFilterPriority.getValue().toString());
        else
            mJobUserFilters.setPriorityFilter(JobFilterableListDataModel.PRIO_LESS,spinJobFilterPriority.getValue().toString());
        
        mJobSelectionModel.clearSelection();
    }

    private void spinJobFilterPriorityStateChanged(ChangeEvent evt) {
        // With "All" selected the spinner does not filter.
        if (comboJobFilterPriority.getSelectedItem().equals(LocalizationHelper.getString("All")) )
            return;
        // Re-use combo event mechanism
        comboJobFilterPriorityActionPerformed(
            new ActionEvent(comboJobFilterPriority, 1,"comboBoxChanged"));
    }

    private void clearJobFilters(ActionEvent evt) {
        // Setting each combo to "All" fires its action listener, which clears the matching filter.
        mComboJobServiceData .setSelectedItem( LocalizationHelper.getString( "All" ) );        
        mComboJobUserData .setSelectedItem( LocalizationHelper.getString( "All" ) );
        comboJobFilterStatus.setSelectedItem( LocalizationHelper.getString( "All" ) );
        mJobSelectionModel.clearSelection();
        // Index 0 is "All", so the priority filter is cleared too.
        comboJobFilterPriority.setSelectedIndex(0);
        SpinnerNumberModel snm = (SpinnerNumberModel)spinJobFilterPriority.getModel();
        spinJobFilterPriority.setValue( snm.getMinimum() );
        // Merges the raw job map again so the table is rebuilt with the filters cleared.
        refreshJobLists (m_RawJobMap );
    }

    private void showJobColumnCustomizer(ActionEvent evt) {
        // Every column currently in mJobColumnModel is treated as visible.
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
            // The internal OBJREF column is never offered.
            if ( colname.equals( "OBJREF" ) )
                continue;
            boolean visible = visibleColumns.contains(colname);
            totalList.add(new CheckListChooser.CheckInfo(colname, colname, visible));
        }

        CheckListChooser c = new CheckListChooser(getParentFrame(), LocalizationHelper.getString("Choose columns"), totalList);
        // The choices are read after setVisible returns.
        c.setVisible(true);

        // Anything unselected should be hidden
        for (Iterator i=totalList.iterator(); i.hasNext();)
        {
            CheckListChooser.CheckInfo ci = (CheckListChooser.CheckInfo)i.next();
            // Each column's visibility is set to match its checkbox.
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
        // Starts at index 1 to skip the collapse column, and also skips any column with an empty
        // name.
        for (int i=1; i<numCols; i++) // Skip blank column
        {
            String colname;
            colname = mJobColumnModel.getColumn(i).getIdentifier().toString();
            if ( colname.equals("") ==false)
                visibleColumns.add(colname);
        }
        
        
        // Exported only when the user confirms a file.
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                // Exports the decorated model limited to the chosen columns, as tab-separated
                // text.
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
        // Asks for confirmation; an empty selection shows a notice and stops.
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
            // Only Pending and Processing jobs (any letter case) can be cancelled; the others are
            // listed in an error first.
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
                    // Nothing is sent when every selected job was refused.
                    if (vJobIDs.isEmpty())
                        return;
                    
                    // One batch call returning one status per job; failed ones are collected into
                    // a single message.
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
        // Retry asks for no confirmation.
        if (!verifySelection(list, null, null,LocalizationHelper.getString("Jobs")))
            return;
        
        // Retry jobs        

        final Vector<String> vJobIDs = new Vector<String>();
        final Component component = this;
        StringBuffer sErrors = new StringBuffer("");
        
        for (Iterator i=list.iterator(); i.hasNext();)
        {
            UIJobDisplayInfo info = (UIJobDisplayInfo)i.next();
            // Only Cancelled or Error jobs are requeued; the others are listed with their state.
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
                        // Jobs are requeued one by one; the status of each failure is read right
                        // after it.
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
        // Asks for confirmation, then deletes every selected job that is not Processing.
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
                    // Nothing is sent when every selected job was refused.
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

    private void purgeJobs(ActionEvent evt) {
        // Filtered Job History List for Services
        //===========================================================================================
        JobFilterComboBoxModel svcModel = new JobFilterComboBoxModel(mJobHistoryFilter, "Service", false);

        // Filtered Job History List for Users
        //===========================================================================================
        ComboBoxModel usrModel;
        // Administrators may choose any user; others are limited to their own name.
        if (mIsAdminUser) {
            usrModel = new JobFilterComboBoxModel(mJobHistoryFilter, "User", false);
        } else {
            usrModel = new DefaultComboBoxModel<String>(new String[]{mUserName});
        }

        PurgeDialog purgeDlg = new PurgeDialog(getParentFrame(), true, svcModel, usrModel);
        purgeDlg.setVisible(true);
        if (purgeDlg.getAction() == PurgeDialog.PURGE_OK) {
            // "All" becomes the "*" wildcard.
            final String service = purgeDlg.getService().equals(LocalizationHelper.getString("All")) ? "*" : purgeDlg
                    .getService();
            final String user = purgeDlg.getUser();
            // The state selection is passed to the broker as the dialog returns it.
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

                        // Reports errors, or a completion message when there were none.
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
        // Priority changes need a selection but no confirmation.
        if (!verifySelection(list, null, null, LocalizationHelper.getString("Jobs")))
            return;

        // Make sure a regular user only has selected jobs that he owns
        if (!mIsAdminUser) {
            // A non-administrator must own every selected job; one foreign job stops the whole
            // action with an insufficient-privileges message.
            for (Object UIinfo : list) {
                String name = ((UIJobDisplayInfo) UIinfo).getUser();
                if (!mUserName.equalsIgnoreCase(name)) {
                    DMSResult result = new DMSResult("INSUFFICIENT_PRIVILEGES");
                    showError(this, LocalizationHelper.getString("Priority Errors") + "...\n\n" + result.GetLclUIString());
                    return;
                }
            }
        }

        // Starts the dialog at 50 for several jobs, or at the job's own priority for one.
        int priority = (list.size() > 1) ? 50 : ((UIJobDisplayInfo) list.get(0)).getPriority();
        JobPriorityDialog dlg = new JobPriorityDialog(getParentFrame(), true, priority);
        dlg.setVisible(true);
        if (dlg.getAction() != JobPriorityDialog.PRIORITY_OK)
            return;

        final Vector<String> vIDs = new Vector<String>();
        final Component component = this;
        final int newpriority = dlg.getPriority();

        // Make sure none of the selected jobs are "Complete" or "Processing"
        StringBuffer sErrors = new StringBuffer();
        Iterator i = list.iterator();
        // Completed and Processing jobs (exact case) are refused; jobs already at the new priority
        // are skipped without a message.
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
                        // Each job gets its own broker call, with failures collected into one
                        // message.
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
        // Only the first selected job is shown.
        List list = getSelectedJobs();
        if (!verifySelection(list, null, null, LocalizationHelper.getString("Jobs")))
            return;

        Vector<Params> infoParmsVec = new Vector<Params>();
        Vector<Params> inParmsVec = new Vector<Params>();
        Vector<Params> outParmsVec = new Vector<Params>();
        Vector<PropertyGroup> pgVec = new Vector<PropertyGroup>(3);

        // Make sure a regular user is only looking at their jobs
        UIJobDisplayInfo info = (UIJobDisplayInfo) list.get(0);
        // Non-administrators may only view their own jobs.
        if (!mIsAdminUser) {
            String name = info.getUser();
            if (!mUserName.equalsIgnoreCase(name)) {
                DMSResult result = new DMSResult("INSUFFICIENT_PRIVILEGES");
                showError(this, LocalizationHelper.getString("Detail Errors") + "...\n\n" + result.GetLclUIString());
                return;
            }
        }

        mUIJobList.GetJobDetails(info.getJobID(), new LTB(false), infoParmsVec, inParmsVec, outParmsVec);
        // A State entry of "History" is replaced with the state shown in the list; only the first
        // such entry is changed.
        for (int i = 0; i < infoParmsVec.size(); i++) {
            Params p = infoParmsVec.get(i);
            if (p.GetName().equalsIgnoreCase("State")) {
                if (p.GetValue().equalsIgnoreCase("History")) {
                    p.SetValue(info.getState());
                    break;
                }
            }
        }
        // Three groups are shown: job information, input parameters and output parameters.
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Job Information"), null, infoParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Input Parameters"), null, inParmsVec));
        pgVec.add(new PropertyGroup(LocalizationHelper.getString("Output Parameters"), null, outParmsVec));
        displayDetailsDialog(pgVec, LocalizationHelper.getString("Job Details"));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Providers Sub-Panel //
    ///////////////////////////////////////////////////////////////////////////
    private void comboProviderFilterServiceActionPerformed(ActionEvent evt) {
        // "All" clears the provider service filter.
        String item = (String) mComboProviderServiceData.getSelectedItem();
        if (item.equals(LocalizationHelper.getString("All")))
            mProviderUserFilters.setServiceFilter(null);
        else
            mProviderUserFilters.setServiceFilter(item);

        // Cleared because row indexes shift after filtering.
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
        // Both combos go back to "All", then the raw provider vector is merged again.
        mComboProviderServiceData.setSelectedItem(LocalizationHelper.getString("All"));
        mComboProviderStatusData.setSelectedItem(LocalizationHelper.getString("All"));
        refreshProviderLists(mRawProviderVector);
    }

    private void registerProvider(ActionEvent evt) {
        // Builds a fresh combo model from the current service list for each dialog.
        ServiceFilterComboBoxModel svcComboModel = new ServiceFilterComboBoxModel(mServiceDefaultList);
        RegisterProviderDialog registerDlg = new RegisterProviderDialog(getParentFrame(), true, svcComboModel);
        registerDlg.setVisible(true);
        if (registerDlg.getAction() == RegisterProviderDialog.REGISTER_OK) {
            ServiceInfo info = mServiceDefaultList.getServiceByUIName(registerDlg.getService());
            final String service = info.getName();
            final String name = registerDlg.getProviderName();
            final String app = registerDlg.getAppName();
            final Component component = this;
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // The provider is registered with this client's machine name and IP from
                        // mConnectInfo.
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
        // Asks for confirmation before deleting the selected providers.
        List list = getSelectedProviders();
        if (!verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Providers?"), LocalizationHelper.getString("Confirm Provider Delete"), LocalizationHelper.getString("Providers")))
            return;

        final Vector<String> vNames = new Vector<String>();
        final Component component = this;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ProviderInfo info = (ProviderInfo) i.next();
            // Each entry is "service|provider", for example "svcA|prov1"; the first argument of
            // the call below is "*".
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
                                // Each failed entry gets its own error dialog.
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
        // Only the first selected provider is shown, with its information and capabilities.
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
        if (installDlg.getAction() == InstallServiceDialog.INSTALL_OK) {
            final String packagePath = installDlg.getFilePath();
            final Component component = this;
            // Disabled until the install thread ends; its finally block enables it again.
            btnServiceInstall.setEnabled(false);
            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        System.out.println("Installing/Upgrading service: " + packagePath);
                        // The user's home directory, with a trailing separator, is passed along
                        // with the package path.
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
                            // Only an upgrade runs profile preservation. The flag blocks logout
                            // and window close until the finally block clears it.
                            if (action == ServiceList.ServiceAction.UPGRADE) {
                                // display results of profile preservation process
                                setProfilePreservationRunning(true);
                                ServiceInfo srvInfo = action.getServiceInfo();
                                ServiceUpgradeUtil upgrader =
                                        ServiceUpgradeUtil.getInstance(mConnectionID, mBroker, srvInfo, mParentFrame);
                                upgrader.resolveProfiles();
                                // The service list is refreshed after the profiles are resolved,
                                // before the report is shown.
                                updateServiceList();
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
                        // Runs after success, failure or exception.
                        setProfilePreservationRunning(false);
                        btnServiceInstall.setEnabled(true);
                    }
                }
            });
            thread.start();
        }

        // recreate the resolved parameter reader and lookup
        m_resolvedParameterReader =
                ResolvedParameterResultReaderFactory.createResolvedParameterResultReader(mBroker, mConnectionID);
        // Rebuilt right after the thread starts, and also when the dialog is cancelled, so it does
        // not wait for the install to finish.
        m_resolvedParameterLookup =
                ResolvedParameterLookupFactory.createResolvedParameterLookup(m_resolvedParameterReader);
    }

    private void deleteServices(ActionEvent evt) {
        // Asks for confirmation before deleting the selected services.
        List list = getSelectedServices();
        if (!verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Services?"), LocalizationHelper.getString("Confirm Service Delete"), LocalizationHelper.getString("Services")))
            return;

        final Vector<String> vNames = new Vector<String>();
        final Component component = this;
        Iterator i = list.iterator();
        while (i.hasNext()) {
            ServiceInfo info = (ServiceInfo) i.next();
            // Services are identified by broker name, not display name.
            vNames.add(info.getName());
        }

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    if (!vNames.isEmpty()) {
                        for (int i = 0; i < vNames.size(); i++)
                            System.out.println("Deleting service: " + vNames.get(i));
                        // One batch call; each failure gets its own dialog.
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
        // Only the first selected service is shown.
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
        // Passes no existing user, so the dialog starts empty.
        UserInfoDialog userDlg = new UserInfoDialog(getParentFrame(), true, null, mIsAdminUser);
        userDlg.setVisible(true);
        if (userDlg.getAction() == UserInfoDialog.USER_OK) {
            final UserInfo info = userDlg.getUserInfo();
            final Component component = this;

            Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Each add result is reported separately.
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

    private void editUser(final ActionEvent evt) {
        List list = getSelectedUsers();
        if (!(verifySelection(list, null, null, LocalizationHelper.getString("Users")))) {
            return;
        }

        // Only the first selected user is edited.
        UserInfo oldinfo = (UserInfo) list.get(0);

        final UserInfoDialog userDlg = new UserInfoDialog(getParentFrame(), true, oldinfo, mIsAdminUser);
        userDlg.setVisible(true);

        if (userDlg.getAction() == UserInfoDialog.USER_OK) {
            final UserInfo info = userDlg.getUserInfo();

            final Component component = this;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!(mUIUserList.SetUserDetails(info))) {
                            // The failure text comes from the list wrapper's last status.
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
        // Asks for confirmation before deleting the selected users.
        List list = getSelectedUsers();
        if (!(verifySelection(list, LocalizationHelper.getString("Are you sure you want to delete the selected Users?"), LocalizationHelper.getString("Confirm User Delete"), LocalizationHelper.getString("Users")))) {
            return;
        }

        final Vector<String> vNames = new Vector<String>();
        final Component component = this;

        UserInfo info;
        for (Iterator i = list.iterator(); i.hasNext();) {
            info = (UserInfo) i.next();
            vNames.add(info.getUserName());
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!(vNames.isEmpty())) {
                        StringBuffer sErrors = new StringBuffer();
                        for (int i = 0; i < vNames.size(); i++) {
                            System.out.println("Deleting user: " + vNames.get(i));
                            // Users are deleted one by one, and errors are combined into one
                            // message.
                            BrokerInterfaceStatus status = mUIUserList.DeleteUser(vNames.get(i));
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
        // Offers to save the current profile first; the result does not affect adding.
        if (conditionalSaveCurrentProfile() == false) {
        }
        String profileName = "";
        boolean done = false;

        // Repeats until a new non-empty name is entered or the dialog is cancelled.
        while (!done) {
            JOptionPane pane = new JOptionPane(LocalizationHelper.getString("Enter the profile name:"), JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            pane.setWantsInput(true);
            pane.setSelectionValues(null);

            JDialog dlg = pane.createDialog(this, LocalizationHelper.getString("Add Profile"));
            dlg.setVisible(true);

            Object inputValue = pane.getInputValue();

            // Cancel or closing the dialog ends the add.
            if ((inputValue == null) || inputValue.equals(JOptionPane.UNINITIALIZED_VALUE))
                return;

            profileName = ((String) inputValue).trim();

            // Names are compared exactly with the loaded list; a duplicate shows an error and asks
            // again.
            if (profileExists(profileName, true))
                continue;

            if ((profileName == null) || profileName.equals(""))
                JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.getString("Please enter a valid profile name."), LocalizationHelper.getString("Add profile error"), JOptionPane.ERROR_MESSAGE);
            else
                done = true;
        }

        // The new profile belongs to the service selected now.
        String s = (String) comboboxServices.getSelectedItem();
        ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
        Profile newProfile = new Profile();
        newProfile.setName(profileName);
        newProfile.setServiceName(info.getName());
        // Marked new and dirty, so declining its first save prompt deletes it.
        newProfile.SetIsNewProfile(true);
        newProfile.SetDirty(true);

        addProfile(newProfile);
    }

    /**
     * Deletes every selected profile after one confirmation. A single profile is named in the
     * question; several share one question, asked at the first and reused for the rest.
     */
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

                if (response == JOptionPane.YES_OPTION) {
                    String s = (String) comboboxServices.getSelectedItem();
                    ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
                    String serviceName = info.getName();
                    // The broker result is only logged when it is an error.
                    DMSResult result = mBroker.DeleteProfile(mConnectionID, serviceName, profileName);

                    if (!(result.equals(DMSResult.errNone))) {
                        System.out.println("Broker delete for profile: " + profileName + "     failed with error: " + result);
                    }

                    // The deleted profile's remembered sub-job is dropped.
                    profileSubJob.remove(profileName);
                    // Read after any earlier iteration reloaded the list, so it refers to the
                    // current selection.
                    int selectionIndex = listProfiles.getSelectedIndex();
                    mProfiles = new Vector<String>();
                    result = mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
                    if (!(result.equals(DMSResult.errNone))) {
                    }

                    mCurrentParameterList = null;
                    mSubJobs = new Vector<ParameterList>();

                    mCurrentProfile = null;

                    Collections.sort(mProfiles);

                    listProfiles.setEnabled(true);
                    listProfiles.setListData(mProfiles);
                    int lastIndex = mProfiles.size() - 1;
                    String newSelection = null;
                    if (lastIndex > -1) // we have something in the list
                    {
                        // Clamped to the new last index, for example position 4 becomes 3 when
                        // four profiles remain.
                        selectionIndex = selectionIndex > lastIndex ? lastIndex : selectionIndex;
                        newSelection = mProfiles.elementAt(selectionIndex);
                    }
                    // Selecting fires the listeners, which load the newly selected profile.
                    selectProfile(newSelection, false);
                }
            }
        }
    }

    private void copyProfile(ActionEvent evt) {
        // Offers to save first; the copy is taken from the profile as it stands afterwards.
        if (conditionalSaveCurrentProfile() == false) {
        }

        Profile newProfile = new Profile();
        newProfile.copy(mCurrentProfile);

        String oldName = mCurrentProfile.getName().trim();

        // Tries "Copy1 of X", then "Copy2 of X" and so on until a name is free. Example: with
        // "Copy1 of X" taken, the new name is "Copy2 of X".
        String newProfileName = LocalizationHelper.getString("Copy1 of ") + oldName;
        int i = 2;
        while (profileExists(newProfileName, false))
            newProfileName = LocalizationHelper.formatMessage("Copy{0} of ", Integer.toString(i++)) + oldName;

        newProfile.setName(newProfileName);

        // addProfile creates, saves and selects the copy.
        addProfile(newProfile);
    }

    /**
     * Selects the given profile, or the first one when allowed; otherwise clears the selection and
     * refreshes the buttons.
     */
    private void selectProfile(String profileName, boolean defaultToFirst) {
        if (listProfiles.getModel().getSize() > 0) {
            if ((profileName != null) && (profileName.length() > 0)) {
                // The list scrolls so the selected profile is visible.
                listProfiles.setSelectedValue(profileName, true);
                return;
            }
            else if (defaultToFirst) {
                listProfiles.setSelectedIndex(0);
                return;
            }
        }
        // Reached for an empty list, or a null or empty name without defaultToFirst.
        listProfiles.clearSelection();
        updateProfileButtonStates(null);
    }

    /**
     * Clears the profile list area, sub-job list and parameter panel and resets the profile state.
     */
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
        // loadParameters(null) also empties mParamComponents.
        loadParameters(null);

        mCurrentParameterList = null;

        mProfiles = new Vector<String>();
        mSubJobs = new Vector<ParameterList>();
        
        // Immediately refresh the entire display so user can see it
        repaint();
    }

    private void renameProfile(ActionEvent evt) {
        // Offers to save, then asks for a new name until it is unique and non-empty or the dialog
        // is cancelled.
        if (conditionalSaveCurrentProfile() == false) {
        }
        String newProfileName = "";
        boolean done = false;

        while (!done) {
            JOptionPane pane = new JOptionPane(LocalizationHelper.formatMessage("Rename Profile {0} to:", mCurrentProfile.getName()), JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
            pane.setWantsInput(true);
            pane.setSelectionValues(null);
            // The current name is pre-filled.
            pane.setInitialSelectionValue(mCurrentProfile.getName());

            JDialog dlg = pane.createDialog(this, LocalizationHelper.getString("Rename Profile"));
            dlg.setVisible(true);

            Object inputValue = pane.getInputValue();

            if ((inputValue == null) || inputValue.equals(JOptionPane.UNINITIALIZED_VALUE))
                return;

            newProfileName = ((String) inputValue).trim();
            // Entering the current name counts as a duplicate and asks again.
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
        // The old profile is deleted before the copy is added; the result is not checked.
        DMSResult result = mBroker.DeleteProfile(mConnectionID, mCurrentProfile.getServiceName(), mCurrentProfile.getName());
        if (!(result.equals(DMSResult.errNone))) {
        }

        addProfile(newProfile);
        // addProfile sets mCurrentProfile only when the broker accepts, so a different object here
        // means the rename was refused and the old profile is added back.
        if (mCurrentProfile != newProfile)
            addProfile(mCurrentProfile); // the broker refused the new name: put the deleted profile back
    }

    private void btnProfileSaveActionPerformed(ActionEvent evt) {
        if ((mCurrentProfile != null) && mIsAdminUser) {
            // false marks every parameter of the shown sub-job as provided, not only the changed
            // ones.
            saveCurrentProfile(false);
            JOptionPane.showMessageDialog(panelProfile, LocalizationHelper.formatMessage("Profile {0} is up to date.", mCurrentProfile.getName()), LocalizationHelper.getString("Save Profile"), JOptionPane.INFORMATION_MESSAGE);

            // After an explicit save the profile is no longer new, so a later No answer keeps it.
            mCurrentProfile.SetIsNewProfile(false);
            mCurrentProfile.SetDirty(false);
        }
    }

    private void btnAddSubJobActionPerformed(ActionEvent evt) {
        // Offers to save first, then appends a copy of the last sub-job.
        if (conditionalSaveCurrentProfile() == false) {
        }
        // Create a new SubJob by duplicating the last SubJob
        int lastindex = mSubJobs.size() - 1;
        // Example: sub-jobs 0 and 1 exist, so the copy gets ID "2" and label 3.
        int newindex = lastindex + 1;

        ParameterList pL = new ParameterList();
        ParameterList oldlist = mSubJobs.get(lastindex);
        for (int k = 0; k < oldlist.size(); k++) {
            Parameter p = oldlist.elementAt(k);
            try {
                Parameter pnew = (Parameter) p.clone();
                // Each cloned parameter gets the new zero-based sub-job ID; parameters that fail
                // to clone are logged and left out.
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
        // Rebuilds the labels so the new sub-job appears.
        listChildJobs.setListData(buildSubJobIndexList());
        // Switch display to new SubJob
        selectProfileSubJob(mSubJobs.size() - 1);

        // Saves only changed parameters; the new sub-job is part of the list the save sends.
        saveCurrentProfile(true);
    }

    private void btnDeleteSubJobActionPerformed(ActionEvent evt) {
        // Make sure enough SubJobs will be left
        if (mSubJobs.size() <= 1) {
            // A profile needs at least one sub-job.
            JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.getString("Cannot delete SubJob. Profiles need at least one SubJob"), LocalizationHelper.getString("Subjob operation error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        Integer subjob = (Integer) listChildJobs.getSelectedValue();
        int nSubJob, nIndex;
        nSubJob = subjob.intValue();
        // Labels start at 1, so label 2 is position 1.
        nIndex = nSubJob - 1;

        if (JOptionPane.showConfirmDialog(this, LocalizationHelper.formatMessage("Are you sure you want to delete SubJob {0}?", subjob.toString()), LocalizationHelper.getString("Confirm SubJob Delete"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
            return;

        listChildJobs.clearSelection();

        // The controls are cleared before removal so nothing is read back into the removed list.
        loadParameters(null);
        mParamComponents = null;

        mCurrentParameterList = null;

        // Delete current SubJob
        mSubJobs.remove(nIndex);

        // Renumber all SubJobs
        for (int i = nIndex; i < mSubJobs.size(); i++) {
            // Renumbers the remaining sub-jobs from the removed position. Example: removing
            // position 1 of four gives the old positions 2 and 3 the IDs "1" and "2".
            ParameterList pL = mSubJobs.elementAt(i);
            for (int j = 0; j < pL.size(); j++) {
                Parameter p = pL.elementAt(j);
                p.setProfileSubJobID(Integer.toString(i));
            }
        }

        // Switch display to a SubJob
        if (nIndex >= mSubJobs.size()) {
            // Removing the last sub-job selects the new last one.
            nIndex = mSubJobs.size() - 1;
        }

        selectProfileSubJob(nIndex);

        // Sends the profile without the removed sub-job.
        saveCurrentProfile(true);
    }

    private void selectProfileSubJob(int position) {
        if (mSubJobs.size() > 0) {
            // Clamps to the valid range; with three sub-jobs, 7 becomes 2 and -1 becomes 0.
            position = (position < (mSubJobs.size() - 1)) ? position : mSubJobs.size() - 1; // 0 origin index
            position = (position >= 0) ? position : 0;

            // Rebuilding the labels clears the selection; setting it afterwards fires the sub-job
            // listener, which loads the parameters.
            listChildJobs.setListData(buildSubJobIndexList());
            listChildJobs.setSelectedIndex(position);
            mCurrentSubJobIndex = position;
        }
        else {
            listChildJobs.removeAll();
        }
    }

    private void comboProfileServicesActionPerformed(ActionEvent evt) {
        // Offers to save, reloads the profiles of the chosen service and selects the first.
        if (conditionalSaveCurrentProfile() == false) {
        }

        String s = (String) comboboxServices.getSelectedItem();
        ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
        String serviceName = "";
        // An unknown service gives an empty name, which is passed to ListProfiles as is.
        if (info != null)
            serviceName = info.getName();

        mProfiles = new Vector<String>();
        mSubJobs = new Vector<ParameterList>();

        mBroker.ListProfiles(mConnectionID, serviceName, mProfiles);
        Collections.sort(mProfiles);

        listProfiles.setEnabled(true);
        listProfiles.setListData(mProfiles);

        // Every profile of the service starts again at sub-job 0.
        for (int k = 0; k < mProfiles.size(); k++) {
            profileSubJob.put(mProfiles.get(k), new Integer(0));
        }

        // Leaving multi-select: the next multi-selection rebuilds its panel.
        isMultiPanelParamsDirty = false;
        selectProfile(null, true);
        if (listProfiles.getSelectedValue() != null)
            panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters for ") + (listProfiles.getSelectedValue()).toString(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
        else
            panelParamList.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Parameters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP));
    }

    private boolean profileExists(String profileName, boolean displayDialog) {
        // Exact-case check against the loaded names; a null name never exists.
        if ((profileName != null) && mProfiles.contains(profileName)) {
            if (displayDialog)
                JOptionPane.showMessageDialog(getParentFrame(), LocalizationHelper.formatMessage("Profile {0} already exists. Please try a different name or delete the existing profile first", profileName), LocalizationHelper.getString("Profile operation error"), JOptionPane.ERROR_MESSAGE);

            return true;
        }
        else
            return false;
    }

    /**
     * Empties the text between the first password tags. Example: "u<password>x</password>v"
     * becomes "u<password></password>v"; 11 is the length of the closing tag. Without a closing
     * tag the value is returned unchanged.
     */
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

    /**
     * Converts each group's Params into parallel name and value vectors, masking mmCredentials
     * values, and shows them in a modal dialog.
     */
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
        // An empty selection shows a notice and returns false.
        if (list.size() == 0) {
            JOptionPane.showMessageDialog(this, LocalizationHelper.formatMessage("No {0} are selected.", item_name), LocalizationHelper.getString("Selection required"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Confirmation is asked only when both message and title are given; any answer but Yes
        // returns false.
        if ((confirm_message != null) && (confirm_title != null)) {
            int opt = JOptionPane.showConfirmDialog(this, confirm_message, confirm_title, JOptionPane.YES_NO_OPTION);
            if (opt != JOptionPane.YES_OPTION)
                return false;
        }

        return true;
    }

    private void exitForm(WindowEvent evt) {
    }

    /**
     * For each selected profile, applies the values of selected toggles to its remembered sub-job
     * and sends the update. Untoggled parameters keep the profile's own values.
     */
    private void btnProfileSaveAllActionPerformed(ActionEvent evt) {
        String profileName = "";
        Object[] profilesSelected = listProfiles.getSelectedValues();

        // Nothing selected means nothing to save.
        if (profilesSelected.length <= 0)
            return;
        int response = JOptionPane.showConfirmDialog(this, LocalizationHelper.formatMessage("Are you sure you want to Save All changes to selected profiles?", profileName), LocalizationHelper.getString("Confirm Profile Save All"), JOptionPane.YES_NO_OPTION);

        if (response != JOptionPane.YES_OPTION)
            return;
        String s = (String) comboboxServices.getSelectedItem();
        ServiceInfo info = mServiceDefaultList.getServiceByUIName(s);
        String serviceName = info.getName();

        // One Profile object is filled by GetProfile in each iteration.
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
                // Walks toggle and field pairs in the order buildParameterListUI added them; other
                // components, such as the filler panel, are skipped.
                JComponent jc = (JComponent) multiPanelParams.getComponent(index);
                if (jc instanceof JToggleButton) {
                    JToggleButton toggleButton = (JToggleButton) multiPanelParams.getComponent(index);
 
                    // A toggle with nothing after it ends the walk.
                    if (index+1 >= multiPanelParams.getComponentCount()) {
                        break;
                    }
                    // Moves to the field that belongs to this toggle.
                    index++;

                    JComponent jcomp = (JComponent) multiPanelParams.getComponent(index);
                    if (toggleButton.isSelected()) { // toggle button selected
                        String newParamValue = getComponentValue(jcomp);
                        String newParamName = toggleButton.getText();

                        // Uses the sub-job position remembered for each profile, so different
                        // profiles may receive the values in different sub-jobs.
                        Integer indexSubJob = ((Integer) profileSubJob.get(profile.getName())).intValue();
                        ParameterList paramList = profileParamList.elementAt(indexSubJob.intValue());
                        // step into this component and set the value 

                        // index into list of parameters for the passed in sub-job and match the
                        //  compoenent by name.
                        Parameter currentParam = paramList.GetParameter(newParamName, indexSubJob.toString());
                        // The parameter is found by name and sub-job both as a Parameter and as a
                        // position.
                        int currentParamIndex = paramList.GetParameterIndex(newParamName, indexSubJob.intValue());

                        // A profile without this parameter is left unchanged for it.
                        if (currentParam != null) {
                            currentParam.setValue(newParamValue);
                            currentParam.setOutcome(0); // 0 indicates this value has been provided
                            paramList.setElementAt(currentParam, currentParamIndex);
                        }

                        // Writes the sub-job list back into the profile's list of sub-jobs.
                        profileParamList.set(indexSubJob, paramList);
                    } // isselected
                }
            }
            // Flattens the sub-jobs back into the profile's parameter list before the update.
            profile.buildParamList(profileParamList);
            DMSResult result1 = mBroker.UpdateProfile(mConnectionID, serviceName, profileName, profile);
            // The lookup is rebuilt after each profile update.
            m_resolvedParameterReader = ResolvedParameterResultReaderFactory.createResolvedParameterResultReader(
                mBroker, mConnectionID);
            m_resolvedParameterLookup = ResolvedParameterLookupFactory.createResolvedParameterLookup(m_resolvedParameterReader);
            if (!(result1.equals(DMSResult.errNone))) {
            }
        }
    }
	private boolean mShouldUpdate = true;

	/**
	 * Latest worker started by refreshJob; each job notification replaces it.
	 */
	private SwingWorker m_swingWorker;
	/**
	 * Job updates queued by OnJobInfoUpdate and passed on the dispatch thread to
	 * mergeJobDisplayInfo.
	 */
	private Vector<JobUpdater> QueueJobUpdates = new Vector<JobUpdater>();

	/**
	 * Returns the control's value as text: field text, selected combo item, spinner value, or
	 * "true" for a checked box. An unchecked box and unknown control types give "". JPasswordField
	 * counts as a JTextField here.
	 */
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

	/**
	 * Switches between editing one profile and editing several. A multi-selection resets the shown
	 * sub-job's values in memory and shows the toggle panel with Save All; a single selection
	 * offers a save and shows the normal panel with Save.
	 */
	private void listProfilesValueChanged(ListSelectionEvent evt)
	{
		if (evt.getValueIsAdjusting())
			return;

		Object[] profilesSelected = listProfiles.getSelectedValues();
		if ((profilesSelected != null) && (profilesSelected.length > 1))
		{
			// Multiselect
			int childJobIndex = mCurrentSubJobIndex;
			// No sub-job selected means no template for the multi-select panel.
			if (childJobIndex < 0)
				return;

			// Initialize all parameters contained in current subJob
			ParameterList paramList =  mSubJobs.elementAt(childJobIndex);
			// Clears the template: Priority becomes "50", Disable Sub Jobs is kept, and every
			// other value becomes "".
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

			// Built once per multi-selection, so adding more profiles keeps the toggles and fields
			// already set.
			isMultiPanelParamsDirty = true;

			panelParams.setVisible(false);
			// The scroll pane now shows the multi-profile panel.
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
			// Leaving or staying in single mode offers to save the current profile first.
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
		// Saves the selected job keys before merging.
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
			info = newMap.get(key);

			// Copies each entry into a new map under its original key.
			jobListMap.put(key, info);

			// For non-administrators, other users' jobs have their user and job name replaced with
			// "Unavailable". This changes the info objects, which newMap also holds.
			if( mIsAdminUser == false && !mUserName.equalsIgnoreCase(info.getUser()) )
			{
				info.setUser(LocalizationHelper.getString("Unavailable"));
				info.setJobName(LocalizationHelper.getString("Unavailable"));
			}
        }

		// The default list merges the new map; the filters, adapters and decorator above it update
		// from there.
		mJobDefaultList.mergeJobList(jobListMap);

		// Reselects rows whose key survived the merge.
		restoreSelectedJobs(selectedItems);
		// The raw map is replaced only after the merge; clearJobFilters later merges from it.
		m_RawJobMap = newMap;
	}

	private void refreshProviderLists(Vector<ProviderInfo> newList)
	{
		// Selection save, merge and restore run as one block under the class lock.
		synchronized(DMSStatusPanel.class)
		{
			List selectedItems = getSelectedProviders();
			// The merge replaces the provider rows; the selection is restored by provider name.
			mProviderDefaultList.mergeProviderList(newList);
			restoreSelectedProviders(selectedItems);

			mRawProviderVector = newList;
		}
	}

	/**
	 * Merges the services, restores the selection by name, then reloads the profile names of the
	 * selected service.
	 */
	private void refreshServiceLists(Vector<ServiceInfo> newList)
	{
		List selectedItems = getSelectedServices();
		mServiceDefaultList.mergeServiceList(newList);
		restoreSelectedServices(selectedItems);

		mRawServiceVector = newList;

		// The profiles tab's service combo can only resolve names after the services arrive, hence
		// the reload here.
		updateProfileServiceList();
	}

	private void refreshUserLists(Vector<UserInfo> newList)
    {
		// The selection is restored by user name after the merge.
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
		// synchronized only orders the start of fetch threads. The broker call runs off the
		// dispatch thread, and the result is merged through invokeLater.
		Thread t = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					Vector newList = mUIJobList.GetJobList();
					// A null result becomes an empty list in jobListUpdater, which clears the job
					// table.
					SwingUtilities.invokeLater(new jobListUpdater(newList));
				}
				catch(Exception ex)
				{
					handleException(ex, LocalizationHelper.getString("An error occurred when trying to retreive the list of transactions from the server"), false);
				}
			}
		});

		// Daemon, so an unfinished fetch does not keep the JVM alive.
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
			// Set before the fetch starts, so a failed fetch is not retried until logout resets
			// it.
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
		// Same pattern as the job fetch: broker call on a daemon thread, merge on the dispatch
		// thread.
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
            // Queued so heartbeat failures on the timer thread change the display on the dispatch
            // thread.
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
		// A selected composite row contributes all its child jobs; other rows contribute the job
		// in column 1. Duplicates are dropped, so a parent and one of its children selected
		// together yield each child once.
		ArrayList<UIJobDisplayInfo> retlist = new ArrayList<UIJobDisplayInfo>();

        // With nothing selected both indexes are -1, the loop finds no selected index and the
        // result is empty.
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
						// Child jobs are read from the base model, by child row index, in column
						// 0.
						UIJobDisplayInfo child = (UIJobDisplayInfo) mCollapsibleModel.getBaseModelValueAt(childidx, 0);
						if(retlist.contains(child) == false)
                        {
							retlist.add(child);
						}
					}
				}
				else
                {
					// Column 1 of the decorator holds the job object itself.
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

		// Converts each selected view row to a model row through the sorter, then reads the item
		// from the filtered list.
		int[] selectedrows = tableProvider.getSelectedRows();
		for(int i=0;i<selectedrows.length;i++)
		{
			int viewIndex = selectedrows[i];
			int modelIndex = mProviderSorter.modelIndex(viewIndex);
			ProviderInfo info = mProviderUserFilters.getItem(modelIndex);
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
			// Services have no filter layer, so items come straight from the default list.
			ServiceInfo info = mServiceDefaultList.getItem(mServiceSorter.modelIndex(selectedrows[i]));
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
			// Users come from the history filter that the sorter wraps.
			UserInfo info = mUserHistoryFilter.getItem(mUserSorter.modelIndex(selectedrows[i]));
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
		// Collects the column 5 values of the selected rows, which restoreSelectedJobs compares
		// later.
		LinkedList<Object> l = new LinkedList<Object>();

        int idx1 = mJobSelectionModel.getMinSelectionIndex();
        int idx2 = mJobSelectionModel.getMaxSelectionIndex();

		for(int i = idx1; i <= idx2; i++)
		{
			if(mJobSelectionModel.isSelectedIndex(i) == true)
			{
				Object key = mCollapsibleModel.getValueAt(i, 5);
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
		// The same selection model as mJobSelectionModel; rows are added to whatever is selected
		// already.
		ListSelectionModel m = tableJob.getSelectionModel();
		Iterator iter = l.iterator();
		while(iter.hasNext())
		{
			Object key = iter.next();
			// Every row whose key equals a saved key is reselected, so the work is saved keys
			// times rows.
			for (int i = 0; i < mCollapsibleModel.getRowCount(); i++)
			{
				Object targetKey = mCollapsibleModel.getValueAt(i, 5);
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
			// The provider is found again by name after the merge.
			int modelindex = mProviderUserFilters.getIndexOfItem(info.getProviderName());
			// Rows outside the filtered list, or hidden by the sorter with index -1, are not
			// selected.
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
			// Services are matched by broker name.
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
			// Users are matched by user name.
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

		/**
		 * A null list becomes empty, so run clears the job table.
		 */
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
				// Keys 0 to n-1 follow the broker's list order.
				newMap.put(count, (UIJobDisplayInfo) iter.next());
				count++;
			}
			refreshJobLists(newMap);
		}
	}


    protected void refreshJob()
    {
    	// The worker's construct calls doWork, and finished stores the map returned through get().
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

    	// Every job notification starts a new worker.
    	m_swingWorker.start();
	}

	//SwingWorker Thread work
    private Object doWork()
    {
		// Only queues the merge on the dispatch thread and returns the map as it is at that
		// moment.
		updateJobStatusList();
		return m_RawJobMap;
	}

	private void updateJobStatusList()
	{
		// Saves the selection, merges the queued updates with admin and user filtering, restores
		// the selection and keeps the merged map.
		Runnable doSetJobStatusList = new Runnable()
		{
			public void run()
			{
				Object selectedItems = saveSelectedJobs();

                // The admin flag and user name go into the merge, which decides how other users'
                // jobs appear.
                mJobDefaultList.mergeJobDisplayInfo(QueueJobUpdates, mIsAdminUser, mUserName);

                restoreSelectedJobs(selectedItems);

				m_RawJobMap = mJobDefaultList.getMap();
			}
		};

		// Queued rather than run directly, because the merge changes Swing models.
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
			// Runs on the dispatch thread; the list comes from the broker fetch.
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
            // Runs on the dispatch thread, merging the fetched users.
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
			// Runs on the dispatch thread, also reloading the profile service list.
			refreshServiceLists(mNewList);
		}
	}

	/**
	 * Applies a login state on the dispatch thread; a logged-out state first empties all four
	 * tables.
	 */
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
				// Empty collections clear the jobs, providers, services and users so no data stays
				// visible after the session ends.
				refreshJobLists(new TreeMap<Integer, UIJobDisplayInfo>());
				refreshProviderLists(new Vector<ProviderInfo>());
				refreshServiceLists(new Vector<ServiceInfo>());
                refreshUserLists(new Vector<UserInfo>());

                // The display is updated after the lists are emptied.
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
		// Logs the notification before and after handling, tolerating a null info.
		if (info != null)
			System.out.println("Notification for Job: " + info.iID + " state "  + info.getState() + " " + ((info.iStatus != null) ? info.iStatus.iStatusName: null) + " STARTED");
		else
			System.out.println("Notification for Job: " + info + " - STARTED" );

		if (info != null)
		{
			// Converts the broker's job record to the display form used by the job models.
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
				// Queued for mergeJobDisplayInfo, with the delete flag set for state 99.
				QueueJobUpdates.add(new JobUpdater (uijdi, bDelete));
				// Each notification triggers its own merge pass.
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


	/** Called when provider information is added or updated. */
    public void OnProviderInfoUpdate( ProviderInfo providerInfo ){
    	if(providerInfo!=null){
    		    System.out.println("Notification for Provider: " + providerInfo.getProviderName()+" conencted state: "+providerInfo.iConnected+" - STARTED");
                
    	}else{
    		      System.out.println("Notification for Provider: " + providerInfo+" - STARTED");
    	}
        
        // Any provider change refetches the full provider list.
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
       
        // Any service change refetches the full service list.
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
		
        // Any user change refetches the full user list.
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
        // Refetches the whole job list rather than applying a single update.
        updateJobList();
        System.out.println("Notification for OnJobListChanged - COMPLETED ");
	}
	
	public JFrame getParentFrame(){
		// Returns the cached frame when one is known.
		if (mParentFrame != null){
			return mParentFrame;
		}
		Component currentComponent = this;
		while (currentComponent != null){
			if (JFrame.class.isInstance(currentComponent)){
				// The loop keeps going after a match, so the outermost JFrame in the parent chain
				// is kept.
				mParentFrame = (JFrame) currentComponent;
			}
			currentComponent = currentComponent.getParent();
		}
		// Still null when the panel is not inside any JFrame.
		return mParentFrame;
	}
	
	
	/**
     * Use a popup dialog to display an error message.
	 * @param component being the parent component of the dialog.
	 * @param msg being the error message to be displayed.
     */
	
	public void showError(Component component, String msg){
	
		// Puts the message in a read-only text area inside a borderless scroll pane, so long lists
		// stay scrollable.
		JTextArea textArea = new JTextArea ();
		textArea.setText(msg);
		// Matches the parent's background so the text looks like a plain label.
		textArea.setBackground(component.getBackground());
		textArea.setEditable(false);
		
		JScrollPane scrollPane = new JScrollPane(textArea);
		// Widens the scroll pane by the border and one character, with the height capped.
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
            // Height cap in pixels; longer messages scroll instead of growing the dialog.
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
            // Example: outer 300x100, inner 290x80 and a widest character of 12 give a buffer of
            // 10+12=22 and a result of 322x100.
            int newHeight = (int)outerDim.getHeight();
            
           
            // A height above 640 is cut to 640.
            if(newHeight>maxDimHeight){
            	newHeight = maxDimHeight;
            }
            
            //create final recommended new size for the GUI:
            Dimension newDim = new Dimension(newWidth, newHeight);

            return newDim;
    }

	private void setProfilePreservationRunning(boolean running) {
    	// Written by the install thread and read on the dispatch thread, hence the lock.
    	synchronized (mStateLock) {
			mProfilePreservationRunning = running;
		}
    }
    
	private boolean isProfilePreservationRunning() {
    	// Read under the same lock as the setter.
    	synchronized (mStateLock) {
			return mProfilePreservationRunning;
		}
    }

	private JMenuItem menuitemProfileHelp;

	private List mVisibleJobTableColumns;

	private List mVisibleProviderTableColumns;
	private ProviderFilterComboBoxModel mComboProviderUserData;

        private List mVisibleServiceTableColumns;
        private List mVisibleUserTableColumns;




	
	private void showHelp(java.awt.event.ActionEvent evt, String suffix) {
		// mHostName starts as "", so help can open even before a login, with an empty host; the
		// help server port is fixed at 8080.
		if(mHostName != null){
			HTMLHelpSpawner.openWebsite(this, mHostName, suffix, "8080");			
		}
	}
}
