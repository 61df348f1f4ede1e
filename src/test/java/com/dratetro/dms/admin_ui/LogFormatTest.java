/*
 * Checks that the formatter writes a record as one line: a bracketed slash-separated date and
 * time, the level, " - ", the message and a line break. It also checks that a thrown exception's
 * class and message follow on that same line, with the stack trace on the lines after.
 */
package com.dratetro.dms.admin_ui;

import static org.junit.Assert.assertTrue;

import com.dratetro.dms.admin_ui.util.logging.SingleLineDateStampedFormatter;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Test;

/** Job 13: log records on one date-stamped line. */
public class LogFormatTest
{
	@Test
	public void recordsAreOneDateStampedLine()
	{
		SingleLineDateStampedFormatter formatter = new SingleLineDateStampedFormatter();
		String line = formatter.format(new LogRecord(Level.WARNING, "disk full"));
		assertTrue(line, line.matches("\\[\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}:\\d{2}\\] WARNING - disk full\\R"));

		LogRecord failed = new LogRecord(Level.SEVERE, "copy failed");
		failed.setThrown(new IllegalStateException("no space"));
		String text = formatter.format(failed);
		// (?s) lets .* run across the stack trace lines. [^]]+ accepts any stamp inside the
		// brackets.
		assertTrue(text, text.matches("(?s)\\[[^]]+\\] SEVERE - copy failed java.lang.IllegalStateException: no space\\R\\s+at .*"));
	}
}
