/*
 * Records, per client, the highest data number seen for each key and reports whether an incoming
 * number is newer. Memory stays bounded by rotating three maps under one lock, so a key dropped by
 * rotation counts as new again.
 */
package allone.util.net.multi.util;

import java.util.HashMap;
import java.util.LinkedList;

public class SessionRecDataOldNewCheckNode {
	private static final int MAXSIZE = 10000;
	private static final int MAPNUM = 3; // 3つのMapを利用

	private String clientID;
	private Object lock = new Object();
	private LinkedList<HashMap<String, Long>> recList = new LinkedList<>();

	public SessionRecDataOldNewCheckNode(String clientID) {
		this.clientID = clientID;
		for(int i=0;i<MAPNUM;i++) {
			recList.add(new HashMap<>());
		}
	}
	
	public String getClientID() {
		return clientID;
	}

	/**
	 * Returns true and stores dataNo when the key is unseen or dataNo is larger; with 5 stored, 5
	 * returns false and 6 returns true.
	 */
	public boolean checkNewData(String key, long dataNo) {
		synchronized (lock) {
			HashMap<String,Long> map = null;
			Long oldDataNo = null;
			for(HashMap<String,Long> tempmap : recList) {
				oldDataNo = tempmap.get(key);
				if(oldDataNo != null) {
					map = tempmap;
					break;
				}
			}
			if (oldDataNo == null) {
				recList.getFirst().put(key, dataNo);
				// データサイズ対策
				trimRecList();
				return true;
			}
			if (dataNo <= oldDataNo) {
				return false;
			}
			// Moving the key into the newest map keeps it in only one map and delays its eviction.
			map.remove(key);
			recList.getFirst().put(key, dataNo);
			// データサイズ対策
			trimRecList();
			return true;
		}
	}
	
	// 先頭のMapがMAXSIZEに達したら最も古いMapをクリアして先頭に回す
	private void trimRecList() {
		// At 10000 keys, the oldest map is emptied and reused as the newest.
		if(recList.getFirst().size() >= MAXSIZE) {
			HashMap<String,Long> map = recList.removeLast();
			map.clear();
			recList.addFirst(map);
		}
	}
}
