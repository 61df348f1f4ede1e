/* Stand-in for the maker's com.dratetro.workgroup.common TableUtils (not available):
 * writes a table model to a tab-delimited text file. */
package com.dratetro.workgroup.common.ui.swing;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.table.TableModel;

public class TableUtils
{
	private TableUtils()
	{
	}

	/** Header line of the column names, then one line per row; only the columns whose names are in columns, in model order. */
	public static void exportTableModelTabDelimited(TableModel model, Set<String> columns, File file) throws IOException
	{
		List<Integer> exported = new ArrayList<Integer>();
		for (int c = 0; c < model.getColumnCount(); c++)
		{
			if (columns.contains(model.getColumnName(c)))
				exported.add(Integer.valueOf(c));
		}
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name()))
		{
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < exported.size(); i++)
				line.append(i > 0 ? "\t" : "").append(clean(model.getColumnName(exported.get(i).intValue())));
			out.print(line.append(System.lineSeparator()));
			for (int r = 0; r < model.getRowCount(); r++)
			{
				line.setLength(0);
				for (int i = 0; i < exported.size(); i++)
					line.append(i > 0 ? "\t" : "").append(clean(model.getValueAt(r, exported.get(i).intValue())));
				out.print(line.append(System.lineSeparator()));
			}
			if (out.checkError())
				throw new IOException("could not write " + file);
		}
	}

	/** The value as text without tabs or line breaks; null is empty. */
	private static String clean(Object value)
	{
		return (value == null) ? "" : value.toString().replaceAll("[\t\r\n]+", " ");
	}
}
