/*
 * Tracks which jobs shown in an admin list have changed since the caller last asked, using state
 * inherited from JobList. _JobMasterList holds the broker's JobInfo records, and _jobReturnList
 * holds the UIJobDisplayInfo entries last sent to the caller. _ChangedReturnList is an
 * index-aligned scratch copy that is refreshed with current data and then compared entry by entry.
 * MakeNewCallerReturnList rebuilds the sent list and nulls the scratch copy, so the next
 * GetJobListUpdates call returns the whole list. Every member is synchronized, so these shared
 * lists are only touched by one caller at a time.
 */
package com.dratetro.dms.admin_ui.net;

import com.dratetro.dms.broker_interface.JobDisplayInfo;
import com.dratetro.dms.broker_interface.JobList;
import com.dratetro.dms.broker_interface.LTB;
import com.dratetro.dms.broker_interface.Status;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;

import java.util.Vector;

public
class   UIJobList extends JobList
{

    /**
     * Returns only the entries whose data differs from what was last returned, and sets
     * button.value when the job count changed or an unseen job appears. An empty Vector means
     * there is nothing to report: the bean is not running, the broker call failed, the lists are
     * not built, or nothing changed.
     */
    public synchronized Vector GetJobListUpdates(LTB button)
    {
        // Start time for this call; the elapsed time is added to the running average at the end.
        _LastCaller = System.currentTimeMillis();

        Log( _myID, 16, "$$GetJobListUpdates: ");

        Vector newVect = new Vector(10,10);

        if(!(_beanStatus.equalsState("Bean Running")))
        {
            Log( _myID, 16, "State != Running(" + _beanStatus.getState() + ")");
            return newVect;
        }

        // Refreshes the master list and job count from the broker before any comparison.
        DMSResult result = GetJobInfoListFromBroker();

        if(!testNoError(result, "GetJobList"))
        {
            // A failed fetch is reported as a message-level status rather than an error, and an
            // empty Vector is returned.
            _beanStatus.setError(DMSResult.errNoJobs);
            _beanStatus.setSeverity(Status.message);
        }
        else
        {

            // A changed job count lets the caller know the list as a whole is stale, even if no
            // single entry is returned as changed.
            if(_jobCount != _lastJobCount)
            {
                button.value = true;
            }
            else
            {
                button.value = false;
            }

            // only need to check if null once. If size changes to 0 we should hit the next 'if'
            if( _JobMasterList != null && _JobMasterList.size()>0 && (_jobReturnList == null || _jobReturnList.size()<=0))
            {
                // Rebuilds the sent list only when it is missing or empty but the master list has
                // jobs, for example the first time jobs appear.
                MakeNewCallerReturnList();
            }

            // Still null means no jobs were counted, so there is nothing to send.
            if(_jobReturnList == null)
            {
                return newVect;
            }

            // ^^ first time we start here
            else
            if(_jobReturnList.size()>0 && _ChangedReturnList == null)
            {
                // This is the first pass after a rebuild: the full list is returned and also
                // copied into the scratch list, so later calls have aligned slots to refresh.
                _ChangedReturnList = new Vector();

                for(int j=0; j<_jobReturnList.size(); j++)
                {
                    newVect.addElement(_jobReturnList.elementAt(j));
                    _ChangedReturnList.addElement(_jobReturnList.elementAt(j));
                }
                Log( _myID, 16, "Copy JobList to ChangedRetList");
                return newVect;
            }

            /**
                if we're still sitting here then it's time to do the real work
                but first, fill up that ChangeReturnList with correct, up-to-date Job information
            **/
            if(UpdateChangeList()<=0)
            {
                // A result of zero means the lists were not ready or an exception occurred during
                // the refresh.
                return newVect;
            }
            else
            {
                // compare it with the one we sent over last time and find changes
                UIJobDisplayInfo d = null;

                    // for all array (Vector) entries
                for(int ii=0; ii<_jobReturnList.size(); ii++)
                {
                    // Marks what to do with this entry: 2 means no entry with the same ID was sent
                    // before, 1 means it was sent but has changed, and 0 means it is unchanged.
                    int add    = 2;
                    int iSet = -1;

                    d = (UIJobDisplayInfo) _ChangedReturnList.elementAt(ii);
                    UIJobDisplayInfo oldDL = ( UIJobDisplayInfo)_jobReturnList.elementAt(ii);

                    // Entries usually keep their positions, so the same index is tried first, and
                    // the whole sent list is searched only when the IDs differ.
                    if(!(d.IDEquals(oldDL)))
                    {
                        for(int i = 0; i<_jobReturnList.size(); i++)
                        {
                            oldDL = (UIJobDisplayInfo)_jobReturnList.elementAt(i);

                            if(d.IDEquals(oldDL))
                            {
                                iSet = i;
                                break;
                            }
                        }
                    }
                    else
                    {
                        iSet = ii;
                    }

                    // Once a match is found, the fields are compared with equals; for example, 50
                    // percent last time and 60 now gives add = 1.
                    if(iSet != -1)
                    {
                        if (d.equals(oldDL))
                        {
                            add = 0;
                        }
                        else
                        {
                            // REPLACE it with new data
                            if (d.state == '0')
                            {
                                Log( _myID, 16, "REPLACE (R " + d.pcomplete + " perCent)" );
                            }
                            else
                            {
                                Log( _myID, 16, "REPLACE (state=" + d.state + ")" );
                            }

                            add = 1;
                        }
                    }

                    // A new job is not added to the result; it only flags the button so the caller
                    // can reload the full list.
                    if (add == 2)
                    {
                        Log( _myID, 16, "New Job Found");
                        button.value = true;
                    }
                    else if(add ==1)
                    {
                        // For state '1', the percent complete is forced to 100 in the copy that is
                        // returned.
                        if(d.state == '1')
                        {
                            d.pcomplete = 100;
                        }
                        newVect.addElement(d);

                        if(_ChangedReturnList != newVect)
                        {
                            // Stores the new data in the sent list, so the next call compares
                            // against what the caller now holds.
                            _jobReturnList.setElementAt(d, iSet);
                        }
                    }
                }

                // Running totals for the average time per call, which is logged below.
                _JLUtotTime += System.currentTimeMillis()-_LastCaller;
                _JLUtimes++;

                if(_ChangedReturnList == newVect || newVect.size() == 0)
                {
                    Log( _myID, 16, "**Time in JobListUpdates: " + (System.currentTimeMillis()-_LastCaller) + " - avg = " + (_JLUtotTime / _JLUtimes));
                    Log( _myID, 16, "**TIB: avg=" + (_BrokerCallsTime / _BrokerCallsNum) + " max=" + _BrokerMaxTIB);
                    Log( _myID, 16, "returns: " + "0 Jobs Changed");
                    // An empty result is returned as a fresh Vector with a capacity of one.
                    return new Vector(1);
                }

                Log( _myID, 16, "**Time in JobListUpdates: " + (System.currentTimeMillis()-_LastCaller) + " - avg = " + (_JLUtotTime / _JLUtimes));
                Log( _myID, 16, "**TIB: avg=" + (_BrokerCallsTime / _BrokerCallsNum) + " max=" + _BrokerMaxTIB);
                Log( _myID, 16, "returns: " + newVect.size() + " Jobs Changed");
            }
        }
        return newVect; // NB empty then nothing available
    }


