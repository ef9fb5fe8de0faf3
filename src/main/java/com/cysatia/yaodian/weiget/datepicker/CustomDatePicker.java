/*
 * Wraps the platform DatePickerDialog and, when specific time is on, a TimePickerDialog opened
 * from its callback; both write into one Calendar seeded from the time passed to show. The start
 * and end bounds are parsed once into milliseconds and limit the selectable days. After a time is
 * picked, a moment outside the bounds is moved to the nearer bound. The result goes to the
 * ResultHandler formatted as yyyy-MM-dd HH:mm.
 */
package com.cysatia.yaodian.weiget.datepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期（可选时分）的对话框，范围在开始、结束时间之间，结果以"yyyy-MM-dd HH:mm"交给ResultHandler
 */
public class CustomDatePicker {

	/** 选择结果回调 */
	public interface ResultHandler {
		void handle(String time);
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";
	private final Context mContext;
	private final ResultHandler mHandler;
	private final long mStartTime, mEndTime;
	private boolean mShowSpecificTime = true;

	/**
	 * @param startDate 可选的最早时间，"yyyy-MM-dd HH:mm"
	 * @param endDate   可选的最晚时间，"yyyy-MM-dd HH:mm"
	 */
	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		mContext = context;
		mHandler = resultHandler;
		mStartTime = parse(startDate).getTimeInMillis();
		mEndTime = parse(endDate).getTimeInMillis();
	}

	/** 解析"yyyy-MM-dd HH:mm"或"yyyy-MM-dd"，解析不了时为当前时间 */
	private static Calendar parse(String time) {
		Calendar calendar = Calendar.getInstance();
		// The pattern is chosen by the presence of a space, so "yyyy-MM-dd" input gives midnight
		// of that day.
		String pattern = time.contains(" ") ? FORMAT : "yyyy-MM-dd";
		try {
			calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return calendar;
	}

	/** 是否选择时和分 */
	public void showSpecificTime(boolean show) {
		mShowSpecificTime = show;
	}

	/** 滚轮循环滚动：系统日期选择器本身即循环滚动 */
	public void setIsLoop(boolean isLoop) {
	}

	/** 显示对话框，初始选中time */
	public void show(String time) {
		final Calendar selected = parse(time);
		DatePickerDialog dialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				selected.set(year, month, dayOfMonth);
				// Date-only mode: the result is midnight of the chosen day, and the picker's min
				// and max dates bound which day that can be.
				if (!mShowSpecificTime) {
					selected.set(Calendar.HOUR_OF_DAY, 0);
					selected.set(Calendar.MINUTE, 0);
					handleResult(selected);
					return;
				}
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
						selected.set(Calendar.MINUTE, minute);
						// Example: with a start bound at 09:30 on the earliest day, picking 08:00
						// that day returns 09:30.
						if (selected.getTimeInMillis() < mStartTime) {
							selected.setTimeInMillis(mStartTime);
						} else if (selected.getTimeInMillis() > mEndTime) {
							selected.setTimeInMillis(mEndTime);
						}
						handleResult(selected);
					}
				}, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
			}
		}, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
		// The limits are in milliseconds, matching the bounds parsed in the constructor.
		dialog.getDatePicker().setMinDate(mStartTime);
		dialog.getDatePicker().setMaxDate(mEndTime);
		dialog.show();
	}

	private void handleResult(Calendar calendar) {
		mHandler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(calendar.getTime()));
	}
}
