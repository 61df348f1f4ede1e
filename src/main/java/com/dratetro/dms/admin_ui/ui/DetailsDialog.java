/*
 * Builds a dialog that shows a list of property groups, each as a titled panel of bold name labels
 * beside their values, stacked inside a bordered scrolling panel above a Close button. The
 * constructor hands everything to customInit, which reads each group's name and value vectors,
 * lays them out row by row with GridBagLayout, then packs the dialog and caps it at a share of the
 * screen size. Value text is altered on the way: a property named Name is reformatted through
 * JobName when any value in its group contains "STP Encode", and values whose property name
 * contains "Destination_Password" are masked. Closing by button or by window frame disposes the
 * dialog.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.TitledBorder;

public class DetailsDialog extends javax.swing.JDialog
{
    /**
     * Shown in place of the real value for any property whose name contains
     * "Destination_Password", whatever the value's length, so the display does not reflect how
     * long it is.
     */
    private static final String MASKED_STRING = "********";

    /**
     * Named after the package rather than the class, so it is configured by the package-level
     * logging entry.
     */
    private static final Logger s_logger = Logger.getLogger(DetailsDialog.class
            .getPackage().getName());

    /**
     *  This field does not seem to be used anywhere
     */
    private Vector mLblVec = new Vector(); 

    /**
     *  This field does not seem to be used anywhere
     */
    private Vector mValVec = new Vector();

    /** Creates new form DetailsDialog */
    public DetailsDialog(javax.swing.JFrame parent, boolean modal, String title,
            final boolean enableHTML, Vector propertygroups)
    {
        super(parent, modal);
        customInit(parent, propertygroups, enableHTML);
        // The components are built and the dialog sized before this call, because
        // setLocationRelativeTo centres using the current size; calling it first would centre a
        // window that has no size yet.
        setLocationRelativeTo(parent);
        setTitle(title);
    }

    /**
     * Builds the whole content pane in one pass and must run before the dialog is shown. Each
     * PropertyGroup's getProperties and getPropertyNames are read as parallel vectors, where index
     * i pairs a name with its value. A group with either vector null is skipped without using a
     * panel row, so the remaining panels stay contiguous.
     */
    private void customInit(JFrame parent, Vector propertygroups,boolean enableHTML)
    {
        // find out how big the screen is
        Dimension sdim = new Dimension(1024, 768);
        // The 1024x768 fallback stands when the toolkit throws, for example in a headless
        // environment; the size cap at the end then limits the dialog to 409x614 pixels.
        try {
            sdim = Toolkit.getDefaultToolkit().getScreenSize();
        }
        catch (Exception e) {
            // might throw a HeadlessException
            s_logger.log(Level.INFO, "failed to getDefaultToolkit", e);
        }
        
        // first lets get a standard font
        JLabel tmp = new JLabel();
        // A fresh JLabel carries the look and feel's default label font; its bold variant marks
        // property names and the empty-group message.
        Font lblfont = tmp.getFont();
        Font namefont = lblfont.deriveFont(Font.BOLD);

        getContentPane().setLayout(new GridBagLayout());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        scrollpaneDetails = new javax.swing.JScrollPane();
        scrollpaneDetails.setBorder(null);

        panelScrollable = new javax.swing.JPanel();
        panelScrollable.setLayout(new GridBagLayout());
        panelScrollable.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));

        // First we get groups of Property object.
        // For each group we show a titled frame or panel.
        // Each PropertyGroup contains a name, and a list of Property.
        // Each Property contains one name and an object value.
        int panel_y = 0;
        // panel_y counts only groups that were actually added, giving each group panel its own row
        // in panelScrollable.
        Iterator pgit = propertygroups.iterator();
        while (pgit.hasNext()) {
            PropertyGroup pg = (PropertyGroup)pgit.next();
            String pgname = pg.getGroupName();

            // create a panel for the group
            JPanel p = new JPanel();
            p.setLayout(new GridBagLayout());
            p.setBorder(new TitledBorder(pgname));
            p.setPreferredSize(null);
            
            Vector propertyVec = pg.getProperties();
            Vector nameVec = pg.getPropertyNames();

            // check we have some properties to display!
            if ((propertyVec != null) && (nameVec != null)) {
                // check if we have any properties
                if (propertyVec.size() <= 0) {
                    
                    // With no values, a bold message naming the group sits in row 0, beside an
                    // empty label that stretches across column 1 so the panel keeps the same
                    // two-column shape as groups that have rows.
                    JLabel lbl = new JLabel(LocalizationHelper.formatMessage("No {0} available.", pg.getGroupName()));
                    lbl.setAlignmentX(Component.LEFT_ALIGNMENT);
                    lbl.setFont(namefont);

                    java.awt.GridBagConstraints gridBagConstraints;
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
                    gridBagConstraints.insets = new java.awt.Insets(5,20,5,0);
                    p.add(lbl, gridBagConstraints);

                    lbl = new JLabel("");
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.weightx = 1.0;
                    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    gridBagConstraints.insets = new java.awt.Insets(5,20,5,0);
                    p.add(lbl, gridBagConstraints);
                }            
                
                // Check if the service is from STP Encode
                boolean isSTPEncode = false;
                // Pre-scan: the flag becomes true, and the scan stops, as soon as any value's text
                // contains "STP Encode"; a null value counts as empty text. It is settled for the
                // whole group before any row is built, because the Name row may come before the
                // value that sets it.
                for (int i = 0; i < nameVec.size(); i++) 
                {
                    Object prop = propertyVec.get(i);
                    String val  = (prop != null) ? prop.toString() : "";
                    String searchFor = "STP Encode";
                    int len = searchFor.length();
                    int start = -1;
                    if (len > 0) {
                        start = val.indexOf(searchFor);
                    }
                    if (start != -1)
                    {
                        isSTPEncode = true;
                        break;
                    }
                    else 
                    {
                        isSTPEncode = false;
                    }
                } 

                // now enumerate all properties in the group and display them
                int property_y = 0;
                // Row i puts name i in column 0, aligned to the right edge, and value i in column
                // 1, which takes all extra width through weightx.
                for (int i = 0; i < nameVec.size(); i++) {
                    // The first row gets 20 pixels of padding above and the last row 20 below to
                    // keep them clear of the titled border; with three properties, row 0 gets top
                    // 20, row 2 bottom 20 and row 1 gets 5 and 5, and a single property gets 20 on
                    // both sides.
                    int top_inset = (property_y == 0) ? 20 : 5;
                    int bot_inset = (property_y == nameVec.size()-1) ? 20 : 5;

                    JLabel lbl = null;
                    String propString = nameVec.get(i).toString();
                    // Check if the property is Name
                    boolean isName = nameVec.get(i).toString().equalsIgnoreCase("Name");  

                    // In HTML mode the name is wrapped in HTML tags with a colon appended, so
                    // JLabel renders any markup in it; in plain mode the text is shown as given,
                    // without a colon.
                    if(enableHTML)
                    {
                        lbl = new JLabel("<HTML>" + propString +  ":</HTML>");
                    }else
                    {
                        lbl = new JLabel(propString);
                    }
                    
                    lbl.setFont(namefont);
                    lbl.setAlignmentX(Component.RIGHT_ALIGNMENT);

                    java.awt.GridBagConstraints gridBagConstraints;
                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = property_y;
                    gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
                    gridBagConstraints.insets = new java.awt.Insets(top_inset,20,bot_inset,0);
                    p.add(lbl, gridBagConstraints);
                    
                    Object prop = propertyVec.get(i);
                    String val = (prop != null) ? prop.toString() : "";
                    
                    // For example a value of "Weekly@@T01" is shown as "Job Name: Weekly , TapeID:
                    // T01", and a value without the separator shows an empty TapeID.
                    if(isName && isSTPEncode)
                    {
                        JobName jn = new JobName(val);
                        val = jn.getJobName();
                    }
                    
                    // Matched as a substring of the name, after the JobName step and before the
                    // empty test, so even an empty password shows asterisks rather than the word
                    // for None.
                    if(propString.contains("Destination_Password"))
                    {  
                        val = MASKED_STRING;  
                    }
                    
                    // Empty text, including a null value, shows the localized word for None.
                    if (val.length() == 0) {
                        lbl = new JLabel(LocalizationHelper.getString("None"));
                    }
                    else {
                        // maybe we should really break the string up?
                        if(enableHTML)
                        {
                            lbl = new JLabel("<HTML><body>" +  val + "</body></HTML>");
                        }
                        else
                        {
                            lbl = new JLabel(val);
                        }
                    }

                    gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = property_y;
                    gridBagConstraints.weightx = 1.0;
                    // Horizontal fill lets a long value label use the full column width, and
                    // together with weightx 1.0 column 1 absorbs any extra width.
                    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    gridBagConstraints.insets = new java.awt.Insets(top_inset,10,bot_inset,20);
                    p.add(lbl, gridBagConstraints);

                    property_y++;
                }

                // add the property panel to our main window
                java.awt.GridBagConstraints gridBagConstraints;
                gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = panel_y;
                gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
                gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
                gridBagConstraints.insets = new java.awt.Insets(10,10,10,10);
                // Each group panel fills its cell, anchored top-left, with 10-pixel margins on
                // every side.
                panelScrollable.add(p, gridBagConstraints);

                panel_y++;
            }
        }


        scrollpaneDetails.setViewportView(panelScrollable);

        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10,10,10,20);
        // The scroll pane takes all extra space in both directions, so when the size cap below
        // makes the dialog smaller than its packed size, the group panels scroll instead of being
        // clipped.
        getContentPane().add(scrollpaneDetails, gridBagConstraints);

        btnClose = new JButton();
        btnClose.setName("btnClose");
        btnClose.setText(LocalizationHelper.getString("Close"));
        btnClose.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {

                btnCloseActionPerformed(evt);
            }
        });

        // The Close button sits in row 1 under the scroll pane and keeps its natural size.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10,0,15,0);

        getContentPane().add(btnClose, gridBagConstraints);

        JRootPane root = getRootPane();
        // Pressing Enter in the dialog triggers Close.
        root.setDefaultButton(btnClose);

        // pack sizes the dialog to the preferred size of every row; the cap that follows only ever
        // shrinks it.
        pack();

        Dimension size = getSize();
        // dont make this wider than 40% or taller than 80% of the screen
        int maxWidth = (int)(sdim.getWidth() * 0.4);
        int maxHeight = (int)(sdim.getHeight() * 0.8);
        size.width = (size.width <= maxWidth) ? size.width : maxWidth;
        size.height = (size.height <= maxHeight) ? size.height : maxHeight;
        setSize(size);
    }

    /**
     * Disposes the dialog, the same result as the window's close button under DISPOSE_ON_CLOSE.
     */
    public void btnCloseActionPerformed(java.awt.event.ActionEvent evt)
    {
        dispose();
    }

    /**
     * Sets up a bare scroll pane with 400x600 minimum sizes and no Close button or property rows;
     * it assigns the same component fields as customInit, so whichever runs last decides what they
     * hold.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        scrollpaneDetails = new javax.swing.JScrollPane();
        panelScrollable = new javax.swing.JPanel();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        scrollpaneDetails.setBorder(null);
        scrollpaneDetails.setMinimumSize(new java.awt.Dimension(400, 600));

        panelScrollable.setLayout(new java.awt.GridBagLayout());

        panelScrollable.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0)));
        panelScrollable.setMinimumSize(new java.awt.Dimension(400, 600));
        scrollpaneDetails.setViewportView(panelScrollable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(scrollpaneDetails, gridBagConstraints);
    }

    /**
     * Created in customInit and made the root pane's default button there.
     */
    private javax.swing.JButton btnClose;

    private javax.swing.JPanel panelScrollable;

    private javax.swing.JScrollPane scrollpaneDetails;

}
