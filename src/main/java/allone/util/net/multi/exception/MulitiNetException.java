/*
 * Checked exception base type for this package; it adds no fields or behaviour.
 */
package allone.util.net.multi.exception;

public class MulitiNetException extends Exception
{
	private static final long serialVersionUID = -8498607090485441909L;

}
