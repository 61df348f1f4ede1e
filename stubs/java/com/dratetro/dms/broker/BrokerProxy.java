/* Stand-in for the maker's com.dratetro.dms.broker BrokerProxy (the client of a DMS broker server; neither is available):
   an in-process broker. Its state is shared by every BrokerProxy of the JVM and is loaded on first use from the seed
   file named by the system property dms.broker.seed, else from the resource broker-seed.txt beside this class.
   Every call is carried out on that state; after each change the connected clients' IUIUpdates are notified on the
   broker's own notification thread. */
package com.dratetro.dms.broker;

import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.Profile;
import com.dratetro.dms.utils.ProviderInfo;
import com.dratetro.dms.utils.ServiceInfo;
import com.dratetro.dms.utils.UserInfo;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BrokerProxy
{
	public static final String SEED_PROPERTY = "dms.broker.seed";

	private static final Logger s_logger = Logger.getLogger(BrokerProxy.class.getPackage().getName());
	private static final Object s_lock = new Object();
	private static BrokerState s_state;
	private static int s_connections = 0;
	/** connection id -> user name */
	private static final Map<String, String> s_sessions = new ConcurrentHashMap<String, String>();
	/** connection id -> the client's callback */
	private static final Map<String, IUIUpdates> s_listeners = new ConcurrentHashMap<String, IUIUpdates>();
	private static final ExecutorService s_notifier = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "DMS broker notifications");
		t.setDaemon(true);
		return t;
	});

	private final String mURL;
	private IUIUpdates mCallback;

	/** @throws IllegalStateException if the broker's seed cannot be read */
	public BrokerProxy(String url)
	{
		mURL = url;
		synchronized (s_lock)
		{
			if (s_state == null)
				s_state = loadSeed();
		}
	}

	private static BrokerState loadSeed()
	{
		String file = System.getProperty(SEED_PROPERTY);
		try
		{
			String text;
			if (file != null && file.length() > 0)
				text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
			else
			{
				try (InputStream in = BrokerProxy.class.getResourceAsStream("broker-seed.txt"))
				{
					if (in == null)
						throw new IllegalStateException("resource broker-seed.txt missing");
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
			}
			BrokerState st = new BrokerState();
			st.load(BrokerState.parse(text, true, null));
			s_logger.info("DMS broker stand-in loaded " + st.mJobs.size() + " jobs, " + st.mServices.size() + " services from "
					+ (file != null ? file : "broker-seed.txt"));
			return st;
		}
		catch (Exception e)
		{
			throw new IllegalStateException("Cannot load the broker seed: " + e.getMessage(), e);
		}
	}

	// ---------------------------------------------------------------- connection

	/** Registers the callback that this proxy's connection gets the broker's notifications on. */
	public void SetUICallBack(IUIUpdates callback)
	{
		mCallback = callback;
	}

	/** Logs in with user and password (type 1) or an access token (type 3, which puts the user's name in info). */
	public DMSResult Connect(ConnectionID cid, ConnectionInfo info)
	{
		synchronized (s_lock)
		{
			String user;
			if (info.getType() == ConnectionInfo.TYPE_TOKEN)
			{
				user = s_state.mTokens.get(info.getUserName());
				if (user == null || !s_state.mUsers.containsKey(user))
					return DMSResult.errBadUserOrPassword;
				info.setUserName(user);
			}
			else if (info.getType() == ConnectionInfo.TYPE_PASSWORD)
			{
				user = info.getUserName();
				UserInfo u = s_state.mUsers.get(user);
				if (u == null)
					return DMSResult.errBadUserOrPassword;
				if (!u.iPassword.equals(info.getPassword().toString()))
					return DMSResult.errBadPassword;
			}
			else
				return DMSResult.errBadParameter;
			cid.setID("CID-" + (++s_connections));
			s_sessions.put(cid.getID(), user);
			if (mCallback != null)
				s_listeners.put(cid.getID(), mCallback);
			s_logger.info("Broker " + mURL + ": " + user + " connected from " + info.getMachine() + " (" + info.getApplication() + ") as " + cid);
			return DMSResult.errNone;
		}
	}

	public DMSResult Disconnect(ConnectionID cid)
	{
		s_listeners.remove(cid.getID());
		return (s_sessions.remove(cid.getID()) == null) ? DMSResult.errNotConnected : DMSResult.errNone;
	}

	public DMSResult Heartbeat(ConnectionID cid)
	{
		return s_sessions.containsKey(cid.getID()) ? DMSResult.errNone : DMSResult.errNotConnected;
	}

	/** Fills the broker's settings, e.g. "@10%tInterplay_Engine_Hostname" (empty = no workgroup server). */
	public DMSResult GetBrokerSettings(Map<String, String> settings)
	{
		synchronized (s_lock)
		{
			settings.putAll(s_state.mSettings);
			return DMSResult.errNone;
		}
	}

	// ---------------------------------------------------------------- jobs

	/** Fills copies of all jobs, newest first. */
	public DMSResult GetJobList(ConnectionID cid, Vector<JobInfo> jobs)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			for (JobInfo j : s_state.mJobs.values())
				jobs.add(copy(j));
			jobs.sort(Comparator.comparing((JobInfo j) -> j.iSubmitTime).reversed());
			return DMSResult.errNone;
		}
	}

	public DMSResult GetJobInfo(ConnectionID cid, JobID id, JobInfo info)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			JobInfo j = s_state.mJobs.get(id.toString());
			if (j == null)
				return DMSResult.errUnknownJobID;
			info.set(j);
			return DMSResult.errNone;
		}
	}

	/** Pending or Processing -> Cancelled. */
	public DMSResult CancelJob(ConnectionID cid, JobID id)
	{
		return changeJob(cid, id, j -> j.iState == JobInfo.PENDING || j.iState == JobInfo.PROCESSING, j -> {
			j.iState = JobInfo.CANCELLED;
			j.iEndTime = new Date();
		});
	}

	/** Cancelled or Error -> Pending, to be run again. */
	public DMSResult RequeueJob(ConnectionID cid, JobID id)
	{
		return changeJob(cid, id, j -> j.iState == JobInfo.CANCELLED || j.iState == JobInfo.ERROR, j -> {
			j.iState = JobInfo.PENDING;
			j.iPercentComplete = 0;
			j.iStartTime = null;
			j.iEndTime = null;
			j.iStatus = null;
			j.iProviderName = "";
		});
	}

	public DMSResult SetJobPriority(ConnectionID cid, JobID id, int priority)
	{
		if (priority < 1 || priority > 100)
			return DMSResult.errBadParameter.withDetail(String.valueOf(priority));
		return changeJob(cid, id, j -> j.iState != JobInfo.COMPLETED && j.iState != JobInfo.PROCESSING, j -> j.iPriority = priority);
	}

	/** Removes a job that is not Processing. */
	public DMSResult DeleteJob(ConnectionID cid, JobID id)
	{
		return changeJob(cid, id, j -> j.iState != JobInfo.PROCESSING, j -> {
			s_state.mJobs.remove(j.iID.toString());
			j.iState = JobInfo.REMOVED;
		});
	}

	/**
	 * Removes the jobs of user ("*" = all users) in service (name or UI name, "*" = all) whose state is in stateMap
	 * (1 Pending, 2 Completed, 4 Error, 8 Cancelled); a user who is not an administrator purges only his own jobs.
	 */
	public DMSResult PurgeJobs(ConnectionID cid, String user, String service, int stateMap, Vector<JobID> purged)
	{
		synchronized (s_lock)
		{
			String me = user(cid);
			if (me == null)
				return DMSResult.errNotConnected;
			if (!isAdmin(me) && !me.equals(user))
				return DMSResult.errInsufficientPrivileges;
			for (Iterator<JobInfo> i = s_state.mJobs.values().iterator(); i.hasNext();)
			{
				JobInfo j = i.next();
				ServiceInfo s = s_state.mServices.get(j.iServiceName);
				boolean svc = service.equals("*") || service.equals(j.iServiceName) || (s != null && service.equals(s.iUIName));
				if (svc && (user.equals("*") || user.equals(j.iOwner)) && (stateMap & stateBit(j.iState)) != 0)
				{
					i.remove();
					purged.add(j.iID);
					j.iState = JobInfo.REMOVED;
					JobInfo gone = copy(j);
					notifyClients(l -> l.OnJobInfoUpdate(gone));
				}
			}
			return DMSResult.errNone;
		}
	}

	private static int stateBit(int state)
	{
		switch (state)
		{
		case JobInfo.PENDING: return 1;
		case JobInfo.COMPLETED: return 2;
		case JobInfo.ERROR: return 4;
		case JobInfo.CANCELLED: return 8;
		default: return 0;
		}
	}

	/** Applies change to the job if the user may and test allows the job's state, then notifies the clients. */
	private DMSResult changeJob(ConnectionID cid, JobID id, Predicate<JobInfo> test, Consumer<JobInfo> change)
	{
		synchronized (s_lock)
		{
			String me = user(cid);
			if (me == null)
				return DMSResult.errNotConnected;
			JobInfo j = s_state.mJobs.get(id.toString());
			if (j == null)
				return DMSResult.errUnknownJobID;
			if (!isAdmin(me) && !me.equals(j.iOwner))
				return DMSResult.errInsufficientPrivileges;
			if (!test.test(j))
				return DMSResult.errBadJobState.withDetail(JobInfo.stateName(j.iState));
			change.accept(j);
			JobInfo c = copy(j);
			notifyClients(l -> l.OnJobInfoUpdate(c));
			return DMSResult.errNone;
		}
	}

	// ---------------------------------------------------------------- providers

	public DMSResult GetProviderList(ConnectionID cid, Vector<ProviderInfo> providers)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			for (ProviderInfo p : s_state.mProviders)
				providers.add(copy(p));
			return DMSResult.errNone;
		}
	}

	/** Registers a new, not yet connected provider of an installed service; provider names are unique. */
	public DMSResult RegisterProvider(ConnectionID cid, ProviderInfo info)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			if (info.iProviderName == null || info.iProviderName.trim().length() == 0)
				return DMSResult.errBadParameter;
			if (!s_state.mServices.containsKey(info.iServiceName))
				return DMSResult.errUnknownService.withDetail(info.iServiceName);
			for (ProviderInfo p : s_state.mProviders)
				if (p.iProviderName.equalsIgnoreCase(info.iProviderName.trim()))
					return DMSResult.errProviderExists.withDetail(p.iProviderName);
			ProviderInfo p = info.copy();
			p.iProviderName = p.iProviderName.trim();
			p.iConnected = false;
			s_state.mProviders.add(p);
			ProviderInfo c = copy(p);
			notifyClients(l -> l.OnProviderInfoUpdate(c));
			return DMSResult.errNone;
		}
	}

	public DMSResult DeleteProvider(ConnectionID cid, String service, String provider)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			for (ProviderInfo p : s_state.mProviders)
			{
				if (p.iServiceName.equals(service) && p.iProviderName.equals(provider))
				{
					s_state.mProviders.remove(p);
					ProviderInfo c = copy(p);
					notifyClients(l -> l.OnProviderInfoUpdate(c));
					return DMSResult.errNone;
				}
			}
			return DMSResult.errUnknownProvider.withDetail(provider);
		}
	}

	// ---------------------------------------------------------------- services

	public DMSResult GetServiceList(ConnectionID cid, Vector<ServiceInfo> services)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			for (ServiceInfo s : s_state.mServices.values())
				services.add(copy(s));
			return DMSResult.errNone;
		}
	}

	/**
	 * Installs the service that the package text describes, or upgrades the installed service of that name
	 * (its profiles stay as they are); fills installed with the service as installed.
	 */
	public DMSResult InstallService(ConnectionID cid, String packageText, ServiceInfo installed)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			ServiceInfo s;
			try
			{
				s = BrokerState.toService(BrokerState.parse(packageText, false, "service").get(0));
			}
			catch (RuntimeException e)
			{
				return DMSResult.errBadPackage.withDetail(e.getMessage());
			}
			ServiceInfo old = s_state.mServices.put(s.iName, s);
			s_logger.info((old == null ? "Installed " : "Upgraded ") + s.iName + " " + s.iVersion);
			installed.set(s);
			ServiceInfo c = copy(s);
			notifyClients(l -> l.OnServiceInfoUpdate(c));
			return DMSResult.errNone;
		}
	}

	/** Deletes a service that has no Pending or Processing jobs, with its providers and profiles. */
	public DMSResult DeleteService(ConnectionID cid, String name)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			ServiceInfo s = s_state.mServices.get(name);
			if (s == null)
				return DMSResult.errUnknownService.withDetail(name);
			for (JobInfo j : s_state.mJobs.values())
				if (j.iServiceName.equals(name) && (j.iState == JobInfo.PENDING || j.iState == JobInfo.PROCESSING))
					return DMSResult.errServiceBusy.withDetail(s.iUIName);
			s_state.mServices.remove(name);
			s_state.mProfiles.remove(name);
			for (Iterator<ProviderInfo> i = s_state.mProviders.iterator(); i.hasNext();)
			{
				ProviderInfo p = i.next();
				if (p.iServiceName.equals(name))
				{
					i.remove();
					notifyClients(l -> l.OnProviderInfoUpdate(p));
				}
			}
			notifyClients(l -> l.OnServiceInfoUpdate(s));
			return DMSResult.errNone;
		}
	}

	// ---------------------------------------------------------------- users

	/** Fills the users, without their passwords. */
	public DMSResult GetUserList(ConnectionID cid, Vector<UserInfo> users)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			for (UserInfo u : s_state.mUsers.values())
				users.add(u.copy(false));
			return DMSResult.errNone;
		}
	}

	public DMSResult AddUser(ConnectionID cid, UserInfo info)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			String name = (info.iUserName == null) ? "" : info.iUserName.trim();
			if (name.length() == 0)
				return DMSResult.errBadParameter;
			for (String n : s_state.mUsers.keySet())
				if (n.equalsIgnoreCase(name))
					return DMSResult.errUserExists.withDetail(n);
			UserInfo u = info.copy(true);
			u.iUserName = name;
			if (u.iPassword == null)
				u.iPassword = "";
			s_state.mUsers.put(name, u);
			UserInfo c = u.copy(false);
			notifyClients(l -> l.OnUserInfoUpdate(c));
			return DMSResult.errNone;
		}
	}

	/** Changes a user; one who is not an administrator may change only himself and not his administrator flag.
	 *  A null or empty password keeps the old one. */
	public DMSResult SetUserDetails(ConnectionID cid, UserInfo info)
	{
		synchronized (s_lock)
		{
			String me = user(cid);
			if (me == null)
				return DMSResult.errNotConnected;
			UserInfo u = s_state.mUsers.get(info.iUserName);
			if (u == null)
				return DMSResult.errUnknownUser.withDetail(info.iUserName);
			if (!isAdmin(me) && (!me.equals(u.iUserName) || info.iAdmin != u.iAdmin))
				return DMSResult.errInsufficientPrivileges;
			if (info.iPassword != null && info.iPassword.length() > 0)
				u.iPassword = info.iPassword;
			u.iRealName = info.iRealName;
			u.iEMailAddress = info.iEMailAddress;
			u.iPhone = info.iPhone;
			u.iAdmin = info.iAdmin;
			UserInfo c = u.copy(false);
			notifyClients(l -> l.OnUserInfoUpdate(c));
			return DMSResult.errNone;
		}
	}

	/** Deletes another user, with his tokens and connections. */
	public DMSResult DeleteUser(ConnectionID cid, String name)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			if (name.equals(user(cid)))
				return DMSResult.errUserLoggedIn.withDetail(name);
			UserInfo u = s_state.mUsers.remove(name);
			if (u == null)
				return DMSResult.errUnknownUser.withDetail(name);
			s_state.mTokens.values().removeIf(name::equals);
			for (Iterator<Map.Entry<String, String>> i = s_sessions.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry<String, String> e = i.next();
				if (e.getValue().equals(name))
				{
					s_listeners.remove(e.getKey());
					i.remove();
				}
			}
			UserInfo c = u.copy(false);
			notifyClients(l -> l.OnUserInfoUpdate(c));
			return DMSResult.errNone;
		}
	}

	// ---------------------------------------------------------------- profiles

	public DMSResult ListProfiles(ConnectionID cid, String service, Vector<String> names)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			if (!s_state.mServices.containsKey(service))
				return DMSResult.errUnknownService.withDetail(service);
			names.addAll(s_state.profilesOf(service).keySet());
			return DMSResult.errNone;
		}
	}

	/** Fills profile with a copy of the stored one. */
	public DMSResult GetProfile(ConnectionID cid, String service, String name, Profile profile)
	{
		synchronized (s_lock)
		{
			if (user(cid) == null)
				return DMSResult.errNotConnected;
			Profile p = s_state.profilesOf(service).get(name);
			if (p == null)
				return DMSResult.errUnknownProfile.withDetail(name);
			profile.copy(p);
			profile.SetDirty(false);
			profile.SetIsNewProfile(false);
			return DMSResult.errNone;
		}
	}

	/** Adds a profile with the given parameters or, if it has none, with the service's parameters as sub job 0;
	 *  profile gets the parameters stored. */
	public DMSResult AddProfile(ConnectionID cid, String service, String name, Profile profile)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			ServiceInfo s = s_state.mServices.get(service);
			if (s == null)
				return DMSResult.errUnknownService.withDetail(service);
			if (name == null || name.trim().length() == 0)
				return DMSResult.errBadParameter;
			Map<String, Profile> profiles = s_state.profilesOf(service);
			if (profiles.containsKey(name))
				return DMSResult.errProfileExists.withDetail(name);
			Profile p = new Profile();
			p.setName(name);
			p.setServiceName(service);
			p.setParameters(profile.getParameters().isEmpty() ? BrokerState.defaultParameters(s) : profile.getParameters().copy());
			profiles.put(name, p);
			profile.setParameters(p.getParameters().copy());
			return DMSResult.errNone;
		}
	}

	/** Replaces the parameters of a profile, with their outcomes (0 clears the mark of a resolved parameter). */
	public DMSResult UpdateProfile(ConnectionID cid, String service, String name, Profile profile)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			Profile p = s_state.profilesOf(service).get(name);
			if (p == null)
				return DMSResult.errUnknownProfile.withDetail(name);
			p.setParameters(profile.getParameters().copy());
			return DMSResult.errNone;
		}
	}

	public DMSResult DeleteProfile(ConnectionID cid, String service, String name)
	{
		synchronized (s_lock)
		{
			DMSResult r = checkAdmin(cid);
			if (r != DMSResult.errNone)
				return r;
			return (s_state.profilesOf(service).remove(name) == null) ? DMSResult.errUnknownProfile.withDetail(name) : DMSResult.errNone;
		}
	}

	// ---------------------------------------------------------------- helpers

	private static String user(ConnectionID cid)
	{
		return (cid == null) ? null : s_sessions.get(cid.getID());
	}

	private static boolean isAdmin(String user)
	{
		UserInfo u = s_state.mUsers.get(user);
		return u != null && u.iAdmin;
	}

	private static DMSResult checkAdmin(ConnectionID cid)
	{
		String me = user(cid);
		if (me == null)
			return DMSResult.errNotConnected;
		return isAdmin(me) ? DMSResult.errNone : DMSResult.errInsufficientPrivileges;
	}

	private static JobInfo copy(JobInfo j)
	{
		JobInfo c = new JobInfo();
		c.set(j);
		return c;
	}

	private static ServiceInfo copy(ServiceInfo s)
	{
		ServiceInfo c = new ServiceInfo();
		c.set(s);
		return c;
	}

	/** @return a copy of the provider with the UI name of its service */
	private static ProviderInfo copy(ProviderInfo p)
	{
		ProviderInfo c = p.copy();
		ServiceInfo s = s_state.mServices.get(p.iServiceName);
		c.iUIServiceName = (s == null) ? p.iServiceName : s.iUIName;
		return c;
	}

	/** Sends a notification to every connected client on the notification thread. */
	private static void notifyClients(Consumer<IUIUpdates> event)
	{
		List<IUIUpdates> targets = new ArrayList<IUIUpdates>(new LinkedHashSet<IUIUpdates>(s_listeners.values()));
		s_notifier.execute(() -> {
			for (IUIUpdates l : targets)
			{
				try
				{
					event.accept(l);
				}
				catch (RuntimeException e)
				{
					s_logger.log(Level.WARNING, "A client failed on a notification", e);
				}
			}
		});
	}
}
