/*
 * SVG definitions class with only an empty no-argument constructor.
 */
package unnamed;

public final class SvgDefinitions
{
	public SvgDefinitions()
	{
	}
}
