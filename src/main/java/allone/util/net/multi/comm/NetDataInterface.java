package allone.util.net.multi.comm;

/** 网络 数据包头部 **/
public interface NetDataInterface {
	/*
	 * 校验码,网络数据包的头部字节为这些码
	 */
	public static final byte[] NETCHECKCODE = {
		(byte) 0xFF,
		(byte) 0x01,
		(byte) 0xAA,
	};

}
