/*
 * Checked exception for chart errors, created with or without a message.
 */
package unnamed;

public final class ChartException extends Exception
{
	public ChartException() { super(); }
	public ChartException(String message) { super(message); }
}
