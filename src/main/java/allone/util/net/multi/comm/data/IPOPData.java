/*
 * Serializable trade packet built only through its two factories. A request gets a new id, and a
 * reply is built from the id of the request it answers.
 */
package allone.util.net.multi.comm.data;

import java.io.Serializable;
import java.util.UUID;

/**
 * 交易数据包：type 1 为请求(IP)，type 2 为回复(OP)，回复沿用请求的uuid
 */
public class IPOPData implements Serializable {
	private static final long serialVersionUID = 3172466043598823521L;

	private String uuid;
	private int type;
	private Object data;

	private IPOPData(String uuid, int type, Object data) {
		this.uuid = uuid;
		this.type = type;
		this.data = data;
	}

	public static IPOPData newIP(Object data) {
		// A random UUID per request keeps concurrent requests apart, so each reply carries back an
		// id that names exactly one request.
		return new IPOPData(UUID.randomUUID().toString(), 1, data);
	}

	public static IPOPData newOP(String uuid, Object data) {
		return new IPOPData(uuid, 2, data);
	}

	public String getUuid() {
		return uuid;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

}
