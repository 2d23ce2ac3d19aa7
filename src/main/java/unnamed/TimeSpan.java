/*
 * Holds a date interval with its millisecond bounds and a calendar cursor. getFraction reports
 * where the cursor sits in the interval, 0 at start and 1 at end.
 */
package unnamed;

import java.util.Date;

/* Date range */
public final class TimeSpan
{
	public Date start;
	public Date end;
	private long spanMillis;
	public long startMillis;
	public long endMillis;
	public CalendarCursor calendar;
	
	public TimeSpan()
	{
		super();
		this.spanMillis = 0;
		this.startMillis = 0;
		this.endMillis = 0;
		this.calendar = new CalendarCursor();
	}
	
	public TimeSpan(Date startDate, Date endDate)
	{
		super();
		this.spanMillis = 0;
		this.startMillis = 0;
		this.endMillis = 0;
		this.calendar = new CalendarCursor();
		this.start = startDate;
		this.end = endDate;
		// The millisecond bounds are read through the cursor, which is left pointing at the end
		// date.
		this.calendar.setTime(this.start);
		this.startMillis = this.calendar.getTimeInMillis();
		this.calendar.setTime(this.end);
		this.endMillis = this.calendar.getTimeInMillis();
		this.spanMillis = this.endMillis - this.startMillis;
	}
	
	public final double getFraction() {
		// A zero spanMillis, as left by the no-argument constructor, makes this double division
		// give NaN or infinity.
		return (double)(this.calendar.getTimeInMillis() - this.startMillis) / (double)this.spanMillis;
	}
}
