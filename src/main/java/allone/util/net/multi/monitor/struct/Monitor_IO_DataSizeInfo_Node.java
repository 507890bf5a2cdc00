package allone.util.net.multi.monitor.struct;

import java.io.Serializable;

/**
 * One sent (type 1) or read (type 2) object: its class name and its size on the wire.
 */
public class Monitor_IO_DataSizeInfo_Node implements Serializable
{
	private static final long serialVersionUID = -4126905348571962430L;

	/**
	 * 1 is sent and 2 is read. This class checks no other values.
	 */
	private int type;
	
	/**
	 * Bytes on the wire, not in memory.
	 */
	private int size;
	
	/**
	 * The simple class name, such as "IPOPData".
	 */
	private String name;

	public Monitor_IO_DataSizeInfo_Node(int type, int size, String name)
	{
		this.type = type;
		this.size = size;
		this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public int getSize()
	{
		return size;
	}

	public String getName()
	{
		return name;
	}
}
