/*
 * Runnable adapter that runs a ServConnectionJob's accept loop on its own thread.
 */
package allone.util.net.multi.server.conn;

class Run_con implements Runnable
{
	ServConnectionJob job;
	
	Run_con(ServConnectionJob job)
	{
		this.job = job;
	}
	public void run()
	{
		job.run_conn();
	}
}
