package com.dratetro.dms.admin_ui.ui;
import com.dratetro.dms.admin_ui.datamodel.UserFilterableListDataModel;
import com.dratetro.dms.broker.IUIUpdates;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.swing.ExceptionDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class DMSStatusPanel extends JPanel implements IUIUpdates {

   private class ContextMenuListener extends MouseAdapter {

      JPopupMenu popup;


      ContextMenuListener(JPopupMenu popupMenu) {
         popup = popupMenu;
      }


      @Override
      public void mousePressed(MouseEvent e) {
         maybeShowPopup(e);
      }


      @Override
      public void mouseReleased(MouseEvent e) {
         maybeShowPopup(e);
      }


      private void maybeShowPopup(MouseEvent e) {
         if (e.isPopupTrigger()) {
            popup.show(e.getComponent(), e.getX(), e.getY());
         }
      }
   }

   private ExceptionDialog mExceptionDialog=null;

   private boolean mIsAdminUser = false;

   private String mUserName = "";

   private static final Logger s_logger = Logger.getLogger(DMSStatusPanel.class.getPackage()
         .getName());

   private JMenuItem menuitemJobCancel;

   private JMenuItem menuitemJobRetry;

   private JMenuItem menuitemJobPriority;

   private JMenuItem menuitemJobDetails;

   private JMenuItem menuitemJobDelete;

   private JMenuItem menuitemJobPurge;

   private JMenuItem menuitemJobHelp;

   private JMenuItem menuitemProviderRegister;

   private JMenuItem menuitemProviderDelete;

   private JMenuItem menuitemProviderDetails;

   private JMenuItem menuitemProviderHelp;

   private JMenuItem menuitemServiceInstall;

   private JMenuItem menuitemServiceDelete;

   private JMenuItem menuitemServiceDetails;

   private JMenuItem menuitemServiceHelp;

   private JMenuItem menuitemUserAdd;

   private JMenuItem menuitemUserDelete;

   private JMenuItem menuitemUserEdit;

   private JMenuItem menuitemUserHelp;

   private JPopupMenu mJobContextMenu;

   private JPopupMenu mProviderContextMenu;

   private JPopupMenu mServiceContextMenu;

   private JPopupMenu mUserContextMenu;

   private UserFilterableListDataModel mUserHistoryFilter;

   private JButton btnProviderDelete;

   private JButton btnProviderRegister;

   private JButton btnServiceDelete;

   private JButton btnServiceInstall;

   private JButton btnUserAdd;

   private JButton btnUserDelete;

   private JTable tableJob;

   private JTable tableProvider;

   private JTable tableService;

   private JTable tableUser; 

	public void createJobContextMenu() {
		mJobContextMenu = new JPopupMenu();
		mJobContextMenu.setLabel(LocalizationHelper.getString("Job Menu")); //$NON-NLS-1$
		menuitemJobCancel = new JMenuItem(LocalizationHelper.getString("Cancel")); //$NON-NLS-1$
		menuitemJobCancel.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			cancelJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobCancel);
		menuitemJobRetry = new JMenuItem(LocalizationHelper.getString("Retry")); //$NON-NLS-1$
		menuitemJobRetry.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			retryJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobRetry);
		mJobContextMenu.addSeparator();
		menuitemJobDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemJobDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobDelete);
		menuitemJobPurge = new JMenuItem(LocalizationHelper.getString("Purge")); //$NON-NLS-1$
		menuitemJobPurge.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			purgeJobs(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobPurge);
		mJobContextMenu.addSeparator();
		menuitemJobPriority = new JMenuItem(LocalizationHelper.getString("Priority")); //$NON-NLS-1$
		menuitemJobPriority.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			setJobPriority(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobPriority);
		menuitemJobDetails = new JMenuItem(LocalizationHelper.getString("Details")); //$NON-NLS-1$
		menuitemJobDetails.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showJobDetails(evt);
	        }
        });
		mJobContextMenu.add(menuitemJobDetails);
		mJobContextMenu.addSeparator();
		menuitemJobHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemJobHelp.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent evt) {
			showHelp(evt, "Help/DMSHelp/IDH_Jobs_Page.html"); //$NON-NLS-1$
		    }
		});
		mJobContextMenu.add(menuitemJobHelp);

		final MouseListener popupListener = new ContextMenuListener(mJobContextMenu);
		tableJob.addMouseListener(popupListener);
	}

	public void createProviderContextMenu() {
		mProviderContextMenu = new JPopupMenu();
		menuitemProviderRegister = new JMenuItem(LocalizationHelper.getString("Register")); //$NON-NLS-1$
		menuitemProviderRegister.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			registerProvider(evt);
	        }
        });
		mProviderContextMenu.add(menuitemProviderRegister);
		menuitemProviderDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemProviderDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteProviders(evt);
	        }
        });
		mProviderContextMenu.add(menuitemProviderDelete);
		menuitemProviderDetails = new JMenuItem(LocalizationHelper.getString("Details")); //$NON-NLS-1$
		menuitemProviderDetails.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showProviderDetails(evt);
	        }
        });
		mProviderContextMenu.add(menuitemProviderDetails);
		mProviderContextMenu.addSeparator();
		menuitemProviderHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemProviderHelp.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showHelp(evt, "Help/DMSHelp/IDH_Providers_Page.html"); //$NON-NLS-1$
	        }
        });
		mProviderContextMenu.add(menuitemProviderHelp);
		final MouseListener popupListener = new ContextMenuListener(mProviderContextMenu);
		tableProvider.addMouseListener(popupListener);
	}

	public void createServiceContextMenu() {
		mServiceContextMenu = new JPopupMenu();
		menuitemServiceInstall = new JMenuItem(LocalizationHelper.getString("Install")); //$NON-NLS-1$
		menuitemServiceInstall.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			installService(evt);
	        }
        });
		mServiceContextMenu.add(menuitemServiceInstall);
		menuitemServiceDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemServiceDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteServices(evt);
	        }
        });
		mServiceContextMenu.add(menuitemServiceDelete);
		menuitemServiceDetails = new JMenuItem(LocalizationHelper.getString("Details")); //$NON-NLS-1$
		menuitemServiceDetails.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showServiceDetails(evt);
	        }
        });
		mServiceContextMenu.add(menuitemServiceDetails);
		mServiceContextMenu.addSeparator();
		menuitemServiceHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemServiceHelp.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showHelp(evt, "Help/DMSHelp/IDH_Services_Page.html"); //$NON-NLS-1$
	        }
        });
		mServiceContextMenu.add(menuitemServiceHelp);
		final MouseListener popupListener = new ContextMenuListener(mServiceContextMenu);
		tableService.addMouseListener(popupListener);

	}

	public void createUserContextMenu() {
		mUserContextMenu = new JPopupMenu();
		menuitemUserAdd = new JMenuItem(LocalizationHelper.getString("Add")); //$NON-NLS-1$
		menuitemUserAdd.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			addUser(evt);
	        }
        });
		mUserContextMenu.add(menuitemUserAdd);
		menuitemUserEdit = new JMenuItem(LocalizationHelper.getString("Edit")); //$NON-NLS-1$
		menuitemUserEdit.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			editUser(evt);
	        }
        });
		mUserContextMenu.add(menuitemUserEdit);
		menuitemUserDelete = new JMenuItem(LocalizationHelper.getString("Delete")); //$NON-NLS-1$
		menuitemUserDelete.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			deleteUser(evt);
	        }
        });
		mUserContextMenu.add(menuitemUserDelete);
		mUserContextMenu.addSeparator();
		menuitemUserHelp = new JMenuItem(LocalizationHelper.getString("Help")); //$NON-NLS-1$
		menuitemUserHelp.addActionListener(new ActionListener() {

	        public void actionPerformed(ActionEvent evt) {
			showHelp(evt, "Help/DMSHelp/IDH_Users_Page.html"); //$NON-NLS-1$
	        }
        });
		mUserContextMenu.add(menuitemUserHelp);
		final MouseListener popupListener = new ContextMenuListener(mUserContextMenu);
		tableUser.addMouseListener(popupListener);
	}

	private void enableDisableFunctionality() {
		if (!mIsAdminUser && mUserName != null) {                        // non-admin : can only see jobs he submited
			mUserHistoryFilter.setUsernameFilter(mUserName);
		} else {                                                         // admin     : can see all jobs 
			mUserHistoryFilter.setUsernameFilter(null);
		}
		
		// These buttons and menu items should only be enabled for admin
		btnProviderDelete.setEnabled(mIsAdminUser);
		btnProviderRegister.setEnabled(mIsAdminUser);
		btnServiceDelete.setEnabled(mIsAdminUser);
		btnServiceInstall.setEnabled(mIsAdminUser);
		btnUserDelete.setEnabled(mIsAdminUser);
		btnUserAdd.setEnabled(mIsAdminUser);
		menuitemProviderDelete.setEnabled(mIsAdminUser);
		menuitemProviderRegister.setEnabled(mIsAdminUser);
		menuitemServiceDelete.setEnabled(mIsAdminUser);
		menuitemServiceInstall.setEnabled(mIsAdminUser);
		menuitemUserDelete.setEnabled(mIsAdminUser);
		menuitemUserAdd.setEnabled(mIsAdminUser);
		
	}

	// general routine to log an error and show the exception dialog
	private void handleException( Exception e, String usermessage, boolean exit )
	{
		s_logger.log( Level.INFO, usermessage, e );

		if ( mExceptionDialog == null ) {
			JFrame pf = getParentFrame();
			if ( pf != null ) {
				mExceptionDialog = new ExceptionDialog(pf);
			}
		}
		if ( mExceptionDialog != null ) {
			mExceptionDialog.show( e, usermessage );
		}
		if ( exit )
			Runtime.getRuntime().exit(1);
	}

}
