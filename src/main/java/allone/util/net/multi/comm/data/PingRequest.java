/*
 * Serializable ping that stamps its creation time in milliseconds; PingResponse copies that time
 * back so the sender can measure the round trip.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;

/**
 * Ping包
 */
public class PingRequest implements Serializable {
	private static final long serialVersionUID = -8039047644225064030L;
	/**
	 * 客户端发出Ping包的时刻
	 */
	private long beginTime = System.currentTimeMillis();

	public long getBeginTime() {
		return beginTime;
	}

}
