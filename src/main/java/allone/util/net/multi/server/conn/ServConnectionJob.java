/*
 * Listens on the configured port and hands each accepted socket to a new thread. That thread runs
 * the login handshake and passes a successful connection to the session captain. init opens the
 * server socket and starts the accept thread, and destroy interrupts that thread and closes the
 * socket. The accept loop ends once the context reports destroyed.
 */
package allone.util.net.multi.server.conn;

import allone.util.net.multi.server.MultiNetServContext;

import java.net.ServerSocket;
import java.net.Socket;

public class ServConnectionJob 
{
	private ServerSocket servSocket;
	
	private Thread connThread = null;
	
	private MultiNetServContext context;
	
	public ServConnectionJob(MultiNetServContext context)
	{
		this.context = context;
	}
	
	public boolean init()
	{
		// Refuses to start on a context already marked destroyed, so no socket or thread is
		// created.
		if(context.isDestroy())
			return false;
		try
		{
			servSocket = new ServerSocket(context.getServConfig().getPort());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		connThread = new Thread(new Run_con(this));
		connThread.start();
		return true;
	}
	
	public void  destroy()
	{
		if(connThread != null)
		{
			connThread.interrupt();
			connThread = null;
		}
		if(servSocket != null)
		{
			try
			{
				// Closing the socket makes a blocked accept throw; interrupting the thread does
				// not wake a blocking ServerSocket.accept. The loop then reaches its isDestroy
				// check, which the context has already set.
				servSocket.close();
			}
			catch(Exception e)
			{
			}
			servSocket = null;
		}
	}
	
	void run_conn()
	{
		while(!context.isDestroy())
		{
			try
			{
				Socket socket = servSocket.accept();
				// Each handshake has its own thread, so a slow or silent peer holds up no other
				new Thread(() -> onNewSocket(socket)).start();
			}
			catch(Exception e)
			{
				// Failures are printed and the loop goes on accepting; one bad connection does not
				// stop the listener.
				e.printStackTrace();
			}
		}
	}
	
	private void onNewSocket(Socket socket)
	{
		ServSocketIniter si = new ServSocketIniter(context,socket);
		// On failure the initer has already closed the socket, so nothing is passed to the session
		// captain.
		if(si.doInit())
		{
			MultiServConnNode connNode = si.getConnNode();
			this.handleNewConnNode(connNode);
		}
	}
	
	private void handleNewConnNode(MultiServConnNode connNode)
	{
		context.getSessionCaptain().onNewConnNode(connNode);
	}
	
}
