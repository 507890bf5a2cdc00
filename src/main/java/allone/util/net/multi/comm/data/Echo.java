/*
 * Serializable echo record holding when the client sent it and the time the other side spent
 * before answering, which starts at 0. It only stores these two values for callers to set and
 * read.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;

/**
 * 回应包
 */
public class Echo implements Serializable {
	private static final long serialVersionUID = 6008833158244182913L;

	/**
	 * 此为客户端发出Echo包的时刻
	 */
	private long beginTime;

	/**
	 * 此为Echo包的处理逻辑(服务端收到echo包到发来echoResult包所花的时间）
	 */
	private long delayTime = 0;

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

}
