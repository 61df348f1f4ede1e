/*
 * Collects the path of a service package file from the user, either typed into a text field or
 * picked with a file chooser. Install checks that the path names a readable regular file, shows an
 * error and keeps the dialog open if not, and otherwise records INSTALL_OK and disposes; Cancel
 * records INSTALL_CANCEL and disposes. The caller reads getAction and getFilePath after the dialog
 * closes; when it is created modal, setVisible(true) blocks until then. Closing with the window
 * frame leaves the action at its INSTALL_CANCEL default.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;

public class InstallServiceDialog extends javax.swing.JDialog {

    /**
     * The last file picked in the chooser, kept for the life of this dialog so the next Browse
     * opens where the previous one ended; null until a file is chosen.
     */
    private File currentDirectory = null;

    /** Creates new form InstallServiceDialog */
    public InstallServiceDialog(Frame parent, boolean modal) {
        super(parent, modal);

        mParentFrame = parent;

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // initComponents ends with pack, so the size is known before the centring below.
        initComponents();

        JRootPane root = getRootPane();

        // Pressing Enter triggers Install, which runs the same checks as a click.
        root.setDefaultButton(btnInstall);

        setLocationRelativeTo(parent);

        setTitle(LocalizationHelper.getString("Install Service"));
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        panelOps = new javax.swing.JPanel();
        btnInstall = new javax.swing.JButton();
        btnInstall.setName("btnInstall");
        btnCancel = new javax.swing.JButton();
        btnCancel.setName("btnInstallServiceCancel");
        panelPackage = new javax.swing.JPanel();
        lblPackage = new javax.swing.JLabel();
        txtPackageFilePath = new javax.swing.JTextField();
        txtPackageFilePath.setName("txtPackageFilePath");
        btnBrowse = new javax.swing.JButton();
        btnBrowse.setName("btnBrowse");

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        btnInstall.setText(LocalizationHelper.getString("Install"));
        btnInstall.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnInstallActionPerformed(evt);
            }
        });

        // panelOps keeps JPanel's default FlowLayout, which places Install and Cancel side by
        // side.
        panelOps.add(btnInstall);

        btnCancel.setText(LocalizationHelper.getString("Cancel"));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnCancelActionPerformed(evt);
            }
        });

        panelOps.add(btnCancel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Both the package row (row 0) and this button row span three columns, so they share one
        // centred column of the content pane.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 20, 0);
        getContentPane().add(panelOps, gridBagConstraints);

        panelPackage.setLayout(new java.awt.GridBagLayout());

        lblPackage.setText(LocalizationHelper.getString("Package"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelPackage.add(lblPackage, gridBagConstraints);

        // Minimum and preferred sizes hold the field at 200x20 so an empty field still has a
        // usable width; horizontal fill lets it widen if the panel grows.
        txtPackageFilePath.setMinimumSize(new java.awt.Dimension(200, 20));
        txtPackageFilePath.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelPackage.add(txtPackageFilePath, gridBagConstraints);

        btnBrowse.setText(LocalizationHelper.getString("Browse") + "...");
        btnBrowse.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                btnBrowseActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelPackage.add(btnBrowse, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(20, 30, 0, 30);
        getContentPane().add(panelPackage, gridBagConstraints);

        pack();
    }

    private void btnBrowseActionPerformed(java.awt.event.ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setName("fileChooser");
        chooser.setDialogTitle(LocalizationHelper.getString("Service Package Location"));
        // reset to choosers last location
        if (currentDirectory != null) {
            chooser.setCurrentDirectory(currentDirectory);
        }

        // If the chooser is cancelled or closed, the path field and the remembered location are
        // left unchanged.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            txtPackageFilePath.setText(chooser.getSelectedFile().getAbsolutePath());
            // JFileChooser.setCurrentDirectory, given a file rather than a folder, uses its
            // parent, so storing the selected file is enough to reopen in that folder.
            currentDirectory = chooser.getSelectedFile();
        }
    }

    private void btnInstallActionPerformed(java.awt.event.ActionEvent evt) {
        // make sure we have the package file

        String filename = txtPackageFilePath.getText();

        // check if the package file is valid, i.e. it exists and is readable
        File pkgfile = new File(filename);

        // isFile is tested first, so a missing path or a directory is reported as "not a file"
        // before readability is checked; either failure returns with the dialog still open and the
        // action unchanged.
        if (!pkgfile.isFile()) {
            JOptionPane.showMessageDialog(this,
										  LocalizationHelper.formatMessage("File: \"{0}\" is not a file.", filename)
										  +"\n\n"+ LocalizationHelper.getString("Please enter the path and name of a file"),
                                          LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);

            return;
        }

        if (!pkgfile.canRead()) {
            JOptionPane.showMessageDialog(this,
										  LocalizationHelper.formatMessage("File: \"{0}\" is not readable.", filename)
										  +"\n\n"+ LocalizationHelper.getString("Please enter the path and name of a file"),
                                          LocalizationHelper.getString("Error"), JOptionPane.ERROR_MESSAGE);

            return;
        }

        // The action is set before dispose so a caller blocked on a modal setVisible sees
        // INSTALL_OK once it resumes.
        mAction = INSTALL_OK;
        dispose();
    }

    private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
        mAction = INSTALL_CANCEL;
        dispose();
    }

    /**
     * Reads the text field at call time; after INSTALL_OK it holds the path that passed both
     * checks.
     */
    public String getFilePath() {
        return txtPackageFilePath.getText();
    }

    /**
     * Returns INSTALL_OK only after a successful Install; every other way of closing leaves
     * INSTALL_CANCEL.
     */
    public int getAction() {
        return mAction;
    }

    private String mFilePath = "";

    /**
     * The two action codes that getAction can return.
     */
    public final static int INSTALL_CANCEL = 0;

    public final static int INSTALL_OK = 1;

    private Frame mParentFrame = null;

    private int mAction = INSTALL_CANCEL;

    private javax.swing.JButton btnBrowse;

    private javax.swing.JButton btnCancel;

    private javax.swing.JButton btnInstall;

    private javax.swing.JLabel lblPackage;

    private javax.swing.JPanel panelOps;

    private javax.swing.JPanel panelPackage;

    private javax.swing.JTextField txtPackageFilePath;
}
