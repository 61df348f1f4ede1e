package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.utils.ServiceInfo;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * This class implements a ComboBoxModel for the list of available services.
 * It also listens for changes to the underlying list model and updates itself accordingly.
 */

public class ServiceFilterComboBoxModel extends DefaultComboBoxModel
    implements UIListDataListener
{
	
    /**
     * Underlying model for the services.
     */
    private ServiceListDataModel mModel;

    /**
     * Default constructor.
     * @param list ServiceListDataModel
     */
    public ServiceFilterComboBoxModel(ServiceListDataModel list) {
        mModel = list;
        // Registering here lets later list reloads reach this combo box.
        mModel.addListDataListener(this);
        // The combo box starts empty, so this first call only adds entries, in model order.
        synchronizeWithServiceListModel();
    }

    /**
     * Updates the content of this combo box to match the content of the underlying
     * data model
     * This will add all new services in the underlying data model and remove
     * any services that no longer exist in the underlying data model
     */
    private void synchronizeWithServiceListModel() {
        int i, j;
        // Start by removing all items from this combo box model that are no longer
        // available in the underlying model
        Vector<String> servicesToRemove = new Vector<String>();
        // Names are only collected here. Removing inside this loop would shift the indexes and
        // skip the entry after each removal.
        for (i = 0; i < getSize(); i++) {
            // Get the service UI name
            String serviceUIName = (String)getElementAt(i);

            // Check if this name exists in the underlying model
            boolean alsoInModel = false;
            for (j = 0; j < mModel.size(); j++) {
                ServiceInfo info = mModel.getItem(j);

                String modelServiceUIName = info.getUIName();

                // The UI name must match exactly, including case.
                if (serviceUIName.compareTo(modelServiceUIName) == 0) {
                    alsoInModel = true;
                    break;
                }
            }
            if (alsoInModel == false) {
                // This name should not be in this combo box model
                servicesToRemove.add(serviceUIName);
            }
        }

        for (i = 0; i < servicesToRemove.size(); i++) {
            Object obj = servicesToRemove.elementAt(i);
            if (obj != null) {
                removeElement(obj);
            }
        }


        // Now add all required entries to the model
        for (i = 0; i < mModel.size(); i++) {
            ServiceInfo info = mModel.getItem(i);
            String modelServiceUIName = info.getUIName();

            // When UI names are distinct, every earlier model name is already present, so i never
            // exceeds getSize() and the insert stays in range.
            if (getIndexOf(modelServiceUIName) < 0) {
                // This service is not in the model already, add it
                insertElementAt(modelServiceUIName, i);
            }
        }

        // After all items have been inserted into the model, the first one will
        // get selected automatically.  if that one happens to be removed from the model
        // i.e. the service is no longer in the master list, the selection needs to be fixed
        if (getSelectedItem() == null) {
            // Nothing is selected, make sure that the model
            // gets updated to use the first item in the List
            if (getSize() > 0) {
                // insertElementAt does not select anything. A combo box emptied by the removals
                // and then refilled has no selection until this line.
                setSelectedItem(getElementAt(0));
            }
        }
    }


    /**
     * This implements UIListDataListener.
     * Some action has been done to the underlying data model and it has notifyed
     * us that changes have occured.
     * Synchronize the service combo box model with this change and see about making
     * sure a valid service is selected after this change.
     * @param e UIListDataEvent change
     */
    public void notify(UIListDataEvent e) {
        synchronizeWithServiceListModel();
    }
}
