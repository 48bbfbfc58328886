package com.prirovia.committo3.helpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Utils {

    /**
     * The day of the calendar as "yyyy-MM-dd", the form of a team commit's commit_date and of its
     * day in the commit routes.
     */
    public static String getCommitIdFromCal(Calendar calendar) {
        // Locale.US keeps the digits ASCII whatever the device's locale is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Formats in the calendar's own time zone, so the day is the calendar's day and not the
        // device zone's day.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * Writes everything the stream holds into the file, then closes both.
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int read;
            // read() returns -1 at the end of the stream; only the first read bytes of the buffer
            // are new.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
