/*
 * Public entry point of the server: it creates one context and forwards every call to it. Trades,
 * broadcasts, targeted sends and monitor snapshots go to the context's session captain.
 * getClientIDVec reads the config that init stored, so init has to have run first.
 */
package allone.util.net.multi.server;

import allone.util.net.multi.monitor.struct.Monitor_Data;
import allone.util.net.multi.server.config.ServerConfig;
import allone.util.net.multi.server.config.ServerConfigParser;
import allone.util.net.multi.server.listener.MultiNetServListener;

public class MultiNetServerCaptain
{
	private MultiNetServContext context;
	
	public MultiNetServerCaptain()
	{
		context = new MultiNetServContext();
	}
	
	public boolean init(String servConfigFile,MultiNetServListener listener)
	{
		// The parser returns null on any parse error, and that value is passed on to the context
		// unchanged.
		ServerConfig config = ServerConfigParser.parseConfig(servConfigFile);
		return init(config, listener);
	}
	
	public boolean init(ServerConfig servConfig,MultiNetServListener listener)
	{
		return context.init(servConfig, listener);
	}
	
	public void destroy()
	{
		context.destroy();
	}
	
	/**
	 * Hands the client ID, payload and timeout to the session captain's doTrade; whatever it
	 * throws propagates to the caller.
	 */
	public Object trade(String clientID,Object ip,long timeout) throws Exception
	{
		return context.getSessionCaptain().doTrade(clientID, ip, timeout);
	}
	
	//向所有client发送数据
	public void sendDataToAll(String dataKey,long dataNo,Object data) throws Exception
	{
		context.getSessionCaptain().sendData2All(dataKey, dataNo, data);
	}
	
	//向指定的client发送数据
	public void sendDataToClient(String clientID,String dataKey,long dataNo,Object data) throws Exception
	{
		context.getSessionCaptain().sendData(clientID, dataKey, dataNo, data);
	}
	
	/**
	 * Builds a new snapshot on each call, and only its session-container part is filled.
	 */
	public Monitor_Data createMonitorData()
	{
		Monitor_Data data = new Monitor_Data();
		data.setSessionContainerInfo(
				context.getSessionCaptain().createMonitorSessionContainerInfo());
		return data;
	}
	
	public String[] getClientIDVec()
	{
		return context.getServConfig().getClientIDVec();
	}

}
