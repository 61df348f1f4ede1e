/*
 * Draws a provider's connection state as an icon between two edge images and gives the row a
 * matching background colour. Both getColorForCell and getTableCellRendererComponent fetch the
 * row's object from the list-backed model and cast it to ProviderInfo. Each then chooses between
 * two icons or two colours on getConnected. A single panel built in the constructor is returned
 * for every cell; only the middle label's icon changes per call, while the edges stay fixed.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.workgroup.common.ui.datamodel.ListBackedTableModel;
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
 *  Highly specialized cell renderer for provider status
 *
 */

public class ProviderStatusCellRenderer implements BackgroundColorCellRendererDecorator.ColorSpecifier, TableCellRenderer
{
    private JLabel
        mMidLabel,
        mLeftLabel,
        mRightLabel;
    private JPanel
        mIconPanel = new JPanel();
    /**
     * Every row index passed to the lookup methods is resolved here, so every row object must be a
     * ProviderInfo or the casts fail.
     */
    private ListBackedTableModel
        mModel;
          
    private ImageIcon
        mImageConnected,
        mImageDisconnected,
        mImageEdgeLeft,
        mImageEdgeRight;
 
    
    Color
         mConnectedBC   = new Color(  102,   153,   153),    // greenish
         mDisconnectedBC = new Color(  192,   192,   192);    // light gray
         
    
    /**
        Constructor
     */
    public ProviderStatusCellRenderer(
        ListBackedTableModel model)
    {
        mModel = model;
        Class cls = getClass();

        // Loaded relative to this class's package, these are the same image files the job status
        // renderer uses for completed and cancelled jobs.
        mImageConnected     = new ImageIcon(cls.getResource("images/Completed.jpg"));   
        mImageDisconnected  = new ImageIcon(cls.getResource("images/Cancelled.jpg"));   
        mImageEdgeLeft      = new ImageIcon(cls.getResource("images/edge_left.jpg"));   
        mImageEdgeRight     = new ImageIcon(cls.getResource("images/edge_right.jpg"));   

        mMidLabel       = new JLabel(mImageDisconnected);
        mLeftLabel      = new JLabel(mImageEdgeLeft);
        mRightLabel     = new JLabel(mImageEdgeRight);
        
        // Unlike the job renderer's labels, these are opaque, so each label paints its own
        // background over the panel's white.
        mMidLabel.setOpaque(true);
        mLeftLabel.setOpaque(true);
        mRightLabel.setOpaque(true);
        
        mIconPanel.setLayout(new BoxLayout(mIconPanel,BoxLayout.X_AXIS));
        // Leading glue pushes the icons to the right edge of the cell.
        mIconPanel.add(Box.createHorizontalGlue());
        mIconPanel.add(mLeftLabel);
        mIconPanel.add(mMidLabel);
        mIconPanel.add(mRightLabel);
        mIconPanel.setOpaque(true);
        mIconPanel.setBackground(Color.white);
    }
    
    
    // ColorSpecifier interface
    public int getCellWidth()
    {
        // Only the disconnected image is measured for the middle, so the width is right only if
        // the connected image is no wider.
        return mImageDisconnected.getIconWidth() 
        + mImageEdgeLeft.getIconWidth()
        + mImageEdgeRight.getIconWidth();
    }
    
    public int getCellHeight()
    {
        return mImageDisconnected.getIconHeight();
    }
    
    /**
        Returns color to use to draw a cell background
        @param row - modelrow of the cell
     */
    public Color getColorForCell(int row, int col)
    {
        Color c = null;
        ProviderInfo pinfo = (ProviderInfo)mModel.getObjectAtRow(row);
        // A true getConnected gives mConnectedBC and false gives mDisconnectedBC; the col argument
        // is ignored.
        if ( pinfo.getConnected())
            c = mConnectedBC;
        else
            c = mDisconnectedBC;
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
        ProviderInfo pinfo = (ProviderInfo)mModel.getObjectAtRow(row);
        // Only the middle icon is updated; the edge labels keep the images set in the constructor.
        if ( pinfo.getConnected())
            mMidLabel.setIcon(mImageConnected);
        else
            mMidLabel.setIcon(mImageDisconnected);

        return mIconPanel;
    }        
    
}
