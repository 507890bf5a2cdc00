/*
 * Client settings on top of BasicConfig: the ID and password the client logs in with, and every
 * server it connects to, added one node at a time.
 */
package allone.util.net.multi.client.config;

import allone.util.net.multi.comm.config.BasicConfig;

import java.util.ArrayList;

public class ClientConfig extends BasicConfig {

	private String clientID;
	private String password;
	private ArrayList<ClientConfigServNode> servNodeList = new ArrayList<ClientConfigServNode>();

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void addServNode(ClientConfigServNode servNode) {
		servNodeList.add(servNode);
	}

	/**
	 * Returns the list itself, so a caller's changes show up in this config.
	 */
	public ArrayList<ClientConfigServNode> getServNodeList() {
		return servNodeList;
	}

}
