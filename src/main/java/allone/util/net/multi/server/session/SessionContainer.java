/*
 * Holds the live sessions in three views kept in step under one lock: a list per client ID, a map
 * by session ID, and a flat list rebuilt from the map after each change. init stores the config
 * and starts a thread that, every five seconds, destroys inactive sessions and pings active ones.
 * destroy stops that loop and destroys every session. getSessionLock hands out the lock so callers
 * can hold it while reading the unlocked list getters.
 */
package allone.util.net.multi.server.session;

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

	/**
	 * An emptied list stays in the map after its last session is removed, so lookups may find a
	 * list of size zero.
	 */
	private HashMap<String, ArrayList<ServSession>> sessionListMapByClientID = new HashMap<String, ArrayList<ServSession>>();
	private HashMap<String, ServSession> sessionMapBySessionID = new HashMap<String, ServSession>();
	/**
	 * Replaced wholesale and never edited in place, so a reference taken earlier keeps its old
	 * contents.
	 */
	private LinkedList<ServSession> sessionList = new LinkedList<ServSession>();
	private Object lock = new Object();
	private boolean isDestroy = false;
	private Thread kickSessionThread;
	private BasicConfig basicConfig;

	/**
	 * Init.
	 * 
	 * @param basicConfig
	 */
	public void init(BasicConfig basicConfig) {
		// Reset so the container can run again after destroy.
		isDestroy = false;
		this.basicConfig = basicConfig;
		kickSessionThread = new Thread(new _Run_SessionKick(this));
		kickSessionThread.start();
	}

	/**
	 * Destroy.
	 */
	public void destroy() {
		// Set before the interrupt, so the sweep loop sees it once its sleep is broken.
		isDestroy = true;
		destroyAll();
		if (kickSessionThread != null) {
			kickSessionThread.interrupt();
		}
	}

	/**
	 * @return
	 */
	public Object getSessionLock() {
		return lock;
	}

	/**
	 * @param session
	 */
	public void addSession(ServSession session) {
		synchronized (lock) {
			_addSession_2_sessionListMapByClientID(session);
			_addSession_2_sessionMapBySessionID(session);
			_recreateSessionList();
		}
	}

	/**
	 * Destroy.
	 */
	public void destroyAll() {
		synchronized (lock) {
			sessionListMapByClientID.clear();
			sessionMapBySessionID.clear();
			LinkedList<ServSession> templist = sessionList;
			sessionList = new LinkedList<ServSession>();
			for (ServSession session : templist) {
				session.destroy();
			}
		}
	}

	/**
	 * @param sessionID
	 */
	public void destroySession(String sessionID) {
		synchronized (lock) {
			// Removing from the map first makes a repeat call for the same ID find nothing and do
			// nothing.
			ServSession session = sessionMapBySessionID.remove(sessionID);
			if (session != null) {
				_removeSession_from_sessionListMapByClientID(session);
				_recreateSessionList();
				session.destroy();
			}
		}
	}

	/**
	 * @param sessionID
	 * @return
	 */
	public ServSession getSession(String sessionID) {
		synchronized (lock) {
			return sessionMapBySessionID.get(sessionID);
		}
	}

	
	/**
	 * Returns the live field without locking; SessionCaptain copies it under getSessionLock.
	 */
	public LinkedList<ServSession> getSessionList() {
		return sessionList;
	}

	/**
	 * Also unlocked; returns null for a client never seen.
	 */
	public ArrayList<ServSession> getSessionList(String clientID) {
		return sessionListMapByClientID.get(clientID);
	}


	/**
	 * @param clientID
	 * @return
	 */
	public ServSession getMostActiveSession4Client(String clientID) {
		// Re-sorts the client's list and returns the first active session, or the first in order
		// if none is active, or null if the client has no sessions. Example in active-active mode:
		// pings 50 (active), 30 (inactive) and 80 (active) sort to 30, 50, 80, and the 50 session
		// is returned.
		synchronized (lock) {
			if (sessionListMapByClientID.containsKey(clientID)) {
				ArrayList<ServSession> sessionList = sessionListMapByClientID.get(clientID);
				if (sessionList.size() > 0) {
					_sortActiveSession(sessionList);
					for (int i = 0; i < sessionList.size(); i++) {
						ServSession session = sessionList.get(i);
						if (session.isActive()) {
							return session;
						}
					}
					return sessionList.get(0);
				}
			}
			return null;
		}
	}

	/**
	 * @return
	 */
	public ArrayList<Monitor_Session_Info> createSessionMonitorInfo() {
		ArrayList<Monitor_Session_Info> list = new ArrayList<Monitor_Session_Info>();
		synchronized (lock) {
			for (BasicSession session : sessionList) {
				list.add(session.createMonitorSessionInfo());
			}
			return list;
		}
	}

	private void _addSession_2_sessionListMapByClientID(ServSession session) {
		ArrayList<ServSession> list = null;
		if (sessionListMapByClientID.containsKey(session.getClientID())) {
			list = sessionListMapByClientID.get(session.getClientID());
		} else {
			list = new ArrayList<ServSession>();
			sessionListMapByClientID.put(session.getClientID(), list);
		}
		list.add(session);
		// Sorted again when a session is chosen, since pings change.
		_sortActiveSession(list);
	}

	private void _addSession_2_sessionMapBySessionID(ServSession session) {
		sessionMapBySessionID.put(session.getSessionID(), session);
	}

	private void _recreateSessionList() {
		sessionList = new LinkedList<ServSession>(sessionMapBySessionID.values());
	}

	private void _sortActiveSession(ArrayList<ServSession> list) {
		Collections.sort(list, new Comparator<ServSession>() {
			@Override
			public int compare(ServSession o1, ServSession o2) {
				// backup_type 1: 按ping升序；其他: 按客户端启动时间降序
				if (basicConfig.getBackup_type() == BasicConfig.BACKUP_TYPE_ACTIVE_ACTIVE) {
					return (int)(o1.getPing() - o2.getPing());
				} else {
					// Newest start first: start times 2000 and 1000 put the 2000 session ahead.
					return Long.compare(o2.getClientStartTime(), o1.getClientStartTime());
				}
			};
		});
	}

	

	private void _removeSession_from_sessionListMapByClientID(ServSession session) {
		ArrayList<ServSession> list = sessionListMapByClientID.get(session.getClientID());
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				ServSession servSession = list.get(i);
				// Matches by session ID and removes only the first match.
				if (servSession.getSessionID().equals(session.getSessionID())) {
					list.remove(i);
					return;
				}
			}
		}
	}

	private void kickDeactiveSession() {
		// Takes a copy without the lock; each removal goes through destroySession, which takes the
		// lock itself.
		LinkedList<ServSession> tempList = new LinkedList<ServSession>(sessionList);
		for (ServSession session : tempList) {
			if (!session.isActive()) {
				destroySession(session.getSessionID());
			} else {
				session.addObjectToSend(new PingRequest());
			}
		}
	}

	void _run_kickSession() {
		while (!isDestroy) {
			try {
				// An interrupt from destroy ends the sleep early; the flag is checked again before
				// sweeping.
				Thread.sleep(5000);
			} catch (Exception e) {

			}
			if (!isDestroy) {
				kickDeactiveSession();
			}
		}
	}
}
