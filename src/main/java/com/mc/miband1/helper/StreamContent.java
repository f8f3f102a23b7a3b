/*
 * Google HTTP client content backed by one InputStream with a caller-given length and no content
 * type.
 */
package com.mc.miband1.helper;

import com.google.api.client.http.AbstractInputStreamContent;

import java.io.IOException;
import java.io.InputStream;

public class StreamContent extends AbstractInputStreamContent {
    public final InputStream stream;
    public final int length;

    public StreamContent(InputStream inputStream, int sizeBytes) {
        super(null);
        stream = inputStream;
        length = sizeBytes;
    }

    @Override
    public long getLength() throws IOException {
        return length;
    }

    @Override
    public boolean retrySupported() {
        // getInputStream returns the same stream object on every call, so it can be read only
        // once; retry is reported as unsupported to match.
        return false;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return stream;
    }
}
