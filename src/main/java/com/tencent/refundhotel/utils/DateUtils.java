/*
 * Date helpers built on one "yyyy-MM-dd" format. They parse strings into Calendars, count whole
 * days between dates, give today's and the next day's date strings, and label a check-in date as
 * today, tomorrow or a weekday, followed by its month and day. Parse failures are logged and
 * replaced with a default value instead of being thrown. The two formatters are static and shared
 * by every caller.
 */
package com.tencent.refundhotel.utils;

import android.content.Context;

import com.tencent.elife.utils.L;
import com.tencent.refundhotel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	public static final String TAG = "DateUtil";
	/**
	 * Uses the default locale and time zone, so parsed dates fall at local midnight.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
	
	/**
	 * @brief calcSpanDate end date - start date's difference
	 * @param start	Type:Calendar
	 * @param end	Type:Calendar
	 * @return	Type:int
	 */
	public static int calcDateSpan(Calendar start, Calendar end) {
		long e = end.getTimeInMillis();
		long s = start.getTimeInMillis();
		// Integer division truncates toward zero: a 36-hour gap gives 1, and a −36-hour gap gives
		// −1.
		return (int)((e -s ) / (1000 * 60 * 60 *24));
	}
	
	/**
	 * @brief calcSpanDate difference in days between two yyyy-MM-dd dates
	 * @param start Type:String
	 * @param end Type:String
	 * @return Type:int
	 */
	public static int calcDateSpan(String start,String end)
	{
		Date startDate;
		Date endDate;
		// If either string fails to parse, the result stays at 1 day.
		int result =1;
		try {
			startDate = sdf.parse(start);
			endDate = sdf.parse(end);
			
			// Both dates are local midnights, so the gap is normally a whole number of days. A
			// 23-hour day across a clock change would truncate to 0.
			result = (int) ((endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24));
		} catch (ParseException e) {
			L.E(TAG, "calcDateSpan error, exception = " + e.getMessage());
			
		}
		
		return result;
	}
	
	/**
	 * @brief today format: yyyy-MM-dd
	 * 			
	 * @return Type:String
	 */
	public static String today() {
		String result ="";
		try {
			Calendar now = Calendar.getInstance();
			result = sdf.format(now.getTime());
		} catch(Exception e) {
			L.E(TAG, "get today error, exception = " + e.getMessage());
		}
		return result;
	}
	
	/**
	 * @brief next day format yyyy-MM-dd
	 * @param today 
	 * @return Type:String
	 */
	public static String nextDay(String today) {
		// If parsing fails, the add is skipped as well, so the result is the current date, not the
		// next one.
		Calendar checkinDate = Calendar.getInstance();
		try {
			Date date = sdf.parse(today);
			checkinDate.setTimeInMillis(date.getTime());
		    checkinDate.add(Calendar.DATE, 1);
		} catch(ParseException e) {
			L.E(TAG, "calcDateSpan error, exception = " + e.getMessage());
		}
		String result = "";
		try {
			result = sdf.format(checkinDate.getTime());
		} catch(Exception e) {
			L.E(TAG, "get today error, exception = " + e.getMessage());
		}
		
		return result;
	}
	
	
	/**
	 * @brief StringtoCalendar format yyyy-MM-dd
	 * 
	 * @param strDate	Type:String
	 * @return	Type:Calendar
	 */
	public static Calendar stringToCalendar(String strDate) {
		// If parsing fails, the current moment is returned.
		Calendar result = Calendar.getInstance();
		try {
			Date date = sdf.parse(strDate);
			result.setTimeInMillis(date.getTime());
		} catch (ParseException e) {
			L.E(TAG, "calcDateSpan error, exception = " + e.getMessage());
		}
		return result;
	}
	
	/*
	 * @brief 把String日期转换为带"今天"，"明天"的格式
	 * @param context
	 * @param checkinDate it is yyyy-MM-dd format
	 * @return Type:String
	 */
	public static String getCheckInDay(Context context,String checkinDate)
	{
		 Calendar start =  stringToCalendar(checkinDate);
		 String strCheckIn = monthDayFormat.format(start.getTime());
		 // The gap runs from today's date to the check-in date: 0 gives the today label and 1 the
		 // tomorrow label. Any other value, including a past date, gives the weekday.
		 int diffDays = DateUtils.calcDateSpan(DateUtils.today(), checkinDate);
		 int weekDay;
		 switch (diffDays) {
		case 0:
			strCheckIn = context.getString(R.string.today) + " " + strCheckIn;
			break;
		case 1:
			strCheckIn = context.getString(R.string.tommorrow) + " " + strCheckIn;
			break;
		default:
			// DAY_OF_WEEK runs from Calendar.SUNDAY to Calendar.SATURDAY, the values ToWeekDay
			// handles.
			weekDay =start.get(Calendar.DAY_OF_WEEK);
			strCheckIn = ToWeekDay(context,weekDay) + " " + strCheckIn;
			break;
		}
		
		return strCheckIn;
	}
	
	
	/**
	 * Maps a Calendar day-of-week constant to its string resource; any other value gives "".
	 */
	public static String ToWeekDay(Context context,int week)
	{
		String strWeekDay="";
		switch(week)
		{
		case Calendar.SUNDAY:
			strWeekDay = context.getString(R.string.sunday);
			break;
		case Calendar.MONDAY:
			strWeekDay = context.getString(R.string.monday);
			break;
		case Calendar.TUESDAY:
			strWeekDay = context.getString(R.string.Tuesday);
			break;
		case Calendar.WEDNESDAY:
			strWeekDay = context.getString(R.string.Wednesday);
			break;
		case Calendar.THURSDAY:
			strWeekDay = context.getString(R.string.Thursday);
			break;
		case Calendar.FRIDAY:
			strWeekDay =context.getString(R.string.friday);
			break;
		case Calendar.SATURDAY:
			strWeekDay = context.getString(R.string.Saturday);
			break;
		}
		
		return strWeekDay;
	}
	
	
}
