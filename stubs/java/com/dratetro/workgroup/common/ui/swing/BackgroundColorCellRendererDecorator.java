/* Stand-in for the maker's com.dratetro.workgroup.common BackgroundColorCellRendererDecorator (not
 * available): wraps cell renderers so that unselected cells take the background a ColorSpecifier gives. */
package com.dratetro.workgroup.common.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BackgroundColorCellRendererDecorator implements TableCellRenderer
{
	/** Gives the background of a cell (row of the table's model, model column); null: the table's background. */
	public interface ColorSpecifier
	{
		Color getColorForCell(int row, int col);
	}

	private static final Class<?>[] DEFAULT_RENDERER_CLASSES = {
		Object.class, Number.class, Float.class, Double.class, Date.class, Icon.class, ImageIcon.class, Boolean.class };

	private TableCellRenderer mRenderer;
	private ColorSpecifier mColorSpecifier;

	public BackgroundColorCellRendererDecorator(TableCellRenderer renderer, ColorSpecifier colorSpecifier)
	{
		mRenderer = renderer;
		mColorSpecifier = colorSpecifier;
	}

	/** Decorates the table's default renderers and the renderers its columns have now. */
	public static void adaptToTable(JTable table, ColorSpecifier colorSpecifier)
	{
		for (Class<?> cls : DEFAULT_RENDERER_CLASSES)
			table.setDefaultRenderer(cls, decorate(table.getDefaultRenderer(cls), colorSpecifier));
		TableColumnModel columns = table.getColumnModel();
		for (int i = 0; i < columns.getColumnCount(); i++)
		{
			TableColumn column = columns.getColumn(i);
			if (column.getCellRenderer() != null)
				column.setCellRenderer(decorate(column.getCellRenderer(), colorSpecifier));
		}
	}

	private static TableCellRenderer decorate(TableCellRenderer renderer, ColorSpecifier colorSpecifier)
	{
		if (renderer instanceof BackgroundColorCellRendererDecorator)
			renderer = ((BackgroundColorCellRendererDecorator) renderer).mRenderer;
		return new BackgroundColorCellRendererDecorator(renderer, colorSpecifier);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		Component c = mRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected)
		{
			Color bg = mColorSpecifier.getColorForCell(row, table.convertColumnIndexToModel(column));
			c.setBackground(bg != null ? bg : table.getBackground());
			if (c instanceof JComponent)
				((JComponent) c).setOpaque(true);
		}
		return c;
	}
}
