/*
 * Filters incoming data packs and dispatches trade requests. Each data pack is checked against a
 * per-client record of the highest number seen for its key, and only newer packs are queued on the
 * single data thread that the constructor starts. Trade requests go straight to the thread pool
 * together with the session that will carry the reply.
 */
package allone.util.net.multi.server.session;

import allone.util.net.multi.comm.data.DataPack;
import allone.util.net.multi.comm.data.IPOPData;
import allone.util.net.multi.server.MultiNetServContext;
import allone.util.net.multi.util.SessionRecDataOldNewCheckNode;

import java.util.HashMap;

/**
 * 类功能描述: 处理接收到的Data数据包和IP交易请求。
 * <br>
 * IP交由线程池处理，Data按接受顺序由数据线程延迟执行（旧的流水号被丢弃）
 *         
 */
public class SessionRecDataHandler {
	private MultiNetServContext context;
	/**
	 * Keyed by client, not by session, so packs repeated over several connections of one client
	 * collapse. If two connections both send key k with number 7, the first is queued and the
	 * second is dropped.
	 */
	private HashMap<String, SessionRecDataOldNewCheckNode> dataONCheckMap = new HashMap<String, SessionRecDataOldNewCheckNode>();

	private SessionRecDataHandler_dataThread dataThead;
	private SessionRecDataHandler_IPOPThreadPool ipopThreadPool ;

	public SessionRecDataHandler(MultiNetServContext context) {
		this.context = context;
		dataThead = new SessionRecDataHandler_dataThread(context);
		ipopThreadPool =new SessionRecDataHandler_IPOPThreadPool(context);
		dataThead.start();
	}

	public void destroy() {
		dataThead.destroy();
		ipopThreadPool.destroy();
	}

	/**
	 * @param clientID
	 * @param session
	 * @param ip
	 */
	public void onTradeIP(String clientID, ServSession session, IPOPData ip) {
		ipopThreadPool.onTrade(clientID, session, ip);
	}

	/**
	 * @param clientID
	 * @param sessionID
	 * @param pack
	 */
	public void onDataPack(String clientID, String sessionID, DataPack pack) {
		SessionRecDataOldNewCheckNode node = null;
		if (dataONCheckMap.containsKey(clientID)) {
			node = dataONCheckMap.get(clientID);
		} else {
			node = new SessionRecDataOldNewCheckNode(clientID);
			dataONCheckMap.put(clientID, node);
		}
		if (node.checkNewData(pack.getKey(), pack.getDataNo())) {
			dataThead.addData(clientID, pack.getData());
		}
	}

	public int getWaitingDataSize() {
		if (dataThead != null) {
			return dataThead.getWaitingDataSize();
		}
		return -1;
	}

	public int getMaxTradeThreadNum() {
		if(ipopThreadPool!=null){
			return ipopThreadPool.getMaxTradeThreadNum();
		}
		return -1;
	}

	public int getActiveTradeThreadNum() {
		if(ipopThreadPool!=null){
			return ipopThreadPool.getActiveTradeThreadNum();
		}
		return -1;
	}
}
