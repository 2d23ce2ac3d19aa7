package unnamed;

/**
 * An empty type with no fields or behaviour; it has only identity.
 */
public final class SvgLinkStart {
    
}
