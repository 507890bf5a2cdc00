/*
 * Single consumer thread that hands queued data to the listener's onDataCall in arrival order,
 * away from the network threads. A listener exception is printed and the loop continues.
 */
package allone.util.net.multi.server.session;

import allone.util.net.multi.server.MultiNetServContext;

import java.util.LinkedList;

/**
 * 类功能描述: 处理数据的新线程。不影响网络处理和ip、op等逻辑处理
 * 
 *
 */
public class SessionRecDataHandler_dataThread extends Thread {

	private MultiNetServContext context;
	private boolean isDestroy = false;
	private LinkedList<__DataNode> dataList = new LinkedList<__DataNode>();
	public SessionRecDataHandler_dataThread(MultiNetServContext context) {
		this.context=context;
	}
	
	public void addData(String clientID, Object data) {
		__DataNode dn = new __DataNode();
		dn.setClientID(clientID);
		dn.setData(data);
		synchronized (dataList) {
			// Added at the head and taken from the tail, so the oldest item is delivered first.
			dataList.addFirst(dn);
			dataList.notifyAll();
		}
	}

	@Override
	public void run() {
		while (!isDestroy) {
			__DataNode data = null;
			synchronized (dataList) {
				if (!dataList.isEmpty()) {
					data = dataList.removeLast();
				}
			}
			if (data != null) {
				try {
					context.getListener().onDataCall(data.getClientID(), data.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				synchronized (dataList) {
					try {
						// Timed wait, so the stop flag is rechecked at least every five seconds
						// even without a notify.
						dataList.wait(5000);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	
	
	@Override
	public void destroy() {
		isDestroy=true;
		interrupt();
	}

	
	public int getWaitingDataSize(){
		return dataList.size();
	}

	
}
