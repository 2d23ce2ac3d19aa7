/*
 * Builds and draws the date labels for a time axis, placed below or above the plot. computeLabels
 * walks model.times and, for each date field from firstField to lastField, records each run of
 * equal values as a Tag in one Label row per field. buildRows derives a row of short divider ticks
 * from the field at index firstField - 1. adjustRow, mergeIntoMinuteRow, mergeIntoSecondRow and
 * mergeRows then rewrite tag texts and collapse rows into one another, and paint draws what
 * remains in a grid-line pass and a text pass. All of these share one CalendarCursor whose time
 * each call sets and later reads, so model, fields, xPositions, width, scale and fontMetrics must
 * be set before any of them, and buildRows must run before paint.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds the row state between computeLabels, the merge methods and paint. Rows are rebuilt on each
 * computeLabels call, and the dividers are rebuilt on each buildRows call.
 */
public final class DateAxisLabels {
    /**
     * Supplies times, count, extent and the plot geometry (plotStart, plotTop, plotRight,
     * totalHeight, bottomMargin, edgeGap) that every layout method reads.
     */
    private AxisModel model;   // axis model

    /**
     * Indexed by time index: each Tag's startIndex is looked up here to get the x of its label or
     * grid line, so the array needs an entry for every index a tag can start at.
     */
    private int[] xPositions;   // x-coordinate of tick marks
    /**
     * Style passed to DateFormat.getDateInstance whenever a full date replaces separate day, month
     * and year labels.
     */
    private int dateStyle = DateFormat.MEDIUM;   // current date style
    /**
     * Passed through to GraphicsUtil.segmentLength with width when measuring the pixel room
     * between two time indexes.
     */
    private double scale;
    /**
     * Plot width in pixels. tickSpan turns a count of time steps into pixels as steps * width /
     * model.extent.
     */
    private double width;

    // helper objects
    private Vector fields;   // date fields
    /**
     * Shared cursor. Most methods call setTime on it and then read fields, and formatLabel reads
     * HOUR_OF_DAY from whatever time was set last, so the order of calls decides the am/pm result.
     */
    private CalendarCursor calendar = new CalendarCursor();

    public static int padX = 8;
    public static int padY = 6;

    private boolean dirty = false;
    private boolean ready = false;

    // label information
    // -----------------

    public Color labelColor;
    public CalendarPanel grid;

    public BarStyle labelStyle = new BarStyle();   // bar style for labels

    public FontMetrics fontMetrics;	// font metric for labels

    /**
     * Bounds of the field indexes. lastField starts equal to maxField, and firstField..lastField
     * is the inclusive range that gets one label row each.
     */
    public int minField = 0;
    public int maxField = 5;
    public int firstField = 0;	// first date field
    public int lastField = maxField;		// last date field
    public boolean wrapped = false;
    /**
     * Added to every row index as d - firstField + offset. computeLabels resets it to 0.
     */
    private int offset = 0;

    public int margin = firstField;
    public int spacing = 0;

    /**
     * When false, the tick pass in drawLabels draws no grid lines at all.
     */
    public boolean drawConnectors = true;  // draw tick lines

    /**
     * Set again at the start of each buildRows, and cleared there when the computed tick step runs
     * past its step table. While it is false, buildRows adds no divider items.
     */
    private boolean canFit = true;
    public boolean autoRotate = false;

    private Locale locale;
    private Separators separators = new Separators();

    // label rows, one per date field
    public Vector rows = new Vector();

    // divider tick positions
    private Vector dividers = new Vector();

    /**
     * Both flags change how hours and minutes are joined in adjustRow and combineRow. They also
     * add to the complexity count in mergeRows and force minute or second fields to be marked in
     * paint.
     */
    public boolean hideAmPm = false;
    public boolean hideMinutes = false;

    public static final int[] valueSteps = {1, 1, 2, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20, 20,
            20, 25, 25, 25, 25, 25, 30, 30, 30, 30, 30, 35, 35, 35, 35, 35, 40, 40, 40, 40, 40, 50, 50, 50, 50, 50, 50,
            50, 50, 50, 50, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 70, 70, 70, 70, 70, 70, 70, 70, 70, 70, 75, 75, 75,
            75, 75, 80, 80, 80, 80, 80, 90, 90, 90, 90, 90, 90, 90, 90, 90, 90, 100, 100, 100, 100, 100, 100, 100, 100,
            100};
    public static final int[] hourSteps = {1, 2, 2, 3, 4, 6, 6, 8, 8};
    public static final int[] shortSteps = {1, 2, 2, 3};
    public static final int[] secondSteps = {1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10, 15, 15, 15, 15, 15, 20, 20, 20,
            20, 20, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};

    // tick drawing parameters
    // ------------------------

    private int[] hourDividerSteps =
            {1, 2, 2, 3, 4, 6, 6, 8, 8, 12, 12, 12, 12};
    /**
     * Step tables indexed by the tick step that buildRows computes: monthDividerSteps for
     * Calendar.MONTH, dayDividerSteps for Calendar.DATE, hourDividerSteps for HOUR and HOUR_OF_DAY,
     * and minuteDividerSteps for MINUTE and SECOND. An index past the end of a table clears canFit.
     */
    private int[] monthDividerSteps =
            {1, 3, 3, 3, 6, 6, 6, 12, 12, 12, 12, 12, 12};
    /**
     * Only eight entries, so for a DATE field a computed step of 8 or more clears canFit and no
     * dividers are built.
     */
    private int[] dayDividerSteps =
            {1, 2, 7, 7, 7, 7, 7, 7};
    /**
     * Thirty-one entries, shared by MINUTE and SECOND fields in buildRows.
     */
    private int[] minuteDividerSteps = {
            1, 2, 5, 5, 5, 5, 10, 10, 10, 10, 10,
            15, 15, 15, 15, 15, 20, 20, 20, 20, 20,
            30, 30, 30, 30, 30,
            30, 30, 30, 30, 30};
    /**
     * Pixel threshold: when averageSpan for the divider field is at least this wide, buildRows
     * keeps the divider period as constructed.
     */
    private int minDividerSpacing = 8;

    /**
     * Stores the locale and learns its hour-minute and minute-second separators by formatting a
     * fixed sample time.
     */
    public DateAxisLabels(Locale locale) {
        this.locale = locale;

        // determine the locale's time separators
        String timeString, minuteDigits, secondDigits;
        int hourMinuteSeparator, minuteSecondSeparator;

        // The sample's minute and second digits are the distinct pairs "22" and "33", so each can
        // be found by indexOf in the formatted text.
        Timestamp sampleTime = Timestamp.valueOf("2005-05-23 11:22:33.000000000");
        DateFormat format = DateFormat.
                getTimeInstance(DateFormat.LONG, locale);
        timeString = format.format(sampleTime);
        minuteDigits = "22";
        secondDigits = "33";
        // Assumes both digit pairs appear after at least one other character. For a text such as
        // "11:22:33 AM" both separators come out as ':'.
        int minuteStart = timeString.indexOf(minuteDigits);
        int secondStart = timeString.indexOf(secondDigits);
        // The character just before each digit pair is taken as the separator, and only one
        // character is kept.
        hourMinuteSeparator = timeString.charAt(minuteStart - 1);
        minuteSecondSeparator = timeString.charAt(secondStart - 1);

        separators.hourMinute = String.valueOf((char) hourMinuteSeparator);
        separators.minuteSecond = String.valueOf((char) minuteSecondSeparator);
    }


    /**
     * Must be called before any layout or drawing method, since they all read model.times and the
     * plot geometry.
     */
    public final void setModel(AxisModel model) {
        this.model = model;
    }

