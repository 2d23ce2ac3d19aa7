package unnamed;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

public final class TickGenerator
{
	public Vector tickValues = new Vector();
	public Vector tickPositions = new Vector();
	public Vector tickLabels = new Vector();
	public Locale locale;
	
	/**
	 * Refills tickValues, tickPositions and tickLabels, with positions equal to values. An
	 * interval of 0 returns before anything is cleared.
	 */
	public final void computeTicks
			(
					Vector data,
					AxisRange range,
					double intervalGiven,
					boolean up,
					boolean whole,
					NumericAxis axis,
					NumberFormat format,
					double multiplier,
					double step,
					double range1,
					boolean upLow,
					boolean lowFit,
					FitOptions fitOpt,
					boolean disableFit
			)
	{
		// When b1 is false, an auto min above 0 or an auto max below 0 goes straight to 0.
		boolean b1 = axis.enabled;
		if (format != null)
			b1 = true;
		double interval = intervalGiven;
		if (interval == 0)
			return;
		this.tickValues.removeAllElements();
		this.tickLabels.removeAllElements();
		this.tickPositions.removeAllElements();
		double min = range.dataMin;
		double max = range.dataMax;
		range.min = range.dataMin;
		range.max = range.dataMax;
		// With range2 100 and multiplier 5, stepOffset47 is 100 and stepOffset43 is 30.
		if (multiplier <= 0)
			multiplier = 5;
		double range2 = max - min;
		double stepOffset47 = range2 / multiplier * 5;
		double stepOffset43 = range2 * 0.3d;
		if (range.autoMin && min != 0) {
			if (min > 0) {
				if (!b1) {
					min = 0;
				}
				else {
					if (min < stepOffset43) {
						min = 0;
					}
					else {
						min -= stepOffset47;
					}
				}
			}
			else {
				min -= stepOffset47;
			}
		}
		if (range.autoMax && max != 0) {
			if (max < 0) {
				if (!b1) {
					max = 0;
				}
				else {
					if (max > -stepOffset43) {
						max = 0;
					}
					else {
						max += stepOffset47;
					}
				}
			}
			else {
				max += stepOffset47;
			}
		}
		if (upLow || lowFit) {
			if (disableFit) {
				double enlargement = 0;
				for (int i = 0; i < data.size(); i++) {
					data.elementAt(i);
				}
				if (enlargement != 0) {
					if (range.autoMax && max > 0) {
						max += enlargement;
					}
					if (range.autoMin && min < 0) {
						min -= enlargement;
					}
				}
			}
			else {
				if (range.autoMax && max > 0) {
					if (upLow) {
						max += this.scaleOffset(fitOpt.highFitA, min, max, range1);
					}
					else if (lowFit) {
						max += this.scaleOffset(fitOpt.highFitB, min, max, range1);
					}
				}
				if (range.autoMin && min < 0) {
					if (upLow) {
						min -= this.scaleOffset(fitOpt.lowFitA, min, max, range1);
					}
					else if (lowFit) {
						min -= this.scaleOffset(fitOpt.lowFitB, min, max, range1);
					}
				}
			}
		}
		// scale fractional intervals up to whole numbers, counting the decimal digits needed
		double scaleAdjust;
		int iterations = 0;
		// Interval 0.25 gives scaleAdjust 100 and iterations 2. Interval 2.5 gives 10 and 1. Whole
		// intervals give 1 and 0. At most two extra digits are added, so 1/3 stops at 1000.
		if (!(interval >= 1) || interval - (int)interval != 0) {
			iterations = 1;
			scaleAdjust = 10;
			while (interval * scaleAdjust < 1) {
				scaleAdjust *= 10;
				iterations++;
			}
			for (int extra = 0; interval * scaleAdjust - (long)(interval * scaleAdjust) > 0 && extra < 2; extra++) {
				scaleAdjust *= 10;
				iterations++;
			}
		}
		else {
			scaleAdjust = 1;
		}
		double scaledInterval = interval * scaleAdjust;
		double scaledMin = min * scaleAdjust;
		double scaledMax = max * scaleAdjust;
		double value2 = 0;
		// Bounds are counted in scaled intervals. An auto bound first moves one interval further
		// out.
		if (scaledMin == 0) {
			value2 = 0;
		}
		else if (scaledMin > 0) {
			value2 = (!range.autoMin && up) ? (scaledMin + scaledInterval) / scaledInterval : scaledMin / scaledInterval;
		}
		else {
			value2 = (range.autoMin) ? (scaledMin - scaledInterval) / scaledInterval : scaledMin / scaledInterval;
		}
		double value1 = 0;
		if (scaledMax == 0) {
			value1 = 0;
		}
		else if (scaledMax < 0) {
			value1 = (!range.autoMax) ? (scaledMax - scaledInterval) / scaledInterval : scaledMax / scaledInterval;
		}
		else {
			value1 = (range.autoMax) ? (scaledMax + scaledInterval) / scaledInterval : scaledMax / scaledInterval;
		}
		// Truncating toward zero gives whole interval counts, which are turned back into values by
		// dividing by scaleAdjust.
		long x2 = (long) value2;
		long x1 = (long) value1;
		java.lang.Long l2 = new java.lang.Long((long) (x2 * scaledInterval));
		java.lang.Long l1 = new java.lang.Long((long) (x1 * scaledInterval));
		double value2More = l2.doubleValue() / scaleAdjust;
		double value1More = l1.doubleValue() / scaleAdjust;
		if (value2More < range.min) {
			range.min = value2More;
			range.minPadding = range.max - range.min;
		}
		if (value1More > range.max) {
			range.max = value1More;
			range.minPadding = range.max - range.min;
		}
		// Stops at the first value above range.max, so interval must be positive. Rounding to
		// iterations+1 decimals removes drift, for example 0.30000000000000004 becomes 0.3.
		for (long i = 0; ; i++) {
			double raw = value2More + i * interval;
			double pow = Math.pow(10, iterations + 1);
			int rounded = Math.round((float) (raw * pow));
			// Math.round(float) saturates at Integer.MAX_VALUE. In that case the unrounded value
			// is kept.
			java.lang.Double value = new java.lang.Double(rounded == Integer.MAX_VALUE ? raw : rounded / pow);
			if (value > range.max)
				break;
			tickValues.addElement(value);
		}
		for (int i = 0; i < this.tickValues.size(); i++) {
			this.tickPositions.addElement(this.tickValues.elementAt(i));
			java.lang.Double value = (java.lang.Double)this.tickValues.elementAt(i);
			String label;
			if (format != null) {
				label = format.format(value);
			}
			else {
				long longValue = value.longValue();
				// Values that fit an int use the locale integer format. Larger ones are written
				// with Long.toString.
				if (whole) {
					if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
						label = NumberFormat.getIntegerInstance(this.locale).format(value);
					}
					else {
						label = Long.toString(longValue);
					}
				}
				else {
					NumberFormat instance = NumberFormat.getInstance(this.locale);
					// Non-whole labels always show exactly iterations decimals.
					instance.setMaximumFractionDigits(iterations);
					instance.setMinimumFractionDigits(iterations);
					label = instance.format(value);
				}
			}
			this.tickLabels.addElement(label);
		}
	}
	
	/**
	 * With f 10, span 100 and range 50, offset is 20, then 20 × 120/100 gives 24. An f of 0
	 * returns before dividing.
	 */
	private static double scaleOffset (double f, double min, double max, double range) {
		if (f == 0) return 0;
		double span = max - min;
		double offset = f * span / range;
		return offset * ((span + offset) / span);
	}
}
