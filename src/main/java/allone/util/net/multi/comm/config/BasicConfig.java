/*
 * Holds the timing and backup settings of a connection as plain mutable values with getters and
 * setters. The defaults are a 5000 ms ping interval, a 30000 ms data timeout, a 10000 ms
 * inactivity window, an added network delay of 0 ms and the active-active backup mode.
 */
package allone.util.net.multi.comm.config;

public class BasicConfig {
	/**
	 * ping包的的发送间隔.默认5s
	 */
	private long pingGap = 5000;

	/**
	 * 数据超时时间
	 */
	private long netTimeOut = 30000;
	
	/**
	 * 当服务端或客户端一方在该时间段内没收到另一方数据, 就认为感觉这个连接没活动性了,应该销毁
	 */
	private long sessionDeactiveTimeGap = 10000;

	/**
	 * 本机提供的网络延迟值，比如本机是中国，数据中心在奥地利利，则那边的服务器需要叠加本机提供的网络延迟
	 */
	private long _netDelay = 0;
	
	/**
	 * 当前服务的备份方式
	 */
	private int backup_type = BACKUP_TYPE_ACTIVE_ACTIVE;
	/**
	 * 活动活动备份
	 */
	public static final int BACKUP_TYPE_ACTIVE_ACTIVE = 1;
	/**
	 * 活动未活动备份
	 */
	public static final int BACKUP_TYPE_ACTIVE_STANDBY = 2;

	public long getPingGap() {
		return pingGap;
	}

	public void setPingGap(long pingGap) {
		this.pingGap = pingGap;
	}

	public long getNetTimeOut() {
		return netTimeOut;
	}

	public void setNetTimeOut(long netTimeOut) {
		this.netTimeOut = netTimeOut;
	}

	/**
	 * BasicSession.isActive compares the time since its last read against this value; with the
	 * 10000 ms default, a session last read 12000 ms ago reports inactive.
	 */
	public long getSessionDeactiveTimeGap() {
		return sessionDeactiveTimeGap;
	}

	public void setSessionDeactiveTimeGap(long sessionDeactiveTimeGap) {
		this.sessionDeactiveTimeGap = sessionDeactiveTimeGap;
	}

	/**
	 * BasicSession copies this value into each PingResponse it sends, and the peer adds it to the
	 * round trip it measures.
	 */
	public long get_netDelay() {
		return _netDelay;
	}

	public void set_netDelay(long _netDelay) {
		this._netDelay = _netDelay;
	}

	public int getBackup_type() {
		return backup_type;
	}

	public void setBackup_type(int backup_type) {
		this.backup_type = backup_type;
	}



}
