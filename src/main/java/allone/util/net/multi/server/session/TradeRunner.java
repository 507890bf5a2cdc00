package allone.util.net.multi.server.session;

import allone.util.net.multi.comm.data.IPOPData;
import allone.util.net.multi.server.MultiNetServContext;

/**
 * 类功能描述: the runner for a trade. used by thread pool.
 * 
 * 
 */
class TradeRunner implements Runnable {

	private MultiNetServContext context;
	private String clientID;
	private ServSession session;
	private IPOPData ip;

	/**
	 * @param context
	 * @param clientID
	 * @param session
	 * @param ip
	 */
	TradeRunner(MultiNetServContext context,String clientID, ServSession session, IPOPData ip) {
		this.context=context;
		this.clientID=clientID;
		this.session = session;
		this.ip = ip;
	}

	@Override
	public void run() {
		try{			
			Object obj=context.getListener().onTradeCall(clientID, ip.getData());
			// Reply keeps the request uuid so the client can match it; if the listener throws, no
			// reply is sent.
			IPOPData data=IPOPData.newOP(ip.getUuid(), obj);
			session.addObjectToSend(data);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
