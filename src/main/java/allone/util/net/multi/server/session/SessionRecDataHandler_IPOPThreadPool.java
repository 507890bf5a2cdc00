/*
 * Runs each trade request as a TradeRunner on a bounded thread pool.
 */
package allone.util.net.multi.server.session;

import allone.util.net.multi.comm.data.IPOPData;
import allone.util.net.multi.server.MultiNetServContext;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 类功能描述: IPOPThreadPool
 * 
 */
public class SessionRecDataHandler_IPOPThreadPool {
	private MultiNetServContext context;
	private ThreadPoolExecutor threadPool;

	public SessionRecDataHandler_IPOPThreadPool(MultiNetServContext context) {
		this.context = context;
		// Five core threads; extra threads, up to 600, start only once three tasks are queued, and
		// idle extras end after ten seconds. When all 600 are busy and the queue is full, the
		// calling thread runs the trade itself. After shutdown, queued tasks still finish, while
		// new ones are discarded under this policy.
		threadPool = new ThreadPoolExecutor(5, 600, 10000, TimeUnit.MILLISECONDS,
				new ArrayBlockingQueue<Runnable>(3), new ThreadPoolExecutor.CallerRunsPolicy());
	}

	/**
	 * @param clientID
	 * @param session
	 * @param ip
	 */
	public void onTrade(String clientID, ServSession session, IPOPData ip) {
		threadPool.execute(new TradeRunner(context, clientID, session, ip));
	}

	public void destroy() {
		threadPool.shutdown();
	}

	public int getMaxTradeThreadNum() {
		if(threadPool!=null){
			return threadPool.getMaximumPoolSize();
		}
		return -1;
	}

	public int getActiveTradeThreadNum() {
		if(threadPool!=null){
			return threadPool.getActiveCount();
		}
		return -1;
	}
}
