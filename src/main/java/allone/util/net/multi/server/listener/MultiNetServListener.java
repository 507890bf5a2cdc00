/*
 * Callback that receives client data pushes and answers trade requests with a reply object.
 */
package allone.util.net.multi.server.listener;

public interface MultiNetServListener {

	void onDataCall(String clientID, Object obj);

	Object onTradeCall(String clientID, Object obj);

}
