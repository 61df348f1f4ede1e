/*
 * Dialog for adding or editing a user that turns its fields into a UserInfo. Given old info, it
 * fills in the fields, locks the user name and treats an empty password as "keep". The
 * Administrator checkbox is enabled only when the caller is an administrator. Otherwise
 * getUserInfo carries over the old flag, or false when adding. OK checks that the user name is not
 * blank, sets USER_OK and disposes the dialog. Cancel and the close box leave USER_CANCEL, so
 * callers check getAction before reading getUserInfo.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.utils.UserInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Adds a user (no old user info given) or edits one (the user name is then fixed).
 * Only an administrator may set the administrator flag.
 */
public class UserInfoDialog extends JDialog
{
	public static final int
		USER_CANCEL = 0,
		USER_OK = 1;

	/**
	 * Starts as cancel, so disposing the dialog through its close box reports cancel.
	 */
	private int mAction = USER_CANCEL;
	private JFrame mParentFrame;
	/**
	 * Null means add mode. getUserInfo reads it again to decide the password and the admin flag.
	 */
	private UserInfo mOldInfo;
	/**
	 * Holds the rights of the person using the dialog, not the admin flag of the user being
	 * edited.
	 */
	private boolean mIsAdmin;

	private JTextField txtUserName;
	private JPasswordField pwdPassword;
	private JTextField txtRealName;
	private JTextField txtEMail;
	private JTextField txtPhone;
	private JCheckBox chkAdmin;
	private JButton btnOk;
	private JButton btnCancel;

	public UserInfoDialog(JFrame parent, boolean modal, UserInfo old, boolean isAdmin)
	{
		super(parent, modal);

		mParentFrame = parent;
		mOldInfo = old;
		mIsAdmin = isAdmin;

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		initComponents();

		// The password field is never filled in, so in edit mode an empty box means the password
		// is unchanged.
		if (old != null)
		{
			txtUserName.setText(old.getUserName());
			// Read-only, so an edit always returns the same user name it started with.
			txtUserName.setEditable(false);
			pwdPassword.setToolTipText(LocalizationHelper.getString("Leave empty to keep the current password"));
			txtRealName.setText(old.getRealName());
			txtEMail.setText(old.getEMailAddress());
			txtPhone.setText(old.getPhone());
			chkAdmin.setSelected(old.isAdmin());
		}
		// Runs after the fields are filled in, so a non-admin caller still sees the old flag but
		// cannot change it.
		chkAdmin.setEnabled(isAdmin);

		getRootPane().setDefaultButton(btnOk);
		setLocationRelativeTo(parent);
		setTitle(LocalizationHelper.getString(old == null ? "Add User" : "Edit User"));
	}

	public int getAction()
	{
		return mAction;
	}

	/**
	 * @return a user info made from the fields; when editing, an empty password keeps the old one
	 */
	public UserInfo getUserInfo()
	{
		// Builds a new object on each call. Every text field is trimmed except the password.
		UserInfo info = new UserInfo();
		info.setUserName(txtUserName.getText().trim());
		// Traced cases: adding with an empty box sends "", editing with an empty box sends null,
		// and editing with "x" sends "x".
		String password = new String(pwdPassword.getPassword());
		// null asks the broker to keep the old password
		info.setPassword(password.length() > 0 || mOldInfo == null ? password : null);
		info.setRealName(txtRealName.getText().trim());
		info.setEMailAddress(txtEMail.getText().trim());
		info.setPhone(txtPhone.getText().trim());
		// A non-admin caller editing an admin user keeps true, and a non-admin caller adding a
		// user gets false. An admin caller always gets the checkbox state.
		info.setAdmin(mIsAdmin ? chkAdmin.isSelected() : (mOldInfo != null && mOldInfo.isAdmin()));
		return info;
	}

	private void initComponents()
	{
		setName("userInfoDialog");
		getAccessibleContext().setAccessibleParent(mParentFrame);
		getContentPane().setLayout(new GridBagLayout());

		txtUserName = new JTextField(20);
		txtUserName.setName("txtUserName");
		pwdPassword = new JPasswordField(20);
		pwdPassword.setName("pwdUserPassword");
		txtRealName = new JTextField(20);
		txtRealName.setName("txtRealName");
		txtEMail = new JTextField(20);
		txtEMail.setName("txtEMail");
		txtPhone = new JTextField(20);
		txtPhone.setName("txtPhone");
		// The checkbox carries its own text, so it goes in the field column with no label beside
		// it.
		chkAdmin = new JCheckBox(LocalizationHelper.getString("Administrator"));
		chkAdmin.setName("chkAdmin");

		addRow(0, "lblUserName", LocalizationHelper.getString("User Name"), txtUserName);
		addRow(1, "lblUserPassword", LocalizationHelper.getString("Password"), pwdPassword);
		addRow(2, "lblRealName", LocalizationHelper.getString("Real Name"), txtRealName);
		addRow(3, "lblEMail", LocalizationHelper.getString("E-Mail"), txtEMail);
		addRow(4, "lblPhone", LocalizationHelper.getString("Phone"), txtPhone);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// Row 5, directly below the five label/field rows.
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 30);
		getContentPane().add(chkAdmin, gridBagConstraints);

		JPanel panelOps = new JPanel();
		panelOps.setName("panelOps");
		btnOk = new JButton(LocalizationHelper.getString("Ok"));
		btnOk.setName("btnOk");
		btnOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnOkActionPerformed(evt);
			}
		});
		panelOps.add(btnOk);

		btnCancel = new JButton(LocalizationHelper.getString("Cancel"));
		btnCancel.setName("btnUserInfoCancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mAction = USER_CANCEL;
				dispose();
			}
		});
		panelOps.add(btnCancel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// The button row comes after the checkbox row and spans both columns.
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(10, 0, 20, 0);
		getContentPane().add(panelOps, gridBagConstraints);

		// Runs before the constructor calls setLocationRelativeTo, so the dialog is centred using
		// its packed size.
		pack();
	}

	private void addRow(int row, String labelName, String text, Component field)
	{
		JLabel label = new JLabel(text);
		label.setName(labelName);
		label.setLabelFor(field);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// Only row 0 gets the 20-pixel top gap, and the rest get 5.
		gridBagConstraints.insets = new Insets(row == 0 ? 20 : 5, 30, 0, 5);
		getContentPane().add(label, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(row == 0 ? 20 : 5, 5, 0, 30);
		getContentPane().add(field, gridBagConstraints);
	}

	private void btnOkActionPerformed(ActionEvent evt)
	{
		// Only the user name is required. An empty password in add mode passes this check and is
		// sent as "".
		if (txtUserName.getText().trim().length() == 0)
		{
			JOptionPane.showMessageDialog(this,
				LocalizationHelper.getString("Please enter a user name"),
				LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);
			txtUserName.requestFocusInWindow();
			return;
		}

		mAction = USER_OK;
		dispose();
	}
}
