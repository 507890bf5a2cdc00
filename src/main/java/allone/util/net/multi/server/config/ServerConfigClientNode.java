/*
 * One client the server accepts: its ID, its password and the IPs it may log in from. The IP check
 * is an exact string match on a set, so an empty set admits no address.
 */
package allone.util.net.multi.server.config;

import java.util.HashSet;

public class ServerConfigClientNode
{
	private String clientID;
	
	private String password;
	
	private HashSet<String> legalIPSet = new HashSet<String>();

	public String getClientID()
	{
		return clientID;
	}

	public void setClientID(String clientID)
	{
		this.clientID = clientID;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}
	
	public void addLegalIP(String ip)
	{
		// Adding the same IP twice has no effect, because the set keeps each value once.
		legalIPSet.add(ip);
	}
	
	public boolean isIPLegal(String ip)
	{
		return legalIPSet.contains(ip);
	}
}
