/*
 * Sends and reads length-framed messages over byte streams: an object is serialized, encrypted
 * with the given key, gzipped with an 8-digit length inside, and written after a 10-digit decimal
 * length of the compressed block. Reading undoes these steps in reverse order, so both ends need
 * the same key and framing, and byte counts include the header.
 */
package allone.util.net.multi.util;

import allone.crypto.AES.AESCrypt;
import allone.util.net.multi.comm.data.Echo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.security.Key;
import java.text.DecimalFormat;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class IOUtil
{
	/**
	 * Reads one byte at a time until length bytes arrive, so a short stream raises EOFException
	 * rather than returning a partial buffer.
	 */
	public static byte[] readBuffer(InputStream is, int length) throws Exception
	{
		byte[] buf = new byte[length];
		for (int i = 0; i < length; i++)
		{
			int v = is.read();
			if (v < 0)
			{
				throw new EOFException();
			}
			buf[i] = (byte) v;
		}
		return buf;
	}

	/**
	 * Pads with leading zeros to exactly length digits, e.g. 42 with length 10 gives "0000000042";
	 * because the maximum digits also equal length, a wider number keeps only its low-order
	 * digits.
	 */
	public static byte[] formatInt(int number, int length)
	{
		DecimalFormat format = new DecimalFormat();
		format.setMaximumIntegerDigits(length);
		format.setMinimumIntegerDigits(length);
		format.setGroupingUsed(false);
		return format.format(number).getBytes();
	}

	public static void sendEcho(OutputStream os, Key cryptKey) throws Exception
	{
		sendEncryptedObject(os, cryptKey, new Echo());
	}

	// 返回发送的字节数
	public static int sendEncryptedData(OutputStream os, Key cryptKey, byte[] buf) throws Exception
	{
		// Encryption comes before compression, so readDecryptedData must uncompress before it
		// decrypts.
		byte[] encryptedBuf = compress(AESCrypt.encrypt(buf, cryptKey));

		// 写压缩后的数据长度，头10位为数据长
		byte[] lengthBuf = formatInt(encryptedBuf.length, 10);
		os.write(lengthBuf);
		os.write(encryptedBuf);
		os.flush();
		// Ten header bytes plus the compressed block, e.g. 10 + 300 = 310.
		return lengthBuf.length + encryptedBuf.length;
	}

	public static byte[] compress(byte[] buf) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream zos = new GZIPOutputStream(baos);

		byte[] lenbuf = formatInt(buf.length, 8);
		zos.write(lenbuf);
		zos.write(buf);
		zos.flush();
		// Closing writes the gzip trailer; reading baos before this would give an incomplete
		// stream.
		zos.close();

		return baos.toByteArray();
	}

	public static byte[] uncompress(byte[] buf) throws Exception
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(buf);
		GZIPInputStream zis = new GZIPInputStream(bais);

		byte[] lenbuf = IOUtil.readBuffer(zis, 8);
		// The 8-digit prefix written by compress gives the exact count of payload bytes to read.
		int len = Integer.parseInt(new String(lenbuf).trim());
		byte[] rst = IOUtil.readBuffer(zis, len);
		zis.close();
		return rst;
	}

	private static __ReadBufPack readDecryptedData(InputStream is, Key cryptKey) throws Exception
	{
		byte[] lengthBuf = IOUtil.readBuffer(is, 10);
		String lengthStr = new String(lengthBuf).trim();
		int length = Integer.parseInt(lengthStr);
		// A zero header marks a frame with no body, reported as null.
		if (length == 0)
		{
			return null;
		}
		byte[] buf = uncompress(IOUtil.readBuffer(is, length));
		byte[] decryptedBuf = AESCrypt.decrypt(buf, cryptKey);

		__ReadBufPack pack = new __ReadBufPack();
		pack.setBuf(decryptedBuf);
		// The size counts the 10 header bytes too, matching what sendEncryptedData returns.
		pack.setSize(length + 10);

		return pack;
	}

	public static byte readByte(InputStream is) throws Exception
	{
		int r = is.read();
		if (r == -1)
		{
			throw new Exception("read size is -1");
		}
		return (byte) r;
	}

	public static void sendByte(byte b, OutputStream os) throws Exception
	{
		os.write(b);
		os.flush();
	}

	// 返回发送的字节数
	public static int sendEncryptedObject(OutputStream os, Key cryptKey, Object obj) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		oos.flush();
		// Closing flushes the serialized bytes into baos before they are copied out.
		oos.close();
		byte[] buffer = baos.toByteArray();
		return sendEncryptedData(os, cryptKey, buffer);
	}

	// expected: the one class that may be read, as at login, where the peer is not yet known;
	// null reads any class, as sessions do, since their data and trades carry the caller's objects
	public static IOReadDataPack readDecryptedObject(InputStream is, Key cryptKey, final Class<?> expected) throws Exception
	{
		__ReadBufPack rbp = readDecryptedData(is, cryptKey);

		ByteArrayInputStream bais = new ByteArrayInputStream(rbp.getBuf());
		ObjectInputStream ois = new ObjectInputStream(bais)
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				// Every class descriptor in the stream passes through here, including serializable
				// superclasses and field types, so with expected set any other class in the object
				// graph is rejected.
				if (expected != null && !expected.getName().equals(desc.getName()))
				{
					throw new InvalidClassException(desc.getName(), "not " + expected.getName());
				}
				return super.resolveClass(desc);
			}
		};
		Object obj = ois.readObject();

		IOReadDataPack pack = new IOReadDataPack();
		pack.setObj(obj);
		pack.setSize(rbp.getSize());
		return pack;
	}

	public static void main(String[] args)
	{
		// 2147483647 has ten digits, the same width as the frame's length header.
		System.out.println(Integer.MAX_VALUE);
	}
}
