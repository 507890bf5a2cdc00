/*
 * Starts one ClientConnectionJob per configured server node and keeps the started ones so destroy
 * can stop them. init needs the context's config already set. It returns true even when no job
 * starts, because a job refuses to start only if the context is already destroyed.
 */
package allone.util.net.multi.client.conn;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.client.config.ClientConfigServNode;

import java.util.ArrayList;

public class ClientConnectionCaptain {

	private MultiNetClientContext context;

	private ArrayList<ClientConnectionJob> conJobList;

	public ClientConnectionCaptain(MultiNetClientContext context) {
		this.context = context;

		conJobList = new ArrayList<ClientConnectionJob>();
	}

	public boolean init() {

		for (ClientConfigServNode ccsn : context.getClientConfig().getServNodeList()) {
			ClientConnectionJob conJob = new ClientConnectionJob(context, ccsn);
			
			if (conJob.init()) {
				conJobList.add(conJob);
			}
		}

		return true;
	}
	
	public void destroy(){
		for(ClientConnectionJob job : conJobList){
			job.destroy();
		}
		
		conJobList.clear();
	}
}
