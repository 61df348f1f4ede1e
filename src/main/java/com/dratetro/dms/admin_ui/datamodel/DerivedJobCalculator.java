/*
 * Computes the value shown in each cell of a collapsed group row in a job table, given the table
 * model and the list of the group's member row indices. Each member's column 0 holds a
 * UIJobDisplayInfo, from which state, profile, batch, priority and dates are read; the other
 * columns are read straight from the model. Single-valued columns take the first member, while
 * state, progress, priority and the dates combine every member. All date columns format through
 * one SimpleDateFormat field.
 */
package com.dratetro.dms.admin_ui.datamodel;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;
import com.dratetro.workgroup.common.localization.LocalizationHelper;
import com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * This calculator calculates values for the derived rows from the collapsible job list model according to the column type <br>
 */
public class DerivedJobCalculator implements CollapsibleTableModelDecorator.DerivedValueCalculator {

	/**
	 * Used only by the submit, start and completed date columns (8 to 10).
	 */
	private SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dratetro.workgroup.common.ui.datamodel.CollapsibleTableModelDecorator.DerivedValueCalculator#calculateDerivedValue(javax.swing.table.TableModel, java.util.List<Integer>, int, int)
	 */
	public Object calculateDerivedValue(TableModel model, List rows, int row, int column) {
		// Cases that call rows.get(0) need a non-empty row list. Any column outside 0 to 13 throws
		// IndexOutOfBoundsException.
		switch (column) {
			case 0: // job name
				return model.getValueAt((Integer) rows.get(0), column);
			case 1: // state
				boolean isError = false;
				boolean isRunning = false;
				boolean isPaused = false;
				boolean isPending = false;
				boolean isCompleted = false;
				boolean isCancelled = false;
				UIJobDisplayInfo lastJob = null;
				// Each member sets at most one flag, through exact case-sensitive string matches.
				// A state outside the six known strings sets none.
				Iterator<Integer> i = rows.iterator();
				while (i.hasNext()) {
					int rowidx = i.next().intValue();
					lastJob = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					if (lastJob.getState().equals("Error")) {
						isError = true;						
					} else if (lastJob.getState().equals("Processing")) {
						isRunning = true;					
					} else if (lastJob.getState().equals("Paused")) {
						isPaused = true;							
					} else if (lastJob.getState().equals("Pending")) {
						isPending = true;							
					} else if (lastJob.getState().equals("Completed")) {
						isCompleted = true;
					} else if (lastJob.getState().equals("Cancelled")) {
						isCancelled = true;
					}					
				}
				// priorities:
				// 1. error
				// 2. running
				// 3. paused
				// 4. pending
				// 5. cancelled
				// 6. completed
				if (isError) { 
					// For example, members in Completed, Paused and Pending yield "Paused".
					return "Error";
				} else if(isRunning) { 
					return "Processing";
				} else if(isPaused) {
					return "Paused";
				} else if(isPending) {
					return "Pending";
				} else if (isCancelled) {
					return "Cancelled";
				} else if (isCompleted) {
					return "Completed";
				} else { // something went wrong. just take the last job in the list					
					// Reached only when no member had a recognised state. It returns the last
					// member's raw state, or "Completed" when the row list was empty and lastJob
					// stayed null.
					if (lastJob != null) {
						return lastJob.getState();
					} else {
						return "Completed";
					}
				}

			case 3: // profile
				String pName = "";
				i = rows.iterator();
				// Takes the first member's profile, or an empty string when there are no rows.
				if (true == i.hasNext()) {
					int rowidx = i.next().intValue();
					UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					pName = info.getProfileName();
				}
				return pName;
			case 11: // Batch name
				pName = "";
				i = rows.iterator();
				if (true == i.hasNext()) {
					int rowidx = i.next().intValue();
					UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					pName = info.getProfileName();
				}
				return pName; 
			case 2: { // user name
				return model.getValueAt((Integer) rows.get(0), column);
			}
			case 4: { // batch
				// The batch is read through getBatch on the first member's info object, not from
				// the model's own column 4.
				int firstRow = ((Integer) rows.get(0)).intValue();
				UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(firstRow, 0);
				return info.getBatch();
			}
			case 5: { // service
				return model.getValueAt((Integer) rows.get(0), column);
			}
			case 6: { // avg progress
				// The sum is divided with integer division, so the result truncates. For example,
				// progress 10 and 15 gives 25 / 2 = 12, and an empty row list would divide by
				// zero.
				int total = 0;
				i = rows.iterator();
				while (i.hasNext()) {
					int rowidx = i.next().intValue();
					total += ((Integer) model.getValueAt(rowidx, column)).intValue();
				}
				return Integer.valueOf(total / rows.size());
			}
			case 7: { // prio
				// Keeps the highest priority. Because it starts at 0, a group whose priorities are
				// all negative reports 0.
				int prio = 0;
				i = rows.iterator();
				while (i.hasNext()) {
					int rowidx = i.next().intValue();
					UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					if (prio < info.getPriority()) {
						prio = info.getPriority();
					}
				}
				return Integer.valueOf(prio);
			}
			case 8: { // submit date
				// Keeps the earliest non-null submit date, starting from the first member. If
				// every member lacks a date, the cell shows "?".
				UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(((Integer) rows.get(0)).intValue(), 0);
				Date submitDate = info.getSubmitDate();
				for (int i1 = 1; i1 < rows.size(); i1++) {
					int rowidx = ((Integer) rows.get(i1)).intValue();
					info = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					Date d = info.getSubmitDate();
					if (d != null) {
						if (submitDate == null) {
							submitDate = d;
						} else if (submitDate.compareTo(d) > 0) {
							submitDate = d;
						}
					}
				}				
				return submitDate != null ? mDateFormatter.format(submitDate) : "?";
			}
			case 9: { // start date
				// Same earliest-date scan as the submit date. The localized "Not Started" text is
				// shown when no member has started.
				UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(((Integer) rows.get(0)).intValue(), 0);
				Date startDate = info.getStartDate();
				for (int i1 = 1; i1 < rows.size(); i1++) {
					int rowidx = ((Integer) rows.get(i1)).intValue();
					info = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					Date d = info.getStartDate();
					if (d != null) {
						if (startDate == null) {
							startDate = d;
						} else if (startDate.compareTo(d) > 0) {
							startDate = d;
						}
					}
				}				
				return startDate != null ? mDateFormatter.format(startDate) : LocalizationHelper.getString("Not Started");
			}
			case 10: { // completed date
				UIJobDisplayInfo info = (UIJobDisplayInfo) model.getValueAt(((Integer) rows.get(0)).intValue(), 0);
				Date endDate = info.getEndDate();
				// Keeps the latest end date, but any member without one makes the group "Not
				// Finished". For example, one member ended and one still open gives "Not
				// Finished". "Not Started" is shown only when every end date is null.
				boolean nulldatesexist = (endDate == null);
				for (int i1 = 1; i1 < rows.size(); i1++) {
					int rowidx = ((Integer) rows.get(i1)).intValue();
					info = (UIJobDisplayInfo) model.getValueAt(rowidx, 0);
					Date d = info.getEndDate();
					if (d == null) {
						nulldatesexist = true;						
					} else {
						if (endDate == null) {
							endDate = d;
						}
						if (endDate.compareTo(d) < 0) {
							endDate = d;
						}
					}
				}
				return endDate != null ? (nulldatesexist ? LocalizationHelper.getString("Not Finished") : mDateFormatter.format(endDate))
						: LocalizationHelper.getString("Not Started");
			}
			// Columns 12 and 13 are always empty for group rows.
			case 12: // profile name
				return "";
			case 13: // info file
				return "";
			default:
				throw new IndexOutOfBoundsException();
		}
	}
}
