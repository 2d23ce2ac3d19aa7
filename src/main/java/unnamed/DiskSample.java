package unnamed;

/**
 * One device's iostat series, kept in the six lists GraphicsUtil declares.
 */
public final class DiskSample extends GraphicsUtil {
}
