/*
 * Appends error reports to the stack-trace log file from BackupStorage. It handles exceptions
 * passed in by callers and, when installed as an uncaught-exception handler, crashes. A crash
 * whose stack mentions the co.uk.rushorm package also stores an error code in the crash_error
 * preferences. After writing, control passes to the handler that was the default when this
 * reporter was built.
 */
package app.text;

import android.content.Context;
import android.content.SharedPreferences;

import app.file.BackupStorage;
import app.util.AppUtils;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Error code saved when any frame of a crash trace contains co.uk.rushorm.
     */
    public static int CRASH_FLAG = 0x2;


    /**
     * Passes the exception message as the report body and the dumped stack trace as the header
     * label.
     */
    public static void reportException(Context context, Exception ex){
        writeReport(context, ex.getMessage(),AppUtils.dumpObject(ex.getStackTrace()));
    }

    /**
     * Appends to the file, never truncates. The report is a header with actionDesc, then the body,
     * then a timestamp footer. Any failure while opening or writing is swallowed, so reporting
     * never throws.
     */
    public static void writeReport(Context context, String stacktrace, String actionDesc){
        String report = "--------- Error (1406 "+actionDesc+") ---------\n\n";
        report += stacktrace + "\n\n";
        report += "---------------(1406 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ")---------------\n\n";
        try {

            FileOutputStream trace = new FileOutputStream(BackupStorage.getStacktraceLogFile(context), true);
            try {
                trace.write(report.getBytes());
            } finally {
                trace.close();
            }
        } catch (Throwable ioe) {
        }
    }

    /**
     * The bytes are decoded with the platform default charset before being used as the header
     * label.
     */
    public static void writeReportBytes(Context context, String stacktrace, byte[] actionDesc){
        writeReport(context, stacktrace, new String(actionDesc));
    }

    /**
     * apply() writes asynchronously, so the code persists without blocking the thread.
     */
    public static void saveErrorCode(Context context, int errorCode){
        SharedPreferences sharedPreferences = context.getSharedPreferences("crash_error", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("error", errorCode);
        editor.apply();
    }

    // This is default handler
    public final Thread.UncaughtExceptionHandler defaultHandler;
    public final Context context;

    /**
     * Captures the handler that is default at construction time. Build the reporter before
     * installing it as the default, or it would capture itself.
     */
    public CrashReporter(Context context)
    {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.context = context;
    }

    @Override
    public void uncaughtException( Thread t, Throwable e){
        // Parsing stacktrace
        StackTraceElement[] stackTraceCall = e.getStackTrace();
        String stacktrace = e.toString() + "\n\n";

        String actionDesc = "Stack trace";
        stacktrace += "--------- "+ actionDesc +" (1406"+") ---------\n\n";
        int crashErrorCode = -1;
        // Scans every frame of the top-level throwable; one match anywhere is enough to set the
        // flag.
        for (int i = 0; i < stackTraceCall.length; i++) {
            String traceString = stackTraceCall[i].toString();
            if (traceString.contains("co.uk.rushorm")){
                crashErrorCode = CRASH_FLAG;
            }
            stacktrace += "    " + traceString + "\n";
        }

        actionDesc = "Cause";
        stacktrace += "+++++++++ "+ actionDesc +" +++++++++\n\n";
        Throwable cause = e.getCause();
        // Only the direct cause and its frames are written; deeper causes are not.
        if (cause != null) {
            stacktrace += cause.toString() + "\n\n";
            StackTraceElement[] arr = cause.getStackTrace();
            for (int i = 0; i < arr.length; i++) {
                stacktrace += "    " + arr[i].toString() + "\n";
            }
        }

        stacktrace += "---------------(1406 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ")---------------\n\n";
        try {

            FileOutputStream trace = new FileOutputStream(BackupStorage.getStacktraceLogFile(context), true);
            try {
                trace.write(stacktrace.getBytes());
            } finally {
                trace.close();
            }
        } catch (Throwable ioe) {
        }

        if (crashErrorCode == CRASH_FLAG){
            saveErrorCode(context, crashErrorCode);
        }

        // Delegation to the captured handler happens only when a thread is given, after the log
        // write and error-code save.
        if (t != null) {
            // Call the default handler afterwards
            defaultHandler.uncaughtException(t, e);
        }
    }
}
