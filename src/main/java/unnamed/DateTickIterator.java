/*
 * Produces tick positions as fractions of a TimeSpan by moving that span's shared calendar cursor
 * and reading TimeSpan.getFraction after each move. generateWeeklyTicks emits pairs of fractions
 * marking each weekend, from Saturday midnight to Monday midnight, and the first edge is clipped
 * to the span start. generatePeriodTicks emits the start and end fraction of each event's date
 * range. Each fraction reflects wherever the cursor was just moved, and both methods leave the
 * cursor at their last position.
 */
package unnamed;

import java.util.Calendar;
import java.util.Vector;

public final class DateTickIterator
{
	public TimeSpan span = null;
	
	public DateTickIterator(TimeSpan span)
	{
		super();
		this.span = span;
	}
	
	/**
	 * With Calendar day numbers (Sunday 1 to Saturday 7), Sunday steps 1 day and every other day
	 * steps 9 minus its number, so Saturday moves 2 and Wednesday moves 5, landing on the next
	 * Monday at midnight. When that Monday is not before the span end, the cursor is parked on the
	 * end and true is returned.
	 */
	private boolean advanceToMonday() {
		int dayOfWeek = this.span.calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SUNDAY) {
			this.span.calendar.add(Calendar.DATE, 1);
		}
		else {
			this.span.calendar.add(Calendar.DATE, 9 - dayOfWeek);
		}
		this.span.calendar.clear(Calendar.SECOND);
		this.span.calendar.clear(Calendar.MINUTE);
		this.span.calendar.set(Calendar.HOUR_OF_DAY, 0);
		this.span.calendar.clear(Calendar.MILLISECOND);
		long midnightMillis = this.span.calendar.getTimeInMillis();
		if (this.span.endMillis <= midnightMillis) {
			this.span.calendar.setTime(this.span.end);
			return true;
		}
		return false;
	}
	
	public final Vector generateWeeklyTicks(AxisModel axis) {
		double fraction = 0;
		Vector ticks = new Vector();
		boolean reachedEnd = false;
		this.span.calendar.setTime(this.span.start);
		int dayOfWeek = this.span.calendar.get(Calendar.DAY_OF_WEEK);
		// A span starting on a weekend opens with its own start, fraction 0, as the first weekend
		// edge.
		if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
			fraction = 0;
			ticks.addElement(new java.lang.Double(fraction));
			reachedEnd = this.advanceToMonday();
			fraction = this.span.getFraction();
			ticks.addElement(new java.lang.Double(fraction));
			if (reachedEnd)
				return ticks;
		}
		for (;;) {
			if (reachedEnd)
				return ticks;
			dayOfWeek = this.span.calendar.get(Calendar.DAY_OF_WEEK);
			// From a weekday, 7 minus its number steps forward to Saturday, so Monday (2) moves 5
			// days.
			if (dayOfWeek == Calendar.SATURDAY) {
				this.span.calendar.add(Calendar.DATE, 7);
			}
			else {
				this.span.calendar.add(Calendar.DATE, 7 - dayOfWeek);
			}
			this.span.calendar.clear(Calendar.SECOND);
			this.span.calendar.clear(Calendar.MINUTE);
			this.span.calendar.set(Calendar.HOUR_OF_DAY, 0);
			this.span.calendar.clear(Calendar.MILLISECOND);
			long midnightMillis = this.span.calendar.getTimeInMillis();
			// A span ending at or before the next Saturday midnight stops here, so no unmatched
			// weekend edge is added.
			if (this.span.endMillis <= midnightMillis) {
				this.span.calendar.setTime(this.span.end);
				reachedEnd = true;
			}
			if (reachedEnd)
				return ticks;
			fraction = this.span.getFraction();
			ticks.addElement(new java.lang.Double(fraction));
			reachedEnd = this.advanceToMonday();
			fraction = this.span.getFraction();
			ticks.addElement(new java.lang.Double(fraction));
			if (reachedEnd)
				return ticks;
		}
	}
	
	public final Vector generatePeriodTicks(RangeEvent[] events) {
		double fraction = 0;
		Vector ticks = new Vector();
		for (int i = 0; i < events.length; i += 1) {
			DateRange range;
			// Null events are skipped; a fraction falls outside 0 to 1 when a range reaches beyond
			// the span.
			if (events[i] != null) {
				range = events[i].range;
				this.span.calendar.setTime(range.start);
				fraction = this.span.getFraction();
				ticks.addElement(new java.lang.Double(fraction));
				this.span.calendar.setTime(range.end);
				fraction = this.span.getFraction();
				ticks.addElement(new java.lang.Double(fraction));
			}
		}
		return ticks;
	}
}