    /**
     * Queries the broker for a single job and maps its info to a state character; returns '6' when
     * the ID is null or the broker reports an error.
     */
    public synchronized char
    GetJobState(String jobIDstring)
    {
        _LastCaller = System.currentTimeMillis();

        JobInfo ji      = null;
        char    ret        = '6';

Log( _myID, 32, "..GetJobState, ID="+jobIDstring);

        if ( jobIDstring != null )
        {
            JobID id =    new JobID( jobIDstring );
            ji      =   new JobInfo();

            long t = System.currentTimeMillis();
            // Each broker call adds to the call count, the total time and the maximum time, which
            // are logged by GetJobListUpdates.
            _BrokerCallsNum++;

	    DMSResult r = _Broker.GetJobInfo(_cID, id, ji);

            t = System.currentTimeMillis()-t;
            _BrokerCallsTime +=t;

            if (t>_BrokerMaxTIB)
            {
                    _BrokerMaxTIB = t;
            }

            if ( ! testNoError(r, "GetJobState") )
            {
                    ret = '6';
            }
            else
            {
                    ret = JobDisplayInfo.GetStateID( ji );
            }

            // Kept even on error, when it holds the unfilled JobInfo created above.
            _lastJobInfo = ji;
        }

        return ret;
    }

    /**
     * Rebuilds the sent list with one UIJobDisplayInfo per master-list JobInfo, leaving it null
     * when there are no jobs or the count is not positive. It always returns errNone.
     */
    protected synchronized DMSResult
    MakeNewCallerReturnList()
    {
        Vector     jobs        = _JobMasterList;
        JobInfo    ji             = new JobInfo();
        DMSResult  result        = DMSResult.errNone;

        Log( _myID, 524288, "$$MakeNewCallerReturnList JobCount=" + _jobCount);

        if(jobs==null)
        {
            Log( _myID, 524288, "MasterList is null!");
        }
        else
        {
            Log( _myID, 524288, "MasterListSize=" + jobs.size());
        }

        try
        {
            // clear our array first
            _jobReturnList = null;

            // The count is checked along with null, so a non-empty master list with a zero count
            // still yields a null list.
            if(jobs !=null && _jobCount >0)
            {
                Log( _myID, 524288, "Job Count:" + _jobCount);
                _jobReturnList =    new Vector();

                for (int i = 0; i < jobs.size(); i++)
                {
                    ji = (JobInfo) jobs.elementAt(i);

                    UIJobDisplayInfo jdi = new UIJobDisplayInfo(_knownServices, ji);
                    _jobReturnList.addElement(jdi);
                }
            }
        } catch (Exception e)
        {
            // An exception is logged and printed but not rethrown, so the sent list may hold only
            // the entries built before the failure.
            Log( _myID, 524288,"**EXCEPTION @ MakeNewCallerReturnList " + e);
            System.out.println("EXCEPTION " + e);
        }
        // Nulling the scratch list makes the next update call take the first-pass branch and send
        // the full list.
        _ChangedReturnList = null;

        return result;
    }