    /**
     * The array is kept as given, so later changes to it by the caller show up in drawing.
     */
    public final void setXPositions(int[] positions) {
        xPositions = positions;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    /**
     * Only plotWidth is stored. It becomes the width used by segmentLength and tickSpan.
     */
    public final void setWidth(double plotWidth, double viewWidth) {
        width = plotWidth;
    }


    /**
     * The vector is indexed by field number: firstField..lastField select rows, and some methods
     * read fixed indexes from it.
     */
    public final void setFields(Vector dateFields) {
        this.fields = dateFields;
    }

    /**
     * Replaces the shared cursor that every calendar read in this class goes through.
     */
    public final void setCalendar(CalendarCursor calendar) {
        this.calendar = calendar;
    }


    // appends the previous field's value to a row's first label
    // ---------------------------------------------------------

    public final void adjustRow(int r) {
        // A row index past the end is ignored, so callers may pass any row number.
        if (rows.size() <= r) {
            return;
        }

        // The row's fieldIndex selects both the DateField whose kind chooses the branch and the
        // field below it whose value is appended.
        Label row = (Label) rows.elementAt(r);
        DateField field = (DateField) fields.elementAt(row.fieldIndex);

        // A row without labels has no first tag to change.
        if (row.children.size() <= 0) {
            return;
        }
        Tag firstTag = (Tag) row.children.elementAt(0);
        int start = firstTag.startIndex;
        // Positions the cursor at the first tag's time. When labelAt later formats an HOUR value
        // of 0, formatLabel reads HOUR_OF_DAY from this time to choose am or pm.
        calendar.setTime(model.times[start]);
        // Runs only when row.fieldIndex is at least 2, so there is a field fieldIndex - 1 to take
        // the value from.
        if (row.fieldIndex - 1 > 0) {
            String prev;
            // The first label of the row above is preferred, re-read from the calendar at that
            // tag's time. If there is no such label, the stored value of field fieldIndex - 1 is
            // used.
            if (r > 0) {
                Label prevRow = (Label) rows.elementAt(r - 1);
                if (prevRow.children.size() > 0) {
                    DateField prevField = (DateField) fields.elementAt(prevRow.fieldIndex);
                    int prevCalendarField = prevField.calendarField;
                    int prevStart = ((Tag) prevRow.children.elementAt(0)).startIndex;
                    calendar.setTime(model.times[prevStart]);
                    int prevValue = calendar.get(prevCalendarField);
                    prev = formatLabel(prevRow.fieldIndex, prevValue, 0);
                } else {
                    prev = labelAt(row.fieldIndex - 1, 0);
                }
            } else {
                prev = labelAt(row.fieldIndex - 1, 0);
            }
            // Kinds 1, 2 and 3 get the previous value appended to their first label. Kinds 81 and
            // 8, and all other kinds, leave the row unchanged.
            switch (field.kind) {
                case 1:
                case 2:
                case 3:
                    // current is a copy of the first tag's text, and each branch that changes it
                    // writes it back to the tag before returning.
                    String current = ((Tag) row.children.elementAt(0)).text;
                    // With minutes hidden, a kind 2 row keeps its label as it is.
                    if (field.kind == 2 && hideMinutes) {
                        break;
                    }
                    // A kind 3 row keeps its label when either am/pm or minutes are hidden.
                    if (field.kind == 3 && (hideAmPm || hideMinutes)) {
                        break;
                    }
                    // For Calendar.HOUR, a label starting with "12" stays as it is when the
                    // previous value is zero. With ':' as the separator, "12" plus prev "0" stays
                    // "12", while "12" plus prev "5" becomes "12:05".
                    if (field.kind == 3 && field.calendarField
                            == Calendar.HOUR) {
                        if (current.startsWith("12")) {
                            boolean isZero = (prev.equals("00")
                                    || prev.equals("0"));
                            if (!isZero) {
                                current = "12" + separators.hourMinute +
                                        padTwo(prev);
                                ((Tag) row.children.elementAt(0)).text
                                        = current;
                                return;
                            }
                        } else {
                            current += separators.hourMinute + padTwo(prev);
                            ((Tag) row.children.elementAt(0)).text
                                    = current;
                            return;
                        }
                    } else {
                        // Other fields always append. With ':' as separator, current "9" and prev
                        // "7" give "9:07", because padTwo turns "7" into "07".
                        current += separators.hourMinute + padTwo(prev);

                        ((Tag) row.children.elementAt(0)).text
                                = current;
                        return;
                    }
                    break;

                // Kind 81 formats as a year in formatLabel. Its first label is never extended
                // here.
                case 81:

                    return;

                case 8:

                    return;

                default:
                    break;
            }
        }
    }

    /**
     * Joins hour texts into the minute labels of row 0, then empties row 1. Rows 0 and 1 must
     * exist, and the method only acts when row 0's field has kind 2.
     */
    public final void mergeIntoMinuteRow(int monthDepth) {
        Label minuteRow = (Label) rows.elementAt(0);
        DateField field = (DateField) fields.elementAt(minuteRow.fieldIndex);
        if (field.kind != 2) {
            return;
        }

        String hourText = "";
        Label hourRow = (Label) rows.elementAt(1);
        int numMinutes = minuteRow.children.size();
        int numHours = hourRow.children.size();
        // With no hour labels there is nothing to prefix, and row 1 is left as it is.
        if (numHours <= 0) {
            return;
        }

        int iMinutes = 0;
        // Each row 1 label claims the row 0 labels that start before its endIndex. With hour ends
        // 10 and 20 and minute starts 0, 5, 12 and 18, the first two take the first hour text and
        // the last two take the second.
        for (int i = 0; i < numHours; i++) {
            int hourEnd = ((Tag) hourRow.children.elementAt(i)).endIndex;
            hourText = ((Tag) hourRow.children.elementAt(i)).text;
            // iMinutes never moves back, so each row 0 label is changed at most once, by the first
            // row 1 label whose endIndex is greater than its startIndex.
            while (iMinutes < numMinutes) {
                int minuteStart = ((Tag) minuteRow.children.elementAt(iMinutes)).startIndex;
                if (minuteStart < hourEnd) {
                    appendLabel(minuteRow, hourText, iMinutes);
                    iMinutes++;
                    continue;
                }
                break;
            }
        }
        // Row 0 labels starting at or after the last hour's endIndex are not all handled. Only the
        // very last one gets the last hour text.
        if (iMinutes < numMinutes) {
            appendLabel(minuteRow, hourText, numMinutes - 1);
        }
        // The hour row is emptied rather than removed. mergeRows deletes empty rows later.
        hourRow.children.removeAllElements();
    }

    /**
     * Rewrites minute label i as hour plus minutes. Setting visible on whole hours makes
     * drawLabels use the strong line style for that tick.
     */
    private void appendLabel(Label row, String hourText, int i) {
        String minuteText = ((Tag) row.children.elementAt(i)).text;
        minuteText = padTwo(minuteText);
        // Short hour texts are plain numbers, so "9" and "5" become "9:05".
        if (hourText.length() <= 2) {
            ((Tag) row.children.elementAt(i)).text
                    = hourText + separators.hourMinute + minuteText;
            if (minuteText.equals("00")) {
                Tag tag = (Tag) row.children.elementAt(i);
                tag.visible = true;
            }
        } else {
            if (minuteText.equals("00")) {
                ((Tag) row.children.elementAt(i)).text
                        = hourText;
                Tag tag = (Tag) row.children.elementAt(i);
                tag.visible = true;
            } else {
                String shortHour = hourText.substring(0, 2);
                ((Tag) row.children.elementAt(i)).text
                        = shortHour + separators.hourMinute + minuteText;
            }
        }
    }

    /**
     * Same idea as mergeIntoMinuteRow for three rows: row 0 seconds (kind 1), row 1 minutes and
     * row 2 hours. Rows 0 to 2 must exist, and both higher rows are emptied at the end.
     */
    public final void mergeIntoSecondRow(int monthDepth) {
        Label secondRow = (Label) rows.elementAt(0);
        DateField field = (DateField) fields.elementAt(secondRow.fieldIndex);
        if (field.kind != 1) {
            return;
        }

        String hourText = "";
        Label minuteRow = (Label) rows.elementAt(1);
        Label hourRow = (Label) rows.elementAt(2);

        int numSeconds = secondRow.children.size();
        int numMinutes = minuteRow.children.size();
        int numHours = hourRow.children.size();

        // Either higher row being empty leaves all three rows untouched.
        if (numMinutes <= 0) {
            return;
        }

        if (numHours <= 0) {
            return;
        }

        int iMinutes = 0;
        int iSeconds = 0;
        for (int h = 0; h < numHours; h++) {
            int hourEnd = ((Tag) hourRow.children.elementAt(h)).endIndex;
            hourText = ((Tag) hourRow.children.elementAt(h)).text;
            // Walks the row 1 labels that start before the current row 2 label ends. Row 0 labels
            // are changed only while their startIndex is below both the row 1 and the row 2
            // endIndex.
            while (iMinutes < numMinutes
                    && ((Tag) minuteRow.children.elementAt(iMinutes)).startIndex < hourEnd) {
                int minuteEnd = ((Tag) minuteRow.children.elementAt(iMinutes)).endIndex;
                String minuteText = padTwo(((Tag) minuteRow.children.elementAt(iMinutes)).text);
                // iSeconds never moves back, so each seconds label is rewritten at most once, with
                // the minute and hour texts of the first pair whose ends both lie beyond its
                // start.
                while (iSeconds < numSeconds) {
                    int secondStart = ((Tag) secondRow.children.elementAt(iSeconds)).startIndex;
                    if ((secondStart < minuteEnd) &&
                            (secondStart < hourEnd)) {
                        appendLabelPair(secondRow, hourText, minuteText, iSeconds);
                        iSeconds++;
                        continue;
                    }
                    break;
                }
                ++iMinutes;
            }
        }
        // As in the minute case, only the very last seconds label is rewritten with the last hour
        // text and the last minute text.
        if (iSeconds < numSeconds) {
            appendLabelPair(secondRow, hourText, padTwo(
                    ((Tag) minuteRow.children.elementAt(numMinutes - 1)).text), numSeconds - 1);
        }
        hourRow.children.removeAllElements();
        minuteRow.children.removeAllElements();
    }

    /**
     * Rewrites seconds label i into a full time text. With ':' separators, hour "9", minute "05"
     * and second "7" become "9:05:07".
     */
    private void appendLabelPair(Label row, String hourText, String minuteText, int i) {
        String secondText = ((Tag) row.children.elementAt(i)).text;
        secondText = padTwo(secondText);
        // For a short hour, only a label whose seconds are "00" is made visible, which makes its
        // grid line strong.
        if (hourText.length() <= 2) {
            ((Tag) row.children.elementAt(i)).text
                    = hourText + separators.hourMinute + minuteText
                    + separators.minuteSecond + secondText;
            if (secondText.equals("00")) {
                Tag tag = (Tag) row.children.elementAt(i);
                tag.visible = true;
            }
        } else {
            // With a long hour text such as "12 PM", the exact full hour shows that text alone.
            // Any other time uses its first two characters, as in "12:05:30".
            if ((minuteText.equals("00") &&
                    (secondText.equals("00")))) {
                ((Tag) row.children.elementAt(i)).text
                        = hourText;
            } else {
                String shortHour = hourText.substring(0, 2);
                ((Tag) row.children.elementAt(i)).text
                        = shortHour + separators.hourMinute +
                        minuteText + separators.minuteSecond + secondText;
                Tag tag;
                if (secondText.equals("00")) {
                    tag = (Tag) row.children.elementAt(i);
                    tag.visible = true;
                }
            }
        }
    }

    /**
     * Only one-character text gets a leading zero: "5" becomes "05", while "" and "123" are
     * returned unchanged.
     */
    private static String padTwo(String text) {
        if (text.length() == 1) {
            text = "0" + text;
        }
        return text;
    }

    // joins the first labels of two rows if the result fits
    // ------------------------------------------------------

    private boolean tryMergeRows(Label row0, Label row1) {
        // The first labels of both rows must exist. The join is kept only if "text0 text1" is
        // narrower than the span from position 0 to row0's first endIndex.
        boolean combine = false;
        // The room is measured from position index 0 to the first label's endIndex, so this join
        // is meant for the leading labels only.
        int end = ((Tag) row0.children.elementAt(0)).endIndex;
        int room = GraphicsUtil.segmentLength(
                xPositions, 0, end, model.extent, model.plotStart, (int) width, scale);

        // get label strings
        String text0 = ((Tag) row0.children.elementAt(0)).text;
        String text1 = ((Tag) row1.children.elementAt(0)).text;

        // Joined with a single space. Example: "Jan" and "2005" would give "Jan 2005" if its width
        // in pixels stays below room.
        String joined = text0 + " " + text1;
        int joinedWidth = fontMetrics.stringWidth(joined);
        if (joinedWidth < room) {
            ((Tag) row0.children.elementAt(0)).text = joined;
            // The absorbed row is emptied, not removed. mergeRows deletes empty rows afterwards.
            row1.children.removeAllElements();
            combine = true;
        }

        return combine;
    }

    /**
     * Collapses the higher rows that hold a single label into fewer lines, then sets grid line
     * styles. Runs after computeLabels and the minute and second merges, and decides what mostly
     * by row titles.
     */
    public final void mergeRows(GridStyle gridStyle) {

        // find the last row with several labels before the first row with a single label
        int lastMultiRow = -1;
        int
                firstSingleRow = -1;
        // When the loop stops, firstSingleRow is the first row with exactly one label, and
        // lastMultiRow is the last row before it that has several labels. Either stays -1 if no
        // such row exists.
        for (int r = 0; r < rows.size(); r++) {
            Label row = (Label) rows.elementAt(r);
            if (row.children.size() > 1) {
                lastMultiRow = r;
            } else if (row.children.size() == 1) {
                firstSingleRow = r;
                break;
            }
        }
        int lastIndex = rows.size() - 1;
        // An empty row list leaves nothing to merge or style.
        if (lastIndex < 0) {
            return;
        }
        Label lastRow =
                (Label) rows.elementAt(rows.size() - 1);
        // When the last row is empty, the method only drops the empty rows and returns without
        // merging or setting line styles.
        if (lastRow.children.size() == 0) {

            // delete all the empty rows
            for (int r = rows.size() - 1; r >= 0; r--) {
                Label row = (Label) rows.elementAt(r);
                if (row.children.size() == 0) {
                    rows.removeElementAt(r);
                }
            }
            return;
        }

        // No row with several labels comes before the first single-label row, so every row from
        // there on is folded into one label.
        if (lastMultiRow == -1 &&
                firstSingleRow != -1) {
            combineRow(firstSingleRow);
        }

        if (lastMultiRow != -1 &&
                firstSingleRow != -1) {
            Label row0 = (Label) rows.elementAt(lastMultiRow);
            Label row1 = (Label) rows.elementAt(firstSingleRow);
            boolean combine = false;
            // Case where a lone year follows months. It first tries to pair every month label with
            // the day label at the same index.
            if (
                    (row1.title.equals("YEAR") &&
                            row0.title.equals("MONTH"))) {
                boolean merged = false;
                Label yearRow
                        = (Label) rows.elementAt(rows.size() - 1);
                Label dayRow
                        = (Label) rows.elementAt(0);
                // This pairing applies only when row 0 is the day row, the last row is the year
                // row and row 1 is then used as the month row.
                if ((yearRow.title.equals("YEAR") &&
                        dayRow.title.equals("DAY_OF_MONTH"))) {
                    Label monthRow =
                            (Label) rows.elementAt(1);
                    // Day and month labels are paired by index, so both rows must hold the same
                    // number of labels.
                    if (monthRow.children.size() == dayRow.children.size()) {
                        boolean installMerge = false;
                        // Only the first pair is measured against the space up to the first month
                        // label's end. If it fits, every pair is joined without further checks.
                        int end = ((Tag) monthRow.children.elementAt(0)).endIndex;
                        int room = GraphicsUtil.segmentLength(
                                xPositions, 0, end, model.extent, model.plotStart,
                                (int) width, scale);
                        String monthText = ((Tag) monthRow.children.elementAt(0)).text;
                        String dayText = ((Tag) dayRow.children.elementAt(0)).text;
                        String joined = monthText + " " + dayText;
                        int joinedWidth = fontMetrics.stringWidth(joined);
                        if (joinedWidth < room) {
                            for (int i = 0; i < monthRow.children.size(); i++) {
                                monthText = ((Tag) monthRow.children.elementAt(i)).text;
                                dayText = ((Tag) dayRow.children.elementAt(i)).text;
                                joined = monthText + " " + dayText;
                                ((Tag) monthRow.children.elementAt(i)).text
                                        = joined;
                            }
                            installMerge = true;
                            dayRow.children.removeAllElements();
                        }
                        merged = installMerge;
                        if (merged) {
                            // Marking the month row hidden changes only how paint aligns it when
                            // it is row 0.
                            monthRow.hidden = true;
                        }
                    }
                }

                // When the per-label pairing did not happen, only the first month and year labels
                // are joined, and only if they fit.
                if (!merged) {
                    // try to combine the two rows into one
                    combine = tryMergeRows(row0, row1);
                }
            }

            else if
                    ((row1.title.equals("MONTH") &&
                            row0.title.equals("DAY_OF_MONTH"))) {
                // With a year row at the bottom, a complete date in the day row is tried before
                // any joining.
                if (lastRow.title.equals("YEAR")) {
                    Label yearRow = lastRow;
                    Label monthRow = row1;
                    Label dayRow = row0;
                    boolean installMerge = false;
                    int end = ((Tag) dayRow.children.elementAt(0)).endIndex;

                    int room = GraphicsUtil.segmentLength(
                            xPositions, 0, end, model.extent, model.plotStart,
                            (int) width, scale);

                    // try a full date in the day row
                    String fullDate = DateFormat.getDateInstance(dateStyle, locale).
                            format(model.times[0]);
                    int dateWidth = fontMetrics.stringWidth(fullDate);
                    // If it fits before the first day label's end, the day row alone carries the
                    // date and the month and year rows are emptied.
                    if (dateWidth < room) {
                        ((Tag) dayRow.children.elementAt(0)).text = fullDate;
                        monthRow.children.removeAllElements();
                        yearRow.children.removeAllElements();
                        installMerge = true;
                    }
                    combine = installMerge;

                    // tryMergeRows empties row1 when it succeeds, so the year tag added next
                    // becomes the only label in the month row.
                    if (!installMerge && (combine = tryMergeRows(row0, row1))) {
                        // move the year label into the month row
                        Tag yearTag = (Tag) lastRow.children.elementAt(0);
                        row1.children.addElement(yearTag);
                        lastRow.children.removeAllElements();
                    }
                } else {
                    // try to combine the two rows into one
                    combine = tryMergeRows(row0, row1);
                }
            }

            // When neither join applies, all rows from firstSingleRow onward collapse into one
            // label.
            if (!combine) {
                combineRow(firstSingleRow);
            }
        }

        // Removes every row emptied by the merges above, from the end so the indexes still to be
        // visited do not shift.
        for (int r = rows.size() - 1; r >= 0; r--) {
            Label row = (Label) rows.elementAt(r);
            if (row.children.size() == 0) {
                rows.removeElementAt(r);
            }
        }


        // Counts marked fields, except the first row's field when that row is expanded, plus
        // minute or second fields shown through a hide flag. Each counted field and the expanded
        // first row get the normal grid line style.
        int complexity = 0;
        if (rows.size() > 1) {
            for (int r = 0; r < rows.size(); r++) {
                Label row = (Label) rows.elementAt(r);
                DateField field = (DateField) fields.elementAt(row.fieldIndex);
                // field belongs to row r's own fieldIndex, so the styles set here are read back by
                // drawLabels for the same row.
                if (r == 0 && row.expanded) {
                    field.lineStyle = gridStyle.lineStyle;
                } else if
                        (field.marked) {
                    complexity++;
                    field.lineStyle = gridStyle.lineStyle;
                }

                if ((field.calendarField == Calendar.MINUTE && hideAmPm)
                        || (field.calendarField == Calendar.SECOND && hideMinutes)) {
                    complexity++;
                }
            }
        }

        // if there is more than one "complex" field, then the last must be of
        // the grid "strongLineStyle"

        if (complexity > 1) {
            Label row = (Label) rows.elementAt(rows.size() - 1);
            DateField field = (DateField) fields.elementAt(row.fieldIndex);
            field.lineStyle = gridStyle.strongLineStyle;
        }

    }


    /**
     * Folds rows r and above into one text on row r's first tag and empties the others. Row r must
     * hold at least one tag.
     */
    private void combineRow(int r) {
        String merged = "";
        String previousTitle = "";   // title of the previous row
        String minutes = "";

        // determine if DAY_OF_MONTH, MONTH and YEAR rows follow: if so, use a full date

        boolean[] found = {false, false, false};
        for (int i = r; i < rows.size(); i++) {
            Label row = (Label) rows.elementAt(i);
            if (row.children.size() > 0) {
                if (!found[0] && row.title.equals("DAY_OF_MONTH")) {
                    found[0] = true;
                } else if (found[0] && !found[1] && row.title.equals("MONTH")) {
                    found[1] = true;
                } else if (found[0] && found[1] && !found[2] && row.title.equals("YEAR")) {
                    found[2] = true;
                    break;
                }
            }
        }
        boolean useFullDate = found[0] && found[1] && found[2];

        for (int i = r; i < rows.size(); i++) {
            Label row = (Label) rows.elementAt(i);
            String text;
            // Rows without labels or with an empty first text add nothing, but still become
            // previousTitle below.
            if (row.children.size() > 0
                    && !(text = ((Tag) row.children.elementAt(0)).text).equals("")) {
                // An HOUR row after a stored MINUTE row is written as a time. With ':' and minutes
                // "05", "9" gives "9:05", and "12 PM" becomes "12:05 PM", with the minutes
                // inserted before the first space.
                if (previousTitle.equals("MINUTE") &&
                        row.title.equals("HOUR")) {
                    // With either hide flag set, the hour is dropped from the merged text.
                    if (!hideAmPm && !hideMinutes) {
                        String hourText;
                        if (text.length() > 2) {
                            int space = text.indexOf(' ');
                            if (space == -1) {
                                hourText = text;
                            } else {
                                hourText = text.substring(0, space) + separators.hourMinute +
                                        minutes + text.substring(space);
                            }

                        } else {
                            hourText = text + separators.hourMinute + minutes;
                        }
                        if (merged.equals("")) {
                            merged = hourText;
                        } else {
                            merged += " " + hourText;
                        }
                    }
                } else if
                        (row.title.equals("MINUTE") && i + 1 < rows.size()
                        && ((Label) rows.elementAt(i + 1)).children.size() > 0) {
                    // Minutes are only stored here. They are written out when the HOUR row that
                    // follows is reached, so only when that row has a label.
                    minutes = padTwo(text);
                } else if ((!row.title.equals("HOUR")
                        || !hideAmPm)
                        && (!row.title.equals("MINUTE")
                        || !hideMinutes)) {
                    if (merged.equals("")) {
                        // With the full-date form, day and month rows add nothing, and the YEAR
                        // row adds the formatted date of model.times[0]. Example: rows "9:05",
                        // day, month and year give "9:05 " followed by that full date.
                        if (!useFullDate || (!row.title.equals("DAY_OF_MONTH") && !row.title.equals("MONTH")
                                && !row.title.equals("YEAR"))) {
                            merged = text;
                        } else if (row.title.equals("YEAR")) {
                            merged = DateFormat.getDateInstance(dateStyle, locale)
                                    .format(model.times[0]);
                        }
                    } else if (!useFullDate) {
                        merged += " " + text;
                    } else {
                        if (!row.title.equals("DAY_OF_MONTH") && !row.title.equals("MONTH") &&
                                !row.title.equals("YEAR")) {
                            merged += " " + text;
                        }

                        if (row.title.equals("YEAR")) {
                            merged += " " +
                                    DateFormat.getDateInstance(dateStyle, locale).format(model.times[0]);
                        }
                    }
                }
            }
            previousTitle = row.title;
        }

        // The merged text goes into the first tag of row r, and its endIndex is set to the last
        // time index so it spans the whole axis.
        Label row = (Label) rows.elementAt(r);
        ((Tag) row.children.elementAt(0)).text = merged;
        ((Tag) row.children.elementAt(0)).endIndex = model.count - 1;
        // Later rows are emptied rather than removed, so row indexes stay valid until mergeRows
        // cleans up.
        for (int i = r + 1; i < rows.size(); i++) {
            row = (Label) rows.elementAt(i);
            row.children.removeAllElements();
        }

    }

    /**
     * The offset argument is not read. The method returns plotStart plus the pixel width of the
     * last row's label, but only when there are at least two rows and the last row holds exactly
     * one label. In every other case it returns -1.
     */
    public final int lastLabelEnd(double offset) {
        // A single row never has this end reported.
        if (rows.size() <= 1) {
            return -1;
        }

        int index = rows.size() - 1;
        Label row = (Label) rows.elementAt(index);
        int numLabels = row.children.size();

        // handle only the case of a row with one label
        if (numLabels == 1) {

            String label = ((Tag) row.children.elementAt(0)).text;
            int labelWidth = fontMetrics.stringWidth(label);

            // Measured from plotStart on the assumption that the lone label is drawn at the left
            // of the plot.
            return model.plotStart + labelWidth;
        }

        return -1;
    }

    // draws a label bar (or its tick lines when pass is false)
    // ---------------------------------------------------------

    private void drawLabels(Graphics2D g2, boolean pass, Vector labels,
                            int dateField,  // date field
                            int alignment,	// label alignment mode
                            int y,		// label y coordinate
                            GridStyle
                                    gridStyle, BasicStroke majorPen, BasicStroke minorPen, BasicStroke subPen) {
        // Horizontal shift applied to each label's x, recomputed by the alignment switch for every
        // label.
        int xNudge = 0;
        int
                skipNext = 0;

        // n is the number of tags in the row being drawn, either its children or its monthTags.
        int n = labels.size();
        DateField field = (DateField) fields.elementAt(dateField);

        // draw labels
        // -----------

        if (n > 0) {

            //	skipNext is a flag to note that the current label shouldn't be
            //	drawn because the previous label bumped into it

            for (int k = 0; k < n; k++) {
                String
                        label = ((Tag) labels.elementAt(k)).text;
                int end = ((Tag) labels.elementAt(k)).endIndex;
                int start = ((Tag) labels.elementAt(k)).startIndex;
                boolean selected = ((Tag) labels.elementAt(k)).
                        selected;
                // The tick pass draws grid lines only. It skips the first label, selected labels
                // and unmarked fields. Visible labels use the gridStyle.strongLineStyle stroke, and
                // the stroke is reset to majorPen after each line.
                if (!pass) {
                    if (drawConnectors && !selected && k > 0 && field.marked) {
                        boolean visible = ((Tag) labels.elementAt(k)).
                                visible;
                        // Same element as field, read again from fields. Its lineStyle was set by
                        // mergeRows or paint.
                        DateField tickField = (DateField) fields.elementAt(dateField);
                        if (tickField.marked) {
                            g2.setColor(gridStyle.color);
                            // Styles 1, 2 and 3 select majorPen, minorPen and subPen. Any other
                            // value keeps the current stroke.
                            int style = tickField.lineStyle;
                            if (visible) {
                                style = gridStyle.strongLineStyle;
                            }
                            switch (style) {
                                case 1:
                                    g2.setStroke(majorPen);
                                    break;
                                case 2:
                                    g2.setStroke(minorPen);
                                    break;
                                case 3:
                                    g2.setStroke(subPen);
                                    break;
                                default:
                                    break;
                            }
                            // Full-height line at the label's start index, from plotTop down to
                            // the bottom edge of the plot area.
                            g2.drawLine(xPositions[start], model.plotTop, xPositions[start],
                                    model.totalHeight - model.bottomMargin);
                            g2.setStroke(majorPen);
                        }
                    }
                    // The tick pass never draws text, so the text pass must be run separately to
                    // show the labels.
                    continue;
                }

                // compute the distance between the current and next labels

                int room;
                // room is the space in pixels from this label's position to its end index.
                if (alignment == 4) {
                    // Alignment 4 goes through gapWidth, which falls back to 2 * edgeGap at the
                    // last position, where there is no next position to measure to.
                    room = gapWidth(start, end);
                } else {
                    room = GraphicsUtil.segmentLength(
                            xPositions, start, end, model.extent, model.plotStart,
                            (int) width, scale);
                }

                // Width in pixels of the label in the current font metrics, which must match the
                // font paint sets on g2.
                int labelWidth = fontMetrics.stringWidth(label);
                boolean skip = false;
                // skipNext is set only when k == 0, so at most the second label is suppressed by
                // a first label that is too wide.
                if (skipNext != 0) {

                    // some other label collided into this one: don't draw it

                    skip = true;
                    skipNext = 0;

                } else if (k == 0 && room < labelWidth) {

                    // this label collides with its neighbor

                    skipNext = 1;

                } else if (k == n - 1) {

                    // this is the last label: check it against the one before it

                    if (n >= 2) {
                        String prevText = ((Tag) labels.elementAt
                                (k - 1)).text;
                        int prevEnd = ((Tag) labels.elementAt
                                (k - 1)).endIndex;
                        int prevStart = ((Tag) labels.elementAt
                                (k - 1)).startIndex;
                        // The last label is dropped when its x is at or before the previous
                        // label's x plus the previous label's width. This check runs only when it
                        // starts before the previous label ends.
                        if (start < prevEnd) {
                            int prevRight = xPositions[prevStart] + fontMetrics.stringWidth(prevText);

                            if (xPositions[start] <= prevRight) {
                                skip = true;
                            }
                        }
                    }

                    // if this label extends off the right of the plot, don't
                    // draw it

                    if (room + model.edgeGap < labelWidth) {
                        skip = true;
                    } else if (xPositions[start] > (model.plotRight - model.edgeGap)) {
                        skip = true;
                    }
                }


                // determine justification and offset

                switch (alignment) {

                    case 1:
                    case 3:
                        // center within the segment
                        if (room > labelWidth) {
                            xNudge = (room - labelWidth) / 2;
                        } else {
                            xNudge = 0;
                        }
                        break;

                    case 2:
                        // left aligned
                        xNudge = 0;
                        break;

                    case 4:
                        // centered on the position
                        if (xPositions.length != 1) {
                            xNudge = -(labelWidth / 2);
                        } else {
                            xNudge = 0;
                        }
                        break;

                    case 5: {
                        // centered within the tick gap
                        int gap;
                        // Mode 5 centres in the gap to the next position. Positions 100 and 140
                        // with width 30 give -15 + 20 = 5, so the label is drawn from 105, centred
                        // at 120.
                        if (start + 1 < xPositions.length) {
                            gap = xPositions[start + 1] - xPositions[start];
                        } else if (start > 0) {
                            gap = xPositions[start] - xPositions[start - 1];
                        } else {
                            gap = gapWidth(start, end);
                        }
                        if (gap < 0) {
                            gap = 0;
                        }
                        xNudge = -(labelWidth / 2) + (gap / 2);
                        break;
                    }

                    default:
                        break;
                }

                if (!skip) {
                    int labelX = xPositions[start] + xNudge;

                    // Only the first label is clamped, so it never starts left of x = 0.
                    if (k == 0 && labelX < 0) {
                        labelX = 0;
                    }

                    // y is the baseline that paint computes for the row.
                    g2.drawString(label, labelX, y);
                }
            }
        }
    }

    /**
     * Fields above the last one that changes have the same value at the first and last time. Each
     * of them gets one label spanning the whole time series.
     */
    private void fillLabelRow() {
        // When no field changes, lastChangedField returns firstField - 1, so every row from
        // firstField gets a label.
        int firstStable = lastChangedField() + 1;
        for (int d = firstStable; d <= lastField; d++) {
            DateField
                    stableField = (DateField) fields.elementAt(d);

            int calendarField = stableField.calendarField;
            calendar.setTime(model.times[0]);
            // The value is loaded before labelAt runs, because labelAt formats field.value.
            stableField.value = calendar.get(calendarField);

            String
                    text = labelAt(d, 0);

            int rowIndex = d - firstField + offset;
            // Field indexes that map past the row list are skipped without a label.
            if (rowIndex < rows.size()) {
                Label row = (Label) rows.elementAt(rowIndex);
                row.children.addElement(new Tag(this, 0, model.times.length - 1, text));
            }
        }
    }

    // returns the longest month name in the date range
    // -------------------------------------------------

    public final String longestLabel() {
        // Stays null when the date range covers no month, for example when the last time lies
        // before the first.
        String label = null;
        DateField
                field = (DateField) fields.elementAt(4);

        calendar.setTime(model.times[0]);
        int startYear = calendar.get
                (Calendar.YEAR);
        int startMonth = calendar.get
                (Calendar.MONTH);

        calendar.setTime(model.times[model.count - 1]);
        int endYear = calendar.get
                (Calendar.YEAR);
        int endMonth = calendar.get
                (Calendar.MONTH);

        // Counts the months touched, both ends included. Starting in November (10) and ending in
        // February (1) of the next year gives 12 + 1 + 1 - 10 = 4.
        int monthSpan = (endYear - startYear) * 12 + endMonth + 1 - startMonth;
        int months;
        // Capped at 12, so each month name is checked at most once.
        if (monthSpan > 12) {
            months = 12;
        } else {
            months = monthSpan;
        }

        int maxLength = 0;
        for (int i = 0; i < months; i++) {
            // Wraps past December. The four-month example checks names 10, 11, 0 and 1.
            int month = (startMonth + i) % 12;
            String monthName = field.names[month];
            // The strict comparison keeps the earliest name when two have the same length.
            if (maxLength < monthName.length()) {
                maxLength = monthName.length();
                label = monthName;
            }
        }

        return label;
    }

    // formats a string for a date field
    // ---------------------------------

    public final String labelAt(int dateField, int startIndex) {
        DateField
                field =
                (DateField) fields.elementAt(dateField);

        // The startIndex argument is passed to formatLabel only as its flag, and the text comes
        // from field.value.
        return
                formatLabel(dateField, field.value, startIndex);
    }

    /**
     * Turns a numeric value into label text according to the field's kind. startIndex acts only as
     * a flag that shortens years.
     */
    private String formatLabel(int dateField, int value, int startIndex) {
        String
                text;

        DateField field =
                (DateField) fields.elementAt(dateField);

        switch (field.kind) {


            // When startIndex is nonzero, a four-digit year is shortened, for example 2005 becomes
            // '05.
            case 81: {
                text = Integer.toString(value);
                if (startIndex != 0) {
                    if (text.length() == 4) {
                        String shortYear = text.substring(2, 4);
                        text = "'" + shortYear;
                    }
                }
            }


            break;

            // An HOUR value of 0 is shown as "12" plus the am or pm name, taken from the cursor's
            // HOUR_OF_DAY. Noon and midnight both read as value 0, so the cursor's current time
            // must be the label's time.
            case 3: {
                text = Integer.toString(value);
                switch (field.calendarField) {

                    case Calendar.HOUR:

                        // determine am/pm
                        // ---------------

                        if (value == 0) {
                            int hours = calendar.get(Calendar.HOUR_OF_DAY);
                            if (hours >= 12) {
                                // Stores the chosen am/pm index on the field itself, where it
                                // stays until the next 0 hour is formatted.
                                field.ampmIndex = 1;
                            } else {
                                field.ampmIndex = 0;
                            }

                            value = 12;
                            text = Integer.toString(value) + " " + field.ampmNames[field.ampmIndex];
                        }
                        break;

                    default:
                        break;
                }
            }
            break;

            // Kinds 62, 61 and 6 use value as an index into field.names, so the value must be
            // within that array.
            case 62:
            case 61:
            case 6: {
                text = field.names[value];
            }
            break;

            default: {
                text = Integer.toString(value);
            }
        }
        return text;
    }

    private String monthNameAt(int dateField, int value) {

        String month = null;
        fields.elementAt(dateField);
        DateField
                field =
                (DateField) fields.elementAt(3);
        // Returns null unless field 3 has kind 4, in which case value indexes its names array.
        switch (field.kind) {

            case 4: {
                month = field.names[value];
            }

            break;

            default: {
            }
        }
        return month;
    }

    // returns the width of a segment on the axis
    // ------------------------------------------

    private int gapWidth(int startIndex, int endIndex) {
        // At the last position, or when the end index lies beyond the array, a fixed gap of twice
        // edgeGap is used, since there is no segment to measure.
        int gap = 0;
        if (startIndex == xPositions.length - 1 ||
                endIndex >= xPositions.length) {
            gap = 2 * model.edgeGap;
        } else {
            gap = GraphicsUtil.segmentLength(
                    xPositions, startIndex, endIndex, model.extent,
                    model.plotStart, (int) width, scale);
        }

        return gap;
    }

    /**
     * Example: width 600 and extent 100 give 6 pixels per step, so a step of 3 spans 18 pixels.
     */
    private double tickSpan(int tickStep) {
        double
                steps = tickStep;
        return (steps * width) / model.extent;
    }

    /**
     * Estimates the pixel width of a typical run in which field dateField and every field above it
     * up to index 5 stay equal. Returns 0 when labels are disabled and one step for a single time.
     */
    public final double averageSpan(int dateField) {
        if (!labelStyle.enabled) {
            return 0;
        }

        if (model.count == 1) {
            return tickSpan(1);
        }

        DateField field = (DateField) fields.elementAt
                (dateField);
        // Field indexes dateField through 5 are compared, so dateField 3 compares three fields.
        int numFields = 5 - dateField + 1;
        DateField[] comparedFields = new DateField[numFields];
        int[] calendarFields = new int[numFields];
        int[] startValues = new int[numFields];

        for (int i = 0; i < numFields; i++) {
            comparedFields[i] = (DateField) fields.elementAt
                    (dateField + i);
            calendarFields[i] = comparedFields[i].calendarField;
        }

        // Uses its own Calendar, so the shared cursor keeps the time set by the caller.
        Calendar cal = Calendar.getInstance();
        cal.setTime(model.times[0]);
        int calendarField = field.calendarField;
        cal.get(calendarField);

        for (int i = 0; i < numFields; i++) {
            startValues[i] = cal.get(calendarFields[i]);
        }

        // skip the first run of equal field values
        int index = 0;
        // The first run can be cut short by the start of the data, so it is only skipped. If the
        // series is a single run, its length in steps (count - 1) is returned.
        while (fieldsMatch(numFields, cal, calendarFields, startValues)) {
            if (index == model.count - 1) {
                return tickSpan(index);
            }
            index++;
            cal.setTime(model.times[index]);
        }

        cal.get(calendarField);
        for (int i = 0; i < numFields; i++) {
            startValues[i] = cal.get(calendarFields[i]);
        }

        // measure the second run
        int firstRun = index;
        // If the second run reaches the end of the data, it may be cut short too, so the longer of
        // the two runs is used.
        while (fieldsMatch(numFields, cal, calendarFields, startValues)) {
            if (index == model.count - 1) {
                int secondRun = index - firstRun;
                if (secondRun > firstRun) {
                    return tickSpan(secondRun);
                }
                return tickSpan(firstRun);
            }
            index++;
            cal.setTime(model.times[index]);
        }

        return tickSpan(index - firstRun);
    }

    /**
     * True only when every one of the first numFields calendar fields equals its recorded value.
     */
    private static boolean fieldsMatch(int numFields, Calendar calendar, int[] fields, int[] values) {
        for (int d = 0; d < numFields; d++) {
            int current = calendar.get(fields[d]);
            int expected = values[d];
            if (current != expected) {
                return false;
            }
        }
        return true;
    }

    // returns the difference of a field between the second and third time
    // --------------------------------------------------------------------

    public final int fieldStep(int dateField) {
        // Needs a third time, so with fewer than three times -1 is returned.
        if (model.count < 3) {
            return -1;
        }
        DateField field = (DateField) fields.elementAt(dateField);
        int calendarField = field.calendarField;
        calendar.setTime(model.times[1]);
        int value1 = calendar.get(calendarField);
        calendar.setTime(model.times[2]);
        int value2 = calendar.get(calendarField);
        // A smaller second value is taken as a wrap. Minutes 55 then 5 give 5 + 60 - 55 = 10, and
        // months 11 then 1 give 2.
        if (value2 < value1) {
            // the field wrapped around
            switch (field.calendarField) {
                case Calendar.MONTH:
                    value2 += 12;
                    break;
                case Calendar.DAY_OF_MONTH:
                    value2 += 31;
                    break;
                case Calendar.HOUR:
                    value2 += 12;
                    break;
                case Calendar.HOUR_OF_DAY:
                    value2 += 24;
                    break;
                case Calendar.MINUTE:
                case Calendar.SECOND:
                    value2 += 60;
                    break;
                default:
                    break;
            }
        }
        // Fields not listed in the switch just give the absolute difference.
        return Math.abs(value2 - value1);
    }

    // returns the first dateTimeField that changes
    // --------------------------------------------

    public final int firstChangedField() {
        // Walks up from firstField and returns the first field whose value at times[1] differs
        // from its value at the last time or at times[2]. Returns -1 when none does.
        int d;
        boolean changed;

        changed =
                false;
        for (d = firstField; d <= lastField; d++) {
            DateField
                    dateField = (DateField) fields.elementAt(d);

            int calendarField = dateField.calendarField;

            // With a single time both reads use times[0], so no field can change.
            if (model.times.length > 1) {
                calendar.setTime(model.times[1]);
            } else {
                calendar.setTime(model.times[0]);
            }
            int startValue = calendar.get(calendarField);

            calendar.setTime(model.times[model.count - 1]);
            if (startValue != calendar.get(calendarField)) {
                changed =
                        true;
                break;
            } else {
                // A field that returns to its start value by the end is still counted if it
                // already differs at times[2].
                if (model.count >= 3) {
                    calendar.setTime(model.times[2]);
                    int value2 = calendar.get(calendarField);
                    if (value2 != startValue) {
                        changed =
                                true;
                        break;
                    }
                }
            }
        }

        return changed ? d : -1;
    }

    /**
     * Finds the first field whose value changes at each of the first two steps, times[0] to [1]
     * and [1] to [2]. For two times it defers to firstChangedField, and for fewer it returns -1.
     */
    private int firstDistinctField() {
        if (model.count == 2) {
            return firstChangedField();
        } else if (model.count < 3) {
            return -1;
        }

        int d;
        boolean found;

        found =
                false;
        for (d = firstField; d <= lastField; d++) {
            DateField
                    dateField = (DateField) fields.elementAt(d);

            int calendarField = dateField.calendarField;

            calendar.setTime(model.times[0]);
            int value0 = calendar.get(calendarField);

            calendar.setTime(model.times[1]);
            int value1 = calendar.get(calendarField);

            calendar.setTime(model.times[2]);
            int value2 = calendar.get(calendarField);

            if ((value0 != value1) && (value1 != value2)) {
                found =
                        true;
                break;
            }
        }

        return found ? d : -1;
    }

    /**
     * Walks down from lastField and returns the highest field whose value at the first and last
     * time differ. If none differs, the loop ends at firstField - 1, which is returned.
     */
    public final int lastChangedField() {
        int d = lastField;
        for (; d >= firstField; d--) {
            DateField dateField =
                    (DateField) fields.elementAt(d);

            int calendarField = dateField.calendarField;

            calendar.setTime(model.times[0]);
            int startValue = calendar.get(calendarField);

            calendar.setTime(model.times[model.count - 1]);
            if (startValue != calendar.get(calendarField)) {
                break;
            }
        }

        return d;
    }


    // draw label rows and divider ticks
    // ---------------------------------


    public final void paint(Graphics2D g2, SvgGraphics2D g2s, boolean pass, GridStyle gridStyle, BasicStroke majorPen, BasicStroke minorPen, BasicStroke subPen) {

        // Nothing is drawn, not even dividers, for an empty model or disabled labels.
        if (model.count == 0 || !labelStyle.enabled) {
            return;
        }

        // draw all rows
        // -------------

        if (labelStyle.enabled) {
            // alignment is passed to drawLabels as the alignment mode and carries over from one row
            // to the next. Row 0 uses 3 under repeatLabels with a period above 1, and 4 or 5 when
            // hidden. Later rows use 2, or 5 for a hidden minute or second field under
            // repeatLabels.
            int height = fontMetrics.getHeight();
            // Row 0 starts centred in its segment (mode 1), or centred with mode 3 when labels
            // repeat and the first field's period exceeds 1.
            int alignment = 1;
            DateField firstDateField = (DateField) fields.elementAt(firstField);

            if (model.repeatLabels &&
                    firstDateField.period > 1) {
                alignment = 3;
            }

            int extraLine = 0;
            for (int r = 0; r < rows.size(); r++) {
                Label row = (Label) rows.elementAt(r);
                DateField field = (DateField) fields.elementAt(row.fieldIndex);

                if (r > 0) {
                    alignment = 2;
                }
                // A hidden first row is centred on its tick position, or within the tick gap when
                // the model is multi-field.
                if (r == 0 && row.hidden && !model.isMultiField()) {
                    alignment = 4;
                }
                if (r == 0 && row.hidden &&
                        model.isMultiField()) {
                    alignment = 5;
                }
                // Clearing marked on the first field stops drawLabels from drawing grid lines for
                // an expanded first row.
                if (r == 0 && row.expanded) {
                    firstDateField.marked = false;
                }
                // A minute or second field shown through a hide flag is forced to draw normal grid
                // lines.
                if ((field.calendarField == Calendar.MINUTE &&
                        hideAmPm) || (field.calendarField == Calendar.SECOND &&
                        hideMinutes)) {
                    field.marked = true;
                    field.lineStyle = gridStyle.lineStyle;
                    if (model.repeatLabels) {
                        alignment = 5;
                    }
                }

                // Two thirds of the line height. When labels sit above the plot, it lifts
                // baselines so the text clears plotTop.
                int capHeight = (2 * height) / 3;

                g2.setFont(labelStyle.font);
                g2.setColor(labelStyle.color);

                // With reversed labels, the day row's monthTags (month names) are drawn one line
                // nearer the plot. extraLine then pushes this row and every later row down by one
                // line.
                if (labelStyle.isReversed() && field.calendarField == Calendar.DAY_OF_MONTH) {
                    int dy = (r + 1) * height;
                    int y;
                    // Placement 1 puts rows below the plot area, and any other placement puts them
                    // above. With height 15 and r = 0, the baseline is bottom + 15 below, or
                    // plotTop - 15 + 10 above.
                    if (labelStyle.placement() == 1) {
                        y = model.totalHeight - model.bottomMargin + dy;
                    } else {
                        y = model.plotTop - dy + capHeight;
                    }
                    drawLabels(g2, pass, row.monthTags, row.fieldIndex, alignment,
                            y, gridStyle, majorPen, minorPen, subPen);
                    extraLine = 1;
                }

                // extraLine stays 1 for all later rows once a day row has drawn its month line.
                int dy = (r + 1 + extraLine) * height;
                int y;
                if (labelStyle.placement() == 1) {
                    y = model.totalHeight - model.bottomMargin + dy;
                } else {
                    y = model.plotTop - dy + capHeight;
                }
                drawLabels(g2, pass, row.children, row.fieldIndex, alignment,
                        y, gridStyle, majorPen, minorPen, subPen);
            }
        }

        // draw dividers
        // -------------
        LabelRow dividerRow = (LabelRow) dividers.elementAt(0);

        if (dividerRow.items.size() > 0) {
            Color color = gridStyle.color;
            int bottom = model.totalHeight - model.bottomMargin;

            for (int k = 0; k < dividerRow.items.size(); k++) {
                int index = ((Index) dividerRow.items.elementAt(k)).index;
                g2.setColor(color);

                int x = xPositions[index];
                // Dividers are 3-pixel ticks rising from the bottom edge of the plot at each
                // recorded time index.
                g2.drawLine(x, bottom - 3, x,
                        bottom);
            }
        }
    }

    /**
     * Rebuilds the divider ticks from the field at index firstField - 1. It records the time
     * indexes where that field changes, keeping only every period-th change, and needs model,
     * fields and width to be set.
     */
    public final void buildRows
            () {
        int tickStep;

        // clear the dividers array
        // -----------------------

        dividers.removeAllElements();
        // Cleared below when no step fits the table. While false, no divider items are added.
        canFit = true;

        // add rows to the divider array
        // -----------------------------

        for (int d = firstField; d <= lastField; d++) {
            dividers.addElement(new LabelRow(this, d));
        }
        dividers.addElement(new LabelRow(this, 0));
        LabelRow dividerRow = (LabelRow) dividers.elementAt(0);

        // With firstField at 0 there is no field below it, so no dividers are built.
        if (firstField - 1 < 0) {
            return;
        }

        DateField dateField = (DateField) fields.elementAt(firstField - 1);
        int calendarField = dateField.calendarField;

        calendar.setTime(model.times[0]);
        // Seeds the value that the scan below compares against.
        dateField.value = calendar.get(calendarField);

        int d = firstField - 1;
        if (d >= 0) {
            DateField curField = (DateField) fields.elementAt(d);

            double span = averageSpan(d);
            // For a span below minDividerSpacing, the step is minDividerSpacing / span + 1. With
            // minDividerSpacing 8 and a span of 3.0 this gives 3, and for MONTH that picks
            // monthDividerSteps[3] = 3.
            if (!(span >= minDividerSpacing)) {
                tickStep = (int) (minDividerSpacing / span) + 1;
                // A span of 0 makes minDividerSpacing / span infinite, which casts to
                // Integer.MAX_VALUE. Adding 1 wraps it negative, so that case also clears canFit.
                if (tickStep >= 0) {
                    // Fields not listed, such as YEAR, keep the period the LabelRow was built
                    // with.
                    switch (curField.calendarField) {

                        // pick the tick step for this field
                        case Calendar.MONTH: {
                            if (tickStep < monthDividerSteps.length) {
                                dividerRow.period = monthDividerSteps[tickStep];
                            } else {
                                canFit = false;
                            }
                        }
                        break;
                        case Calendar.DATE: {
                            if (tickStep < dayDividerSteps.length) {
                                dividerRow.period = dayDividerSteps[tickStep];
                            } else {
                                canFit = false;
                            }
                        }
                        break;
                        case Calendar.HOUR:
                        case Calendar.HOUR_OF_DAY: {
                            if (tickStep < hourDividerSteps.length) {
                                dividerRow.period = hourDividerSteps[tickStep];
                            } else {
                                canFit = false;
                            }
                        }
                        break;
                        case Calendar.MINUTE: {
                            if (tickStep < minuteDividerSteps.length) {
                                dividerRow.period = minuteDividerSteps[tickStep];
                            } else {
                                canFit = false;
                            }
                        }
                        break;
                        case Calendar.SECOND: {
                            if (tickStep < minuteDividerSteps.length) {
                                dividerRow.period = minuteDividerSteps[tickStep];
                            } else {
                                canFit = false;
                            }
                        }
                        break;
                        default:
                            break;
                    }
                } else {
                    canFit = false;
                }
            }

        }

        if (canFit) {
            // The phase starts at (value + 1) % period. Each change of the field advances it, and a
            // divider is added whenever it reaches 0.
            if (dividerRow.period != 1) {
                calendar.setTime(model.times[0]);
                // The phase makes dividers fall where the new value is a multiple of the period.
                // With period 3 and a first value of 4, the phase starts at 2, the change to 5
                // leaves it at 0, and the change to 6 adds a divider.
                dividerRow.phase = (calendar.get(calendarField) + 1) % dividerRow.period;
            }

            // dateField.value is updated after every time, so each step is compared with the
            // previous time, not with the first.
            for (int e = 1; e < model.count; e++) {
                calendar.setTime(model.times[e]);

                if (calendar.get(calendarField) != dateField.value)
                // new field value
                {
                    if (dividerRow.phase == 0) // large tick
                    {
                        dividerRow.items.addElement(new Index(this, e));
                    }
                    dividerRow.phase = (dividerRow.phase + 1) % dividerRow.period;
                }

                dateField.value = calendar.get(calendarField);
            }
        }
    }

    // using the current date range, scale, etc.
    // compute the label rows
    // -------------------------------------------

    public final void computeLabels() {
        // Disabled labels leave the previous rows in place.
        if (!labelStyle.enabled) {
            return;
        }
        if (fields.size() <= 0) {
            return;
        }
        fields.elementAt(firstField);

        // Rows start at index 0 for firstField on every run.
        offset = 0;

        // initialize date fields
        // ----------------------
        DateField rowField, field;
        // The lowest field, firstField, drives the main loop. Its runs close on time gaps as well
        // as value changes, and it may repeat its labels only every period runs.
        field = (DateField) fields.elementAt(firstField);

        int calendarField = field.calendarField;
        calendar.setTime(model.times[0]);

        // Every field starts from the first time, so no field reports a change from an unset 0.
        for (int d = firstField; d <= lastField; d++) {
            ((DateField) fields.elementAt(d)).load(calendar);
        }
        // A day-of-month field with reversed or animated labels also tracks its month, which
        // supplies the month-name tags.
        if ((labelStyle.isReversed()
                || labelStyle.isAnimated())
                && field.calendarField == Calendar.DAY_OF_MONTH) {
            field.loadMonth(calendar);
        }
        field.phase = 0;

        boolean changed;
        // runStarts[d] is the time index where the open label of field d began.
        int[] runStarts = new int[fields.size()];
        for (int d = 0; d < fields.size(); d++) {
            runStarts[d] = 0;
        }

        // one label row per date field
        // ----------------------------

        rows = new Vector();

        if (rows.size() != 0) {
            System.out.println("*** ERROR XLabelDim not cleared! ***");
            System.exit(1);
        }

        // Row titles come from the field names. mergeRows and combineRow recognise rows by titles
        // such as "YEAR", "MONTH", "DAY_OF_MONTH", "HOUR" and "MINUTE".
        for (int d = firstField; d <= lastField; d++) {
            rowField = (DateField) fields.elementAt(d);
            rows.addElement(new Label(this, d, rowField.name));
        }

        if (rows.size() <= 0) {
            return;
        }
        calendar.setTime(model.times[0]);
        // Time of the last change. The main loop treats a gap longer than one field unit as a
        // change even when the value repeats.
        long lastChangeMillis = calendar.getTimeInMillis();
        calendar.get(calendarField);
        // Value of the first field's open run. It is formatted when that run closes, after
        // field.value has already moved on.
        int lastValue =
                calendar.get(calendarField);
        int lastMonth = 0;
        if ((labelStyle.isReversed() || labelStyle.isAnimated()) && calendarField == Calendar.DAY_OF_MONTH) {
            lastMonth = calendar.get(Calendar.MONTH);
        }

        runStarts[firstField] = 0;

        calendar.get(calendarField);

        if (field.period != 1) {
            calendar.setTime(model.times[0]);

            // Same phase rule as in buildRows: only runs that close with phase 0 get a label, so a
            // period of 2 labels every other run.
            field.phase = (calendar.get(calendarField) + 1) % field.period;
        }

        // When the first field changes at each of the first two steps, row 0 is marked both
        // expanded and hidden. That changes its alignment in paint and its line style in
        // mergeRows.
        if (firstField == firstDistinctField()) {
            Label row = (Label) rows.elementAt(0 + offset);
            row.expanded = true;
            row.hidden = true;
        }

        // Row 0 is also hidden, which in paint means it is centred on or between ticks, for a
        // repeating period and for kinds 3, 2 and 1.
        if (field.period != 1
                || field.kind == 3
                || field.kind == 2
                || field.kind == 1) {
            Label row = (Label) rows.elementAt(0 + offset);
            row.hidden = true;
        }

        int i;
        // loop through the rest of the pieces of the time line
        // ---------------------------------------------------
        long unitMillis = FieldDuration.durationOf(field.calendarField);

        for (i = 1; i < model.count; i++) {
            calendar.setTime(model.times[i]);
            long millis = calendar.getTimeInMillis();
            long gap = millis - lastChangeMillis;
            // Example: with an hourly field, 9:00 on one day and 9:00 the next have the same hour,
            // but the 24-hour gap exceeds one hour, so a new run starts.
            if (calendar.get(field.calendarField)
                    == field.value &&
                    gap <= unitMillis) {
                continue;
            }

            // at a change
            // -----------

            lastChangeMillis = millis;

            // Closes the first field's run from its start to index i, but only on phase 0, so
            // skipped runs leave no tag.
            if (field.phase == 0) {
                String text = formatLabel(firstField, lastValue, runStarts[firstField]);
                Label row = (Label) rows.elementAt(0 + offset);
                if (!labelStyle.isAnimated() || field.calendarField != Calendar.DAY_OF_MONTH) {
                    row.children.addElement(new Tag(this, runStarts[firstField], i, text));
                }
                if ((labelStyle.isReversed() || labelStyle.isAnimated()) && field.calendarField == Calendar.DAY_OF_MONTH) {
                    String month = monthNameAt(firstField, lastMonth);
                    if (labelStyle.isAnimated()) {
                        row.children.addElement(new Tag(this, runStarts[firstField], i, month));
                    } else {
                        row.monthTags.addElement(new Tag(this, runStarts[firstField], i, month));
                    }
                }
            }

            // add the labels of the changed higher fields

            changed =
                    false;
            // Goes from the highest field down. Once one field has changed, every lower field also
            // closes its run, because changed bypasses the equality test.
            for (int j = lastField; j >= firstField + 1; j--) {
                rowField = (DateField) fields.elementAt(j);

                if ((labelStyle.isReversed()
                        || labelStyle.isAnimated())
                        && rowField.calendarField == Calendar.DAY_OF_MONTH) {
                    rowField.loadMonth(calendar);
                }

                if ((calendar.get(rowField.calendarField) == rowField.value) &&
                        !changed) {
                    continue;
                }

                changed =
                        true;

                // The label is formatted before rowField.load below, so it shows the value of the
                // run that is closing.
                String text = labelAt(j, runStarts[j]);

                Label row = (Label) rows.elementAt(j - firstField + offset);

                // Animated labels show the month name in place of the day. Reversed labels keep
                // the month name in monthTags, which paint draws as a separate line.
                if (!labelStyle.isAnimated() || rowField.calendarField != Calendar.DAY_OF_MONTH) {
                    row.children.addElement(new Tag(this, runStarts[j], i, text));
                }
                if ((labelStyle.isReversed() || labelStyle.isAnimated()) && rowField.calendarField == Calendar.DAY_OF_MONTH) {
                    String month = monthNameAt(3, ((DateField) fields.elementAt(3)).monthValue);
                    if (labelStyle.isAnimated()) {
                        row.children.addElement(new Tag(this, runStarts[j], i, month));
                    } else {
                        row.monthTags.addElement(new Tag(this, runStarts[j], i, month));
                    }
                }

                rowField.load(calendar);
                if ((labelStyle.isReversed() || labelStyle.isAnimated()) && rowField.calendarField == Calendar.DAY_OF_MONTH) {
                    rowField.loadMonth(calendar);
                }

                // The next run of this field starts at the current time index.
                runStarts[j] = i;
            }

            // see if the current field has changed
            // ------------------------------------

            field.load(calendar);
            if ((labelStyle.isReversed() || labelStyle.isAnimated()) && calendarField == Calendar.DAY_OF_MONTH) {
                field.loadMonth(calendar);
            }

            // A new labelled run of the first field begins at i only on phase 0. Otherwise
            // lastValue and runStarts keep the earlier run.
            if (field.phase == 0) {
                lastValue = field.value;
                if ((labelStyle.isReversed() || labelStyle.isAnimated()) && calendarField == Calendar.DAY_OF_MONTH) {
                    lastMonth = field.monthValue;
                }
                runStarts[firstField] = i;
            }

            // update the phase
            // ----------------

            field.phase = (field.phase + 1) % field.period;
        }

        // Computed here because the closing loop below labels only fields up to the highest one
        // that changes across the data.
        int lastChanged = lastChangedField();

        // With a period above 1, the open run of the first field is labelled even when its phase
        // is not 0. Its end index i now equals model.count.
        if (field.period > 1) {
            // mark the first instance
            // -----------------------

            String text = formatLabel(firstField, lastValue, runStarts[firstField]);
            Label row = (Label) rows.elementAt(0 + offset);
            if (!labelStyle.isAnimated() || field.calendarField != Calendar.DAY_OF_MONTH) {
                row.children.addElement(new Tag(this, runStarts[firstField], i, text));
            }
            if ((labelStyle.isReversed() || labelStyle.isAnimated()) && field.calendarField == Calendar.DAY_OF_MONTH) {
                String month = monthNameAt(firstField, lastMonth);
                if (labelStyle.isAnimated()) {
                    row.children.addElement(new Tag(this, runStarts[firstField], i, month));
                } else {
                    row.monthTags.addElement(new Tag(this, runStarts[firstField], i, month));
                }
            }


            // If the last value differs from the labelled one, the final time gets its own
            // one-step label. It is marked selected, so the tick pass draws no grid line for it.
            if (field.value != lastValue) {

                // mark the second instance
                // ------------------------

                text = formatLabel(firstField, field.value, runStarts[firstField]);
                if (!labelStyle.isAnimated() || field.calendarField != Calendar.DAY_OF_MONTH) {
                    row.children.addElement(new Tag(this, i - 1, i, text));
                }
                if ((labelStyle.isReversed() || labelStyle.isAnimated()) && field.calendarField == Calendar.DAY_OF_MONTH) {
                    String month = monthNameAt(firstField, field.monthValue);
                    if (labelStyle.isAnimated()) {
                        row.children.addElement(new Tag(this, i - 1, i, month));
                    } else {
                        row.monthTags.addElement(new Tag(this, i - 1, i, month));
                    }
                }

                Tag lastTag;
                lastTag = (Tag) row.children.elementAt(row.children.size() - 1);
                lastTag.selected = true;

            }
        }

        // fill the rest of the rows
        // -------------------------

        int start = firstField;
        // The first field was already closed above when its period exceeds 1, so closing starts
        // one field higher.
        if (field.period > 1) {
            start = firstField + 1;
        }

        // Closes the still-open run of each field up to lastChanged, skipping fields whose phase
        // is not 0.
        for (int e = start; e <= lastChanged; e++) {
            rowField = (DateField) fields.elementAt(e);
            if (rowField.phase != 0) {
                continue;
            }

            String text;
            // The first field's open value is held in lastValue, since field.value has already
            // moved on to the last time.
            if (e == firstField) {
                text = formatLabel(firstField, lastValue, runStarts[firstField]);
            } else {
                text = labelAt(e, runStarts[e]);
            }

            Label row = (Label) rows.elementAt(e - firstField + offset);
            int runStart = runStarts[e];
            if (!labelStyle.isAnimated() || rowField.calendarField != Calendar.DAY_OF_MONTH) {
                row.children.addElement(new Tag(this, runStart, i, text));
            }
            if ((labelStyle.isReversed() || labelStyle.isAnimated()) && rowField.calendarField == Calendar.DAY_OF_MONTH) {
                String month;
                if (e == firstField) {
                    month = monthNameAt(firstField, lastMonth);
                } else {
                    month = monthNameAt(e, rowField.monthValue);
                }
                if (labelStyle.isAnimated()) {
                    row.children.addElement(new Tag(this, runStart, i, month));
                } else {
                    row.monthTags.addElement(new Tag(this, runStart, i, month));
                }
            }
        }

        // Adds the single spanning labels for fields that never change. This must come after the
        // loop above, which covers fields only up to lastChanged.
        fillLabelRow();

        rows.elementAt(rows.size() - 1);
    }

}
