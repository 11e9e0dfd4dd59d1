package com.norravel.util.date;

import android.view.View;
import android.widget.NumberPicker;

import com.norravel.ants_second.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Drives the wheels of the date picker layout (R.layout.dialog_date_picker): year, month, day and,
 * when asked for, hour and minute. The day wheel follows the month and leap years.
 */
public class WheelMain {
	private static final int START_YEAR = 1950;
	private static final int END_YEAR = 2050;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private boolean hasSelectTime;
	private boolean hasSelectDay;
	/** Height of the screen in pixels, set by the caller. */
	public int screenheight;

	public WheelMain(View view, boolean hasSelectTime, boolean hasSelectDay) {
		this.hasSelectTime = hasSelectTime;
		this.hasSelectDay = hasSelectDay;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	public static int getSTART_YEAR() {
		return START_YEAR;
	}

	/**
	 * @param month
	 *            0 for January, as Calendar.MONTH gives it
	 */
	public void initDateTimePicker(int year, int month, int day) {
		setRange(wv_year, START_YEAR, END_YEAR, year);
		setRange(wv_month, 1, 12, month + 1);
		setRange(wv_day, 1, 31, day);
		updateDays();
		NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		wv_year.setOnValueChangedListener(listener);
		wv_month.setOnValueChangedListener(listener);
		wv_day.setVisibility(hasSelectDay ? View.VISIBLE : View.GONE);
		Calendar now = Calendar.getInstance();
		setRange(wv_hours, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		setRange(wv_mins, 0, 59, now.get(Calendar.MINUTE));
		wv_hours.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
	}

	private void setRange(WheelView wheel, int min, int max, int value) {
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
	}

	private void updateDays() {
		int days = new GregorianCalendar(wv_year.getValue(), wv_month.getValue() - 1, 1)
				.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setMaxValue(days);
	}

	/**
	 * The picked date as yyyy-MM-dd, or yyyy-MM without the day wheel, followed by " HH:mm" when
	 * the time is picked too.
	 */
	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(wv_year.getValue()).append("-").append(twoDigits(wv_month.getValue()));
		if (hasSelectDay) {
			sb.append("-").append(twoDigits(wv_day.getValue()));
		}
		if (hasSelectTime) {
			sb.append(" ").append(twoDigits(wv_hours.getValue())).append(":")
					.append(twoDigits(wv_mins.getValue()));
		}
		return sb.toString();
	}

	private static String twoDigits(int n) {
		return n < 10 ? "0" + n : "" + n;
	}
}
