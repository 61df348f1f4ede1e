/* Stand-in for the maker's com.dratetro.workgroup.common CheckListChooser (not available): a modal
 * dialog with one check box per item; OK writes the boxes back to CheckInfo.checked, Cancel leaves them. */
package com.dratetro.workgroup.common.ui.swing;

import com.dratetro.workgroup.common.localization.LocalizationHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class CheckListChooser extends JDialog
{
	/** One item: its label, the value it stands for, and whether it is checked. */
	public static class CheckInfo
	{
		public String label;
		public Object value;
		public boolean checked;

		public CheckInfo(String label, Object value, boolean checked)
		{
			this.label = label;
			this.value = value;
			this.checked = checked;
		}
	}

	private List<CheckInfo> mItems;
	private List<JCheckBox> mCheckBoxes = new ArrayList<JCheckBox>();

	public CheckListChooser(Frame owner, String title, List<CheckInfo> items)
	{
		super(owner, title, true);
		mItems = items;
		setName("checkListChooser");

		JPanel boxes = new JPanel();
		boxes.setLayout(new BoxLayout(boxes, BoxLayout.Y_AXIS));
		boxes.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		for (CheckInfo item : items)
		{
			JCheckBox box = new JCheckBox(item.label, item.checked);
			box.setName("chk_" + item.label);
			mCheckBoxes.add(box);
			boxes.add(box);
		}

		JButton ok = new JButton(LocalizationHelper.getString("OK"));
		ok.setName("btnCheckListOK");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				for (int i = 0; i < mItems.size(); i++)
					mItems.get(i).checked = mCheckBoxes.get(i).isSelected();
				dispose();
			}
		});
		JButton cancel = new JButton(LocalizationHelper.getString("Cancel"));
		cancel.setName("btnCheckListCancel");
		ActionListener cancelAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		};
		cancel.addActionListener(cancelAction);
		getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(boxes), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setSize(Math.max(getWidth(), 250), Math.min(getHeight(), 500));
		setLocationRelativeTo(owner);
	}
}
