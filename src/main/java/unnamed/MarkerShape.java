package unnamed;

/**
 * The shape a marker was drawn as; it carries no data of its own.
 */
public final class MarkerShape
{
}
