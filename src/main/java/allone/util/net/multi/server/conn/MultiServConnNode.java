/*
 * A connection that passed login. It holds BasicConnNode's socket, streams, session key and login
 * duration, plus the client ID, the start time the client reported, and the peer IP.
 */
package allone.util.net.multi.server.conn;

import allone.util.net.multi.comm.conn.BasicConnNode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.Key;

public class MultiServConnNode extends BasicConnNode
{
	private String clientID;
	
	private String ipAddress;
	
	private long clientStartTime;
	
	public MultiServConnNode(Socket socket,InputStream is,OutputStream os,
			Key cryptKey,String clientID,long clientStartTime,long loginUsedTime)
	{
		super(socket, is, os, cryptKey, loginUsedTime);
		this.clientStartTime = clientStartTime;
		this.clientID = clientID;
		// Resolved once from the remote address and kept as a string, so it stays readable after
		// the socket closes.
		ipAddress = socket.getInetAddress().getHostAddress();
	}

	public String getClientID()
	{
		return clientID;
	}

	public long getClientStartTime()
	{
		return clientStartTime;
	}

	public String getIpAddress()
	{
		return ipAddress;
	}
}
