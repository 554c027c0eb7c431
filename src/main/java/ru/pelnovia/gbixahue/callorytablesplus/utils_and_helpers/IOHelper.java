package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy and sized read.
 */
public class IOHelper {

    private static final int BUFFER_SIZE = 4096;

    /**
     * Copies everything left in input to output and returns the number of bytes copied. Neither
     * stream is closed.
     */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long count = 0;
        for (int n; (n = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Reads exactly size bytes; a stream that ends sooner throws IOException.
     */
    public static byte[] toByteArray(InputStream input, long size) throws IOException {
        byte[] data = new byte[(int) size];
        int offset = 0;
        for (int n; offset < size && (n = input.read(data, offset, data.length - offset)) != -1; ) {
            offset += n;
        }
        if (offset != size) {
            throw new IOException("Unexpected read size. current: " + offset + ", expected: " + size);
        }
        return data;
    }
}
