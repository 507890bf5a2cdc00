/*
 * Starts a server and a client from XML files, waits until both sides list the session, then runs
 * one trade and one data push in each direction, and destroys both. The two data listeners share
 * one latch, so the final check passes only once both pushes have arrived. The trade listeners
 * answer at once with text built from the request.
 */
import allone.util.net.multi.MultiNetCaptain;
import allone.util.net.multi.client.MultiNetClientCaptain;
import allone.util.net.multi.client.listener.MultiNetClientListener;
import allone.util.net.multi.server.MultiNetServerCaptain;
import allone.util.net.multi.server.listener.MultiNetServListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Starts a server from config/server.xml and a client from config/client.xml, trades both ways,
 * pushes data both ways, prints each result and destroys both. After the build:
 * java -cp target/classes example/MultiNetExample.java
 */
public class MultiNetExample {

	public static void main(String[] args) throws Exception {
		// Count of two: one for the client's push reaching the server and one for the server's
		// push reaching the client.
		CountDownLatch received = new CountDownLatch(2);

		MultiNetServerCaptain server = MultiNetCaptain.newServerCaptain();
		boolean started = server.init("config/server.xml", new MultiNetServListener() {
			public void onDataCall(String clientID, Object obj) {
				System.out.println("server got data from " + clientID + ": " + obj);
				received.countDown();
			}

			public Object onTradeCall(String clientID, Object obj) {
				return "server answers " + clientID + ": " + obj;
			}
		});
		if (!started) {
			System.out.println("server did not start");
			return;
		}

		MultiNetClientCaptain client = MultiNetCaptain.newClientCaptain();
		client.init("config/client.xml", new MultiNetClientListener() {
			public void onDataCall(Object data) {
				System.out.println("client got data: " + data);
				received.countDown();
			}

			public Object onTradeCall(Object data) {
				return "client answers: " + data;
			}
		});
		try {
			long deadline = System.currentTimeMillis() + 10000;
			// Polls every 50 ms for up to 10 s. It needs the client to report a session and the
			// server's monitor list to be non-empty, so neither trade runs before both ends know
			// the session.
			while (!client.hasSessionConnected() || server.createMonitorData().getSessionContainerInfo()
					.getSessionInfoList().isEmpty()) {
				if (System.currentTimeMillis() > deadline) {
					System.out.println("client did not connect");
					return;
				}
				Thread.sleep(50);
			}
			System.out.println("connected");
			System.out.println("client trade: " + client.trade("hello", 5000));
			// The server picks its peer by client ID, so "client1" has to be the ID that
			// config/client.xml logs in with.
			System.out.println("server trade: " + server.trade("client1", "hi", 5000));
			client.sendDataToAll("price", 1, "client data 1");
			server.sendDataToAll("price", 1, "server data 1");
			System.out.println(received.await(5, TimeUnit.SECONDS) ? "data delivered both ways" : "data missing");
		} finally {
			// The finally block also runs after the early return on a connect timeout, so both
			// sides are always destroyed once the server has started.
			client.destroy();
			server.destroy();
		}
	}
}
