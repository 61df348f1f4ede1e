/*
 * Shows a Swing dialog where the user picks a job priority from 1 to 100 in a spinner that starts
 * at the caller's value. The caller builds the dialog, shows it, and reads getAction once it
 * closes, then getPriority if the result is PRIORITY_OK. mAction starts as PRIORITY_CANCEL, and
 * only the OK handler changes it, after its range check passes. Cancel and the window's close
 * button both just dispose, so they leave the cancel result in place.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SpinnerNumberModel;

public class JobPriorityDialog extends javax.swing.JDialog
{
    /** Creates new form JobPriorityDialog */
    public JobPriorityDialog(java.awt.Frame parent, boolean modal, int value)
    {
        super(parent, modal);

        initComponents();

        JRootPane root = getRootPane();

        // Pressing Enter triggers OK, so keyboard confirmation goes through the same range check
        // as a click.
        root.setDefaultButton(btnOk);

        // SpinnerNumberModel throws IllegalArgumentException when the starting value lies outside
        // 1 to 100, so a caller passing 0 or 150 fails here, inside the constructor.
        spinPriority.setModel(new SpinnerNumberModel(value, 1, 100, 1));
        
        // This runs after initComponents has called pack, so the dialog's final size is known when
        // it is centred on the parent.
        setLocationRelativeTo(parent);
    }

    public int getPriority()
    {
        // The cast holds because the model was built from int arguments, so the spinner holds
        // Integer values.
        Integer val = (Integer)spinPriority.getValue();
        return val;
    }

    public int getAction()
    {
        return mAction;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        lblPriority = new javax.swing.JLabel();
        spinPriority = new javax.swing.JSpinner();
        spinPriority.setName("spinPriority");
        btnOk = new javax.swing.JButton();
        btnOk.setName("btnOk");
        btnCancel = new javax.swing.JButton();
        btnCancel.setName("btnJobPriorityCancel");

        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing from the title bar disposes without changing mAction, so getAction reports
        // PRIORITY_CANCEL.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(LocalizationHelper.getString("Set Job Priority"));
        lblPriority.setText(LocalizationHelper.getString("Priority"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(30, 30, 0, 5);
        getContentPane().add(lblPriority, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(30, 5, 0, 30);
        getContentPane().add(spinPriority, gridBagConstraints);

        btnOk.setText(LocalizationHelper.getString("Ok"));
        btnOk.setMaximumSize(new java.awt.Dimension(65, 23));
        btnOk.setMinimumSize(new java.awt.Dimension(65, 23));
        btnOk.setPreferredSize(new java.awt.Dimension(65, 23));
        btnOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        // Row 1 puts OK below the label in column 0 and Cancel below the spinner in column 1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 30, 30, 0);
        getContentPane().add(btnOk, gridBagConstraints);

        btnCancel.setText(LocalizationHelper.getString("Cancel"));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 30, 30);
        getContentPane().add(btnCancel, gridBagConstraints);

        pack();
    }

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		dispose();
	}

    private void btnOkActionPerformed(java.awt.event.ActionEvent evt)
    {
        Integer val = (Integer)spinPriority.getValue();
        // The model already limits values to 1 to 100, so this is a second guard. If it fails, the
        // dialog stays open and mAction keeps its current value.
        if ((val.intValue() < 1) || (val.intValue() > 100)) {
            JOptionPane.showMessageDialog(this, LocalizationHelper.getString("Priority must be between 1 and 100"), LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        mAction = PRIORITY_OK;
        dispose();
    }

    /**
     * These are the two values getAction can return.
     */
    public final static int PRIORITY_CANCEL = 0;
    public final static int PRIORITY_OK = 1;

    /**
     * The default means every way of closing except a valid OK reads as a cancel.
     */
    private int mAction = PRIORITY_CANCEL;

    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnOk;
    private javax.swing.JLabel lblPriority;
    private javax.swing.JSpinner spinPriority;
}
