/*
 * Immutable server target whose key, host and port joined by a colon ("srv" and 9000 give
 * "srv:9000"), identifies the server's session.
 */
package allone.util.net.multi.client.config;

public class ClientConfigServNode {

	private String servIP;
	private int port;

	private String key;

	public ClientConfigServNode(String servIP, int port) {
		this.servIP = servIP;
		this.port = port;

		this.key = servIP + ":" + port;
	}

	public String getServIP() {
		return servIP;
	}

	public int getPort() {
		return port;
	}

	public String getKey() {
		return key;
	}

}
