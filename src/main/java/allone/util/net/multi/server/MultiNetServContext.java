/*
 * Holds shared server state and owns two subsystems, built in the constructor with this context:
 * the session captain and the connection captain. init stores the config and listener, clears the
 * destroyed flag and resets the start time. It then initializes sessions before connections and
 * calls destroy if either fails. destroy raises the flag first, which the accept loop polls, then
 * stops connections before sessions.
 */
package allone.util.net.multi.server;

import allone.util.net.multi.server.config.ServerConfig;
import allone.util.net.multi.server.conn.ServConnectionCaptain;
import allone.util.net.multi.server.listener.MultiNetServListener;
import allone.util.net.multi.server.session.SessionCaptain;

public class MultiNetServContext
{
	/**
	 * Volatile because the accept thread reads it to decide when to leave its loop.
	 */
	private volatile boolean isDestroy = false;
	
	private long startTime = System.currentTimeMillis();
	
	private ServerConfig servConfig = null;
	
	private SessionCaptain sessionCaptain;
	
	private ServConnectionCaptain servConnectionCaptain = null;
	
	private MultiNetServListener listener;

	public MultiNetServContext()
	{
		sessionCaptain = new SessionCaptain(this);
		servConnectionCaptain = new ServConnectionCaptain(this);
	}
	
	public boolean init(ServerConfig servConfig,MultiNetServListener listener)
	{
		this.servConfig = servConfig;
		this.listener = listener;
		isDestroy = false;
		boolean isSucceed = false;
		startTime = System.currentTimeMillis();
		// The && short-circuits: if session init fails, connection init never runs, so no
		// listening socket is opened.
		if(sessionCaptain.init() && servConnectionCaptain.init())
		{
			isSucceed = true;
		}
		if(!isSucceed)
		{
			destroy();
		}
		return isSucceed;
	}
	
	public void destroy()
	{
		isDestroy = true;
		servConnectionCaptain.destroy();
		sessionCaptain.destroy();
	}

	public ServerConfig getServConfig()
	{
		return servConfig;
	}

	public boolean isDestroy()
	{
		return isDestroy;
	}

	public void setDestroy(boolean isDestroy)
	{
		this.isDestroy = isDestroy;
	}

	public long getStartTime()
	{
		return startTime;
	}

	public SessionCaptain getSessionCaptain()
	{
		return sessionCaptain;
	}

	public MultiNetServListener getListener()
	{
		return listener;
	}
	
	
}
