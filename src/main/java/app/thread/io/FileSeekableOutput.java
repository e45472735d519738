/*
 * Writes bytes to a file opened read-write, sending writes through a buffer over the file's
 * descriptor while seeking, truncation and syncing go through the RandomAccessFile, and each of
 * these flushes the buffer first. Factory hands out instances to FileSinkProvider and always
 * reports itself as supported.
 */
package app.thread.io;

import app.thread.pool.FileSinkProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileSeekableOutput implements SeekableOutput {
    public final FileDescriptor fd;
    public final BufferedOutputStream out;
    public final RandomAccessFile raf;

    public static class Factory implements FileSinkProvider.Provider {
        @Override
        public SeekableOutput open(File file) throws IOException {
            return new FileSeekableOutput(file);
        }

        @Override
        public boolean isSupported() {
            return true;
        }
    }

    public FileSeekableOutput(File file) throws IOException {
        // Mode "rw" creates the file if it does not exist and keeps any existing contents.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        this.raf = randomAccessFile;
        this.fd = randomAccessFile.getFD();
        // The buffered stream writes through the same descriptor as raf. Buffered bytes reach the
        // file only when flushed, at wherever the shared file pointer is at that moment, so seek
        // and truncate flush them first.
        this.out = new BufferedOutputStream(new FileOutputStream(randomAccessFile.getFD()));
    }

    @Override
    public void sync() throws IOException {
        this.out.flush();
        // Flushing only hands bytes to the operating system; fd.sync then asks it to write them to
        // the storage device.
        this.fd.sync();
    }

    @Override
    public void truncate(long length) throws IOException {
        this.out.flush();
        // Shrinking the file also moves a file pointer that lies past the new end back to that
        // end.
        this.raf.setLength(length);
    }

    @Override
    public void seek(long position) throws IOException {
        this.out.flush();
        this.raf.seek(position);
    }

    @Override
    public void close() throws IOException {
        // out is closed first so any buffered bytes are flushed before the descriptor is released.
        this.out.close();
        this.raf.close();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        this.out.write(buffer, offset, count);
    }
}
