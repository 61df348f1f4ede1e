/*
 * Dialog that collects a service choice and two trimmed names for registering a provider. The
 * constructor lays out three label/field rows and a button row, then makes Register the default
 * button. Register checks that the provider name is not blank, records REGISTER_OK and disposes
 * the dialog. Cancel and the window's close box leave REGISTER_CANCEL. A caller should check
 * getAction before relying on the getters.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the service, the provider name and the application name of a provider to register.
 * The service combo box shows the service UI names of the given model.
 */
public class RegisterProviderDialog extends JDialog
{
	public static final int
		REGISTER_CANCEL = 0,
		REGISTER_OK = 1;

	/**
	 * Starts as cancel, so closing the window, which only disposes and has no listener, reports
	 * cancel. Only the Register handler sets REGISTER_OK.
	 */
	private int mAction = REGISTER_CANCEL;
	private JFrame mParentFrame;
	/**
	 * The caller's model is kept as is, so the combo box reads its items and its selection from
	 * this model.
	 */
	private ComboBoxModel mComboServiceData;

	private JComboBox cmbService;
	private JTextField txtProviderName;
	private JTextField txtAppName;
	private JButton btnRegister;
	private JButton btnCancel;

	public RegisterProviderDialog(JFrame parent, boolean modal, ComboBoxModel comboServiceData)
	{
		super(parent, modal);

		mParentFrame = parent;
		mComboServiceData = comboServiceData;

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		initComponents();

		// Pressing Enter fires Register, so the same blank-name check applies to it.
		getRootPane().setDefaultButton(btnRegister);
		// Runs after pack() in initComponents, so the dialog is centred using its final size.
		setLocationRelativeTo(parent);
		setTitle(LocalizationHelper.getString("Register Provider"));
	}

	/** @return the UI name of the chosen service */
	public String getService()
	{
		// Assumes the model holds Strings; any other item type throws ClassCastException. Returns
		// null when nothing is selected.
		return (String)cmbService.getSelectedItem();
	}

	public String getProviderName()
	{
		// Trimmed, so a name of only spaces becomes "", which is what the Register check tests.
		return txtProviderName.getText().trim();
	}

	public String getAppName()
	{
		return txtAppName.getText().trim();
	}

	public int getAction()
	{
		return mAction;
	}

	private void initComponents()
	{
		setName("registerProviderDialog");
		getAccessibleContext().setAccessibleParent(mParentFrame);
		getContentPane().setLayout(new GridBagLayout());

		// The combo box is built directly on the caller's model rather than on a copy of its
		// items.
		cmbService = new JComboBox(mComboServiceData);
		cmbService.setName("cmbService");
		cmbService.setMinimumSize(new Dimension(104, 19));
		txtProviderName = new JTextField(20);
		txtProviderName.setName("txtProviderName");
		txtAppName = new JTextField(20);
		txtAppName.setName("txtAppName");

		// Rows 0 to 2 hold the fields, and the button panel goes in row 3, spanning both columns.
		addRow(0, "lblService", LocalizationHelper.getString("Service"), cmbService);
		addRow(1, "lblProviderName", LocalizationHelper.getString("Provider Name"), txtProviderName);
		addRow(2, "lblAppName", LocalizationHelper.getString("Application Name"), txtAppName);

		JPanel panelOps = new JPanel();
		panelOps.setName("panelOps");
		btnRegister = new JButton(LocalizationHelper.getString("Register"));
		btnRegister.setName("btnRegister");
		btnRegister.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnRegisterActionPerformed(evt);
			}
		});
		panelOps.add(btnRegister);

		btnCancel = new JButton(LocalizationHelper.getString("Cancel"));
		btnCancel.setName("btnRegisterProviderCancel");
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				mAction = REGISTER_CANCEL;
				dispose();
			}
		});
		panelOps.add(btnCancel);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(10, 0, 20, 0);
		getContentPane().add(panelOps, gridBagConstraints);

		// Must come after every component is added, because pack() sizes the dialog from their
		// preferred sizes.
		pack();
	}

	private void addRow(int row, String labelName, String text, java.awt.Component field)
	{
		JLabel label = new JLabel(text);
		label.setName(labelName);
		label.setLabelFor(field);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		// Only the first row gets a 20-pixel top gap, and later rows get 5. For example, row 1
		// sits 5 pixels below the service row.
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

	private void btnRegisterActionPerformed(ActionEvent evt)
	{
		// A blank name shows an error and keeps the dialog open with mAction unchanged. The
		// application name is not checked and may be empty.
		if (getProviderName().length() == 0)
		{
			JOptionPane.showMessageDialog(this,
				LocalizationHelper.getString("Please enter a provider name"),
				LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);
			txtProviderName.requestFocusInWindow();
			return;
		}

		mAction = REGISTER_OK;
		dispose();
	}
}
