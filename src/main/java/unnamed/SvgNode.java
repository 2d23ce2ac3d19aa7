/*
 * Base class for SVG nodes, with no fields or methods of its own.
 */
package unnamed;

public class SvgNode
{
}
