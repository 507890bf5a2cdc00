/*
 * Owns the connection job: init creates a new ServConnectionJob and returns that job's init
 * result, and destroy forwards to the job. destroy therefore expects init to have run.
 */
package allone.util.net.multi.server.conn;

import allone.util.net.multi.server.MultiNetServContext;

public class ServConnectionCaptain
{
	private ServConnectionJob conJob;
	
	private MultiNetServContext context;
	
	public ServConnectionCaptain(MultiNetServContext context)
	{
		this.context = context;
	}
	
	public boolean init()
	{
		conJob = new ServConnectionJob(context);
		return conJob.init();
	}
	
	public void destroy()
	{
		conJob.destroy();
	}
}
