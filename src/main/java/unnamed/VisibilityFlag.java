/*
 * Holds a single public enabled flag, which is true by default.
 */
package unnamed;

public final class VisibilityFlag
{
	public boolean enabled = true;
}