    /**
     * Refreshes each slot of the scratch list for the job ID at the same index in the sent list,
     * first from the master list and then straight from the broker. Returns the scratch list's
     * size, or 0 when the lists are not ready or an exception occurs.
     */
    protected synchronized int
    UpdateChangeList()
    {
        Log( _myID, 2097152, "$$UpdateChangeList ");
        int                 i = 0; int ii = 0;
        JobInfo           ji =  new JobInfo();

        // All three must hold, because slots are written by index into the scratch list to match
        // the sent list.
        if(_jobReturnList ==null || _jobReturnList.size()==0 || _ChangedReturnList == null)
        {
            if(_ChangedReturnList ==null)
            {
                Log( _myID, 2097152, "_ChangedReturnList null");
            }
            else if(_jobReturnList ==null)
            {
                Log( _myID, 2097152, "_jobReturnList null");
            }
            else
            {
                Log( _myID, 2097152, "_jobReturnList size=" + _jobReturnList.size());
            }
            return 0;
        }

        try
        {
            for(  i = 0; i<_jobReturnList.size(); i++)
            {
                UIJobDisplayInfo theJob = (UIJobDisplayInfo) _jobReturnList.elementAt(i);
                boolean   set = false;

                // With a zero count, the master list is not scanned, and every job falls through
                // to the direct broker lookup.
                if(_jobCount >0)
                {
                    for(  ii=0; ii<_JobMasterList.size(); ii++)
                    {
                        set =  fetchandtest(i, theJob, ii);
                        if(set)
                        {
                            break;
                        }
                    }
                }

                if(!set)
                {
                    ji = new JobInfo();

                    // A job that is no longer in the master list is fetched on its own by ID.
                    DMSResult r = _Broker.GetJobInfo(_cID, new JobID(theJob.jobid), ji );

                    if( r.equals(DMSResult.errNone ))
                    {
                        // Only a successful fetch may update the slot; whether it does depends on
                        // the state filter.
                        HandleMissingJob(i, ji);
                    }
                    else
                    {
                        Log( _myID, 2097152, " Rats! Job Disappeared!");

                        // When the broker no longer knows the job, the slot keeps its old data and
                        // the bean status is set to an error.
                        _beanStatus.setError(DMSResult.errUnknownJobID);
                        _beanStatus.setSeverity(Status.err);

                    }
                }
            }

            Log( _myID, 2097152, "Exit UpdateChangeList " + _ChangedReturnList.size());
            // The size matches the sent list because the scratch list was copied from it; it says
            // nothing about how many entries changed.
            return _ChangedReturnList.size();

        } catch (Exception e)
        {
            Log( _myID, 524288,"**EXCEPTION @ DbgUpdateChangeList " + e);
            System.out.println("EXCEPTION " + e);
        }
        Log( _myID, 2097152, "Exit UpdateChangeList 0");
        return 0;
    }


