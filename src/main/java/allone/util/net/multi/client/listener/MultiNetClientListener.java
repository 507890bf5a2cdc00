/*
 * Callbacks for pushed data and for trade requests; onTradeCall's result is sent back as the
 * reply.
 */
package allone.util.net.multi.client.listener;

public interface MultiNetClientListener {

	void onDataCall(Object data);

	Object onTradeCall(Object data);

}
