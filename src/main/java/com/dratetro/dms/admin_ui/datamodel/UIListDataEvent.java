package com.dratetro.dms.admin_ui.datamodel;

/**
 * <p>Title: UIListDataEvent</p>
 * <p>Description: Event notifying the UI List Data Listeners of a change in the list
 * model data</p>
 *
 */
public class UIListDataEvent {
    /**
     * Flag to show the items have changed.
     */
    public static final int ITEMS_CHANGED = 1;
    /**
     * Flag to show the item has been added.
     */
    public static final int ITEMS_ADDED = 2;
    /**
     * Flag to show the item has been removed.
     */
    public static final int ITEMS_REMOVED = 3;

    /**
     * Type of event.
     */
    private int mEventType;
    /**
     * Start of event.
     */
    private int mBegin;
    /**
     * End of event.
     */
    private int mEnd;

    /**
     * Default constructor.
     * @param eventtype Types of event
     * @param beginidx Start location
     * @param endidx End location
     */
    public UIListDataEvent(int eventtype, int beginidx, int endidx) {
        mEventType = eventtype;
        mBegin = beginidx;
        mEnd = endidx;
    }

    /**
     * Get the type of list data event.
     * @return event type
     */
    public int getEventType() { return mEventType; }

    /**
     * Get the start of the event.
     * @return location of start
     */
    public int getBeginIdx() { return mBegin; }

    /**
     * the end of the event.
     * @return location of end
     */
    public int getEndIdx() { return mEnd; }
}
