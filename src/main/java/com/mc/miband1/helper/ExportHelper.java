/*
 * Exports rows, one Object[] per row, into the cache directory as CSV or xlsx, depending on the
 * user's export format preference. The file is then either exported through BackupStorage or
 * shared from the main thread. A failed xlsx write deletes the file, which skips both of those
 * steps.
 */
package com.mc.miband1.helper;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.file.BackupStorage;
import app.util.AppUtils;

import org.dhatim.fastexcel.Workbook;
import org.dhatim.fastexcel.Worksheet;

import com.mc.miband1.model.UserPreferences;
import com.mc.mibandlite1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ExportHelper {

    /**
     * Preference value that selects CSV; any other value produces xlsx.
     */
    public static int formatCsv = 1;

    public void exportTable(final Context context, List<Object[]> data, boolean storeFile, String fileName) throws Exception {
        final UserPreferences pref = UserPreferences.getInstance(context);

        if (pref.getDataExportFileFormat() == formatCsv)
            fileName += ".csv";
        else
            fileName += ".xlsx";

        final File file = BackupStorage.getChildFile(context.getCacheDir(), fileName);
        // Removes any file from an earlier export, so the exists check below reflects this run's
        // write.
        file.delete();

        if (pref.getDataExportFileFormat() == formatCsv) {
            writeCsv(file, data);
        } else {
            writeExcel(context, file, data);
        }

        // A failed write leaves no file and skips the step silently. A swallowed xlsx error also
        // removes the partial file.
        if (file.exists()) {
            if (storeFile)
                BackupStorage.exportToFile(context, file, fileName);
            else
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shareExportedFile(context, file);
                    }
                });
        }
    }

    /**
     * Joins cells with ';' and ends rows with CRLF, dropping each row's trailing separator via
     * setLength. Example: {1, 2.5, "a"} becomes "1;2.5;a\r\n". The whole text is built in memory
     * and written as bytes in the platform default charset.
     */
    public final void writeCsv(File file, List<Object[]> data) throws IOException {
        StringBuilder csvText = new StringBuilder();

        for (Object[] row : data) {
            for (Object cell : row) {
                if (cell instanceof Double) {
                    csvText.append(Double.toString((double) cell));
                } else {
                    csvText.append(cell.toString());
                }
                csvText.append(";");
            }
            csvText.setLength(csvText.length() - 1);
            csvText.append("\r\n");
        }

        FileOutputStream outputStreamWriter = new FileOutputStream(file);
        try {
            outputStreamWriter.write(csvText.toString().getBytes());
            outputStreamWriter.flush();
        } finally {
            outputStreamWriter.close();
        }
    }

    /**
     * Writes each row at zero-based row and column indices; Integer, Long and Double go in as
     * numbers, anything else as its text, with null as a null value. finish completes the
     * workbook; on an exception the stack trace is printed and the file deleted, so exportTable
     * skips the export step.
     */
    public final void writeExcel(Context context, File file, List<Object[]> data) throws Exception {
        FileOutputStream excelFileOutStream = new FileOutputStream(file);

        try {
            // The workbook's application name comes from the app_name_short string, with version
            // "1.0".
            Workbook wb = new Workbook(excelFileOutStream, context.getString(R.string.app_name_short), "1.0");
            Worksheet sheet1 = wb.newWorksheet("Sheet");

            int rowNum = 0;
            int colNum;

            for (Object[] row : data) {
                colNum = 0;
                for (Object cell : row) {
                    if (cell instanceof Integer) {
                        sheet1.value(rowNum, colNum, (int) cell);
                    } else if (cell instanceof Long) {
                        sheet1.value(rowNum, colNum, (long) cell);
                    } else if (cell instanceof Double) {
                        sheet1.value(rowNum, colNum, (double) cell);
                    } else {
                        sheet1.value(rowNum, colNum, cell == null ? null : cell.toString());
                    }
                    colNum++;
                }
                rowNum++;
            }

            wb.finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            excelFileOutStream.close();
            file.delete();
        }

        excelFileOutStream.close();
    }

    /**
     * The MIME type is picked by whether the lowercased name contains "xlsx", and the attachment
     * gets a fixed name; a missing or unreadable file shows a short toast instead.
     */
    public final void shareExportedFile(final Context context, File file) {
        if (file.exists() && file.canRead()) {
            String attachmentFileName = null;
            String attachmentFileType = null;

            if (file.getName().toLowerCase().contains("xlsx")) {
                attachmentFileName = "exportNotify.xlsx";
                attachmentFileType = "application/excel";
            } else {
                attachmentFileName = "exportNotify.csv";
                attachmentFileType = "text/plain";
            }

            AppUtils.shareFile(context, file, attachmentFileName, attachmentFileType);
        } else
            Toast.makeText(context, "Attachment Error", Toast.LENGTH_SHORT).show();
    }
}
