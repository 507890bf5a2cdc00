/*
 * Serializable monitoring record for the session container. It holds a list of per-session records
 * and four counters: waiting data, waiting trades, and active and maximum trade threads. It is
 * plain mutable state with no checks, and the setter stores the caller's list itself.
 */
package allone.util.net.multi.monitor.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class Monitor_SessionContainer_Info implements Serializable
{
	private static final long serialVersionUID = -3914468268453249313L;

	/**
	 * Null until setSessionInfoList is called, so readers must allow for a missing list.
	 */
	private ArrayList<Monitor_Session_Info> sessionInfoList;
	
	private int waitingDataSize;
	
	private int waitingTradeSize;
	
	private int activeTradeThread;
	
	private int maxTradeThread;

	public int getWaitingDataSize()
	{
		return waitingDataSize;
	}

	public void setWaitingDataSize(int waitingDataSize)
	{
		this.waitingDataSize = waitingDataSize;
	}

	public int getWaitingTradeSize()
	{
		return waitingTradeSize;
	}

	public void setWaitingTradeSize(int waitingTradeSize)
	{
		this.waitingTradeSize = waitingTradeSize;
	}

	public int getActiveTradeThread()
	{
		return activeTradeThread;
	}

	public void setActiveTradeThread(int activeTradeThread)
	{
		this.activeTradeThread = activeTradeThread;
	}

	public int getMaxTradeThread()
	{
		return maxTradeThread;
	}

	public void setMaxTradeThread(int maxTradeThread)
	{
		this.maxTradeThread = maxTradeThread;
	}

	public ArrayList<Monitor_Session_Info> getSessionInfoList()
	{
		return sessionInfoList;
	}

	public void setSessionInfoList(
			ArrayList<Monitor_Session_Info> sessionInfoList)
	{
		this.sessionInfoList = sessionInfoList;
	}

}
