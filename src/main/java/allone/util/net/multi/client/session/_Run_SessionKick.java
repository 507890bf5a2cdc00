/*
 * Thread body that runs the container's five-second session check loop.
 */
package allone.util.net.multi.client.session;

class _Run_SessionKick implements Runnable {

	SessionContainer container;

	_Run_SessionKick(SessionContainer container) {
		this.container = container;
	}

	@Override
	public void run() {
		container._run_kickSession();
	}
}
