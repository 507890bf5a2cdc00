/*
 * Answers one trade request: the result of the listener's onTradeCall is wrapped with the
 * request's UUID and queued on the session the request arrived on.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.comm.data.IPOPData;

class TradeRunner implements Runnable {

	private MultiNetClientContext context;
	private ClientSession session;
	private IPOPData ip;

	TradeRunner(MultiNetClientContext context, ClientSession session,
			IPOPData ip) {
		this.context = context;
		this.session = session;
		this.ip = ip;
	}

	@Override
	public void run() {
		try {
			Object obj = context.getListener().onTradeCall(ip.getData());
			IPOPData data = IPOPData.newOP(ip.getUuid(), obj);
			session.addObjectToSend(data);
		} catch (Exception e) {
			// On failure, nothing is sent back for this request.
			e.printStackTrace();
		}

	}

}
