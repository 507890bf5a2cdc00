/*
 * Mutable pair that is filled field by field. Both fields stay null until their setters are
 * called.
 */
package allone.util.net.multi.server.session;

/**
 * 类功能描述: 数据线程队列中的一项，记下数据来自哪个客户端。
 */
class __DataNode {
	private String clientID;
	private Object data;

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
