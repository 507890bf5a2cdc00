/*
 * Runs each incoming trade request as a TradeRunner on a pool that keeps 5 core threads and grows
 * to at most 600.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.comm.data.IPOPData;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SessionRecDataHandler_IPOPThreadPool {

	private MultiNetClientContext context;
	private ThreadPoolExecutor threadPool;

	/**
	 * Beyond 5 running threads, tasks queue up to 3. With 5 busy and 3 queued, the next task gets
	 * a sixth thread, and so on up to 600. Once those are busy and the queue is full, the thread
	 * calling onTrade runs the trade itself. Extra threads that sit idle end after 10 seconds.
	 */
	public SessionRecDataHandler_IPOPThreadPool(MultiNetClientContext context) {
		this.context = context;
		// 使用 有界队列+调用者执行，来控制总体使用线程数，
		threadPool = new ThreadPoolExecutor(5, 600, 10000,
				TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(3),
				new ThreadPoolExecutor.CallerRunsPolicy());
	}

	public void onTrade(ClientSession session, IPOPData ip) {
		threadPool.execute(new TradeRunner(context, session, ip));
	}

	public void destroy() {
		threadPool.shutdown();
	}

	public int getMaxTradeThreadNum() {
		if (threadPool != null) {
			return threadPool.getMaximumPoolSize();
		}
		return -1;
	}

	public int getActiveTradeThreadNum() {
		if (threadPool != null) {
			return threadPool.getActiveCount();
		}
		return -1;
	}

}
