/*
 * Runs on the AsyncTask worker thread: empties the target file, writes a header sized for no data,
 * streams PCM from AudioRecord into the file, and once the loop ends rewinds to rewrite the header
 * with the real byte count. AsyncTask calls either onPostExecute or onCancelled, so onFinish runs
 * on the UI thread after a normal end, an error or a cancel alike. Callers stop a recording by
 * cancelling the task, which the read loop polls.
 */
package com.mc.miband1.ui.button;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Records the microphone into a 16 kHz mono 16-bit WAV file until cancelled, then runs onFinish. */
public class WavRecordTask extends AsyncTask<File, Void, Boolean> {

    public static final int SAMPLE_RATE = 16000;

    public final Runnable onFinish;

    public WavRecordTask(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    @Override
    public Boolean doInBackground(File... files) {
        // The buffer is at least 4096 bytes; getMinBufferSize returns a negative error code for an
        // unsupported setting, and max turns that into 4096 too.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
        AudioRecord recorder = null;
        try (RandomAccessFile out = new RandomAccessFile(files[0], "rw")) {
            // Cutting the file to zero removes anything left from an earlier recording in the same
            // file.
            out.setLength(0);
            // Placeholder header with a data size of 0 reserves the 44 bytes in front of the
            // samples.
            writeHeader(out, 0);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            byte[] buffer = new byte[bufferSize];
            int dataSize = 0;
            // cancel(false) does not interrupt, so the loop polls for it.
            while (!isCancelled()) {
                int read = recorder.read(buffer, 0, buffer.length);
                // A negative count is an AudioRecord error code; the loop stops but the header is
                // still completed below.
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                dataSize += read;
            }
            // Rewinds to overwrite the placeholder; 10 s at 32000 bytes per second gives dataSize
            // 320000 and a RIFF size of 320036.
            out.seek(0);
            writeHeader(out, dataSize);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The recorder is null when the file or the recorder could not be created; stop can
            // throw for a recorder that never started, so it is caught and release still runs.
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception ignored) {
                }
                recorder.release();
            }
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        notifyFinish();
    }

    @Override
    public void onCancelled(Boolean result) {
        notifyFinish();
    }

    public final void notifyFinish() {
        if (onFinish != null) {
            onFinish.run();
        }
    }

    /** Writes the 44-byte RIFF/WAVE header for dataSize bytes of 16 kHz mono 16-bit PCM. */
    public static void writeHeader(RandomAccessFile out, int dataSize) throws IOException {
        // 16000 samples per second times 2 bytes per mono 16-bit sample gives 32000 bytes per
        // second.
        int byteRate = SAMPLE_RATE * 2;
        out.writeBytes("RIFF");
        // RandomAccessFile writes big-endian, so each number is byte-reversed to the little-endian
        // WAV order; the RIFF size counts the 36 header bytes after this field plus the data.
        out.writeInt(Integer.reverseBytes(36 + dataSize));
        out.writeBytes("WAVE");
        out.writeBytes("fmt ");
        // fmt chunk length 16, then format 1 for PCM and 1 channel.
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        // Block align of 2 bytes per frame, then 16 bits per sample.
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataSize));
    }
}
