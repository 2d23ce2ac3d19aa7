/*
 * SvgNode subclass for images that adds no fields or methods.
 */
package unnamed;

public final class SvgImageNode extends SvgNode
{
}
