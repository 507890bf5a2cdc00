/*
 * Turns an asynchronous session into a blocking request-reply call. doTrade wraps a value in an
 * IPOPData, registers a TradeWaitObj under its uuid, queues the pack on the session and blocks
 * until a reply, an error or the timeout. Replies arrive through onTradeOP, which ignores packs
 * whose type is not 2, and errors arrive through onTradeError; both find the waiter by uuid. The
 * waiter map is shared between threads and is locked on itself when entries are added, looked up
 * or removed.
 */
package allone.util.net.multi.comm.trade;

import allone.util.net.multi.comm.conn.BasicSession;
import allone.util.net.multi.comm.data.IPOPData;
import allone.util.net.multi.exception.NoSessionException;

import java.util.HashMap;

public class TradeManager {
	/**
	 * 正在等待callBack返回数据种的要执行数据，有可能是本机，也有可能是新生成一条数据，源头也可以是外来
	 * 的需要继续执行的一条数据
	 */
	private HashMap<String, TradeWaitObj> m_dataWaitForCallBackIDMap = new HashMap<String, TradeWaitObj>();

	/**
	 * 执行tradeOP
	 * 
	 * @param ip
	 *            本机带执行数据，或从外部过来的待执行数据
	 * @param session
	 * @param delayTime
	 *            本机会等待对方回传数据的时长（ms）
	 * @throws Exception
	 */
	public Object doTrade(Object ip, BasicSession session, long delayTime) throws Exception {
		//生成IPOPData对象。其中uuid将是该IPOP数据的唯一标识
		IPOPData pdn = IPOPData.newIP(ip);
		TradeWaitObj wait = new TradeWaitObj();
		IPOPData op=null;
		synchronized (m_dataWaitForCallBackIDMap) {
			m_dataWaitForCallBackIDMap.put(pdn.getUuid(), wait);
		}
		try {
			if(session.addObjectToSend(pdn)){
				op = wait.trade(pdn, delayTime);	
			}else{
				// addObjectToSend refuses only after the session has been destroyed, so the caller
				// gets NoSessionException instead of waiting out the timeout.
				throw new NoSessionException();
			}
		} finally {
			// The entry is removed whether the call returned, timed out or threw, so a late reply
			// finds no waiter and is dropped.
			synchronized (m_dataWaitForCallBackIDMap) {
				if (m_dataWaitForCallBackIDMap.containsKey(pdn.getUuid())) {
					// 数据用完了，或超时了
					m_dataWaitForCallBackIDMap.remove(pdn.getUuid());
				}
			}
		}
		return op.getData();

	}

	public void onTradeOP(IPOPData pdn) {
		if (pdn.getType() != 2) {
			return;
		}
		// 收到对本机数据的一个响应
		TradeWaitObj wobj = null;
		synchronized (m_dataWaitForCallBackIDMap) {
			wobj = m_dataWaitForCallBackIDMap.get(pdn.getUuid());
		}
		if (wobj != null) {
			wobj.tradeReturn(pdn);
		}
	}

	public void onTradeError(String uuid) {
		TradeWaitObj wobj = null;
		synchronized (m_dataWaitForCallBackIDMap) {
			wobj = m_dataWaitForCallBackIDMap.get(uuid);
		}
		if (wobj != null) {
			wobj.tradeErr("P2PError");
		}
	}

	public int getWaitingTradeSize(){
		return m_dataWaitForCallBackIDMap.size();
	}
}
