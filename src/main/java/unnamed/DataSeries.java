package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.Date;

/**
 * One named Y series of a chart: its values, their range, and how it is drawn. Only the first
 * count values are used.
 */
final class DataSeries
{
	String name;
	Date[] times;
	boolean hidden;
	double[] values;
	int count;

	// value range, set when the series is added
	double minValue;
	double maxValue;
	boolean zeroRange = false;
	boolean hasMissing = false;
	boolean allMissing = false;

	// drawing attributes
	boolean graphicSet = false;
	int kind = 0;
	int type = 0;
	boolean exclusive = true;
	boolean labelVisible = true;
	boolean pointsVisible = false;
	boolean transparent = false;
	double opacity = 0.0;
	double lineWidth = 1.0;
	double limit = -1;
	int symbolType = 0;
	Color color = Color.black;
	Color lineColor = Color.black;
	Color highlightColor;
	Color gridColor;
	Color fillColor;
	Font labelFont;
	BasicStroke stroke = new BasicStroke(1);

	// a series over the chart's dates, which start at first
	public DataSeries(String name, Date[] times, boolean hidden, double[] values, Date first, int count)
	{
		super();
		this.name = name;
		this.times = times;
		this.hidden = hidden;
		this.values = values;
		this.count = count;
	}

	// a series with no dates yet
	public DataSeries(String name, int offset, boolean hidden, double[] values, int first, int count)
	{
		super();
		this.name = name;
		this.hidden = hidden;
		this.values = values;
		this.count = count;
	}
}
