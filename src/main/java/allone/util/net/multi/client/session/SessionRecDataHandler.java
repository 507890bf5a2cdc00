/*
 * Dispatches received messages. Data packs pass a per-key sequence check and go to one data
 * thread, which calls the listener in arrival order. Trade requests go to a bounded thread pool.
 * The data thread starts at construction, and destroy stops both workers.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.comm.data.DataPack;
import allone.util.net.multi.comm.data.IPOPData;

public class SessionRecDataHandler {

	private MultiNetClientContext context;
	private ClientDataOldNewCheckNode dataONCNode = new ClientDataOldNewCheckNode();
	private SessionRecDataHandler_dataThread dataThead;
	private SessionRecDataHandler_IPOPThreadPool ipopThreadPool;

	public SessionRecDataHandler(MultiNetClientContext context) {
		this.context = context;
		this.dataThead = new SessionRecDataHandler_dataThread(context);
		this.ipopThreadPool = new SessionRecDataHandler_IPOPThreadPool(context);
		this.dataThead.start();
	}

	public void destroy() {
		dataThead.destroy();
		ipopThreadPool.destroy();
	}

	public void onTradeIP(ClientSession session, IPOPData ip) {
		ipopThreadPool.onTrade(session, ip);
	}

	public void onDataPack(String servID, DataPack pack) {
		// A pack whose number is not above the last accepted one for its key is dropped silently.
		if (dataONCNode.checkNewData(pack.getKey(), pack.getDataNo())) {
			dataThead.addData(pack.getData());
		}
	}

	public int getWaitingDataSize() {
		if (dataThead != null) {
			return dataThead.getWaitingDataSize();
		}
		// -1 marks a missing worker, which is distinct from the 0 of an empty queue.
		return -1;
	}

	public int getMaxTradeThreadNum() {
		if (ipopThreadPool != null) {
			return ipopThreadPool.getMaxTradeThreadNum();
		}
		return -1;
	}

	public int getActiveTradeThreadNum() {
		if (ipopThreadPool != null) {
			return ipopThreadPool.getActiveTradeThreadNum();
		}
		return -1;
	}

}
