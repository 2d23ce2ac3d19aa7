package unnamed;

import java.util.Calendar;

/**
 * One date field of the time axis: its Calendar field, how its labels are formatted (kind), the
 * names it shows, and the value last loaded from the calendar. Kinds: 1 second, 2 minute, 3 hour,
 * 4 day of month, 6 month name, 81 year.
 */
final class DateField
{
	String name;
	int calendarField;
	int kind;
	String[] names;
	String[] ampmNames;
	int ampmIndex = 0;
	int value = 0;
	int monthValue = 0;
	int period = 1;
	int phase = 0;
	boolean marked = true;
	int lineStyle = 1;

	public DateField(String name, int calendarField, int kind, String[] names, String[] ampmNames)
	{
		super();
		this.name = name;
		this.calendarField = calendarField;
		this.kind = kind;
		this.names = names;
		this.ampmNames = ampmNames;
	}

	public final void load(Calendar calendar) {
		value = calendar.get(calendarField);
	}

	/**
	 * The second value of a day is its month.
	 */
	public final void loadMonth(Calendar calendar) {
		monthValue = calendar.get(Calendar.MONTH);
	}
}
