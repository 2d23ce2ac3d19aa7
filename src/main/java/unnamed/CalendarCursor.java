package unnamed;

import java.util.GregorianCalendar;

/**
 * The calendar that the axis classes move from date to date to read its fields.
 */
public final class CalendarCursor extends GregorianCalendar
{
}
