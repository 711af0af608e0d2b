package com.branelin.skylink.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with a date and a 24-hour time picker between a start and an end ("yyyy-MM-dd HH:mm").
 * OK hands the chosen moment, in the output format, to the ResultHandler.
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final long startTime;
    private final long endTime;
    private boolean showTime = true;
    private boolean showDate = true;
    private String outDateFormat = FORMAT;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
        this.context = context;
        this.handler = handler;
        this.startTime = parse(start).getTimeInMillis();
        this.endTime = parse(end).getTimeInMillis();
    }

    /**
     * Shows or hides the hour and minute.
     */
    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    /**
     * Shows or hides the year, month and day.
     */
    public void showYearTime(boolean show) {
        showDate = show;
    }

    /**
     * Whether the wheels wrap around: the platform's spinner pickers always do.
     */
    public void setIsLoop(boolean isLoop) {
    }

    public void setOutDateFormat(String format) {
        outDateFormat = format;
    }

    /**
     * Opens the dialog on the given moment ("yyyy-MM-dd HH:mm").
     */
    public void show(String time) {
        Calendar selected = parse(time);
        // No style given: both pickers take the platform's spinner mode.
        DatePicker datePicker = new DatePicker(context, null, 0, 0);
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(startTime);
        datePicker.setMaxDate(endTime);
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);

        TimePicker timePicker = new TimePicker(context, null, 0, 0);
        timePicker.setIs24HourView(true);
        timePicker.setHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selected.get(Calendar.MINUTE));
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.clear();
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute());
                    handler.handle(new SimpleDateFormat(outDateFormat, Locale.US).format(calendar.getTime()));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(time));
        } catch (ParseException e) {
            // Unreadable text: keep the current time.
        }
        return calendar;
    }
}
