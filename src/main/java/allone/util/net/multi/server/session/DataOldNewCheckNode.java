/*
 * Tracks, per key, the highest number accepted for one client. The first number for a key is
 * accepted, and later ones only if strictly greater. For example, after 5 is stored, both 5 and 3
 * are rejected, while 7 is accepted and stored.
 */
package allone.util.net.multi.server.session;

import java.util.HashMap;

/**
 * 类功能描述:对于每个来自于客户端的数据包，按key记录其自增数字。
 * <br>
 * 以便判断其是否是新进的，避免多个连接同时发送更新的数据。
 * <br>
 * 因为只比较来自于意义相同的数据中的流水号，故key制定即可。
 */
class DataOldNewCheckNode {
	private String clientID;

	private HashMap<String, Long> dataNoMap = new HashMap<String, Long>();

	public DataOldNewCheckNode(String clientID) {
		this.clientID = clientID;
	}

	public String getClientID() {
		return clientID;
	}

	public boolean checkNewData(String key, long dataNo) {
		if (!dataNoMap.containsKey(key)) {
			dataNoMap.put(key, dataNo);
			return true;
		}
		long oldNo = dataNoMap.get(key);
		if (dataNo <= oldNo) {
			return false;
		}
		dataNoMap.put(key, dataNo);
		return true;
	}

}
