package allone.util.net.multi;

import static org.junit.Assert.assertTrue;

import allone.util.net.multi.client.MultiNetClientCaptain;
import allone.util.net.multi.client.config.ClientConfig;
import allone.util.net.multi.client.config.ClientConfigServNode;
import allone.util.net.multi.client.listener.MultiNetClientListener;
import allone.util.net.multi.monitor.struct.Monitor_Session_Info;
import allone.util.net.multi.server.MultiNetServerCaptain;
import allone.util.net.multi.server.config.ServerConfig;
import allone.util.net.multi.server.config.ServerConfigClientNode;
import allone.util.net.multi.server.listener.MultiNetServListener;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts servers and clients on loopback ports chosen free, and destroys all of them after each
 * test, the newest first.
 */
public abstract class NetTestSupport {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled by addFirst, so running through it from the front tears down clients before the
	 * servers they started after.
	 */
	private final LinkedList<Runnable> started = new LinkedList<Runnable>();

	@After
	public void destroyStarted() {
		for (Runnable destroy : started) {
			destroy.run();
		}
	}

	protected void onDestroy(Runnable destroy) {
		started.addFirst(destroy);
	}

	/** Answers a trade with its name and the request, slowly for "slow"; records the data it gets. */
	protected static class Recorder implements MultiNetServListener, MultiNetClientListener {
		final String name;
		/**
		 * Synchronized because callbacks add to it while the test thread reads it inside waitFor.
		 */
		final List<String> data = Collections.synchronizedList(new ArrayList<String>());

		Recorder(String name) {
			this.name = name;
		}

		public void onDataCall(String clientID, Object obj) {
			data.add(clientID + ":" + obj);
		}

		public void onDataCall(Object obj) {
			data.add(String.valueOf(obj));
		}

		public Object onTradeCall(String clientID, Object obj) {
			return answer(clientID + ":" + obj);
		}

		public Object onTradeCall(Object obj) {
			return answer(String.valueOf(obj));
		}

		private Object answer(String request) {
			// endsWith matches both forms, for example "slow" on the client and "c1:slow" on the
			// server.
			if (request.endsWith("slow")) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			}
			return name + " answers " + request;
		}
	}

	protected static int freePort() throws Exception {
		// Binding port 0 lets the OS choose a free port. The socket is closed before returning so
		// the captain can bind that port.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	protected static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		// The condition is checked once more after the loop, so a timeout fails with the given
		// description.
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(what, condition.getAsBoolean());
	}

	protected String xmlFile(String body) throws Exception {
		File file = folder.newFile();
		// Wraps the body in a MultiNet root element, because an XML file needs one root.
		Files.write(file.toPath(), ("<MultiNet>" + body + "</MultiNet>").getBytes(StandardCharsets.UTF_8));
		return file.getPath();
	}

	/** Client "c1" with password "pw" may log in from 127.0.0.1. */
	protected static ServerConfig serverConfig(int port) {
		ServerConfig config = new ServerConfig();
		config.setPort(port);
		ServerConfigClientNode node = new ServerConfigClientNode();
		node.setClientID("c1");
		node.setPassword("pw");
		node.addLegalIP("127.0.0.1");
		config.addClientNode(node);
		return config;
	}

	protected static ClientConfig clientConfig(int... ports) {
		ClientConfig config = new ClientConfig();
		config.setClientID("c1");
		config.setPassword("pw");
		for (int port : ports) {
			config.addServNode(new ClientConfigServNode("127.0.0.1", port));
		}
		return config;
	}

	protected MultiNetServerCaptain startServer(ServerConfig config, Recorder listener) {
		MultiNetServerCaptain server = MultiNetCaptain.newServerCaptain();
		assertTrue(server.init(config, listener));
		onDestroy(server::destroy);
		return server;
	}

	protected MultiNetClientCaptain startClient(ClientConfig config, Recorder listener) {
		MultiNetClientCaptain client = MultiNetCaptain.newClientCaptain();
		assertTrue(client.init(config, listener));
		onDestroy(client::destroy);
		return client;
	}

	protected static List<Monitor_Session_Info> sessions(MultiNetServerCaptain server) {
		return server.createMonitorData().getSessionContainerInfo().getSessionInfoList();
	}

	protected static List<Monitor_Session_Info> sessions(MultiNetClientCaptain client) {
		return client.createMonitorData().getSessionContainerInfo().getSessionInfoList();
	}

	/** Waits until the client has a session with each server and each server has its session. */
	protected static void waitConnected(MultiNetClientCaptain client, MultiNetServerCaptain... servers)
			throws Exception {
		// The client must hold exactly one session per server, and then each server must list at
		// least one session.
		waitFor("client connected", () -> sessions(client).size() == servers.length);
		for (MultiNetServerCaptain server : servers) {
			waitFor("server has the session", () -> !sessions(server).isEmpty());
		}
	}
}
