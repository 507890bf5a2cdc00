/*
 * Coordinates the server's sessions. Each accepted connection node is wrapped in a ServSession and
 * registered in the container, and each object a session reads comes back through onReadData for
 * routing. Data packs go to the handler, trade requests (IP) go to the handler's thread pool, and
 * trade replies (OP) go to the trade manager, which also serves doTrade when the server starts a
 * trade with a client. init must run before connections arrive, since it gives the container the
 * config its session ordering reads and starts the sweep thread.
 */
package allone.util.net.multi.server.session;

import allone.util.net.multi.comm.data.DataPack;
import allone.util.net.multi.comm.data.IPOPData;
import allone.util.net.multi.comm.trade.TradeManager;
import allone.util.net.multi.exception.NoSessionException;
import allone.util.net.multi.monitor.struct.Monitor_SessionContainer_Info;
import allone.util.net.multi.server.MultiNetServContext;
import allone.util.net.multi.server.conn.MultiServConnNode;

import java.util.ArrayList;
import java.util.LinkedList;

public class SessionCaptain {
	private SessionRecDataHandler handler;
	private MultiNetServContext context;
	private SessionContainer sessionContainer =new SessionContainer();
	private TradeManager tradeManager =new TradeManager();
	
	public SessionCaptain(MultiNetServContext context) {
		this.context=context;
		handler=new SessionRecDataHandler(context);
		
	}

	

	/**
	 * @param connNode
	 */
	public void onNewConnNode(MultiServConnNode connNode) {
		ServSession session=new ServSession(this,context.getServConfig(),connNode);
		sessionContainer.addSession(session);
		
	}



	/**
	 * @return
	 */
	public boolean init() {
		sessionContainer.init(context.getServConfig());
		return true;
	}

	/**
	 * Destroy.
	 */
	public void destroy() {
		sessionContainer.destroy();
		handler.destroy();
	}

	/**
	 * @param sessionID
	 */
	public void destroySession(String sessionID) {
		sessionContainer.destroySession(sessionID);
		
	}

	/**
	 * @param sessionID 
	 * @param obj
	 */
	public void onReadData(String clientID, String sessionID, Object obj) {
		// Objects that are neither DataPack nor IPOPData, and IPOPData with a type other than 1 or
		// 2, are dropped without notice.
		if (obj instanceof DataPack) {
			DataPack dp = (DataPack) obj;
			handler.onDataPack(clientID, sessionID, dp);
		} else if (obj instanceof IPOPData) {
			IPOPData ipopdata = (IPOPData) obj;
			// 2:OP，1:IP
			if (ipopdata.getType() == 2) {
				tradeManager.onTradeOP(ipopdata);
			} else if (ipopdata.getType() == 1) {
				// A request whose session has already been removed is dropped, since there is no
				// session to carry the reply.
				ServSession session = sessionContainer.getSession(sessionID);
				if (session != null) {
					handler.onTradeIP(clientID, session, ipopdata);
				}
			}

		}
	}

	/**
	 * @param clientID
	 * @param dataKey
	 * @param dataNo
	 * @param data
	 */
	public void sendData(String clientID, String dataKey, long dataNo, Object data) {
		LinkedList<ServSession> list=null;
		// Copies the per-client list under the container lock, so sending happens outside the
		// lock. A client that never had a session has no list, and nothing is sent.
		synchronized (sessionContainer.getSessionLock()) {			
			ArrayList<ServSession> clientList = sessionContainer.getSessionList(clientID);
			if (clientList == null) {
				return;
			}
			list=new LinkedList<ServSession>(clientList);
		}
		// The same pack object is queued on every session of the client.
		DataPack dp=new DataPack();
		dp.setData(data);
		dp.setDataNo(dataNo);
		dp.setKey(dataKey);
		for(ServSession session:list){			
			session.addObjectToSend(dp);
		}
	}
	
	public void sendData2All(String dataKey, long dataNo, Object data){
		LinkedList<ServSession> list=null;
		synchronized (sessionContainer.getSessionLock()) {			
			// Copies the container's current flat list under its lock; the container replaces that
			// list on each change rather than editing it in place.
			list=new LinkedList<ServSession>(sessionContainer.getSessionList());
		}
		DataPack dp=new DataPack();
		dp.setData(data);
		dp.setDataNo(dataNo);
		dp.setKey(dataKey);
		for(ServSession session:list){			
			session.addObjectToSend(dp);
		}
	}

	/**
	 * @param data
	 * @param timeout
	 * @throws Exception
	 */
	public Object doTrade(String clientID,Object data, long timeout) throws Exception {
		// Throws NoSessionException both for an unknown client and for one whose session list has
		// emptied.
		ServSession session=sessionContainer.getMostActiveSession4Client(clientID);
		if(session==null){
			throw new NoSessionException();
		}
		return tradeManager.doTrade(data, session, timeout);
	}
	
	public Monitor_SessionContainer_Info createMonitorSessionContainerInfo(){
		Monitor_SessionContainer_Info monitor=new Monitor_SessionContainer_Info();
		monitor.setSessionInfoList(sessionContainer.createSessionMonitorInfo());
		monitor.setWaitingTradeSize(tradeManager.getWaitingTradeSize());
		monitor.setWaitingDataSize(handler.getWaitingDataSize());
		monitor.setMaxTradeThread(handler.getMaxTradeThreadNum());
		monitor.setActiveTradeThread(handler.getActiveTradeThreadNum());
		return monitor;
	}

	

}
