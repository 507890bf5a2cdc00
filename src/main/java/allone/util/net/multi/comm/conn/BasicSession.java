/*
 * Runs one connection as two threads that the constructor starts. The send thread drains a queue
 * of outgoing objects. The read thread answers ping requests, turns ping responses into a
 * round-trip figure and passes every other object to dealWithReadObj. Any send or read exception
 * goes to onException, which destroys the session; destroy closes the node and then calls
 * otherJob4Destroy. The last-read time drives isActive and, with the ping figures and queue size,
 * feeds the monitor snapshot.
 */
package allone.util.net.multi.comm.conn;

import allone.util.net.multi.comm.config.BasicConfig;
import allone.util.net.multi.comm.data.PingRequest;
import allone.util.net.multi.comm.data.PingResponse;
import allone.util.net.multi.monitor.struct.Monitor_Session_Info;

import java.util.LinkedList;
import java.util.UUID;

/**
 * 最简化的对话，负责数据的收发,还会负责Ping
 */
public abstract class BasicSession {
	protected String sessionID;
	protected BasicConnNode connNode;

	protected Thread readThread;
	protected Thread sendThread;
	private boolean isDestroy = false;
	private long lastReadTime = System.currentTimeMillis();
	private long lastSendTime = System.currentTimeMillis();
	private BasicConfig basicConfig;
	protected LinkedList<Object> sendList = new LinkedList<Object>();

	protected long ping;
	protected long lastPingTime;
	protected long beginTime;

	public BasicSession(BasicConnNode connNode, BasicConfig basicConfig) {
		this.connNode = connNode;
		this.basicConfig = basicConfig;

		this.sessionID = UUID.randomUUID().toString();
		// The login time measured by the node stands as the ping value until the first
		// PingResponse arrives.
		this.ping = connNode.getLoginUsedTime();
		this.beginTime = System.currentTimeMillis();
		init();
	}

	private void init() {
		isDestroy = false;
		readThread = new Thread(new _Run_read(this));
		sendThread = new Thread(new _Run_send(this));

		readThread.start();
		sendThread.start();
	}

	/**
	 * 往该Session的发送队列里增加一个对象.数据包的发送是异步的，所以增减到发送队列后不代表马上发送了
	 * 
	 * @param obj
	 *            待发送的对象
	 * @return 如果返回true，代表这个对象已经加入到发送队列了，否则代表未加入
	 */
	public boolean addObjectToSend(Object obj) {
		if (isDestroy) {
			return false;
		}
		synchronized (sendList) {
			// Objects go in at the head and _run_send takes them from the tail, so the queue is
			// first in, first out; notifyAll wakes the send thread if it is waiting.
			sendList.addFirst(obj);
			sendList.notifyAll();
		}
		return true;
	}

	public void destroy() {
		if (isDestroy) {
			return;
		}
		isDestroy = true;
		connNode.destroy();
		otherJob4Destroy();
	}
	/**
	 * 该连接是否还活着，活着的场景：1.客户端不断发出ping包;2.服务端不断返回ping包;3一些正常的负载包的收发
	 */
	public boolean isActive(){
		// Only reads count here: with a 10000 ms gap, a last read 9000 ms ago is active and one
		// 10000 ms ago is not.
		if(System.currentTimeMillis()-lastReadTime < basicConfig.getSessionDeactiveTimeGap()){
			return true;
		}
		return false;
	}
	
	
	/**
	 * 销毁时会调用该方法
	 */
	protected abstract void otherJob4Destroy();

	void _run_send() {
		while (!isDestroy) {
			Object obj = null;
			synchronized (sendList) {
				if (!sendList.isEmpty()) {
					obj = sendList.removeLast();
				}
			}
			if (obj != null) {
				try {
					connNode.send(obj);
					lastSendTime = System.currentTimeMillis();
				} catch (Exception e) {
					onException(e);
				}
			} else {
				synchronized (sendList) {
					try {
						// With an empty queue the thread waits up to 4000 ms, so it rechecks
						// isDestroy at least that often even when nothing is queued.
						sendList.wait(4000);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	void _run_read() {
		while (!isDestroy) {
			Object obj = null;
			try {
				obj = connNode.read();
				lastReadTime = System.currentTimeMillis();
			} catch (Exception e) {
				onException(e);
				// onException has already destroyed the session, so continue returns to the loop
				// test, which now ends the loop.
				continue;
			}

			if (obj instanceof PingRequest) {
				PingRequest pingRequest = (PingRequest) obj;
				PingResponse pingResponse = new PingResponse(pingRequest, basicConfig.get_netDelay());
				addObjectToSend(pingResponse);
			} else if (obj instanceof PingResponse) {
				PingResponse pingResponse = (PingResponse) obj;
				// The round trip plus the peer's declared delay: a request stamped at 1000,
				// answered at 1080 with delay 200, gives a ping of 280.
				ping = System.currentTimeMillis() - pingResponse.getBeginTime() + pingResponse.getDelay();
				lastPingTime = System.currentTimeMillis();
			} else {
				/*
				 * 业务逻辑抛出的异常不应向上抛，否则会触发Session销毁。因此针对业务逻辑的异常，单独try catch.
				 */
				try {
					dealWithReadObj(obj);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

		}
	}

	/**
	 * 收发数据出现异常时回调该方法，并销毁Session
	 */
	protected void onException(Exception e) {
		if (!isDestroy) {
			e.printStackTrace();
		}
		destroy();
	}

	/**
	 * 只会回调负载的数据包
	 */
	protected abstract void dealWithReadObj(Object obj);

	protected abstract String getID();

	protected abstract String getHostName();

	public String getSessionID() {
		return sessionID;
	}

	public long getPing() {
		return ping;
	}

	public Monitor_Session_Info createMonitorSessionInfo() {
		Monitor_Session_Info info = new Monitor_Session_Info();
		info.setBeginTime(beginTime);
		info.setDestroy(isDestroy);
		info.setID(getID());
		info.setHostName(getHostName());
		info.setLastReadTime(lastReadTime);
		info.setLastSendTime(lastSendTime);
		info.setMonitor_IO_dataSizeInfo(connNode.getMonitor_IO_DataSizeInfo());
		info.setPing(ping);
		info.setLastPingTime(lastPingTime);
		info.setSendListSize(sendList.size());
		info.setSessionID(sessionID);
		return info;

	}
}
