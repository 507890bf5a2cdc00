/*
 * Blocks one caller until a reply or an error is posted for a single request. trade waits on this
 * object's monitor, while tradeReturn and tradeErr record the outcome and call callNotify.
 * callNotify marks the object as notified and not timed out, then wakes the waiter. If a result is
 * posted before trade starts, trade skips the wait and returns or fails at once.
 */
package allone.util.net.multi.comm.trade;

import allone.util.net.multi.comm.data.IPOPData;

/**
 * 一个P2P对象
 */
public class TradeWaitObj {
	private boolean isNotified = false;
	private boolean isTimedout = false;
	private boolean isSucceed = false;

	private String dataID;
	private IPOPData tradeOP = null;
	private String errCode;

	public TradeWaitObj() {
		isNotified = false;
	}

	/**
	 * @param ip
	 *            待分发数据
	 * @param time
	 *            分发超时时间，小于等于0时一直等待
	 * @return 响应结果
	 * @throws Exception
	 */
	public synchronized IPOPData trade(IPOPData ip, long time) throws Exception {
		dataID = ip.getUuid();
		long startTime = System.currentTimeMillis();
		try {
			if (!isNotified) {
				// isTimedout is set before the wait and cleared only by callNotify, so a wait that
				// ends with no notification is reported as a timeout.
				isTimedout = true;
				if (time <= 0) {
					wait();
				} else {
					wait(time);
				}
			}
		} catch (Exception e) {
			throw new Exception("data wait err!Interrupted!Data ID=" + dataID + ",ex=" + e.toString());
		}

		if (isTimedout) {
			throw new Exception("data wait timed out! Data ID=" + dataID + ",Timeout=" + time + ", trade used time="
					+ (System.currentTimeMillis() - startTime) + "ms");
		}
		if (!isSucceed) {
			throw new Exception("trade failed! Data ID=" + dataID + ",errCode=" + errCode);
		}
		return tradeOP;
	}

	public synchronized void tradeReturn(IPOPData opdata) {
		isSucceed = true;
		tradeOP = opdata;
		this.callNotify();
	}

	public synchronized void tradeErr(String errCode) {
		isSucceed = false;
		this.errCode = errCode;
		callNotify();
	}

	private synchronized void callNotify() {
		isNotified = true;
		isTimedout = false;
		notifyAll();
	}

}
