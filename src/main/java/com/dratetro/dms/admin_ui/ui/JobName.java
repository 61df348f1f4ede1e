/*
 * Holds a job name and tape ID, either given separately or parsed from one string of the form
 * name@@tapeID, and formats both into one display line.
 */
package com.dratetro.dms.admin_ui.ui;

import java.io.Serializable;

public class JobName implements Serializable 
{
    public String iName;
    public String iTapeID;
    
    public JobName(){
    }
    
    public JobName(String name, String tapeID)
    {
        this();
        if (name != null)
            iName = name;
      
        if (tapeID != null)   
            iTapeID = tapeID;         
    }    
    
    public JobName(String jobName)
    {
        this();
        if (jobName != null) 
        {
            // For example "Nightly@@T7" gives name "Nightly" and tape ID "T7"; with no separator,
            // or with more than one, the tape ID is empty.
            String [] result = jobName.split("@@");
            iName = result[0];
            if(result.length == 2)
            {
                iTapeID = result[1];
            }
            else
            {
                iTapeID = "";
            }
        }        
    }
    
    public String getName()
    {
        return (iName);
    }
    
    public void setName(String name)
    {
        iName = name;
    }
    
    public String getTapeID()
    {
        return (iTapeID);
    }
    
    public void setTapeID(String tapeID)
    {
        iTapeID = tapeID;
    }
    
    public String getJobName() {
       
        return "Job Name: " + iName + " , TapeID: " + iTapeID;
    }
    
   
}
