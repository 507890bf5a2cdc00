/*
 * Drops stale or repeated data by remembering the highest number accepted for each key.
 */
package allone.util.net.multi.client.session;

import java.util.HashMap;

class ClientDataOldNewCheckNode {

	private HashMap<String, Long> dataNoMap = new HashMap<String, Long>();

	public ClientDataOldNewCheckNode() {
	}

	public boolean checkNewData(String key, long dataNo) {
		if (!dataNoMap.containsKey(key)) {
			dataNoMap.put(key, dataNo);
			return true;
		}
		long oldNo = dataNoMap.get(key);
		// Equal numbers are rejected too: after 5, another 5 or a 4 is dropped, while 7 passes and
		// becomes the new mark.
		if (dataNo <= oldNo) {
			return false;
		}
		dataNoMap.put(key, dataNo);
		return true;
	}
}
