/*
 * A session to one server that copies its server ID and start time from the connection node when
 * built. Everything it reads, and its own teardown, goes to the SessionCaptain keyed by that
 * server ID.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.client.config.ClientConfig;
import allone.util.net.multi.client.conn.MultiClientConnNode;
import allone.util.net.multi.comm.conn.BasicSession;

public class ClientSession extends BasicSession {

	private SessionCaptain sessionCaptain;
	private String serverID;
	private String clientID;
	private long serverStartTime;

	public ClientSession(SessionCaptain sessionCaptain,
			ClientConfig basicConfig, MultiClientConnNode connNode) {
		super(connNode, basicConfig);
		this.sessionCaptain = sessionCaptain;
		this.serverID = connNode.getServID();
		this.clientID = basicConfig.getClientID();
		// The start time ranks sessions, newest server first, when the backup type is not
		// active-active.
		this.serverStartTime = connNode.getServStartTime();
	}

	public String getServID() {
		return serverID;
	}

	public long getServerStartTime() {
		return serverStartTime;
	}

	@Override
	protected void dealWithReadObj(Object obj) {
		sessionCaptain.onReadData(this.serverID, obj);
	}

	@Override
	protected void otherJob4Destroy() {
		this.sessionCaptain.destroySession(this.getServID());
	}

	@Override
	protected String getID() {
		return this.clientID;
	}

	@Override
	protected String getHostName() {
		return this.serverID;
	}

}
