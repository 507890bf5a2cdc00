/*
 * Serializable server reply to a login, carrying whether the login succeeded and a server time
 * value, both set and read through accessors.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;

/** 登录信息（服务端回复包） **/
public class LoginResult implements Serializable {
	private static final long serialVersionUID = -5538224213702260561L;
	private boolean succeed;
	private long servTime;

	public boolean isSucceed() {
		return succeed;
	}

	public void setSucceed(boolean succeed) {
		this.succeed = succeed;
	}

	public long getServTime() {
		return servTime;
	}

	public void setServTime(long servTime) {
		this.servTime = servTime;
	}

}
