/*
 * Builds evenly spaced tick values, positions and labels for a numeric axis. computeTicks pads the
 * range's data bounds by a margin or snaps them to zero, and may enlarge them further with fit
 * offsets from scaleOffset. It then rounds the bounds outward to multiples of the interval, writes
 * them back into the range, and fills the three vectors. Positions hold the same numbers as
 * values. A zero interval returns before any vector or range field changes.
 */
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
	
	public final void computeTicks
			(
					Vector data,
					AxisRange range,
					double interval,
					boolean up,
					boolean whole,
					NumericAxis axis,
					NumberFormat format,
					double multiplier,
					double step,
					double fitRange,
					boolean upLow,
					boolean lowFit,
					FitOptions fitOpt,
					boolean disableFit
			)
	{
		// When mayLeaveZero is false, an auto min above 0 or an auto max below 0 goes straight to 0.
		boolean mayLeaveZero = axis.enabled;
		if (format != null)
			mayLeaveZero = true;
		if (interval == 0)
			return;
		this.tickValues.removeAllElements();
		this.tickLabels.removeAllElements();
		this.tickPositions.removeAllElements();
		double min = range.dataMin;
		double max = range.dataMax;
		// range.min and range.max start at the data bounds and later widen only to the rounded
		// tick bounds, while the local min and max carry the padded values.
		range.min = range.dataMin;
		range.max = range.dataMax;
		// With span 100 and multiplier 5, margin is 100 and zeroSnap is 30.
		if (multiplier <= 0)
			multiplier = 5;
		double span = max - min;
		double margin = span / multiplier * 5;
		double zeroSnap = span * 0.3d;
		if (range.autoMin && min != 0) {
			if (min > 0) {
				if (!mayLeaveZero) {
					min = 0;
				}
				else {
					// With data 20 to 120, zeroSnap is 30, so min snaps to 0. With data 50 to 150,
					// min becomes 50 - 100 = -50.
					if (min < zeroSnap) {
						min = 0;
					}
					else {
						min -= margin;
					}
				}
			}
			else {
				min -= margin;
			}
		}
		if (range.autoMax && max != 0) {
			if (max < 0) {
				if (!mayLeaveZero) {
					max = 0;
				}
				else {
					// Mirrors the min rule: a negative max closer to zero than zeroSnap snaps to
					// 0, and otherwise it moves out by the margin.
					if (max > -zeroSnap) {
						max = 0;
					}
					else {
						max += margin;
					}
				}
			}
			else {
				max += margin;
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
				// Fit offsets only push an automatic bound that is already past zero further out.
				// upLow takes the A values, and otherwise lowFit takes the B values.
				if (range.autoMax && max > 0) {
					if (upLow) {
						max += this.scaleOffset(fitOpt.highFitA, min, max, fitRange);
					}
					else if (lowFit) {
						max += this.scaleOffset(fitOpt.highFitB, min, max, fitRange);
					}
				}
				if (range.autoMin && min < 0) {
					if (upLow) {
						min -= this.scaleOffset(fitOpt.lowFitA, min, max, fitRange);
					}
					else if (lowFit) {
						min -= this.scaleOffset(fitOpt.lowFitB, min, max, fitRange);
					}
				}
			}
		}
		// scale fractional intervals up to whole numbers, counting the decimal digits needed
		double scaleAdjust;
		int fractionDigits = 0;
		// Interval 0.25 gives scaleAdjust 100 and fractionDigits 2. Interval 2.5 gives 10 and 1. Whole
		// intervals give 1 and 0. At most two extra digits are added, so 1/3 stops at 1000.
		if (!(interval >= 1) || interval - (int)interval != 0) {
			fractionDigits = 1;
			scaleAdjust = 10;
			while (interval * scaleAdjust < 1) {
				scaleAdjust *= 10;
				fractionDigits++;
			}
			for (int extra = 0; interval * scaleAdjust - (long)(interval * scaleAdjust) > 0 && extra < 2; extra++) {
				scaleAdjust *= 10;
				fractionDigits++;
			}
		}
		else {
			scaleAdjust = 1;
		}
		double scaledInterval = interval * scaleAdjust;
		double scaledMin = min * scaleAdjust;
		double scaledMax = max * scaleAdjust;
		double minSteps = 0;
		if (scaledMin == 0) {
			minSteps = 0;
		}
		else if (scaledMin > 0) {
			// A fixed positive min with up set adds one interval before truncation, and an
			// automatic negative min subtracts one.
			minSteps = (!range.autoMin && up) ? (scaledMin + scaledInterval) / scaledInterval : scaledMin / scaledInterval;
		}
		else {
			minSteps = (range.autoMin) ? (scaledMin - scaledInterval) / scaledInterval : scaledMin / scaledInterval;
		}
		double maxSteps = 0;
		if (scaledMax == 0) {
			maxSteps = 0;
		}
		else if (scaledMax < 0) {
			maxSteps = (!range.autoMax) ? (scaledMax - scaledInterval) / scaledInterval : scaledMax / scaledInterval;
		}
		else {
			maxSteps = (range.autoMax) ? (scaledMax + scaledInterval) / scaledInterval : scaledMax / scaledInterval;
		}
		// Casting truncates toward zero. With interval 10, an automatic min of -25 gives -3.5,
		// then -3, then a tick of -30, while a fixed min gives -2.5, then -2, then -20. An
		// automatic max of 125 gives 13.5, then 13, then 130.
		long minStepCount = (long) minSteps;
		long maxStepCount = (long) maxSteps;
		java.lang.Long scaledMinTick = new java.lang.Long((long) (minStepCount * scaledInterval));
		java.lang.Long scaledMaxTick = new java.lang.Long((long) (maxStepCount * scaledInterval));
		double minTick = scaledMinTick.doubleValue() / scaleAdjust;
		double maxTick = scaledMaxTick.doubleValue() / scaleAdjust;
		// The range only grows outward to reach the tick bounds.
		if (minTick < range.min) {
			range.min = minTick;
			range.minPadding = range.max - range.min;
		}
		if (maxTick > range.max) {
			range.max = maxTick;
			range.minPadding = range.max - range.min;
		}
		// Stops at the first value above range.max, so interval must be positive. Rounding to
		// fractionDigits+1 decimals removes drift, for example 0.30000000000000004 becomes 0.3.
		for (long i = 0; ; i++) {
			double raw = minTick + i * interval;
			double pow = Math.pow(10, fractionDigits + 1);
			// Math.round of a float saturates at Integer.MAX_VALUE, so very large values keep the
			// unrounded raw value.
			int rounded = Math.round((float) (raw * pow));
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
				if (whole) {
					// Values inside int range get the locale's integer format, and larger ones are
					// printed digit by digit with Long.toString.
					if (longValue <= Integer.MAX_VALUE && longValue >= Integer.MIN_VALUE) {
						label = NumberFormat.getIntegerInstance(this.locale).format(value);
					}
					else {
						label = Long.toString(longValue);
					}
				}
				else {
					NumberFormat fractionFormat = NumberFormat.getInstance(this.locale);
					// Non-whole labels always show exactly fractionDigits decimals.
					fractionFormat.setMaximumFractionDigits(fractionDigits);
					fractionFormat.setMinimumFractionDigits(fractionDigits);
					label = fractionFormat.format(value);
				}
			}
			this.tickLabels.addElement(label);
		}
	}
	
	/**
	 * Converts a fit factor into a bound offset, then grows that offset by the ratio of the
	 * enlarged span to the span. For example, f 0.1, span 100 and range 1 give 10, then 10 × 110 /
	 * 100 = 11.
	 */
	private static double scaleOffset (double f, double min, double max, double range) {
		if (f == 0) return 0;
		double span = max - min;
		double offset = f * span / range;
		return offset * ((span + offset) / span);
	}
}
