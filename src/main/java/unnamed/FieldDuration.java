package unnamed;

import java.util.Calendar;

/**
 * The longest time one unit of a calendar field lasts, in milliseconds.
 */
final class FieldDuration
{
	/**
	 * A month is taken as 31 days and a year as 366 days. An unknown field gives 0.
	 */
	static long durationOf(int calendarField) {
		switch (calendarField) {
			case Calendar.SECOND:
				return 1000L;
			case Calendar.MINUTE:
				return 60 * 1000L;
			case Calendar.HOUR:
			case Calendar.HOUR_OF_DAY:
				return 60 * 60 * 1000L;
			case Calendar.DAY_OF_MONTH:
				return 24 * 60 * 60 * 1000L;
			case Calendar.MONTH:
				return 31 * 24 * 60 * 60 * 1000L;
			case Calendar.YEAR:
				return 366 * 24 * 60 * 60 * 1000L;
			default:
				return 0;
		}
	}
}
