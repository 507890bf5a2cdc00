/*
 * Serializable monitoring snapshot that wraps one session-container record, which
 * MultiNetServerCaptain fills through the setter when it builds monitor data.
 */
package allone.util.net.multi.monitor.struct;

import java.io.Serializable;

public class Monitor_Data implements Serializable
{
	private static final long serialVersionUID = -2538456479949692389L;
	
	private Monitor_SessionContainer_Info sessionContainerInfo;

	public Monitor_SessionContainer_Info getSessionContainerInfo()
	{
		return sessionContainerInfo;
	}

	public void setSessionContainerInfo(
			Monitor_SessionContainer_Info sessionContainerInfo)
	{
		this.sessionContainerInfo = sessionContainerInfo;
	}
}
