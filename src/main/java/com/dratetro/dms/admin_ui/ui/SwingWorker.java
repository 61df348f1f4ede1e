package com.dratetro.dms.admin_ui.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

/**
 * Small worker for lengthy work off the Swing thread: subclass it, do the work in
 * construct() (called on a background thread), then use the result in finished()
 * (called on the Swing event thread) through get(). Call start() to begin.
 */
public abstract class SwingWorker
{
	private static final Logger s_logger = Logger.getLogger(SwingWorker.class.getName());

	private Object mValue;
	private Thread mThread;

	/**
	 * Creates the worker thread; it does not run until start() is called.
	 */
	public SwingWorker()
	{
		mThread = new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					setValue(construct());
				}
				catch (RuntimeException e)
				{
					s_logger.log(Level.WARNING, "Background work failed", e);
					return;
				}
				finally
				{
					clearThread();
				}
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						finished();
					}
				});
			}
		}, "SwingWorker");
		mThread.setDaemon(true);
	}

	/**
	 * The work to do on the background thread.
	 * @return the value that get() hands back
	 */
	public abstract Object construct();

	/**
	 * Called on the Swing event thread once construct() has returned.
	 */
	public void finished()
	{
	}

	/**
	 * Starts the worker thread.
	 */
	public void start()
	{
		Thread t = getThread();
		if (t != null)
			t.start();
	}

	/**
	 * Returns the value made by construct(), waiting for the worker thread to end first.
	 * @return the value, or null when the waiting thread is interrupted (or not started yet)
	 */
	public Object get()
	{
		Thread t = getThread();
		if (t != null && t.getState() != Thread.State.NEW)
		{
			try
			{
				t.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return getValue();
	}

	private synchronized Object getValue()
	{
		return mValue;
	}

	private synchronized void setValue(Object value)
	{
		mValue = value;
	}

	private synchronized Thread getThread()
	{
		return mThread;
	}

	private synchronized void clearThread()
	{
		mThread = null;
	}
}
