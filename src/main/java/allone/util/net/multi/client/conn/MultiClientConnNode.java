/*
 * Client connection record: the socket, streams, AES key and login time kept by BasicConnNode,
 * plus the server's ip:port key as servID and the server time reported at login.
 */
package allone.util.net.multi.client.conn;

import allone.util.net.multi.comm.conn.BasicConnNode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.Key;

public class MultiClientConnNode extends BasicConnNode {
	private String servID;
	private long servStartTime;
	
	public MultiClientConnNode(Socket socket, InputStream is, OutputStream os, Key cryptKey,String servID,long servStartTime,long loginUsedTime) {
		super(socket, is, os, cryptKey, loginUsedTime);
		this.servStartTime = servStartTime;
		this.servID = servID;
	}

	public String getServID() {
		return servID;
	}

	public long getServStartTime() {
		return servStartTime;
	}
	
}
