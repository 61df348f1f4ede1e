/*
 * Draws a job's state as an icon strip in a table cell and supplies a matching background colour
 * for each row. Both getColorForCell and getTableCellRendererComponent ignore the value the table
 * passes in. Each reads the state string from column 2 of the collapsible model for the given row
 * and maps it through its own if-chain, so the colour and icon mappings must be kept in step by
 * hand. One panel holding three labels is built in the constructor and returned for every cell,
 * with only the icons changed on each call, and getCellWidth and getCellHeight report the size
 * that strip needs.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;
import com.dratetro.workgroup.common.ui.swing.BackgroundColorCellRendererDecorator;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 *  Highly specialized cell renderer for job status
 *
 */

public class JobStatusCellRenderer implements BackgroundColorCellRendererDecorator.ColorSpecifier, TableCellRenderer
{
    private JLabel
        mLabel;
    
    /**
     * Background colours returned by getColorForCell; states it does not recognise, such as
     * Paused, Cancelled or Pending, fall through to mDefaultBC.
     */
    Color
         mErrorBC   = new Color(  255,   102,   102),    // pink / red            
         mProcessBC = new Color(  204,   204,   102),    // yellow
         mDoneBC    = new Color(  102,   153,   153),    // greenish
         mDefaultBC = new Color(  192,   192,   192),    // light gray
         mWarningBC = new Color(  132,   183,   183);    //greenish/gray
         
    
    private JLabel
        mLeftLabel,
        mMidLabel,
        mRightLabel;
    /**
     * Single panel reused as the rendering component for every cell; its labels' icons are
     * overwritten on each render call.
     */
    private JPanel
        mIconPanel = new JPanel();
    private ImageIcon
        mImagePlain,
        mImageCompleted,
        mImagePaused,
        mImageCancelled,
        mImageWarn,
        mImageEdgeLeft,
        mImageEdgeRight,
        mImageEmpty,
        mImageUnknown;
 
    /**
     * Row indexes given to both lookup methods are passed straight to this model, which also
     * decides whether a row is a child row.
     */
    private CollapsibleTableModelDecorator
        mCollapsibleModel;
    
    /**
     * Column of mCollapsibleModel read for the state string; both lookup methods use it whatever
     * column is being rendered.
     */
    private final static int
        //#warning - this needs tidying up
        STATECOLUMN = 2;
        
    /**
        Constructor
     */
    public JobStatusCellRenderer(
        CollapsibleTableModelDecorator model)
    {
        mCollapsibleModel = model;
        // Images are resolved with Class.getResource, so the paths are relative to this class's
        // package on the classpath.
        Class cls = getClass();
        
        mImagePlain     = new ImageIcon( cls.getResource("images/Plain.jpg"));   
        mImageCompleted = new ImageIcon( cls.getResource("images/Completed.jpg"));   
        mImagePaused    = new ImageIcon( cls.getResource("images/Paused.jpg"));   
        mImageCancelled = new ImageIcon( cls.getResource("images/Cancelled.jpg"));   
        mImageWarn      = new ImageIcon( cls.getResource("images/Warn.jpg"));   
        mImageEdgeLeft  = new ImageIcon( cls.getResource("images/edge_left.jpg"));   
        mImageEdgeRight = new ImageIcon( cls.getResource("images/edge_right.jpg"));   
        mImageEmpty     = new ImageIcon( cls.getResource("images/Empty.jpg"));   
        mImageUnknown   = new ImageIcon( cls.getResource("images/Unknown.jpg"));   

        // Each render call sets all three icons, so these empty starting icons are only seen
        // before the first call.
        mMidLabel       =  new JLabel(mImageEmpty);
        mLeftLabel      =  new JLabel(mImageEmpty);
        mRightLabel     =  new JLabel(mImageEmpty);

        mIconPanel.setLayout(new BoxLayout(mIconPanel,BoxLayout.X_AXIS));
        // The leading glue takes up spare width, pushing the three labels to the right edge of the
        // cell.
        mIconPanel.add(Box.createHorizontalGlue());
        mIconPanel.add(mLeftLabel);
        mIconPanel.add(mMidLabel);
        mIconPanel.add(mRightLabel);
        mIconPanel.setOpaque(true);
        mIconPanel.setBackground(Color.white);
        
        mLabel = new JLabel(mImagePlain);
        mLabel.setOpaque(true);

    }
    
    // ColorSpecifier interface
    public int getCellWidth()
    {
        // The strip's width is the middle icon plus both edges; only the warning image is measured
        // for the middle, so this holds only if every state image is that wide.
        return mImageWarn.getIconWidth() 
        + mImageEdgeLeft.getIconWidth()
        + mImageEdgeRight.getIconWidth(); 
    }
    
    public int getCellHeight()
    {
        return mImageWarn.getIconHeight();
    }
    
    /**
        Returns color to use to draw a cell background
        @param row - modelrow of the cell
     */
    public Color getColorForCell(int row, int col)
    {
        Color c = null;
   
        // The cast and the equals calls require the state cell to hold a non-null String, and the
        // col argument is not consulted; for example "Processing" gives mProcessBC while "Paused"
        // gives mDefaultBC.
        String jstatus = (String)mCollapsibleModel.getValueAt(row,STATECOLUMN);    
        if (jstatus.equals("Error"))
            c = mErrorBC;
        else if (jstatus.equals("Completed"))
            c = mDoneBC;
        else if (jstatus.equals("Processing"))
            c = mProcessBC;        
        else if (jstatus.equals("Warning"))
            c = mWarningBC;
        else
            c = mDefaultBC;

        
        return c;
    }
        
    /**
     *  TableCellRenderer interface
     * 
     * @return java.awt.Component
     * @param jTable javax.swing.JTable
     * @param object java.lang.Object
     * @param isSelected boolean
     * @param hasFocus boolean
     * @param row int
     * @param col int
     */
    public Component  getTableCellRendererComponent(
        JTable jTable, 
        Object object, 
        boolean isSelected, 
        boolean hasFocus, 
        int row, 
        int col)
    {
        ImageIcon icon = null;
        // Same state lookup as getColorForCell; Warning shares mImageUnknown with unrecognised
        // states, and both Processing and Pending show the plain image.
        String jstatus = (String)mCollapsibleModel.getValueAt(row,STATECOLUMN);
        if (jstatus.equals("Completed"))
            icon = mImageCompleted;
        else if (jstatus.equals("Warning"))
            icon = mImageUnknown;
        else if (jstatus.equals("Paused"))
            icon = mImagePaused;
        else if (jstatus.equals("Cancelled"))
            icon = mImageCancelled;
        else if (jstatus.equals("Error"))
            icon = mImageWarn;
        else if (jstatus.equals("Processing") || jstatus.equals("Pending"))
            icon = mImagePlain;
        else
            icon = mImageUnknown;
        
        // Child rows show only the middle icon, while parent rows frame it with the edge images;
        // every branch sets all three labels because the panel is shared, so a parent row drawn
        // after a child row would otherwise keep the cleared edges.
        if (mCollapsibleModel.isChildRow(row))
        {
            mLeftLabel.setIcon(null);
            mMidLabel.setIcon(icon);
            mRightLabel.setIcon(null);
        }
        else
        {
            mLeftLabel.setIcon(mImageEdgeLeft);
            mMidLabel.setIcon(icon);
            mRightLabel.setIcon(mImageEdgeRight);
        }

        return mIconPanel;
    }        
    
}
