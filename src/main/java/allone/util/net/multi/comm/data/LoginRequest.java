/*
 * Serializable bag of login fields: client ID, password and a start time held as a long. All three
 * start unset (null, null, 0) until their setters run.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;

/** 登录信息（客户端请求包） **/
public class LoginRequest implements Serializable {
	private static final long serialVersionUID = -2851806203453474396L;
	private String clientID;
	private String password;
	private long startTime;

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

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

}
