/* Stand-in for the maker's com.dratetro.workgroup.common ProgressBarCellRenderer (not available):
 * shows a number from 0 to 100 as a progress bar with its percentage. */
package com.dratetro.workgroup.common.ui.swing;

import java.awt.Component;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ProgressBarCellRenderer implements TableCellRenderer
{
	private JProgressBar mProgressBar = new JProgressBar(0, 100);

	public ProgressBarCellRenderer()
	{
		mProgressBar.setName("progressBarCell");
		mProgressBar.setStringPainted(true);
		mProgressBar.setBorderPainted(false);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		int percent = 0;
		if (value instanceof Number)
			percent = ((Number) value).intValue();
		else if (value != null)
		{
			try
			{
				percent = Integer.parseInt(value.toString().trim());
			}
			catch (NumberFormatException e)
			{
				percent = 0;
			}
		}
		percent = Math.max(0, Math.min(100, percent));
		mProgressBar.setValue(percent);
		mProgressBar.setString(percent + "%");
		mProgressBar.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return mProgressBar;
	}
}
