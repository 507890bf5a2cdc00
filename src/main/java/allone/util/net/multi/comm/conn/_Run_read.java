/*
 * Runnable that lets a thread run BasicSession's package-private read loop until the session is
 * destroyed.
 */
package allone.util.net.multi.comm.conn;

class _Run_read implements Runnable {
	BasicSession session;

	_Run_read(BasicSession session) {
		this.session = session;
	}

	public void run() {
		session._run_read();
	}
}
