package com.prirovia.committo3.helpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * The day of the calendar as "yyyy-MM-dd", the form of a team commit's commit_date and of its
     * day in the commit routes.
     */
    public static String getCommitIdFromCal(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }
}
