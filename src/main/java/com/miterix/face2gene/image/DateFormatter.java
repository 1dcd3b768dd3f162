/*
 * Converts server date strings, DatePicker values and the clock's current time into
 * threetenbp-formatted text. Server strings come either as plain "yyyy-MM-dd" dates or as
 * "yyyy-MM-dd HH:mm:ss" timestamps read as UTC. formatWithMode tries the shape the mode expects,
 * falls back to the other, and returns "" when neither parses. The injected Clock supplies the
 * current instant and the zone that DEVICE-source timestamps are shifted into.
 */
package com.miterix.face2gene.image;

import android.widget.DatePicker;

import com.miterix.face2gene.Face2GeneApplication;
import com.miterix.face2gene.R;
import com.miterix.face2gene.models.CaseImage;

import java.util.Locale;

import org.threeten.bp.Clock;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class DateFormatter {

    /**
     * The mode only picks which shape is tried first. Both paths output a short localized date
     * with no time of day.
     */
    public enum DateMode {
        SERVER_DATE_WITHOUT_TIME,
        SERVER_DATE_WITH_TIME
    }

    /**
     * Source matters only for timestamps. DEVICE moves the UTC instant into the clock's zone
     * before taking the date, while SERVER keeps the UTC date.
     */
    public enum DateSource {DEVICE, SERVER}

    private Clock clock;

    private DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .withZone(ZoneOffset.UTC);

    public DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Short style and date only, so any time of day is dropped on output.
     */
    public DateTimeFormatter localizedDateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);

    public DateFormatter(Clock clock) {
        this.clock = clock;
    }

    public String formatServerDate(String serverTimestamp, DateMode mode) {
        return formatWithMode(serverTimestamp, mode, DateSource.SERVER);
    }

    public String formatDeviceDate(String serverTimestamp, DateMode mode) {
        return formatWithMode(serverTimestamp, mode, DateSource.DEVICE);
    }

    public LocalDate parseDate(String formattedDate) {
        return LocalDate.parse(formattedDate, dateFormatter);
    }

    public LocalDateTime parseDateTime(String formattedDateTime) {
        return LocalDateTime.parse(formattedDateTime, timestampFormatter);
    }

    public String formatPickerDate(DatePicker picker) {
        int day = picker.getDayOfMonth();
        // DatePicker months are zero-based, so a picker month of 2 (March) becomes 3 here.
        int month = picker.getMonth() + 1;
        int year = picker.getYear();
        LocalDate pickerDate = LocalDate.of(year, month, day);
        return pickerDate.format(dateFormatter);
    }

    /**
     * Formats the instant as wall-clock time in the clock's zone, using the timestamp pattern.
     */
    public String nowTimestamp() {
        return LocalDateTime.ofInstant(clock.instant(), clock.getZone()).format(timestampFormatter);
    }

    public String todayDate() {
        return LocalDateTime.ofInstant(clock.instant(), clock.getZone()).format(dateFormatter);
    }

    public String formatTakenAt(CaseImage caseImage, DateMode mode) {
        String formatString = Face2GeneApplication.getAppContext().getString(R.string
                .image_details_date_taken);
        // Device source, so a UTC timestamp shows the date in the clock's zone. A missing value
        // leaves the template's slot empty.
        String takenAt = formatDeviceDate(caseImage.getTakenAt(), mode);
        return String.format(Locale.US, formatString, takenAt);
    }


    private String formatWithMode(String serverTimestamp, DateMode mode, DateSource source) {
        // Null or empty input returns "" without attempting a parse, the same value a parse
        // failure gives.
        if (serverTimestamp == null || serverTimestamp.isEmpty()) return "";
        if (mode == DateMode.SERVER_DATE_WITHOUT_TIME) {
            String dateWithoutTime = formatLocalizedDate(serverTimestamp);

            // Not a plain date: fall back to reading it as a UTC timestamp
            return dateWithoutTime.isEmpty() ? formatTimestamp(serverTimestamp, DateSource.SERVER) : dateWithoutTime;
        } else {
            String dateWithTime = formatTimestamp(serverTimestamp, source);

            // Not a full timestamp: fall back to reading it as a plain date
            return dateWithTime.isEmpty() ? formatLocalizedDate(serverTimestamp) : dateWithTime;
        }
    }

    /**
     * Any parse failure returns "", which formatWithMode treats as the signal to try the other
     * shape.
     */
    private String formatTimestamp(String serverTimestamp, DateSource source) {
        LocalDateTime parsedDate;
        try {
            parsedDate = parseDateTime(serverTimestamp);
        } catch (Exception e) {
            return "";
        }

        // The parsed fields carry no zone, so they are pinned to UTC here.
        ZonedDateTime utcDate = ZonedDateTime.of(parsedDate, ZoneOffset.UTC);

        // With DEVICE, 23:30 UTC shown in a UTC+2 zone becomes 01:30 and lands on the following
        // day.
        return source == DateSource.DEVICE ?
                utcDate.withZoneSameInstant(clock.getZone()).format(localizedDateFormatter) :
                utcDate.format(localizedDateFormatter);
    }

    /**
     * Catches any parse exception and returns "", so formatWithMode can fall back.
     */
    private String formatLocalizedDate(String serverTimestamp) {
        try {
            LocalDate date = parseDate(serverTimestamp);
            return date.format(localizedDateFormatter);
        } catch (Exception e) {
            return "";
        }
    }
}
