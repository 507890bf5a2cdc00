/*
 * Runnable that lets a thread run BasicSession's package-private send loop until the session is
 * destroyed.
 */
package allone.util.net.multi.comm.conn;

class _Run_send implements Runnable {
	BasicSession session;

	_Run_send(BasicSession session) {
		this.session = session;
	}

	public void run() {
		session._run_send();
	}
}
