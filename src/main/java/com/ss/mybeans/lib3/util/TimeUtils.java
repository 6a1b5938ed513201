/*
 * Formats timestamps and turns a past date into a coarse relative label in seconds, minutes,
 * hours, days or 30-day months, falling back to a plain date.
 */
package com.ss.mybeans.lib3.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	public static String TimeToStr(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The argument is in seconds; it is scaled to milliseconds for Date.
		return format.format(new Date(time*1000));
	}

	public static String DateDistance2now(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date past = format.parse(dateStr);
			Date now = Calendar.getInstance().getTime();
			return DateDistance(past, now);
		} catch (Exception e) {
			// Any parse failure returns null, as does a null past or now below.
			return null;
		}
	}

	public static String DateDistance(Date past, Date now) {
		if (past == null || now == null) {
			return null;
		} else {
			long diff = now.getTime() - past.getTime();
			// A past date that lies in the future is clamped to zero and reads as 0 seconds ago.
			if (diff < 0L) {
				diff = 0L;
			}

			if (diff < 60000L) {
				return diff / 1000L + "秒前";
			} else if (diff < 3600000L) {
				return diff / 1000L / 60L + "分钟前";
			} else if (diff < 86400000L) {
				return diff/60/60/1000 + "小时前";
			} else {
				// Months are 30-day blocks: 45 days gives 1 month, while 360 or more days gives 12
				// and the yyyy-MM-dd date instead.
				long day = diff/(1000 * 60 * 60 * 24);
				if (day < 30) {
					return day + "天前";
				} else {
					day = day / 30;
					if (day < 12) {
						return day + "个月前";
					} else {
						return new SimpleDateFormat("yyyy-MM-dd").format(past);
					}
				}
			}
		}
	}
}
