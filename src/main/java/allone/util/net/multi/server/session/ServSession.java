/*
 * Server-side session for one connection node, copying the node's client ID, start time and IP
 * address at construction. Every object read from the connection is passed to the captain along
 * with this session's client and session IDs. Destroying the session asks the captain to remove it
 * from the container.
 */
package allone.util.net.multi.server.session;

import allone.util.net.multi.comm.conn.BasicSession;
import allone.util.net.multi.server.config.ServerConfig;
import allone.util.net.multi.server.conn.MultiServConnNode;

/**
 * 类功能描述: 只管管理Session之间生成注册等基本管理功能。
 * <br>
 * 所有用户行为处理，均通过listener交予外部进行。
 * 
 */
public class ServSession extends BasicSession {
	private SessionCaptain sessionCaptain;
	private String clientID;
	private String ipAddress;
	/**
	 * Used to order a client's sessions newest first when the backup type is not active-active.
	 */
	private long clientStartTime;

	/**
	 * @param basicConfig
	 * @param connNode
	 */
	public ServSession(SessionCaptain sessionCaptain,ServerConfig basicConfig, MultiServConnNode connNode) {
		super(connNode, basicConfig);
		this.sessionCaptain=sessionCaptain;
		this.clientID = connNode.getClientID();
		this.clientStartTime=connNode.getClientStartTime();
		this.ipAddress=connNode.getIpAddress();
	}

	public String getClientID() {
		return clientID;
	}
	
	public long getClientStartTime() {
		return clientStartTime;
	}

	@Override
	protected void dealWithReadObj(Object obj) {
		sessionCaptain.onReadData(clientID,sessionID,obj);
	}

	@Override
	protected void otherJob4Destroy() {
		sessionCaptain.destroySession(getSessionID());
	}

	@Override
	protected String getID() {
		return clientID;
	}

	@Override
	protected String getHostName() {
		return ipAddress;
	}

}
