/*
 * Static factory entry point for MultiNet: each call returns a new, independent client or server
 * captain rather than a shared instance.
 */
package allone.util.net.multi;

import allone.util.net.multi.client.MultiNetClientCaptain;
import allone.util.net.multi.server.MultiNetServerCaptain;

/**
 * MultiNet外部访问接口
 * 
 */
public class MultiNetCaptain {

	/**
	 * 获得MultiNetClientCaptain
	 * 
	 * @return
	 */
	public static MultiNetClientCaptain newClientCaptain() {
		return new MultiNetClientCaptain();
	}

	/**
	 * 获得MultiNetServerCaptain
	 * 
	 * @return
	 */
	public static MultiNetServerCaptain newServerCaptain(){
		return new MultiNetServerCaptain();
	}
}
