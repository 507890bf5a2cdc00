/*
 * Thread body that runs the owning job's reconnect loop.
 */
package allone.util.net.multi.client.conn;

class Run_con implements Runnable {

	ClientConnectionJob job;

	Run_con(ClientConnectionJob job) {
		this.job = job;
	}

	@Override
	public void run() {
		job.run_conn();
	}
}
