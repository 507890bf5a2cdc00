/*
 * Client-side facade: it owns one MultiNetClientContext, created in the constructor, and hands its
 * work to that context or to the context's SessionCaptain. Callers must call one of the init
 * overloads first, either loading the configuration from an XML file or passing a ready
 * ClientConfig. A false return from init means the context has already been torn down. Trading,
 * broadcasting, connection status and monitor data all go through the same SessionCaptain, and
 * destroy stops the connection threads and sessions.
 */
package allone.util.net.multi.client;

import allone.util.net.multi.client.config.ClientConfig;
import allone.util.net.multi.client.config.ClientConfigParser;
import allone.util.net.multi.client.listener.MultiNetClientListener;
import allone.util.net.multi.monitor.struct.Monitor_Data;

public class MultiNetClientCaptain {

	private MultiNetClientContext context;

	public MultiNetClientCaptain() {
		context = new MultiNetClientContext();
	}

	/**
	 * 初始化客户端Captain
	 * 
	 * @param clientConfigFile
	 * @param listener
	 * @return
	 */
	public boolean init(String clientConfigFile, MultiNetClientListener listener) {
		ClientConfig clientConfig = ClientConfigParser
				.parseConfig(clientConfigFile);
		// parseConfig returns null whenever reading or parsing the file throws, so a missing or
		// malformed file ends here.
		if (clientConfig == null) {
			// Ends what the context started, as a failed init does
			context.destroy();
			return false;
		}
		return context.init(clientConfig, listener);
	}

	public boolean init(ClientConfig clientConfig, MultiNetClientListener listener) {
		return context.init(clientConfig, listener);
	}
	
	/**
	 * 销毁客户端Captain
	 */
	public void destroy() {
		context.destroy();
	}

	/**
	 * 返回连接情况
	 * 
	 * @return
	 */
	public boolean hasSessionConnected() {
		return context.getSessionCaptain().hasSessionConnected();
	}

	/**
	 * 和服务器端交互数据
	 * 
	 * @return
	 */
	public Object trade(Object ip, long timeout) throws Exception {
		// Exceptions from the session exchange propagate to the caller; timeout is passed through
		// unchanged.
		return context.getSessionCaptain().doTrade(ip, timeout);
	}

	public void sendDataToAll(String dataKey, long dataNo, Object data) throws Exception {
		context.getSessionCaptain().sendData2All(dataKey, dataNo, data);
	}
	
	/**
	 * 获取客户端监控的数据
	 * 
	 * @return
	 */
	public Monitor_Data createMonitorData() {
		Monitor_Data data = new Monitor_Data();
		data.setSessionContainerInfo(context.getSessionCaptain()
				.createMonitorSessionContainerInfo());
		return data;
	}
}
