/*
 * Tests session rules below the usual API. A client replaces a session it finds inactive. The
 * server's filter for data numbers forgets an old key after enough other keys pass through it. An
 * active-standby server trades with the client that reports the latest start time.
 */
package allone.util.net.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import allone.util.net.multi.client.MultiNetClientCaptain;
import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.client.config.ClientConfig;
import allone.util.net.multi.comm.config.BasicConfig;
import allone.util.net.multi.comm.data.DataPack;
import allone.util.net.multi.server.MultiNetServContext;
import allone.util.net.multi.server.MultiNetServerCaptain;
import allone.util.net.multi.server.config.ServerConfig;

import org.junit.Test;

public class SessionRulesTest extends NetTestSupport {

	@Test
	public void clientKicksItsInactiveSessionAndReconnects() throws Exception {
		int port = freePort();
		MultiNetServerCaptain server = startServer(serverConfig(port), new Recorder("server"));
		ClientConfig config = clientConfig(port);
		// A one-unit inactivity gap makes the session count as inactive almost at once. The test
		// passes when a session with a new session ID takes its place.
		config.setSessionDeactiveTimeGap(1);
		MultiNetClientCaptain client = startClient(config, new Recorder("client"));
		waitConnected(client, server);

		String first = sessions(client).get(0).getSessionID();
		waitFor("a new session replaces the kicked one",
				() -> !sessions(client).isEmpty() && !sessions(client).get(0).getSessionID().equals(first));
	}

	@Test
	public void serverForgetsDataNumbersOnceTheNewestMapFilledThreeTimes() throws Exception {
		Recorder listener = new Recorder("server");
		// Uses the server context directly so that data packs can go to the session captain by
		// hand, without any network.
		MultiNetServContext context = new MultiNetServContext();
		assertTrue(context.init(serverConfig(freePort()), listener));
		onDestroy(context::destroy);

		// Sent 1 + 30000 + 1 = 30002 packs in all. After 30000 other keys, the repeated price 7
		// counts as new, so all 30002 packs reach the listener.
		context.getSessionCaptain().onReadData("c1", "session", pack("price", 7, "first"));
		for (int i = 0; i < 30000; i++) {
			context.getSessionCaptain().onReadData("c1", "session", pack("key" + i, 1, "filler"));
		}
		context.getSessionCaptain().onReadData("c1", "session", pack("price", 7, "forgotten"));
		waitFor("forgotten key counts as new", () -> listener.data.contains("c1:forgotten"));
		assertEquals(30002, listener.data.size());
	}

	private static DataPack pack(String key, long dataNo, Object data) {
		DataPack pack = new DataPack();
		pack.setKey(key);
		pack.setDataNo(dataNo);
		pack.setData(data);
		return pack;
	}

	@Test
	public void activeStandbyServerTradesWithTheClientStartedLastEvenMonthsApart() throws Exception {
		int port = freePort();
		ServerConfig serverConfig = serverConfig(port);
		serverConfig.setBackup_type(BasicConfig.BACKUP_TYPE_ACTIVE_STANDBY);
		MultiNetServerCaptain server = startServer(serverConfig, new Recorder("server"));

		// Reports a start time 30 days earlier: 30 * 24 * 3600 * 1000 = 2,592,000,000 ms. That is
		// above the int limit of 2,147,483,647, so the 30L keeps the arithmetic in long.
		MultiNetClientContext older = new MultiNetClientContext() {
			@Override
			public long getStartTime() {
				return super.getStartTime() - 30L * 24 * 3600 * 1000;
			}
		};
		assertTrue(older.init(clientConfig(port), new Recorder("older")));
		onDestroy(older::destroy);
		// A raw context is not a captain, so its own session captain is polled instead of calling
		// waitConnected.
		waitFor("older client connected", () -> older.getSessionCaptain().hasSessionConnected());
		waitFor("server has its session", () -> sessions(server).size() == 1);
		waitConnected(startClient(clientConfig(port), new Recorder("newer")), server);
		waitFor("server has both sessions", () -> sessions(server).size() == 2);

		// Both clients log in as c1. The answer shows the server chose the client with the later
		// start time, "newer".
		assertEquals("newer answers x", server.trade("c1", "x", 5000));
	}
}
