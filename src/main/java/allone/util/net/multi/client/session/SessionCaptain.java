/*
 * Routes traffic between the client and its server sessions. Connection nodes become
 * ClientSessions held in a SessionContainer, and objects read from them come back through
 * onReadData. There, data packs go to the SessionRecDataHandler, and trade messages are split
 * between the TradeManager and the handler's thread pool. Outgoing data is broadcast to every
 * session, while doTrade sends a request over one chosen session. The handler's data thread starts
 * in the constructor, but the session-check thread only starts in init.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.client.conn.MultiClientConnNode;
import allone.util.net.multi.comm.data.DataPack;
import allone.util.net.multi.comm.data.IPOPData;
import allone.util.net.multi.comm.trade.TradeManager;
import allone.util.net.multi.exception.NoSessionException;
import allone.util.net.multi.monitor.struct.Monitor_SessionContainer_Info;

import java.util.LinkedList;

public class SessionCaptain {

	private SessionRecDataHandler handler;
	private MultiNetClientContext context;
	private SessionContainer sessionContainer = new SessionContainer();
	private TradeManager tradeManager = new TradeManager();

	public SessionCaptain(MultiNetClientContext context) {
		this.context = context;
		handler = new SessionRecDataHandler(context);
	}

	public void onNewConnNode(MultiClientConnNode connNode) {
		// Adding a session replaces any existing session for the same server ID.
		ClientSession session = new ClientSession(this, context.getClientConfig(), connNode);
		sessionContainer.addSession(session);
	}
	
	public boolean init(){
		sessionContainer.init(context.getClientConfig());
		return true;
	}

	public void destroy() {
		sessionContainer.destroy();
		handler.destroy();
	}

	public void destroySession(String servID) {
		sessionContainer.destroySession(servID);
	}

	public void onReadData(String servID, Object obj) {
		// 正常流程，数据收到后直接交由接口去处理，不接触服务员队列，
		if (obj instanceof DataPack) {
			DataPack dp = (DataPack) obj;
			handler.onDataPack(servID, dp);
		}
		// IPOP流程
		else if (obj instanceof IPOPData) {
			IPOPData ipopdata = (IPOPData) obj;
			// 如果是回复操作，就交给交易管家去处理该交易，
			if (ipopdata.getType() == 2) {
				tradeManager.onTradeOP(ipopdata);
			}
			// 如果是请求操作，就交给交易服务员去处理，
			else if (ipopdata.getType() == 1) {
				ClientSession session = sessionContainer.getSession(servID);
				// A request from a server whose session is already gone is dropped, since there is
				// no session to answer on.
				if (session != null) {
					handler.onTradeIP(session, ipopdata);
				}
			}
		}
	}

	public void sendData2All(String dataKey, long dataNo, Object data) {
		LinkedList<ClientSession> list;
		// Copy under the lock so the sends run without holding it; the one DataPack instance is
		// queued on every session.
		synchronized (sessionContainer.getSessionLock()) {
			list = new LinkedList<ClientSession>(
					sessionContainer.getSessionList());
		}
		DataPack dp = new DataPack();
		dp.setData(data);
		dp.setDataNo(dataNo);
		dp.setKey(dataKey);
		for (ClientSession session : list) {
			session.addObjectToSend(dp);
		}
	}

	public Object doTrade(Object data, long timeout) throws Exception {
		// The lowest-ping or newest-server session, depending on backup type, falling back to an
		// inactive one when none is active.
		ClientSession session = sessionContainer.getMostActiveSession();
		if (session == null) {
			throw new NoSessionException();
		}
		return tradeManager.doTrade(data, session, timeout);
	}

	public boolean hasSessionConnected() {
		// True whenever any session exists, even an inactive one, because getMostActiveSession
		// falls back to the first in the list.
		if(sessionContainer.getMostActiveSession() != null){
			return true;
		}
		return false;
	}

	public boolean isSessionAlive(String servID) {
		if(sessionContainer.getSession(servID) != null){
			return true;
		}
		return false;
	}

	public Monitor_SessionContainer_Info createMonitorSessionContainerInfo() {
		Monitor_SessionContainer_Info monitor = new Monitor_SessionContainer_Info();
		monitor.setSessionInfoList(sessionContainer.createSessionMonitorInfo());
		monitor.setWaitingTradeSize(tradeManager.getWaitingTradeSize());
		monitor.setWaitingDataSize(handler.getWaitingDataSize());
		monitor.setMaxTradeThread(handler.getMaxTradeThreadNum());
		monitor.setActiveTradeThread(handler.getActiveTradeThreadNum());
		return monitor;
	}

}
