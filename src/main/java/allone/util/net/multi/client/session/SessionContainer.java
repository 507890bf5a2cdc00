/*
 * Holds the client's sessions keyed by server ID, plus a list sorted by preference that is rebuilt
 * as a fresh list after each change. One lock guards the map and the list swap. A background
 * thread started by init checks every session every five seconds, destroying inactive ones and
 * pinging the rest. Preference is lowest ping in active-active mode; otherwise it is the newest
 * server start time.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.comm.config.BasicConfig;
import allone.util.net.multi.comm.conn.BasicSession;
import allone.util.net.multi.comm.data.PingRequest;
import allone.util.net.multi.monitor.struct.Monitor_Session_Info;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;

public class SessionContainer {

	private HashMap<String, ClientSession> sessionMapByServID = new HashMap<String, ClientSession>();
	private ArrayList<ClientSession> sessionList = new ArrayList<>();
	private Object lock = new Object();
	private boolean isDestroy = false;
	private Thread kickSessionThread;
	private BasicConfig basicConfig;

	public void init(BasicConfig basicConfig) {
		isDestroy = false;
		this.basicConfig = basicConfig;
		// init must run before two or more sessions are sorted, because the comparator reads
		// basicConfig.
		kickSessionThread = new Thread(new _Run_SessionKick(this));
		kickSessionThread.start();
	}

	public void destroy() {
		isDestroy = true;
		destroyAll();
		if (kickSessionThread != null) {
			// The interrupt cuts the five-second sleep short, and the loop then sees isDestroy and
			// ends.
			kickSessionThread.interrupt();
		}
	}

	public Object getSessionLock() {
		return lock;
	}

	public void addSession(ClientSession session) {
		// Destroying first removes any older session for the same server, so each server ID keeps
		// only one session.
		destroySession(session.getServID());
		synchronized (lock) {
			_addSession_2_sessionMapByServID(session);
			_recreateSessionList();
		}
	}

	public void destroyAll() {
		synchronized (lock) {
			sessionMapByServID.clear();
			ArrayList<ClientSession> templist = sessionList;
			// Swap in an empty list before destroying, so sessionList no longer holds the sessions
			// being torn down.
			sessionList = new ArrayList<ClientSession>();
			for (ClientSession session : templist) {
				session.destroy();
			}
		}
	}

	public void destroySession(String servID) {
		synchronized (lock) {
			ClientSession session = sessionMapByServID.remove(servID);
			// A repeat call for an ID that was already removed does nothing.
			if (session != null) {
				_recreateSessionList();
				session.destroy();
			}
		}
	}

	public ClientSession getSession(String servID) {
		synchronized (lock) {
			return sessionMapByServID.get(servID);
		}
	}

	public ArrayList<ClientSession> getSessionList() {
		return sessionList;
	}

	public ClientSession getMostActiveSession() {
		synchronized (lock) {
			// Sorted again here, since pings change after a session is added.
			_recreateSessionList();
			if (sessionList.size() > 0) {
				for (int i = 0; i < sessionList.size(); i++) {
					ClientSession session = sessionList.get(i);
					if (session.isActive()) {
						return session;
					}
				}
				// When no session is active, return the best-ranked one anyway rather than null.
				return sessionList.get(0);
			}
			return null;
		}
	}

	private void _addSession_2_sessionMapByServID(ClientSession session) {
		sessionMapByServID.put(session.getServID(), session);
	}

	private void _recreateSessionList() {
		sessionList = new ArrayList<ClientSession>(sessionMapByServID.values());
		Collections.sort(sessionList, new Comparator<ClientSession>() {
			@Override
			public int compare(ClientSession o1, ClientSession o2) {
				if (basicConfig.getBackup_type() == BasicConfig.BACKUP_TYPE_ACTIVE_ACTIVE) {
					// Ascending ping: with pings of 12 and 30, the 12-ping session comes first.
					return (int) (o1.getPing() - o2.getPing());
				} else {
					// The arguments are reversed, so the most recently started server sorts first.
					return Long.compare(o2.getServerStartTime(),
							o1.getServerStartTime());
				}
			}
		});
	}

	private void kickDeactiveSession() {
		// Work on a copy, because destroySession replaces sessionList while this loop runs.
		LinkedList<ClientSession> tempList = new LinkedList<ClientSession>(
				sessionList);
		for (ClientSession session : tempList) {
			if (!session.isActive()) {
				destroySession(session.getServID());
			} else {
				session.addObjectToSend(new PingRequest());
			}
		}
	}

	void _run_kickSession() {
		while (!isDestroy) {
			try {
				Thread.sleep(5000);
			} catch (Exception e) {
			}
			if (!isDestroy) {
				kickDeactiveSession();
			}
		}
	}

	public ArrayList<Monitor_Session_Info> createSessionMonitorInfo() {
		ArrayList<Monitor_Session_Info> list = new ArrayList<Monitor_Session_Info>();
		synchronized (lock) {
			for (BasicSession session : sessionList) {
				list.add(session.createMonitorSessionInfo());
			}
			return list;
		}
	}

}
