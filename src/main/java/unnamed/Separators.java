package unnamed;

/**
 * The characters put between hours and minutes and between minutes and seconds. They start as
 * ':' until the locale's time format is read.
 */
final class Separators
{
	String hourMinute = ":";
	String minuteSecond = ":";
}
