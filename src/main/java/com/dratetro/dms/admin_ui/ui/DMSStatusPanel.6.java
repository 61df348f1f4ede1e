package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.JobFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderFilterComboBoxModel;
import com.dratetro.dms.admin_ui.datamodel.ProviderTableSorter;
import com.dratetro.dms.admin_ui.datamodel.ServiceTableSorter;
import com.dratetro.dms.admin_ui.datamodel.UserTableSorter;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DMSStatusPanel extends JPanel implements IUIUpdates
{
	private String mUserName = "";
	private CollapsibleTableModelDecorator mCollapsibleModel;
	private ListSelectionModel mJobSelectionModel = new DefaultListSelectionModel();
	private ProviderFilterComboBoxModel mComboJobServiceData;
	private JobFilterComboBoxModel mComboJobUserData;
	private ProviderTableSorter mProviderSorter;
	private ListSelectionModel mProviderSelectionModel = new DefaultListSelectionModel();
	private ProviderFilterComboBoxModel mComboProviderServiceData;
	private ProviderFilterComboBoxModel mComboProviderStatusData;
	private ServiceTableSorter mServiceSorter;
	private ListSelectionModel mServiceSelectionModel = new DefaultListSelectionModel();
	private UserTableSorter mUserSorter;
	private ListSelectionModel mUserSelectionModel = new DefaultListSelectionModel();

	private JButton btnAddSubJob;
	private JButton btnDeleteSubJob;
	private JButton btnEdit;
	private JButton btnJobCancel;
	private JButton btnJobClearFilters;
	private JButton btnJobColCustomize;
	private JButton btnJobDelete;
	private JButton btnJobDetails;
	private JButton btnJobExportList;
	private JButton btnJobHelp;
	private JButton btnJobPurge;
	private JButton btnJobRetry;
	private JButton btnLogin;
	private JButton btnLoginHelp;
	private JButton btnLogout;
	private JButton btnPriority;
	private JButton btnProfileAdd;
	private JButton btnProfileCopy;
	private JButton btnProfileDelete;
	private JButton btnProfileHelp;
	private JButton btnProfileRename;
	private JButton btnProfileSave;
	private JButton btnProfileSaveAll;
	private JButton btnProviderClearFilters;
	private JButton btnProviderDelete;
	private JButton btnProviderDetails;
	private JButton btnProviderHelp;
	private JButton btnProviderRegister;
	private JButton btnServiceDelete;
	private JButton btnServiceDetails;
	private JButton btnServiceHelp;
	private JButton btnServiceInstall;
	private JButton btnUserAdd;
	private JButton btnUserDelete;
	private JButton btnUserHelp;
	private JComboBox comboHostname;
	private JComboBox comboJobFilterPriority;
	private JComboBox comboJobFilterService;
	private JComboBox comboJobFilterStatus;
	private JComboBox comboJobFilterUser;
	private JComboBox comboProviderFilterService;
	private JComboBox comboProviderFilterStatus;
	private JComboBox comboboxServices;
	private JPanel jPanel1;
	private JLabel lblHostname;
	private JLabel lblJobFilterPriority;
	private JLabel lblJobFilterService;
	private JLabel lblJobFilterStatus;
	private JLabel lblJobFilterUser;
	private JLabel lblJobStatusDisplayed;
	private JLabel lblJobStatusSelected;
	private JLabel lblJobStatusTotal;
	private JLabel lblPassword;
	private JLabel lblProviderFilterService;
	private JLabel lblProviderFilterStatus;
	private JLabel lblServices;
	private JLabel lblUserName;
	private JList listChildJobs;
	private JList listProfiles;
	private JPanel panelChildJobList;
	private JPanel panelChildJobOps;
	private JPanel panelJob;
	private JPanel panelJobFilter;
	private JPanel panelJobFilterEmpty;
	private JPanel panelJobLeft;
	private JPanel panelJobOps;
	private JPanel panelJobRight;
	private JPanel panelJobStatus;
	private JPanel panelJobTools;
	private JPanel panelJobToolsEmpty;
	private JPanel panelLogin;
	private JPanel panelLoginCenter;
	private JPanel panelLoginFiller;
	private JPanel panelLoginLeft;
	private JPanel panelLoginOps;
	private JPanel panelLoginRight;
	private JPanel panelParamList;
	private JPanel panelParameterOps;
	private JPanel panelParams;
	private JPanel panelProfile;
	private JPanel panelProfileList;
	private JPanel panelProfileListOps;
	private JPanel panelProfileService;
	private JPanel panelProvider;
	private JPanel panelProviderEmpty;
	private JPanel panelProviderFilter;
	private JPanel panelProviderLeft;
	private JPanel panelProviderOps;
	private JPanel panelProviderRight;
	private JPanel panelService;
	private JPanel panelServiceOps;
	private JPanel panelUser;
	private JPanel panelUserOps;
	private JPasswordField pwdPassword;
	private JScrollPane scrollpaneChildJobs;
	private JScrollPane scrollpaneJob;
	private JScrollPane scrollpaneParameters;
	private JScrollPane scrollpaneProfileList;
	private JScrollPane scrollpaneProvider;
	private JScrollPane scrollpaneService;
	private JScrollPane scrollpaneUser;
	private JSpinner spinJobFilterPriority;
	private JSplitPane spitpaneProvider;
	private JSplitPane splitpaneJob;
	private JTable tableJob;
	private JTable tableProvider;
	private JTable tableService;
	private JTable tableUser;

	// Builds the login, jobs, providers, services, users and profiles tabs and wires their listeners.
	private void initComponents()
	{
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
		spitpaneProvider = new JSplitPane();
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
		jPanel1 = new JPanel();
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

		setMinimumSize(new java.awt.Dimension(400, 200));
		setLayout(new GridBagLayout());

		tabpaneDMS.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabpaneDMS.setFocusable(false);
		tabpaneDMS.setOpaque(true);
		tabpaneDMS.setPreferredSize(new java.awt.Dimension(734, 475));
		tabpaneDMS.setBackground(getBackground());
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

		tabpaneDMS.addTab(LocalizationHelper.getString("DMS Login/Logout"), panelLogin);

		panelJob.setPreferredSize(new java.awt.Dimension(729, 452));
		panelJob.setLayout(new GridBagLayout());

		panelJobLeft.setLayout(new GridBagLayout());

		panelJobFilter.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Filters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", 1, 13)));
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

		comboJobFilterService.setMaximumRowCount(11);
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
		btnJobClearFilters.setAlignmentX(0.5F);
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

		panelJobStatus.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Statistics"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", 1, 13)));
		panelJobStatus.setMinimumSize(new java.awt.Dimension(200, 188));
		panelJobStatus.setLayout(new GridBagLayout());

		lblJobStatusDisplayed.setFont(new java.awt.Font("Tahoma", 0, 14));
		lblJobStatusDisplayed.setText(LocalizationHelper.getString("Displayed: "));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelJobStatus.add(lblJobStatusDisplayed, gridBagConstraints);

		lblJobStatusSelected.setFont(new java.awt.Font("Tahoma", 0, 14));
		lblJobStatusSelected.setText(LocalizationHelper.getString("Selected: "));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipady = 10;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		panelJobStatus.add(lblJobStatusSelected, gridBagConstraints);

		lblJobStatusTotal.setFont(new java.awt.Font("Tahoma", 0, 14));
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

		panelJobTools.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Tools"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", 1, 13)));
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
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.gridheight = 0;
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
				showHelp(evt, "Help/DMSHelp/IDH_Jobs_Page.html");
			}
		});

		panelJobLeft.add(btnJobHelp, gridBagConstraints);

		splitpaneJob.setLeftComponent(panelJobLeft);

		panelJobRight.setLayout(new GridBagLayout());

		scrollpaneJob.setBackground(java.awt.SystemColor.window);
		scrollpaneJob.setAutoscrolls(true);
		scrollpaneJob.setOpaque(false);
		scrollpaneJob.setPreferredSize(new java.awt.Dimension(454, 404));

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

		panelProviderFilter.setBorder(BorderFactory.createTitledBorder(null, LocalizationHelper.getString("Filters"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, new java.awt.Font("MS Sans Serif", 1, 13)));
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

		comboProviderFilterService.setMaximumRowCount(11);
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
				showHelp(evt, "Help/DMSHelp/IDH_Providers_Page.html");
			}
		});

		panelProviderLeft.add(btnProviderHelp, gridBagConstraints);

		spitpaneProvider.setLeftComponent(panelProviderLeft);

		panelProviderRight.setLayout(new GridBagLayout());

		scrollpaneProvider.setBackground(java.awt.SystemColor.window);
		scrollpaneProvider.setOpaque(false);
		scrollpaneProvider.setPreferredSize(new java.awt.Dimension(454, 404));

		tableProvider.setModel(mProviderSorter);
		tableProvider.setSelectionModel(mProviderSelectionModel);
		scrollpaneProvider.setViewportView(tableProvider);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 0;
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

		spitpaneProvider.setRightComponent(panelProviderRight);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 10, 15, 10);
		panelProvider.add(spitpaneProvider, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("Providers"), panelProvider);

		panelService.setPreferredSize(new java.awt.Dimension(729, 452));
		panelService.setLayout(new GridBagLayout());

		scrollpaneService.setBackground(java.awt.SystemColor.window);
		scrollpaneService.setOpaque(false);
		scrollpaneService.setPreferredSize(new java.awt.Dimension(454, 404));

		tableService.setModel(mServiceSorter);
		tableService.setSelectionModel(mServiceSelectionModel);
		scrollpaneService.setViewportView(tableService);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 0;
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
				showHelp(evt, "Help/DMSHelp/IDH_Services_Page.html");
			}
		});

		panelService.add(btnServiceHelp, gridBagConstraints);

		tabpaneDMS.addTab(LocalizationHelper.getString("Services"), panelService);

		panelUser.setPreferredSize(new java.awt.Dimension(729, 452));
		panelUser.setLayout(new GridBagLayout());

		scrollpaneUser.setBackground(java.awt.SystemColor.window);
		scrollpaneUser.setOpaque(false);
		scrollpaneUser.setPreferredSize(new java.awt.Dimension(454, 404));

		tableUser.setModel(mUserSorter);
		tableUser.setSelectionModel(mUserSelectionModel);
		scrollpaneUser.setViewportView(tableUser);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 0;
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
				showHelp(evt, "Help/DMSHelp/IDH_Users_Page.html");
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
		scrollpaneParameters.setPreferredSize(new java.awt.Dimension(0, 0));
		scrollpaneParameters.setRequestFocusEnabled(false);

		panelParams.setBackground(getBackground());
		panelParams.setToolTipText("Parameters for the selected SubJob");
		panelParams.setPreferredSize(new java.awt.Dimension(0, 0));
		panelParams.setLayout(new GridBagLayout());

		scrollpaneParameters.setViewportView(panelParams);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(10, 5, 10, 5);
		panelParamList.add(scrollpaneParameters, gridBagConstraints);
		panelParamList.add(jPanel1, new GridBagConstraints());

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
				showHelp(evt, "Help/DMSHelp/IDH_Profiles_Page.html");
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
		comboboxServices.setMaximumRowCount(11);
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
		add(tabpaneDMS, gridBagConstraints);

	}

}
