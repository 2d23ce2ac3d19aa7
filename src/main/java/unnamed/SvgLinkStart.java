package unnamed;

/**
 * Opens a link; reference is its xlink:href attribute.
 */
public final class SvgLinkStart {
    public String reference;
}
