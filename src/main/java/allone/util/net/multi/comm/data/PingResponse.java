/*
 * Serializable answer to a PingRequest that copies the request's creation time and adds the
 * responder's configured delay. BasicSession computes ping as the current time minus beginTime
 * plus delay.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;

/**
 * Ping包 回应包
 */
public class PingResponse implements Serializable {
	private static final long serialVersionUID = 1246612472683834485L;

	/**
	 * 此为客户端发出Ping包的时刻
	 */
	private long beginTime;

	/**
	 * 本机提供的网络延迟值，按ms为单位，比如本机是中国，数据中心在奥地利利，则那边的服务器需要叠加本机提供的网络延迟
	 */
	private long delay;

	public PingResponse(PingRequest pingRequest, long delay) {
		this.beginTime = pingRequest.getBeginTime();
		this.delay = delay;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getDelay() {
		return delay;
	}

}
