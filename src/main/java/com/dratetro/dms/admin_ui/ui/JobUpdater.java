/*
 * Holds a job's display info together with a boolean delete flag, each readable and replaceable
 * through plain accessors, with no checks or behaviour of its own.
 */
package com.dratetro.dms.admin_ui.ui;

import com.dratetro.dms.admin_ui.net.UIJobDisplayInfo;

public class JobUpdater
{
    UIJobDisplayInfo mInfo;
    boolean mDelete;
    
    public JobUpdater(UIJobDisplayInfo info, boolean delete)
    {
        mInfo = info;
        mDelete = delete;
    }

    public UIJobDisplayInfo getInfo()
    {
        return mInfo;
    }

    public boolean getDelete()
    {
        return mDelete;
    }

    public void setInfo(UIJobDisplayInfo info)
    {
        mInfo = info;
    }

    public void setDelete(boolean delete)
    {
        mDelete = delete;
    }
}
