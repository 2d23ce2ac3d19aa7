/*
 * Pairs a start Date and an end Date in public fields; the no-argument constructor leaves both
 * null and the two-argument constructor sets them.
 */
package unnamed;

import java.util.Date;

public final class DateRange
{
	public Date start, end;

	// --------------------------------------------------------------------

	public DateRange() { super(); }

	// --------------------------------------------------------------------

	public DateRange(Date start, Date end)
	{
		this();

		this.start = start;
		this.end = end;
	}

}
