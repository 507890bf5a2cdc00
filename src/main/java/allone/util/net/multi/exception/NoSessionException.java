/*
 * Checked exception subtype of MulitiNetException that adds no fields or behaviour.
 */
package allone.util.net.multi.exception;

public class NoSessionException extends MulitiNetException
{
	private static final long serialVersionUID = -25828280385907898L;

}
