/*
 * Keeps one server connected. init starts a thread that loops until the context is destroyed.
 * While the server's session is alive it rechecks it by key every 3 seconds; when the session is
 * not alive, it runs the socket handshake and hands a successful connection to the SessionCaptain.
 */
package allone.util.net.multi.client.conn;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.client.config.ClientConfigServNode;

public class ClientConnectionJob {

	private Thread connThread;

	private MultiNetClientContext context;
	private ClientConfigServNode servNode;

	public ClientConnectionJob(MultiNetClientContext context, ClientConfigServNode servNode) {
		this.context = context;
		this.servNode = servNode;
	}


	public boolean init() {
		// A destroyed context gets no thread, so the captain drops this job.
		if(context.isDestroy()){
			return false;
		}
		
		connThread = new Thread(new Run_con(this));
		connThread.start();

		return true;
	}
	
	public void destroy(){
		if(connThread != null){
			// The interrupt only wakes a sleeping loop; the loop ends because context.destroy sets
			// the flag before calling this.
			connThread.interrupt();
			connThread = null;
		}
	}

	void run_conn() {
		while (!context.isDestroy()) {
			boolean isConnected = context.getSessionCaptain().isSessionAlive(servNode.getKey());

			if(!isConnected){
				onNewSocketJob();
			}else{
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
				}
				continue;
			}
		}
	}

	private void onNewSocketJob() {
		//与服务器初始化网络
		ClientSocketIniter si = new ClientSocketIniter(context, servNode);
		
		if(si.doInit()){
			MultiClientConnNode connNode = si.getConnNode();
			handleNewConnNode(connNode);
		}
	}

	private void handleNewConnNode(MultiClientConnNode connNode) {
		context.getSessionCaptain().onNewConnNode(connNode);
	}
	
}
