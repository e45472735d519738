package app.thread.io;

import java.io.IOException;

/**
 * Byte sink that can reposition and resize its target between writes.
 */
public interface SeekableOutput {
    void close() throws IOException;

    void seek(long j5) throws IOException, IllegalAccessException;

    void sync() throws IOException;

    void truncate(long j5) throws IOException, IllegalAccessException;

    void write(byte[] bArr, int i5, int i6) throws IOException;
}
