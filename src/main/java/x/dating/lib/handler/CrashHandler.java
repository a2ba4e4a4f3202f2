/*
 * Installs itself as the process-wide default handler for uncaught exceptions, writes a report of
 * each crash to a file, and then passes the exception on to the handler that was installed before
 * it. readLogFile returns the collected reports and clear deletes them. All three use the same
 * file under XApp's files dir, so XApp.getInstance() must be set before any of them run.
 */
package x.dating.lib.handler;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import x.dating.lib.app.XApp;

/**
 * Appends every uncaught exception (time, device, stack trace) to a log file in the app's files
 * dir, then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static volatile CrashHandler mInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        if (mInstance == null) {
            synchronized (CrashHandler.class) {
                if (mInstance == null) {
                    mInstance = new CrashHandler();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init() returns here; otherwise the handler would store itself as the previous
        // handler and call itself without end.
        if (current == this) return;
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter log = new StringWriter();
        PrintWriter writer = new PrintWriter(log);
        writer.println("Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        writer.println("Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        writer.println("Thread: " + thread.getName());
        ex.printStackTrace(writer);
        writer.println();
        writer.flush();
        // The file is opened in append mode, so reports pile up until clear(). A failed write is
        // dropped so that the crash still reaches the previous handler.
        try (FileOutputStream out = new FileOutputStream(getLogFile(), true)) {
            out.write(log.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
        if (mDefaultHandler != null) mDefaultHandler.uncaughtException(thread, ex);
    }

    public String readLogFile() {
        File file = getLogFile();
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0, n;
            while (read < data.length && (n = in.read(data, read, data.length - read)) > 0) read += n;
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public void clear() {
        getLogFile().delete();
    }

    private File getLogFile() {
        return new File(XApp.getInstance().getFilesDir(), "crash_logs.txt");
    }
}
