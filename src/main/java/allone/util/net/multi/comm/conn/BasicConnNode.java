/*
 * Wraps one connected socket with its streams and key, and sends and reads encrypted objects
 * through IOUtil. It counts the bytes in a Monitor_IO_DataSizeInfo, keyed by class name. send
 * locks on the output stream and read locks on the input stream, so one writer and one reader can
 * work at the same time, while callers in the same direction wait their turn. destroy closes
 * input, output and then the socket, and ignores any close errors.
 */
package allone.util.net.multi.comm.conn;

import allone.util.net.multi.monitor.struct.Monitor_IO_DataSizeInfo;
import allone.util.net.multi.util.IOReadDataPack;
import allone.util.net.multi.util.IOUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.Key;

/**
 * 最简单的网络节点（数据结点，只可发数据、收数据）
 */
public class BasicConnNode {
	protected Socket socket;
	protected InputStream is;
	protected OutputStream os;
	protected Key cryptKey;
	protected long loginUsedTime;

	protected Monitor_IO_DataSizeInfo monitor_IO_DataSizeInfo = new Monitor_IO_DataSizeInfo();

	public BasicConnNode(Socket socket, InputStream is, OutputStream os, Key cryptKey, long loginUsedTime) {
		this.socket = socket;
		this.is = is;
		this.os = os;
		this.cryptKey = cryptKey;
		this.loginUsedTime = loginUsedTime;

	}

	public void destroy() {
		clearNet();
	}

	protected void clearNet() {
		if (is != null) {
			try {
				is.close();
				is = null;
			} catch (Exception e) {
			}
		}
		if (os != null) {
			try {
				// A field is set to null only after its close succeeds, so a close that fails
				// leaves the field set.
				os.close();
				os = null;
			} catch (Exception e) {
			}
		}
		if (socket != null) {
			try {
				socket.close();
				socket = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 可被覆写
	 * 
	 * @param obj
	 * @throws Exception
	 */
	public void send(Object obj) throws Exception {
		synchronized (os) {
			int size = IOUtil.sendEncryptedObject(os, cryptKey, obj);
			monitor_IO_DataSizeInfo.addSendInfo(obj.getClass().getSimpleName(), size);
		}
	}

	/**
	 * 可被覆写
	 * 
	 * @return
	 * @throws Exception
	 */
	public Object read() throws Exception {
		synchronized (is) {
			IOReadDataPack readDataPack = IOUtil.readDecryptedObject(is, cryptKey, null);
			// The recorded size is the one IOUtil reports for the whole pack, keyed by the simple
			// class name of the received object.
			monitor_IO_DataSizeInfo.addReadInfo(readDataPack.getObj().getClass().getSimpleName(), readDataPack.getSize());
			return readDataPack.getObj();
		}
	}

	public long getLoginUsedTime() {
		return loginUsedTime;
	}

	public Monitor_IO_DataSizeInfo getMonitor_IO_DataSizeInfo() {
		return monitor_IO_DataSizeInfo;
	}

}
