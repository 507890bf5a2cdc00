/*
 * Serializable business payload carrying a key, a numeric data ID and an arbitrary data object. It
 * only stores these values, and whatever data holds must also be serializable for the pack to be
 * written.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;

/**
 * 业务数据包的格式
 */
public class DataPack implements Serializable {

	private static final long serialVersionUID = -6558201425298298724L;
	/**
	 * 业务逻辑KEY
	 */
	private String key;

	/**
	 * 该业务数据的唯一ID
	 */
	private long dataNo;

	private Object data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public long getDataNo() {
		return dataNo;
	}

	public void setDataNo(long dataNo) {
		this.dataNo = dataNo;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
