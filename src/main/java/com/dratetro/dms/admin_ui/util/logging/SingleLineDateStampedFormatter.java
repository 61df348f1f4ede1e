/*
 * Formats each log record as a bracketed timestamp, the level and the message text, followed by
 * any attached stack trace.
 */
package com.dratetro.dms.admin_ui.util.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class SingleLineDateStampedFormatter extends Formatter
{
    private SimpleDateFormat formatter = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]");

    public String format(LogRecord logRecord)
    {
        // The stamp is the time of formatting, not the time stored in the record.
        Date d = new Date();

        StringWriter sw = new StringWriter();
        PrintWriter w = new PrintWriter(sw);
        w.write(formatter.format(d));
        w.write(" ");
        w.write(logRecord.getLevel().toString());
        w.write(" - ");
        w.write(logRecord.getMessage());
        Throwable t = logRecord.getThrown();
        if (null != t)
        {
            w.write(" ");
            // The trace begins on the message line and then spans further lines.
            t.printStackTrace(w);
        }
        // Every record ends with the platform line separator.
        w.println();

        return sw.toString();
    }
}
