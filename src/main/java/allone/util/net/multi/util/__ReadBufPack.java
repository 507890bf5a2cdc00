/*
 * Mutable pair of a byte buffer and a size. The buffer is null and the size 0 until set.
 */
package allone.util.net.multi.util;

/**
 * 解密后的数据及其在网络上占用的字节数
 */
class __ReadBufPack
{
	private byte[] buf;
	private int size;

	public byte[] getBuf()
	{
		return buf;
	}

	public void setBuf(byte[] buf)
	{
		this.buf = buf;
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
