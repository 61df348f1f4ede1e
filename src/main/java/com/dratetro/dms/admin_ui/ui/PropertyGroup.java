/*
 * Holds a named group of properties as two parallel Vectors, one of names and one of values, kept
 * by reference exactly as given. The constructor accepts any pair, while setValues refuses pairs
 * whose sizes differ.
 */
package com.dratetro.dms.admin_ui.ui;

import java.util.Vector;

public class PropertyGroup
{
    private String mGroupName;
    private Vector mPropertyNames;
    private Vector mProperties;

    public PropertyGroup(String groupname, Vector propertynames, Vector properties)
    {
        mGroupName      = groupname;
        mPropertyNames  = propertynames;
        mProperties     = properties;
    }

    public String getGroupName()
    {
        return mGroupName;
    }

    public Vector getProperties()
    {
        return mProperties;
    }

    public Vector getPropertyNames()
    {
        return mPropertyNames;
    }

    public int getPropertyCount()
    {
        // Counts values, not names; a null values list counts as zero.
        return mProperties == null ? 0 : mProperties.size();
    }

    public void setGroupName(String groupname)
    {
        mGroupName = groupname;
    }

    /**
     * Replaces names and values; rejects lists of different sizes.
     *
     * @return false if both lists are given and their sizes differ
     */
    public boolean setValues(
        Vector propertynames,
        Vector properties)
    {
        // The size check runs only when both lists are non-null, so a null on either side is
        // accepted; for example three names with two values return false and leave the current
        // lists in place.
        if (propertynames!=null && properties!=null && propertynames.size()!=properties.size())
            return false;
        
        mPropertyNames      = propertynames;
        mProperties         = properties;
        return true;
    }
}
