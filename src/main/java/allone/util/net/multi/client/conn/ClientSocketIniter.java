/*
 * Performs the client side of one connection handshake and packages the result. doInit runs three
 * steps in order: open the socket and send the check code, exchange an RSA-wrapped AES key, then
 * log in over the encrypted stream. Any failure closes whatever was opened. getConnNode is only
 * meaningful after doInit returned true, because it wraps the socket, streams, key and timing
 * values those steps filled in.
 */
package allone.util.net.multi.client.conn;

import allone.util.net.multi.client.MultiNetClientContext;
import allone.util.net.multi.client.config.ClientConfigServNode;
import allone.util.net.multi.comm.NetDataInterface;
import allone.util.net.multi.comm.data.LoginRequest;
import allone.util.net.multi.comm.data.LoginResult;
import allone.util.net.multi.util.IOReadDataPack;
import allone.util.net.multi.util.IOUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ClientSocketIniter implements NetDataInterface {

	private ClientConfigServNode clientConfigServNode;

	private Socket socket;
	private InputStream is;
	private OutputStream os;

	private Key cryptKey;

	private MultiNetClientContext context;

	private long servStartTime;
	private long loginUsedTime;

	public ClientSocketIniter(MultiNetClientContext context, ClientConfigServNode clientConfigServNode) {
		this.context = context;
		this.clientConfigServNode = clientConfigServNode;
	}

	/**
	 * 初始化网络连接
	 * 
	 * @return
	 */
	public boolean doInit() {
		boolean isSucceed = false;

		try {
			if (_preInitNet() && _exchangeEncryptKey()) {

				// Timing starts after the key exchange, so loginUsedTime covers only the login
				// round trip.
				long loginStartTime = System.currentTimeMillis();

				if (_login()) {
					loginUsedTime = System.currentTimeMillis()
							- loginStartTime;
					isSucceed = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs for both false returns and exceptions, so a failed attempt does not leave the
			// socket open.
			if(!isSucceed){
				clearNet();
			}
		}

		return isSucceed;
	}

	public MultiClientConnNode getConnNode() {
		return new MultiClientConnNode(socket, is, os,
				cryptKey, clientConfigServNode.getKey(), servStartTime, loginUsedTime);
	}

	private void clearNet(){
		// Each close has its own try so one failing close does not skip the others; a field is
		// nulled only when its close succeeded.
		if (is != null) {
			try {
				is.close();
				is = null;
			} catch (Exception e) {
			}
		}
		if (os != null) {
			try {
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

	private boolean _preInitNet() {
		try {
			socket = new Socket(clientConfigServNode.getServIP(), clientConfigServNode.getPort());
			// Five-second read timeout for the handshake; _login replaces it with the configured
			// net timeout once logged in.
			socket.setSoTimeout(5000);
			socket.setTcpNoDelay(true);
			socket.setKeepAlive(true);

			is = socket.getInputStream();
			os = socket.getOutputStream();

			//向服务端发送连接校验码
			os.write(NETCHECKCODE);
			os.flush();
			
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 与服务端交换密钥
	 * 
	 * @return
	 */
	private boolean _exchangeEncryptKey() {
		try {
			// A fresh 1024-bit RSA key pair per connection; only the public half is sent to the
			// server.
			KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
			keyPairGen.initialize(1024);
			KeyPair keypair = keyPairGen.generateKeyPair();
			RSAPublicKey publicKey = (RSAPublicKey) keypair.getPublic();

			BigInteger modulus = publicKey.getModulus();
			BigInteger publicExponent = publicKey.getPublicExponent();

			// The public key is sent as text, hex modulus, a semicolon and hex exponent, preceded
			// by an 8-byte length field.
			String key = modulus.toString(16) + ";" + publicExponent.toString(16);

			byte[] buffer = key.getBytes("UTF-8");

			byte[] lengthBuff = IOUtil.formatInt(buffer.length, 8);

			os.write(lengthBuff);
			os.write(buffer);
			os.flush();

			byte[] lengthBuf = IOUtil.readBuffer(is, 8);
			// The reply length arrives as 8 bytes of text, trimmed and parsed as a decimal
			// integer; non-numeric text throws and makes this step fail.
			int length = Integer.valueOf(new String(lengthBuf).trim());

			// RSA ciphertext is no longer than the modulus: for a 1024-bit modulus, (1024 + 7) / 8
			// = 128 bytes, so any length outside 1..128 is rejected before reading.
			int maxLength = (modulus.bitLength() + 7) / 8;
			if (length <= 0 || length > maxLength) {
				return false;
			}

			byte[] buf = IOUtil.readBuffer(is, length);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keypair.getPrivate());

			// The decrypted bytes become the AES key used for the login and handed to the
			// connection node.
			byte[] aesbuff = cipher.doFinal(buf);
			cryptKey = new SecretKeySpec(aesbuff, "AES");
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	private boolean _login() {
		try {

			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setClientID(context.getClientConfig().getClientID());
			loginRequest.setPassword(context.getClientConfig().getPassword());
			loginRequest.setStartTime(context.getStartTime());

			IOUtil.sendEncryptedObject(os, cryptKey, loginRequest);

			IOReadDataPack readDataPack = IOUtil.readDecryptedObject(is, cryptKey, LoginResult.class);
			Object obj = readDataPack.getObj();

			// instanceof also rejects a null reply.
			if (!(obj instanceof LoginResult)) {
				return false;
			}

			LoginResult result = (LoginResult) obj;

			if (!result.isSucceed()) {
				return false;
			}

			servStartTime = result.getServTime();
			// The configured timeout is a long and is cast to int for setSoTimeout.
			socket.setSoTimeout((int) context.getClientConfig().getNetTimeOut());

		} catch (Exception e) {
			return false;
		}

		return true;
	}

}
