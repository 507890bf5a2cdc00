/*
 * Serializable per-session monitoring record. It holds identifiers, host name, a destroyed flag,
 * read, send and ping timestamps, a ping value, the send-list size, a start time and an I/O size
 * history. Each field is a plain getter and setter pair with no validation or derived values, so
 * the record shows only what its filler wrote.
 */
package allone.util.net.multi.monitor.struct;

import java.io.Serializable;

public class Monitor_Session_Info implements Serializable
{
	private static final long serialVersionUID = -2636765494882030912L;

	/**
	 * Separate from sessionID; it is read by getID and written by setID.
	 */
	private String ID;

	private String hostName;
	
	private String sessionID;
	
	/**
	 * Exposed as isDestroy() and setDestroy, following bean naming for booleans.
	 */
	private boolean isDestroy;

	private long lastReadTime;
	
	private long lastSendTime;
	
	private int sendListSize;
	
	private long ping;
	
	private long lastPingTime;
	
	private long beginTime;

	/**
	 * Null until set. Once set, it holds the bounded send and read size history and is shared by
	 * reference with whoever passed it in.
	 */
	private Monitor_IO_DataSizeInfo monitor_IO_dataSizeInfo;
 	
	public String getID()
	{
		return ID;
	}

	public void setID(String id)
	{
		ID = id;
	}

	public String getSessionID()
	{
		return sessionID;
	}

	public void setSessionID(String sessionID)
	{
		this.sessionID = sessionID;
	}

	public boolean isDestroy()
	{
		return isDestroy;
	}

	public void setDestroy(boolean isDestroy)
	{
		this.isDestroy = isDestroy;
	}

	public long getLastReadTime()
	{
		return lastReadTime;
	}

	public void setLastReadTime(long lastReadTime)
	{
		this.lastReadTime = lastReadTime;
	}

	public int getSendListSize()
	{
		return sendListSize;
	}

	public void setSendListSize(int sendListSize)
	{
		this.sendListSize = sendListSize;
	}

	public long getPing()
	{
		return ping;
	}

	public void setPing(long ping)
	{
		this.ping = ping;
	}

	public long getBeginTime()
	{
		return beginTime;
	}

	public void setBeginTime(long beginTime)
	{
		this.beginTime = beginTime;
	}

	public Monitor_IO_DataSizeInfo getMonitor_IO_dataSizeInfo()
	{
		return monitor_IO_dataSizeInfo;
	}

	public void setMonitor_IO_dataSizeInfo(
			Monitor_IO_DataSizeInfo monitor_IO_dataSizeInfo)
	{
		this.monitor_IO_dataSizeInfo = monitor_IO_dataSizeInfo;
	}

	public long getLastSendTime()
	{
		return lastSendTime;
	}

	public void setLastSendTime(long lastSendTime)
	{
		this.lastSendTime = lastSendTime;
	}

	public long getLastPingTime()
	{
		return lastPingTime;
	}

	public void setLastPingTime(long lastPingTime)
	{
		this.lastPingTime = lastPingTime;
	}

	public String getHostName()
	{
		return hostName;
	}

	public void setHostName(String hostName)
	{
		this.hostName = hostName;
	}

}
