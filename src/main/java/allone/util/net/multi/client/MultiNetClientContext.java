/*
 * Shared state for one client instance: the config, listener, start time and destroyed flag, plus
 * the SessionCaptain and ClientConnectionCaptain, both built with a back-reference to this
 * context. init stores the config and listener before starting the captains, because the captains
 * read them back through the getters. It starts the session captain before the connection captain
 * and calls destroy if either fails. destroy raises the flag first so that connection threads,
 * which poll isDestroy, stop looping.
 */
package allone.util.net.multi.client;

import allone.util.net.multi.client.config.ClientConfig;
import allone.util.net.multi.client.conn.ClientConnectionCaptain;
import allone.util.net.multi.client.listener.MultiNetClientListener;
import allone.util.net.multi.client.session.SessionCaptain;

public class MultiNetClientContext {

	/**
	 * volatile because connection threads read it while another thread sets it.
	 */
	private volatile boolean isDestroy;
	private long startTime;
	private ClientConfig clientConfig;
	private MultiNetClientListener listener;

	private SessionCaptain sessionCaptain;
	private ClientConnectionCaptain clientConnectionCaptain;

	public MultiNetClientContext() {
		isDestroy = false;
		startTime = System.currentTimeMillis();
		clientConfig = null;

		sessionCaptain = new SessionCaptain(this);
		clientConnectionCaptain = new ClientConnectionCaptain(this);
	}

	public boolean init(ClientConfig clientConfig, MultiNetClientListener listener) {
		this.clientConfig = clientConfig;
		this.listener = listener;
		isDestroy = false;

		boolean isSucceed = false;
		// Reset on each init; the login request carries this value to the server.
		startTime = System.currentTimeMillis();

		if (sessionCaptain.init()) {
			
			if (clientConnectionCaptain.init()) {
				isSucceed = true;
			}
		}

		if (!isSucceed) {
			destroy();
		}

		return isSucceed;
	}

	public void destroy() {
		isDestroy = true;

		clientConnectionCaptain.destroy();
		sessionCaptain.destroy();
	}

	public boolean isDestroy() {
		return isDestroy;
	}

	public long getStartTime() {
		return startTime;
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}
	
	public MultiNetClientListener getListener() {
		return listener;
	}


	public SessionCaptain getSessionCaptain() {
		return sessionCaptain;
	}

	public ClientConnectionCaptain getClientConnectionCaptain() {
		return clientConnectionCaptain;
	}

}