    /**
     * Replaces the slot with fresh data only when the job's state matches the set listed for the
     * active filter (filter 2 or filter 1). For example, with filter 1 and state 2, the slot is
     * replaced; with filter 1 and state 3, it is left as it was.
     */
    protected synchronized void
    HandleMissingJob(int CRLindex, JobInfo ji)
    {
        //
        // is this job supposed to be filtered out?
        //
        if( (_StateFilter == 2)       &&
        (ji.getState() == 1|| ji.getState() == 3|| ji.getState() == 4 || ji.getState()==5 || ji.getState()==1000 || ji.getState() == 6)
        )
        {
            Log( _myID, 524288, " Adding Job Filtered Out, PROCESSING -> " + ji.getState());
            _ChangedReturnList.set(CRLindex, new UIJobDisplayInfo(_knownServices, ji));
        }
        else
        if( _StateFilter == 1  && (ji.getState() == 2 || ji.getState() == 0 || ji.getState() == 6))
        {
            Log( _myID, 524288," Adding Job Filtered Out, QUEUED -> " + ji.getState());
            _ChangedReturnList.set(CRLindex, new UIJobDisplayInfo(_knownServices, ji));
        }
                else
        {
            // No replacement happens here, so the old data stays in the slot and the entry will
            // not show up as changed.
            Log( _myID, 524288, " Job BADLY Filtered Out ");
        }
    }

    /**
     * Returns true and overwrites the scratch slot at retIndex when the master entry at
     * masterIndex has the same ID string as d. The caller stops scanning at the first match.
     */
    protected synchronized boolean
    fetchandtest( int retIndex, UIJobDisplayInfo d, int masterIndex)
    {
        JobInfo ji = (JobInfo)_JobMasterList.elementAt(masterIndex);

        if(ji.getID().toString().equals(d.jobid))
        {
            // This should work as we got the ChangedReturnList from the JobReturnList
            _ChangedReturnList.set( retIndex, new UIJobDisplayInfo(_knownServices, ji));
            return(true);
        }
        return( false);
    }

    /**
     * Wraps a JobInfo with the known services, the same way the list-building methods do.
     */
    public
    UIJobDisplayInfo
    JobInfo2UIJobDisplayInfo( JobInfo info )
    {
        return new UIJobDisplayInfo( _knownServices, info );
    }
}
