/* Stand-in for the maker's com.dratetro.workgroup.common ExceptionDialog (not available): shows the
 * user an error message with the exception's details (stack trace) on demand. */
package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class ExceptionDialog
{
	private JFrame mParent;

	public ExceptionDialog(JFrame parent)
	{
		mParent = parent;
	}

	/** Shows the message and, behind a Details button, the exception; modal when called on the event thread. */
	public void show(final Throwable exception, final String message)
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					show(exception, message);
				}
			});
			return;
		}

		final JDialog dialog = new JDialog(mParent, LocalizationHelper.getString("Error"), true);
		dialog.setName("exceptionDialog");

		String text = (message != null) ? message : String.valueOf(exception);
		JLabel label = new JLabel("<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>",
				UIManager.getIcon("OptionPane.errorIcon"), JLabel.LEADING);
		label.setName("lblExceptionMessage");
		label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		StringWriter trace = new StringWriter();
		if (exception != null)
			exception.printStackTrace(new PrintWriter(trace));
		JTextArea details = new JTextArea(trace.toString());
		details.setName("txtExceptionDetails");
		details.setEditable(false);
		final JScrollPane detailsPane = new JScrollPane(details);
		detailsPane.setPreferredSize(new Dimension(600, 250));
		detailsPane.setVisible(false);

		final JButton detailsButton = new JButton(LocalizationHelper.getString("Details") + " >>");
		detailsButton.setName("btnExceptionDetails");
		detailsButton.setEnabled(exception != null);
		detailsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				detailsPane.setVisible(!detailsPane.isVisible());
				detailsButton.setText(LocalizationHelper.getString("Details") + (detailsPane.isVisible() ? " <<" : " >>"));
				dialog.pack();
			}
		});
		JButton ok = new JButton(LocalizationHelper.getString("OK"));
		ok.setName("btnExceptionOK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dialog.dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(detailsButton);
		buttons.add(ok);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.NORTH);
		south.add(detailsPane, BorderLayout.CENTER);

		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(label, BorderLayout.CENTER);
		dialog.getContentPane().add(south, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(mParent);
		dialog.setVisible(true);
	}
}
