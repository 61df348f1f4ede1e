/*
 * Collects criteria for purging jobs: a service and a submitter chosen from caller-supplied combo
 * models, and a set of job states chosen with check boxes. The Purge button requires at least one
 * state and shows a localized confirmation listing all criteria. Only when the user answers Yes
 * does it record PURGE_OK and dispose the dialog; Cancel or closing the window leaves
 * PURGE_CANCEL. Callers read getAction and, when it is PURGE_OK, the choices through getService,
 * getUser and getStateMap. initComponents must run after the combo models are stored, since it
 * installs them.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class PurgeDialog extends JDialog
{

    /**
     * Possible results of getAction; mAction starts at PURGE_CANCEL, so any way of closing other
     * than a confirmed purge reports cancel.
     */
    public static final int
        PURGE_CANCEL                                = 0,
        PURGE_OK                                    = 1;

    
    private int
        mAction                                     = PURGE_CANCEL;
    private JFrame
        mParentFrame;
    
    /**
     * Models supplied by the caller and installed in the two combo boxes; their items are cast to
     * String by getService and getUser.
     */
    private ComboBoxModel
        mComboServiceData,
        mComboUserData;
    
    // Variables declaration
    private javax.swing.JButton cancelBtn;
    private javax.swing.JCheckBox cancelledCheckBox;
    private javax.swing.JCheckBox completedCheckBox;
    private javax.swing.JCheckBox errorCheckBox;
    private javax.swing.JCheckBox pendingCheckBox;
    private javax.swing.JButton purgeBtn;
    private javax.swing.JPanel purgeOpsPanel;
    private javax.swing.JComboBox serviceCombo;
    private javax.swing.JLabel serviceLbl;
    private javax.swing.JLabel stateLbl;
    private javax.swing.JComboBox submittedCombo;
    private javax.swing.JLabel submittedLbl;
    // End of variables declaration                   
    

    public PurgeDialog(
        JFrame parent,
         boolean modal,
        ComboBoxModel comboServiceData,
        ComboBoxModel comboUserData)
    {
        // Blocking depends on the caller's modal flag; with a modal dialog, setVisible(true)
        // returns only after dispose, which is when getAction holds the final result.
        super(parent, modal);

        mParentFrame = parent;
        mComboServiceData = comboServiceData;
        mComboUserData = comboUserData;
        
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
       
        // Must run after the combo models are stored above, because it hands them to the combo
        // boxes, and before the default button is set, because it creates purgeBtn.
        initComponents();

        JRootPane rp = getRootPane();
        // Making Purge the default button lets Enter take the same validation and confirmation
        // path as a click.
        rp.setDefaultButton(purgeBtn);
        
        // Called after initComponents has packed the dialog, so the placement uses the dialog's
        // final size.
        setLocationRelativeTo(parent);
        this.setTitle(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Purge Jobs"));
    }
    
    
    public String getService()
    {
        // Returns the selected item cast to String, or null when nothing is selected.
        return (String)serviceCombo.getSelectedItem();
    }
    
    
    public String getUser()
    {
        return (String)submittedCombo.getSelectedItem();
    }
    
    
    /**
     * Bit map of the selected states: pending 1, completed 2, error 4, cancelled 8.
     */
    public int getStateMap()
    {
        // For example pending and error checked give 1 | 4 = 5, all four give 15 and none gives 0;
        // the order of the checks does not change the result.
        int map = 0;
        if (pendingCheckBox.isSelected()) map |= 1;
        if (cancelledCheckBox.isSelected()) map |= 8;
        if (completedCheckBox.isSelected()) map |= 2;
        if (errorCheckBox.isSelected()) map |= 4;
        
        return map;
    }
    
    
    public int getAction()
    {
        return mAction;
    }
    
    
    private void initComponents() {
        
        serviceLbl = new JLabel();
        submittedLbl = new JLabel();
        stateLbl = new JLabel();
        serviceCombo = new JComboBox();
        submittedCombo = new JComboBox();
        pendingCheckBox = new JCheckBox();
        // These names are fixed identifiers kept out of localization, while the visible texts set
        // below come from LocalizationHelper.
        pendingCheckBox.setName("pendingCheckBox");  // NOI18N
        cancelledCheckBox = new JCheckBox();
        cancelledCheckBox.setName("cancelledCheckBox");  // NOI18N
        completedCheckBox = new JCheckBox();
        completedCheckBox.setName("completedCheckBox");  // NOI18N
        errorCheckBox = new JCheckBox();
        errorCheckBox.setName("errorCheckBox");  // NOI18N
        purgeOpsPanel = new JPanel();
        purgeBtn = new JButton();
        purgeBtn.setName("purgeBtn");  // NOI18N
        cancelBtn = new JButton();
        cancelBtn.setName("cancelBtn");  // NOI18N

        // Labels sit in column 0 anchored east and inputs in column 1 anchored west, rows 0 to 5
        // hold the inputs, and row 6 holds the button panel.
        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("purgeDialog"); // NOI18N
        getAccessibleContext().setAccessibleParent(mParentFrame);

        serviceLbl.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Service"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 30, 0, 5);
        getContentPane().add(serviceLbl, gridBagConstraints);

        submittedLbl.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Submitted by"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 30, 0, 5);
        getContentPane().add(submittedLbl, gridBagConstraints);

        stateLbl.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("States"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 5);
        getContentPane().add(stateLbl, gridBagConstraints);

        serviceCombo.setModel(mComboServiceData);
        serviceCombo.setMinimumSize(new Dimension(104, 19));
        // Clearing the preferred size lets the combo compute it from its items, while the minimum
        // size keeps it from collapsing.
        serviceCombo.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 30);
        getContentPane().add(serviceCombo, gridBagConstraints);

        submittedCombo.setModel(mComboUserData);
        submittedCombo.setMinimumSize(new Dimension(104, 19));
        submittedCombo.setPreferredSize(null);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 30);
        getContentPane().add(submittedCombo, gridBagConstraints);

        pendingCheckBox.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Pending"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 30);
        // The state check boxes stack in rows 2 to 5; only this first one has a top inset,
        // matching the States label in the same row.
        getContentPane().add(pendingCheckBox, gridBagConstraints);

        cancelledCheckBox.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Cancelled"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 30);
        getContentPane().add(cancelledCheckBox, gridBagConstraints);

        completedCheckBox.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Completed"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 30);
        getContentPane().add(completedCheckBox, gridBagConstraints);

        errorCheckBox.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Error"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 30);
        getContentPane().add(errorCheckBox, gridBagConstraints);

        purgeBtn.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Purge"));
        // Both buttons forward to private handlers, which alone change mAction.
        purgeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purgeBtnActionPerformed(evt);
            }
        });

        purgeOpsPanel.add(purgeBtn);

        cancelBtn.setText(com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Cancel"));
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        purgeOpsPanel.add(cancelBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        // The button panel keeps JPanel's default FlowLayout, so spanning three columns with fill
        // centres the two buttons across the whole width.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 0, 10, 0);
        getContentPane().add(purgeOpsPanel, gridBagConstraints);

        // Sizes the dialog to the preferred sizes of the laid-out components.
        pack();
    }                       

    private void purgeBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {                                         
        // The confirmation text joins localized labels with the raw selected service and user; a
        // null selection shows up as "null" through string concatenation.
        String msg = com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Are you sure you want to delete all jobs that meet the criteria")
            + ":\n\n\t" + com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Submitted by")
            + ":" + getUser()
            + "\n\t" + com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Service")
            + ":" + getService()
            + "\n\t" + com.dratetro.workgroup.common.localization.LocalizationHelper.getString("State")
            + ":";
        
        
        // bPrevious records whether a state name has already been appended, so a comma goes only
        // between names; for example cancelled and error checked give "Cancelled, Error".
        boolean bPrevious = false;
        String states = "";
        if (pendingCheckBox.isSelected())
        {
            states += com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Pending");
            bPrevious = true;
        }
        
        if (cancelledCheckBox.isSelected())
        {
            if (bPrevious) states += ", ";
            states += com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Cancelled");
            bPrevious = true;
        }
        
        if (completedCheckBox.isSelected())
        {
            if (bPrevious) states += ", ";
            states += com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Completed");
            bPrevious = true;
        }
        
        // The last check needs no bPrevious update since nothing is appended after it.
        if (errorCheckBox.isSelected())
        {
            if (bPrevious) states += ", ";
            states += com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Error");
        }
        
        // With nothing checked, an error is shown and the method returns with the dialog still
        // open and mAction untouched, so the user can correct the choice.
        if (states.length() == 0)
        {
            JOptionPane.showMessageDialog(this, 
                com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Please select at least one state from which to purge jobs"),
                com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        int choice;
        msg += states;
        
        // Answering No or closing this box leaves the purge dialog open with its settings, ready
        // for further changes.
        choice = JOptionPane.showConfirmDialog(
            this, 
            msg,
            com.dratetro.workgroup.common.localization.LocalizationHelper.getString("Confirm"),
            JOptionPane.YES_NO_OPTION);

        if (choice == JOptionPane.YES_OPTION)
        {
            // Set before dispose so the result is already in place when a modal setVisible call
            // returns to the caller.
            mAction = PURGE_OK;
            dispose();
        }
          
    }                                        

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {                                         
            // Sets cancel explicitly rather than relying on the initial value, which matters if
            // the same dialog object is shown again after an earlier confirmed purge.
            mAction = PURGE_CANCEL;
            dispose();
    }                                        
    

}
