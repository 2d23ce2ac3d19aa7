/*
 * SvgNode subclass for text that adds no fields or methods.
 */
package unnamed;

public final class SvgTextNode extends SvgNode
{
}
