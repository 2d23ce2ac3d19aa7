package unnamed;

/**
 * Fractions of the value span added above the maximum (high) and below the minimum (low) when
 * ticks are fitted; A is used for the upLow fit and B for the lowFit. All start at 0, which adds
 * nothing.
 */
public final class FitOptions
{
	public double highFitA = 0;
	public double highFitB = 0;
	public double lowFitA = 0;
	public double lowFitB = 0;
}
