/*
 * Integration tests that run real server and client captains on loopback ports, started and torn
 * down through NetTestSupport. Each test waits until both sides list their sessions before it
 * acts. The tests check login filtering, connecting to several servers, trades in both directions,
 * how numbered data is de-duplicated, active-standby choice, monitor contents and teardown.
 */
package allone.util.net.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import allone.util.net.multi.client.MultiNetClientCaptain;
import allone.util.net.multi.client.config.ClientConfig;
import allone.util.net.multi.comm.config.BasicConfig;
import allone.util.net.multi.exception.NoSessionException;
import allone.util.net.multi.monitor.struct.Monitor_IO_DataSizeInfo;
import allone.util.net.multi.monitor.struct.Monitor_IO_DataSizeInfo_Node;
import allone.util.net.multi.monitor.struct.Monitor_Session_Info;
import allone.util.net.multi.server.MultiNetServerCaptain;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class MultiNetCaptainTest extends NetTestSupport {

	@Test
	public void serverFromXmlLogsInOnlyListedClients() throws Exception {
		int port = freePort();
		String file = xmlFile("<Server PORT='" + port + "'/>"
				+ "<Client NAME='c1' PASSWORD='pw'><LegalIP IP='127.0.0.1'/></Client>"
				+ "<Client NAME='c2' PASSWORD='pw'><LegalIP IP='10.9.8.7'/></Client>");
		MultiNetServerCaptain server = MultiNetCaptain.newServerCaptain();
		assertTrue(server.init(file, new Recorder("server")));
		onDestroy(server::destroy);
		assertEquals(new HashSet<String>(Arrays.asList("c1", "c2")),
				new HashSet<String>(Arrays.asList(server.getClientIDVec())));
		// A raw socket that connects but never sends a login. The timing check below shows it does
		// not hold up the real client for 3 s.
		Socket silent = new Socket("127.0.0.1", port);
		// Registered after the server, so it runs first (newest first) and closes the socket
		// before the server is destroyed; close errors are ignored.
		onDestroy(() -> {
			try {
				silent.close();
			} catch (Exception e) {
			}
		});

		// Right ID c1, wrong password.
		ClientConfig wrongPassword = clientConfig(port);
		wrongPassword.setPassword("wrong");
		// Right password, but c2 is not allowed from 127.0.0.1.
		ClientConfig unlistedIP = clientConfig(port);
		unlistedIP.setClientID("c2");
		MultiNetClientCaptain refused1 = startClient(wrongPassword, new Recorder("refused1"));
		MultiNetClientCaptain refused2 = startClient(unlistedIP, new Recorder("refused2"));
		long begin = System.currentTimeMillis();
		MultiNetClientCaptain client = startClient(clientConfig(port), new Recorder("client"));
		waitConnected(client, server);
		assertTrue("a silent connection holds up no login", System.currentTimeMillis() - begin < 3000);
		// Gives the two refused clients time to connect, so their false results below are not just
		// early answers.
		Thread.sleep(500);
		assertFalse(refused1.hasSessionConnected());
		assertFalse(refused2.hasSessionConnected());
		assertEquals(1, sessions(server).size());
		assertEquals("c1", sessions(server).get(0).getID());

		MultiNetServerCaptain missing = MultiNetCaptain.newServerCaptain();
		// A missing file makes init return false instead of throwing.
		assertFalse(missing.init(folder.getRoot() + "/missing.xml", new Recorder("missing")));
	}

	@Test
	public void clientFromXmlConnectsToTwoServers() throws Exception {
		int port1 = freePort();
		int port2 = freePort();
		MultiNetServerCaptain server1 = startServer(serverConfig(port1), new Recorder("server1"));
		MultiNetServerCaptain server2 = startServer(serverConfig(port2), new Recorder("server2"));
		// One client element and two server elements, one per port.
		String file = xmlFile("<Client NAME='c1' PASSWORD='pw'/>"
				+ "<Server IP='127.0.0.1' PORT='" + port1 + "'/><Server IP='127.0.0.1' PORT='" + port2 + "'/>");
		MultiNetClientCaptain client = MultiNetCaptain.newClientCaptain();
		assertTrue(client.init(file, new Recorder("client")));
		onDestroy(client::destroy);

		waitConnected(client, server1, server2);
		assertTrue(client.hasSessionConnected());
		HashSet<String> hosts = new HashSet<String>();
		for (Monitor_Session_Info info : sessions(client)) {
			hosts.add(info.getHostName());
		}
		// On the client side a session's host name is "ip:port", so the two servers give two
		// different entries.
		assertEquals(new HashSet<String>(Arrays.asList("127.0.0.1:" + port1, "127.0.0.1:" + port2)), hosts);
	}

	@Test
	public void clientTradeGetsTheServerListenersAnswerOrTimesOut() throws Exception {
		int port = freePort();
		MultiNetServerCaptain server = startServer(serverConfig(port), new Recorder("server"));
		MultiNetClientCaptain client = startClient(clientConfig(port), new Recorder("client"));
		waitConnected(client, server);

		// Recorder answers name + " answers " + clientID:request, giving "server answers
		// c1:hello".
		assertEquals("server answers c1:hello", client.trade("hello", 5000));
		try {
			// "slow" makes the server listener sleep 1500 ms, which is past the 200 ms timeout, so
			// the trade fails with a message containing "timed out".
			client.trade("slow", 200);
			fail("a trade past its timeout throws");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("timed out"));
		}
	}

	@Test
	public void serverTradeGetsTheClientListenersAnswer() throws Exception {
		int port = freePort();
		MultiNetServerCaptain server = startServer(serverConfig(port), new Recorder("server"));
		MultiNetClientCaptain client = startClient(clientConfig(port), new Recorder("client"));
		waitConnected(client, server);

		// The client listener gets no client ID, so its answer is just "client answers hi".
		assertEquals("client answers hi", server.trade("c1", "hi", 5000));
		try {
			// No session is named "nobody", so the trade throws NoSessionException.
			server.trade("nobody", "hi", 5000);
			fail("a client with no session cannot trade");
		} catch (NoSessionException e) {
		}
	}

	@Test
	public void clientDataReachesTheServerOnceAndInOrder() throws Exception {
		int port = freePort();
		Recorder serverListener = new Recorder("server");
		MultiNetServerCaptain server = startServer(serverConfig(port), serverListener);
		MultiNetClientCaptain client = startClient(clientConfig(port), new Recorder("client"));
		waitConnected(client, server);

		// All four use key price. Number 2 is delivered, 2 again is a repeat, 1 is older than 2,
		// and 3 is newer. Only "first" and "newer" reach the listener, in the order sent.
		client.sendDataToAll("price", 2, "first");
		client.sendDataToAll("price", 2, "repeated");
		client.sendDataToAll("price", 1, "older");
		client.sendDataToAll("price", 3, "newer");
		// Waiting for the last delivered item and then checking the whole list also proves that
		// the dropped items never arrived.
		waitFor("newer data arrives", () -> serverListener.data.contains("c1:newer"));
		assertEquals(Arrays.asList("c1:first", "c1:newer"), serverListener.data);
	}

	@Test
	public void serverDataReachesTheClientOnceFromTwoServers() throws Exception {
		int port1 = freePort();
		int port2 = freePort();
		MultiNetServerCaptain server1 = startServer(serverConfig(port1), new Recorder("server1"));
		MultiNetServerCaptain server2 = startServer(serverConfig(port2), new Recorder("server2"));
		// Sent while c1 has no session. The expected list below leaves it out, so it is not
		// delivered later.
		server1.sendDataToClient("c1", "price", 0, "before any session");
		Recorder clientListener = new Recorder("client");
		MultiNetClientCaptain client = startClient(clientConfig(port1, port2), clientListener);
		waitConnected(client, server1, server2);

		server1.sendDataToAll("price", 1, "to all");
		waitFor("data to all arrives", () -> clientListener.data.contains("to all"));
		server1.sendDataToClient("c1", "price", 2, "to c1");
		waitFor("data to c1 arrives", () -> clientListener.data.contains("to c1"));
		// Number 2 for price repeats what server1 already delivered, so the client drops it even
		// though it comes from another server. Key "other" has its own numbering, so its number 1
		// is delivered.
		server2.sendDataToAll("price", 2, "same number again");
		server2.sendDataToClient("c1", "other", 1, "other key");
		waitFor("other key arrives", () -> clientListener.data.contains("other key"));
		assertEquals(Arrays.asList("to all", "to c1", "other key"), clientListener.data);
	}

	@Test
	public void activeStandbyClientTradesWithTheNewestServerThenTheOther() throws Exception {
		int port1 = freePort();
		int port2 = freePort();
		MultiNetServerCaptain older = startServer(serverConfig(port1), new Recorder("older"));
		// The 20 ms gap gives the two servers different start times, so the active-standby client
		// can pick the newer one.
		Thread.sleep(20);
		MultiNetServerCaptain newer = startServer(serverConfig(port2), new Recorder("newer"));
		ClientConfig config = clientConfig(port1, port2);
		config.setBackup_type(BasicConfig.BACKUP_TYPE_ACTIVE_STANDBY);
		MultiNetClientCaptain client = startClient(config, new Recorder("client"));
		waitConnected(client, older, newer);

		assertEquals("newer answers c1:x", client.trade("x", 5000));
		newer.destroy();
		// Trading again only after the client drops to one session makes sure the second trade
		// goes to the older server.
		waitFor("session with the destroyed server ends", () -> sessions(client).size() == 1);
		assertEquals("older answers c1:x", client.trade("x", 5000));
	}

	@Test
	public void monitorsListTheSessionOnBothSides() throws Exception {
		int port = freePort();
		MultiNetServerCaptain server = startServer(serverConfig(port), new Recorder("server"));
		MultiNetClientCaptain client = startClient(clientConfig(port), new Recorder("client"));
		waitConnected(client, server);
		// The trade sends and reads one IPOPData, so it appears in both of the client's IO lists.
		client.trade("hello", 5000);

		Monitor_Session_Info clientSide = sessions(client).get(0);
		assertEquals("c1", clientSide.getID());
		assertEquals("127.0.0.1:" + port, clientSide.getHostName());
		assertTrue(clientSide.getPing() >= 0);
		Monitor_IO_DataSizeInfo io = clientSide.getMonitor_IO_dataSizeInfo();
		assertTrue(names(io.getSendList()).contains("IPOPData"));
		assertTrue(names(io.getReadList()).contains("IPOPData"));

		Monitor_Session_Info serverSide = sessions(server).get(0);
		assertEquals("c1", serverSide.getID());
		// On the server side the host name is the bare IP with no port.
		assertEquals("127.0.0.1", serverSide.getHostName());
		assertTrue(serverSide.getPing() >= 0);
	}

	private static List<String> names(List<Monitor_IO_DataSizeInfo_Node> nodes) {
		List<String> names = new ArrayList<String>();
		for (Monitor_IO_DataSizeInfo_Node node : nodes) {
			names.add(node.getName());
		}
		return names;
	}

	@Test
	public void destroyEndsTheSessionsAndFreesThePort() throws Exception {
		int port = freePort();
		MultiNetServerCaptain server = startServer(serverConfig(port), new Recorder("server"));
		MultiNetClientCaptain leaving = startClient(clientConfig(port), new Recorder("leaving"));
		MultiNetClientCaptain staying = startClient(clientConfig(port), new Recorder("staying"));
		waitConnected(leaving, server);
		waitConnected(staying, server);
		waitFor("server has both sessions", () -> sessions(server).size() == 2);

		leaving.destroy();
		waitFor("server ends the leaving client's session", () -> sessions(server).size() == 1);
		server.destroy();
		waitFor("client's session ends", () -> !staying.hasSessionConnected());
		// Binding the port again succeeds only once the destroyed server has released it; the
		// socket is closed at once.
		new ServerSocket(port).close();
	}
}
