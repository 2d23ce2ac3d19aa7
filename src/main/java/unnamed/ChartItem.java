package unnamed;

/**
 * A named entry of the axis model, with the chart state that its attributes change.
 */
final class ChartItem
{
	String name;
	ChartState state;

	public ChartItem(String name, ChartState state)
	{
		super();
		this.name = name;
		this.state = state;
	}
}
