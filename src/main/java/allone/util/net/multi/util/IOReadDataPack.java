/*
 * Mutable pair of a read object and its size. The object is null and the size 0 until set.
 */
package allone.util.net.multi.util;

/**
 * 读到的对象及其在网络上占用的字节数
 */
public class IOReadDataPack
{
	private Object obj;
	private int size;

	public Object getObj()
	{
		return obj;
	}

	public void setObj(Object obj)
	{
		this.obj = obj;
	}

	public int getSize()
	{
		return size;
	}

	public void setSize(int size)
	{
		this.size = size;
	}
}
