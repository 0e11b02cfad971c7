/*
 * Formats either the current time or a given Date with a SimpleDateFormat pattern, returning null
 * after printing the stack trace when formatting fails.
 */
package com.belvebex.cleanrecycling.util2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	public static String formatNow(String mask) {
		String result = null;
		SimpleDateFormat dateFormat;
		try {
			dateFormat = new SimpleDateFormat(mask);
			result = dateFormat.format(new GregorianCalendar().getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static String formatDate(Date date, String mask) {
		String result = null;
		// Built outside the try, so an invalid mask throws to the caller here, while formatNow
		// catches it and returns null.
		SimpleDateFormat dateFormat = new SimpleDateFormat(mask);
		try {
			result = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
}
