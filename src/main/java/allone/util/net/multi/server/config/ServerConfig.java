/*
 * Server settings on top of BasicConfig: the listen port and the configured clients, indexed by
 * client ID.
 */
package allone.util.net.multi.server.config;

import allone.util.net.multi.comm.config.BasicConfig;

import java.util.HashMap;

public class ServerConfig extends BasicConfig
{
	
	private HashMap<String, ServerConfigClientNode> clientNodeMap;

	private int port;
	
	public ServerConfig()
	{
		clientNodeMap = new HashMap<String,ServerConfigClientNode>();
	}

	public int getPort()
	{
		return port;
	}

	public void setPort(int port)
	{
		this.port = port;
	}
	
	public void addClientNode(ServerConfigClientNode node)
	{
		// A node whose ID is already present replaces the earlier one.
		clientNodeMap.put(node.getClientID(), node);
	}
	
	public ServerConfigClientNode getClientNode(String clientID)
	{
		return clientNodeMap.get(clientID);
	}
	
	/**
	 * Returns IDs in the HashMap's key-set order, which is not defined; with no clients the array
	 * is empty.
	 */
	public String[] getClientIDVec()
	{
		return clientNodeMap.keySet().toArray(new String[0]);
	}
}
