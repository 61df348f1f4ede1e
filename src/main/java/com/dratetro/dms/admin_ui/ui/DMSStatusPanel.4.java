package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.datamodel.ServiceDefaultListDataModel;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.dms.upgrade.IResolvedParameterLookup;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterList;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.PropertyFileReader;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * This class defines the main Status Panel to see the queued jobs/ services/ tasks etc.
 * 
 */
public class DMSStatusPanel extends JPanel implements IUIUpdates
{
	private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage().getName());

	boolean mAlreadySaved = false;

	/**
	 * MouseListener for TableHeader's popup menu
	 */
	private class ContextMenuListener extends MouseAdapter
	{
		JPopupMenu popup;

		ContextMenuListener(JPopupMenu popupMenu)
		{
			popup = popupMenu;
		}

		public void mousePressed(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e)
		{
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				popup.show(e.getComponent(),
						e.getX(), e.getY());
			}
		}
	}

	private String mParamDisableSubJobs = "Disable Sub Jobs";

	private Vector<JComponent> mParamComponents = new Vector<JComponent>();
	private Profile mCurrentProfile = null;
	private ParameterList mCurrentParameterList = null;
	private ParameterList mOldParameterList = null;
	private HashMap profileSubJob = new HashMap();
	private ServiceDefaultListDataModel mServiceDefaultList;
	PropertyFileReader m_propertyFileReader = null;
	private JPanel multiPanelParams = new JPanel();
	private Vector<JComponent> multiParamComponents = new Vector<JComponent>();

	private IResolvedParameterLookup m_resolvedParameterLookup;

	private JComboBox comboboxServices;
	private JPanel panelParams;
	private JTable tableJob;

	private class MaxCharDocumentFilter extends DocumentFilter
	{
		private int maxLength = 200;

		public MaxCharDocumentFilter()
		{
		}

		public void insertString(DocumentFilter.FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException
		{
			// This rejects the entire insertion if it would make
			// the contents too long.
			if (maxLength > 0 && (fb.getDocument().getLength() + string.length()) <= maxLength)
				super.insertString(fb, offset, string, attr);
			else
				Toolkit.getDefaultToolkit().beep();
		}

		public void replace(DocumentFilter.FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException
		{

			// This rejects the entire replacement if it would make
			// the contents too long.
			if ((fb.getDocument().getLength() + text.length() - length) <= maxLength)
				super.replace(fb, offset, length, text, attrs);
			else
				Toolkit.getDefaultToolkit().beep();
		}
	}

	private Vector<JComponent> buildParameterListUI(ParameterList paramlist, boolean isMultiSelect)
	{
		Vector<JComponent> paramComponents = new Vector<JComponent>();

		Integer indexSubJob = (Integer) profileSubJob.get(mCurrentProfile.getName());

		final int nCount = paramlist.size();
		int paramNum = 0;
		Map<String, JComboBox<String>> paramCBs = new HashMap<>();
		for (paramNum = 0; paramNum < nCount; paramNum++)
		{
			final Class c = getClass();
			final ImageIcon icon = new ImageIcon(c.getResource("images/warning_icon.png"),
					"Attention: Resolved Parameter");
			JLabel modifiedIcon = new JLabel("!!!!!");
			if ((icon != null) && (icon.getIconHeight() > 0))
			{
				modifiedIcon = new JLabel("", icon, JLabel.CENTER);
			}
			modifiedIcon.setVisible(false);

			Parameter p = paramlist.elementAt(paramNum);
			String pName = p.getName();
			GridBagConstraints gridBagConstraints = new GridBagConstraints();

			JComponent fld = null;
			boolean ignore = false;

			String service = getProfileService();
			if (useComboBox(service, pName))
			{
				// populate the combobox from Properties file
				if (!m_propertyFileReader.doesQualifiedPropertyExist(service, pName + "1"))
				{
					service = "";
				}

				final JComboBox<String> fldtemp = new JComboBox<String>();
				String sInit = p.getValue();
				List<String> list = m_propertyFileReader.getItemsFromPropertyFile(service, pName);
				for (String item : list)
				{
					fldtemp.addItem(item);
				}
				fldtemp.setSelectedItem(sInit.trim());
				paramCBs.put(pName, fldtemp);
				fld = fldtemp;
			}
			else if ((pName.compareToIgnoreCase("Priority") == 0) || // Priority is now turned into a number!
					(pName.compareToIgnoreCase("Publish ingesting clip interval") == 0) ||
					(pName.equalsIgnoreCase("RetryPriority")))
			{
				boolean isPriority =
						(pName.compareToIgnoreCase("Priority") == 0) || pName.equalsIgnoreCase("RetryPriority");
				gridBagConstraints.insets = new Insets(5, 10, 5, 340);
				int value = isPriority ? 50 : 3;
				int minValue = isPriority ? 1 : 3;
				int maxValue = isPriority ? 100 : 30;
				String sInit = p.getValue();
				if ((sInit != null) && (sInit.length() > 0) && (sInit.charAt(0) != 0))
				{
					try
					{
						value = Integer.parseInt(sInit);
					}
					catch (NumberFormatException e)
					{
						s_logger.log(Level.INFO, e.getMessage(), e);
					}
				}

				final JSpinner spintemp = new JSpinner();
				spintemp.setModel(new SpinnerNumberModel(value, minValue, maxValue, 1));
				fld = spintemp;
			}
			else if ((pName.compareToIgnoreCase(mParamDisableSubJobs) == 0))
			{
				ignore = true;
				fld = new JTextField("");
				fld.setVisible(false);
			}
			else if ((pName.compareToIgnoreCase("Send Partial") == 0) ||// this is for check box parameter
					(pName.compareToIgnoreCase("Partial") == 0) ||
					(pName.compareToIgnoreCase("File Asset") == 0) ||
					(pName.compareToIgnoreCase("Include Audio") == 0) ||
					(pName.compareToIgnoreCase("Include ingesting clip") == 0) ||
					(pName.compareToIgnoreCase("Use Source Workspace") == 0) ||
					(pName.compareToIgnoreCase("Skip Motion Effect") == 0) ||
					(pName.compareToIgnoreCase("Auto-Copy Subfolder") == 0) ||
					(pName.compareToIgnoreCase("Copy Precompute Media") == 0) ||
					(pName.compareToIgnoreCase("Skip ANC Data In Mixdown") == 0))
			{
				final JCheckBox chkboxtemp = new JCheckBox();
				String sInit = p.getValue();
				if (sInit.compareToIgnoreCase("true") == 0)
				{
					chkboxtemp.setSelected(true);
				}
				fld = chkboxtemp;
			}
			// password field
			else if (pName.equalsIgnoreCase("Destination_Password"))
			{
				String sInit = p.getValue();
				JPasswordField fldtemp = null;
				try
				{
					if ((sInit == null) || (sInit.charAt(0) == 0))
					{
						p.setValue("");
						fldtemp = new JPasswordField("");
					}
				}
				catch (Exception e)
				{
					sInit = "";
					s_logger.log(Level.INFO, "failed to setValue", e);
				}
				if (fldtemp == null)
				{
					fldtemp = new JPasswordField(sInit);
				}
				fld = fldtemp;
			}
			else
			{
				String sInit = p.getValue();
				JTextField fldtemp = null;
				try
				{
					if ((sInit.isEmpty()) || (sInit.charAt(0) == 0))
					{
						p.setValue("");
						fldtemp = new JTextField("");
					}
				}
				catch (Exception e)
				{
					sInit = "";
					s_logger.log(Level.INFO, "failed to setValue", e);
				}
				if (fldtemp == null)
				{
					fldtemp = new JTextField(sInit);
				}
				((AbstractDocument) fldtemp.getDocument()).setDocumentFilter(new MaxCharDocumentFilter());
				fld = fldtemp;
			}

			if (false == ignore)
			{
				JLabel lbl = new JLabel(pName);
				lbl.setAlignmentX(0.0f);
				GridBagConstraints gridBagConstraintsLabel = new GridBagConstraints();
				GridBagConstraints gridBagConstraintsValue = new GridBagConstraints();

				String sTT = p.getUIDescription();
				if (sTT.length() > 0)
				{
					fld.setToolTipText(sTT);
				}

				fld.setName(pName);

				if (isMultiSelect)
				{
					gridBagConstraintsLabel.gridx = 0;
					gridBagConstraintsLabel.gridy = paramNum;
					gridBagConstraintsLabel.fill = GridBagConstraints.NONE;
					gridBagConstraintsLabel.anchor = GridBagConstraints.FIRST_LINE_START;
					gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 0);

					gridBagConstraintsValue.gridx = 1;
					gridBagConstraintsValue.gridy = paramNum;
					gridBagConstraintsValue.weightx = 1.0;
					gridBagConstraintsValue.fill = GridBagConstraints.BOTH;
					gridBagConstraintsValue.anchor = GridBagConstraints.FIRST_LINE_END;
					gridBagConstraintsValue.insets = new Insets(5, 10, 5, 15);

					JToggleButton jToggleButton = new JToggleButton(lbl.getText());
					jToggleButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent evt)
						{
							btnToggleButtonActionPerformed(evt);
						}
					});
					multiPanelParams.add(jToggleButton, gridBagConstraintsLabel);

					fld.setVisible(false);
					multiPanelParams.add(fld, gridBagConstraintsValue);
				}
				else
				{
					gridBagConstraintsLabel.gridx = 0;
					gridBagConstraintsLabel.gridy = paramNum;
					gridBagConstraintsLabel.fill = GridBagConstraints.NONE;
					gridBagConstraintsLabel.anchor = GridBagConstraints.FIRST_LINE_START;
					gridBagConstraintsLabel.insets = new Insets(5, 10, 5, 0);

					panelParams.add(lbl, gridBagConstraintsLabel);

					if (!mAlreadySaved){
						if (m_resolvedParameterLookup.profileParameterWasResolved(service, mCurrentProfile.getName(),
								p.getName(), indexSubJob.toString()))
						{
							modifiedIcon.setVisible(true);
						}
						else
						{
							modifiedIcon.setVisible(false);
						}
					}

					gridBagConstraintsValue.gridy = paramNum;
					gridBagConstraintsValue.weightx = 1.0;
					gridBagConstraintsValue.fill = GridBagConstraints.BOTH;

					gridBagConstraintsValue.gridx = 1;
					gridBagConstraintsValue.insets = new Insets(5, 10, 5, 0);
					gridBagConstraintsValue.anchor = GridBagConstraints.LINE_END;
					panelParams.add(modifiedIcon, gridBagConstraintsValue);

					gridBagConstraintsValue.gridx = 2;
					gridBagConstraintsValue.insets = new Insets(5, 10, 5, 5);
					gridBagConstraintsValue.anchor = GridBagConstraints.LINE_START;
					panelParams.add(fld, gridBagConstraintsValue);
				}
			}
			paramComponents.add(fld);
		}

		if (getProfileService().equalsIgnoreCase("com.dratetro.dms.transcodeservice"))
			buildTranscodeParameterListUI(paramCBs);

		return paramComponents;
	}

	private void buildTranscodeParameterListUI(Map<String, JComboBox<String>> paramCBs)
	{
		JComboBox<String> targetVideoQualityCB = paramCBs.get("TargetVideoQuality");
		JComboBox<String> targetLUTColorSpaceMetadataCB = paramCBs.get("TargetLUTColorSpaceMetadata");
		if ((targetVideoQualityCB == null) || (targetLUTColorSpaceMetadataCB == null))
			return;

		Map<String, List<String>> targetLUTColorSpaceMetadataFilter =
				createParameterFilter("com.dratetro.dms.transcodeservice", "TargetLUTColorSpaceMetadata");
		if (targetLUTColorSpaceMetadataFilter.isEmpty())
			return;

		String defaultTargetLUTColorSpaceMetadata =
				getParameterDefaultValue("com.dratetro.dms.transcodeservice", "TargetLUTColorSpaceMetadata");
		if (defaultTargetLUTColorSpaceMetadata.isEmpty())
			return;

		Runnable populateTargetLUTColorSpaceMetadata = () -> populateDependentComboBox(targetLUTColorSpaceMetadataCB,
				targetVideoQualityCB, targetLUTColorSpaceMetadataFilter, defaultTargetLUTColorSpaceMetadata);

		populateTargetLUTColorSpaceMetadata.run();

		targetLUTColorSpaceMetadataCB.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				populateTargetLUTColorSpaceMetadata.run();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});

		targetVideoQualityCB.addActionListener(action -> populateTargetLUTColorSpaceMetadata.run());
	}

	private void populateDependentComboBox(JComboBox<String> dependentCB, JComboBox<String> masterCB,
			Map<String, List<String>> filter, String defaultParameterValue)
	{
		populateComboBox(dependentCB, applyParameterFilter(String.valueOf(masterCB.getSelectedItem()), filter),
				defaultParameterValue);
	}

	private void populateComboBox(JComboBox<String> cb, Stream<String> parameterValues, String defaultParameterValue)
	{
		final String selectedValue = String.valueOf(cb.getSelectedItem());

		cb.removeAllItems();

		parameterValues.peek(cb::addItem).reduce((a, b) ->
		{
			if (a.equalsIgnoreCase(selectedValue))
				return a;

			if (b.equalsIgnoreCase(selectedValue) || b.equalsIgnoreCase(defaultParameterValue))
				return b;

			return a;
		}).ifPresent(cb::setSelectedItem);
	}

	private Stream<String> applyParameterFilter(String masterParameter, Map<String, List<String>> filter)
	{
		return filter.entrySet().stream().
				filter(entry -> masterParameter.matches(entry.getKey())).
				flatMap(entry -> entry.getValue().stream()).
				sorted();
	}

	private Map<String, List<String>> createParameterFilter(String service, String parameter)
	{
		final String parameterFilter = parameter + "Filter";
		final List<String> parameterValues = m_propertyFileReader.getItemsFromPropertyFile(service, parameter);
		final List<String> parameterValueFilters =
				m_propertyFileReader.getItemsFromPropertyFile(service, parameterFilter);

		return IntStream.range(0, parameterValues.size()).
				mapToObj(i -> new AbstractMap.SimpleEntry<>(
						i < parameterValueFilters.size() ? parameterValueFilters.get(i) : ".*",
						parameterValues.get(i))).
				filter(entry -> !entry.getValue().isEmpty()).
				collect(Collectors.groupingBy(Map.Entry::getKey, Collectors.mapping(
								Map.Entry::getValue,
								Collectors.toList()
						)
				));
	}

	private String getParameterDefaultValue(String service, String parameter)
	{
		final String parameterDefault = parameter + "Default";

		return m_propertyFileReader.getItemsFromPropertyFile(service, parameterDefault).stream().
				findFirst().
				orElse("");
	}

	private void loadMultiSelectParameters(ParameterList paramList)
	{
		multiPanelParams.removeAll();
		multiPanelParams.validate();
		mOldParameterList = null;

		if (paramList == null)
		{
			return;
		}
		// multi select support
		multiPanelParams.setLayout(new GridBagLayout());
		multiPanelParams.setPreferredSize(null);
		multiParamComponents = buildParameterListUI(paramList, true);
		// filler panel below the parameters
		JPanel pan = new JPanel();
		pan.setBackground(getBackground());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = multiParamComponents.size() + 1;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_END;
		gridBagConstraints.insets = new Insets(5, 10, 5, 15);
		multiPanelParams.add(pan, gridBagConstraints);
		multiPanelParams.validate();
		repaint();

	}

	/**
	 * Loads and parses the parameters of the profile selected
	 * 
	 * @param paramList List of parameters to be loaded
	 */
	private void loadParameters(ParameterList paramList)
	{
		mCurrentParameterList = paramList;
		mOldParameterList = null;
		panelParams.removeAll();
		panelParams.validate();
		panelParams.repaint();

		if (paramList == null)
		{
			mParamComponents = null;
			return;
		}

		panelParams.setLayout(new GridBagLayout());
		panelParams.setPreferredSize(null);
		mOldParameterList = copyParameterList(mCurrentParameterList);
		mParamComponents = new Vector<JComponent>();
		mParamComponents = buildParameterListUI(paramList, false);
		// filler panel below the parameters
		JPanel pan = new JPanel();
		pan.setBackground(getBackground());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = mParamComponents.size() + 1;

		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 20, 5, 0);
		panelParams.add(pan, gridBagConstraints);

		panelParams.validate();
		repaint();
	}

	/**
	 * Gets the name of the service from the service type selected
	 * 
	 * @return name of the service
	 */
	private String getProfileService()
	{
		String service = (String) comboboxServices.getSelectedItem();
		ServiceInfo info = mServiceDefaultList.getServiceByUIName(service);
		return info.getName();
	}

	/**
	 * create popup menu for job table header.
	 */
	public void createJobTableHeaderMenu()
	{
		JPopupMenu tableheadermenu = new JPopupMenu();
		JMenuItem menuitemCustomize =
				new JMenuItem(LocalizationHelper.getString("Customize columns") + "...");
		menuitemCustomize.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				showJobColumnCustomizer(evt);
			}
		});
		tableheadermenu.add(menuitemCustomize);

		MouseListener popupListener = new ContextMenuListener(tableheadermenu);
		JTableHeader header = tableJob.getTableHeader();
		header.addMouseListener(popupListener);
	}

}
