/*
 * A single worker thread that hands queued data to the listener's onDataCall one item at a time,
 * waiting up to five seconds whenever the queue is empty.
 */
package allone.util.net.multi.client.session;

import allone.util.net.multi.client.MultiNetClientContext;

import java.util.LinkedList;

public class SessionRecDataHandler_dataThread extends Thread {

	private MultiNetClientContext context;
	private boolean isDestroy = false;
	private LinkedList<Object> dataList = new LinkedList<Object>();

	public SessionRecDataHandler_dataThread(
			MultiNetClientContext clientContext) {
		this.context = clientContext;
	}

	public void addData(Object data) {
		synchronized (dataList) {
			// Adding at the front and taking from the back means items come out in arrival order.
			dataList.addFirst(data);
			dataList.notifyAll();
		}
	}

	public void run() {
		while (!isDestroy) {
			Object data = null;
			synchronized (dataList) {
				if (!dataList.isEmpty()) {
					data = dataList.removeLast();
				}
			}
			if (data != null) {
				try {
					context.getListener().onDataCall(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				synchronized (dataList) {
					try {
						dataList.wait(5000);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public void destroy() {
		isDestroy = true;
		this.interrupt();
	}

	public int getWaitingDataSize() {
		return dataList.size();
	}

}
