/*
 * Runs the server side of a new connection's handshake in three steps. First it checks the
 * NETCHECKCODE bytes. Next it receives the client's RSA public key and returns a new 128-bit AES
 * key encrypted with it. Last it reads an AES-encrypted LoginRequest and checks the password and
 * source IP against that client's config. Reads are limited to 5 seconds until login succeeds,
 * then use the configured network timeout. doInit closes everything and returns false on any
 * failure; on success getConnNode packs the state into a MultiServConnNode.
 */
package allone.util.net.multi.server.conn;

import allone.util.net.multi.comm.NetDataInterface;
import allone.util.net.multi.comm.data.LoginRequest;
import allone.util.net.multi.comm.data.LoginResult;
import allone.util.net.multi.server.MultiNetServContext;
import allone.util.net.multi.server.config.ServerConfigClientNode;
import allone.util.net.multi.util.IOReadDataPack;
import allone.util.net.multi.util.IOUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class ServSocketIniter implements NetDataInterface
{

	private Socket socket;
	
	private InputStream is;
	
	private OutputStream os;
	
	private String ipAddress;
	
	private Key cryptKey;
	
	private MultiNetServContext context;
	
	private String clientID;
	
	private long clientStartTime;
	
	private long loginUsedTime;
	
	public ServSocketIniter(MultiNetServContext context,Socket socket)
	{
		this.context = context;
		this.socket = socket;
	}
	
	public boolean doInit()
	{
		boolean isSucceed = false;
		try
		{
			// The steps run in order and short-circuit: the key exchange runs only after the check
			// code matches, and login only once a key exists.
			if(_preInitNet() && _exchangeEncryptKey())
			{
				long loginStartTime = System.currentTimeMillis();
				if(_login())
				{
					// Only the login exchange is timed; the check-code and key steps are not
					// counted.
					loginUsedTime = System.currentTimeMillis() - loginStartTime;
					isSucceed = true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Cleanup sits in finally, so both a thrown exception and a step returning false
			// release the streams and socket.
			if(!isSucceed)
			{
				clearNet();
			}
		}
		return isSucceed;
	}
	
	/**
	 * Meant to be called after doInit returned true. Each call builds a new node over the same
	 * socket, streams and key.
	 */
	public MultiServConnNode getConnNode()
	{
		return new MultiServConnNode(
				socket, is, os, cryptKey, clientID,clientStartTime,loginUsedTime);
	}
	
	/**
	 * Each close is tried on its own, so one failure does not skip the rest. A field is set to
	 * null only when its close succeeded.
	 */
	private void clearNet()
	{
		if(is != null)
		{
			try
			{
				is.close();
				is = null;
			}
			catch(Exception e)
			{
			}
		}
		
		if(os != null)
		{
			try
			{
				os.close();
				os = null;
			}
			catch(Exception e)
			{
			}
		}
		if(socket != null)
		{
			try
			{
				socket.close();
				socket = null;
			}
			catch(Exception e)
			{
			}
		}
	}
	
	private boolean _preInitNet()
	{
		try
		{
			// With this limit, any handshake read that waits over 5 seconds on a silent peer
			// throws SocketTimeoutException instead of holding its thread forever.
			socket.setSoTimeout(5000);
			socket.setTcpNoDelay(true);
			socket.setKeepAlive(true);
			is = socket.getInputStream();
			os = socket.getOutputStream();
			ipAddress = socket.getInetAddress().getHostAddress();
			
			// Requests as many bytes as the check code holds, then compares them one by one; the
			// first mismatch rejects the peer.
			byte[] checkcode = IOUtil.readBuffer(is, NETCHECKCODE.length);
			for(int i = 0;i < checkcode.length;i++)
			{
				if(checkcode[i] != NETCHECKCODE[i])
					return false;
			}
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean _exchangeEncryptKey()
	{
		try
		{
			// The key frame is 8 bytes of decimal text, trimmed before parsing, followed by that
			// many bytes of key text. For example, a field reading 256 with padding yields 256 key
			// bytes. Non-numeric text makes Integer.valueOf throw, and the catch turns that into
			// false.
			byte[] lengthBuf = IOUtil.readBuffer(is, 8);
			int length = Integer.valueOf(new String(lengthBuf).trim());
			byte[] buf = IOUtil.readBuffer(is, length);
			String ss = new String(buf);
			String[] km = ss.split(";");
			KeyFactory keyFac = KeyFactory.getInstance("RSA"); 
			// The key text is split on semicolons: km[0] is read as the modulus and km[1] as the
			// public exponent, both in base 16.
			RSAPublicKeySpec pubKeySpec = new RSAPublicKeySpec(new BigInteger(km[0],16),new BigInteger(km[1],16)); 
			RSAPublicKey key = (RSAPublicKey)keyFac.generatePublic(pubKeySpec);
			//生成一个128位的AES Key
			KeyGenerator keyGen = KeyGenerator.getInstance("AES");
			keyGen.init(128);	
			cryptKey = keyGen.generateKey();
			
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Under PKCS#1 padding the 16-byte AES key becomes a block as long as the RSA modulus,
			// for example 256 bytes for a 2048-bit key.
			byte[]  enBuf = cipher.doFinal(cryptKey.getEncoded());
			// The reply uses the request's framing: the encrypted length laid out in 8 bytes by
			// IOUtil.formatInt, then the encrypted bytes.
			byte[] lengthBuff = IOUtil.formatInt(enBuf.length, 8);
			os.write(lengthBuff);
			os.write(enBuf);
			os.flush();
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	private boolean _login()
	{
		try
		{
			// From here on, messages in both directions are encrypted with the AES key just sent.
			IOReadDataPack readDataPack = IOUtil.readDecryptedObject(is,cryptKey,LoginRequest.class);
			Object obj = readDataPack.getObj();
			if(!(obj instanceof LoginRequest))
				return false;
			LoginRequest loginRequest = (LoginRequest) obj;
			// Looks up the configured client by the ID the client claims. An unknown ID gives
			// null, the next line then throws, and the catch below turns that into a failed login.
			ServerConfigClientNode sccn = context.getServConfig().getClientNode(loginRequest.getClientID());
			if(!sccn.getPassword().equals(loginRequest.getPassword()))
				return false;
			// The source IP is checked only after the password matches, and both must pass.
			if(!sccn.isIPLegal(ipAddress))
				return false;
			clientID = loginRequest.getClientID();
			clientStartTime = loginRequest.getStartTime();
			// The success reply carries the server's start time from the context.
			LoginResult lr = new LoginResult();
			lr.setServTime(context.getStartTime());
			lr.setSucceed(true);
			IOUtil.sendEncryptedObject(os, cryptKey, lr);
			
			// Replaces the 5-second handshake limit with the configured network timeout, cast to
			// int, for the session that follows.
			socket.setSoTimeout((int)context.getServConfig().getNetTimeOut());
			return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
}
