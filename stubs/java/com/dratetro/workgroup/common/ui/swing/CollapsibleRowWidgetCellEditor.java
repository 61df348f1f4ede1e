/* Stand-in for the maker's com.dratetro.workgroup.common CollapsibleRowWidgetCellEditor (not available):
 * renderer and editor of the widget column of a CollapsibleTableModelDecorator; clicking the widget
 * of a composite row opens or closes it. */
package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class CollapsibleRowWidgetCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
{
	private CollapsibleTableModelDecorator mModel;
	private JLabel mLabel = new JLabel();
	private JButton mButton = new JButton();
	private boolean mOpen;
	private boolean mEditing = false;

	public CollapsibleRowWidgetCellEditor(CollapsibleTableModelDecorator model)
	{
		mModel = model;
		mLabel.setName("lblRowWidget");
		mLabel.setHorizontalAlignment(SwingConstants.CENTER);
		mLabel.setOpaque(true);
		mButton.setName("btnRowWidget");
		mButton.setBorderPainted(false);
		mButton.setContentAreaFilled(false);
		mButton.setFocusPainted(false);
		mButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// the new state goes to the model through JTable.editingStopped -> setValueAt(Boolean, row, 0)
				mOpen = !mOpen;
				stopCellEditing();
			}
		});
		// rows regrouped under a running edit: drop the edit rather than open or close another row
		mModel.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				if (mEditing && e.getType() == TableModelEvent.UPDATE && e.getLastRow() == Integer.MAX_VALUE)
					cancelCellEditing();
			}
		});
	}

	/** Shows the open/closed sign, or the sign of the new state while the click is being handled. */
	private static void showState(JLabel label, boolean open)
	{
		Icon icon = UIManager.getIcon(open ? "Tree.expandedIcon" : "Tree.collapsedIcon");
		label.setIcon(icon);
		label.setText(icon == null ? (open ? "-" : "+") : null);
		label.setToolTipText(LocalizationHelper.getString(open ? "Collapse" : "Expand"));
	}

	private static void showState(JButton button, boolean open)
	{
		Icon icon = UIManager.getIcon(open ? "Tree.expandedIcon" : "Tree.collapsedIcon");
		button.setIcon(icon);
		button.setText(icon == null ? (open ? "-" : "+") : null);
		button.setToolTipText(LocalizationHelper.getString(open ? "Collapse" : "Expand"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		if (mModel.isCompositeRow(row))
			showState(mLabel, mModel.isRowOpen(row));
		else
		{
			mLabel.setIcon(null);
			mLabel.setText(null);
			mLabel.setToolTipText(null);
		}
		mLabel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return mLabel;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		mOpen = mModel.isRowOpen(row);
		mEditing = true;
		showState(mButton, mOpen);
		return mButton;
	}

	public boolean stopCellEditing()
	{
		mEditing = false;
		return super.stopCellEditing();
	}

	public void cancelCellEditing()
	{
		mEditing = false;
		super.cancelCellEditing();
	}

	/** The open state the row is to take (a Boolean, see CollapsibleTableModelDecorator.setValueAt). */
	public Object getCellEditorValue()
	{
		return Boolean.valueOf(mOpen);
	}
}
