/*
 * Throttles repeated taps and formats chat timestamps. isRepeatedTap, isRepeatedWithin and
 * resetThrottle share one static timestamp, so a call to either check moves the window for the
 * other.
 */
package com.alnevio.online.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	// 最后一次快速重复点击时的时间
	private static long lastThrottleTime = 0;

	/**
	 * 重复时间600毫秒
	 * @return boolean
	 */
	public static boolean isRepeatedTap() {
		long time = System.currentTimeMillis();
		// Every call records its time, even when it reports a repeat, so the window slides. Calls
		// at 1000, 1400 and 1900 ms return false, true and true, and a call at 2600 ms returns
		// false.
		if ((time - lastThrottleTime) < 600) {
			// 距离较近的点击，返回重复期间
			lastThrottleTime = time;
			return true;
		}
		lastThrottleTime = time;
		return false;
	}

	/**
	 * 指定节流间隔
	 *
	 * @param throttleInterval
	 * @return boolean
	 */
	public static boolean isRepeatedWithin(int throttleInterval) {
		long time = System.currentTimeMillis();
		if ((time - lastThrottleTime) < throttleInterval) {
			// 距离较近的点击，返回重复期间
			lastThrottleTime = time;
			return true;
		}
		lastThrottleTime = time;
		return false;
	}

	public static void resetThrottle() {
		// Zero makes the next check compare against the epoch, so it reports no repeat.
		lastThrottleTime = 0;
	}
	
	/**
	 * Only newTime is shown; lastChatTime just picks the pattern by comparing year, then month,
	 * then day. The same day gives HH:mm. A new time on an earlier day, month or year gives the
	 * date without a time, including the year only when the years differ. A later day, month or
	 * year gives the full date and time, so days 21 then 22 in one month use the full pattern.
	 */
	public static String formatChatTime(long lastChatTime, long newTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//2012-08-21 08:05:14
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(lastChatTime);
		String lastTime = sdf.format(calendar.getTime());
		calendar.setTimeInMillis(newTime);		
		String nowTime = sdf.format(calendar.getTime());
		
		// Fields are cut by position from the fixed yyyy-MM-dd pattern: characters 0 to 3 are the
		// year, 5 to 6 the month and 8 to 9 the day.
		int year1 = Integer.parseInt(lastTime.substring(0, 4));
		int year2 = Integer.parseInt(nowTime.substring(0, 4));	
		String timeString = null;
		Date showDate = new Date(newTime);			
		if(year1 > year2){ 
			sdf = new SimpleDateFormat("yyyy年MM月dd日");
			timeString = sdf.format(showDate);
		}else if(year1 == year2){
			//年相等，但月不同
			int month1 = Integer.parseInt(lastTime.substring(5, 7));
			int month2 = Integer.parseInt(nowTime.substring(5, 7));	
			if(month1 > month2){ 
				sdf = new SimpleDateFormat("MM月dd日");
				timeString = sdf.format(showDate);
			}else if(month1 == month2){
				//年月相等，但日不同
				int date1 = Integer.parseInt(lastTime.substring(8, 10));
				int date2 = Integer.parseInt(nowTime.substring(8, 10));	
				if(date1 > date2){ 
					sdf = new SimpleDateFormat("MM月dd日");
					timeString = sdf.format(showDate);
				}else if(date1 == date2){
					// 年月日都一样，精确到分钟
					sdf = new SimpleDateFormat("HH:mm");
					//12:18
					timeString = sdf.format(showDate);
				}else{
					sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
					//2010年10月12日 11:57
					timeString = sdf.format(showDate);
				}
			}else{
				sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");				
				//2010年10月12日 11:57
				timeString = sdf.format(showDate);
			}
		}else{
			sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			//2010年10月12日 11:57
			timeString = sdf.format(showDate);
		}		
		
		return timeString;
	}
}
