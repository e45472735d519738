/*
 * Contract for a byte sink that can be repositioned, cut to a length and forced to storage; seek
 * and truncate may also throw IllegalAccessException.
 */
package app.thread.io;

import java.io.IOException;

public interface SeekableOutput {
    void close() throws IOException;

    void seek(long position) throws IOException, IllegalAccessException;

    void sync() throws IOException;

    void truncate(long length) throws IOException, IllegalAccessException;

    void write(byte[] buffer, int offset, int count) throws IOException;
}
