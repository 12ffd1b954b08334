/*
 * acquire opens a named file under the app's files directory for read and write and takes an
 * exclusive lock over the whole file through its channel. On success it returns both in a handle.
 * On IOException it logs, releases what it had obtained and returns null.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockHandle {
    public final FileLock lock;
    /**
     * Nothing here releases these. The lock stays held until whoever keeps the handle releases it
     * and closes the channel.
     */
    public final FileChannel channel;

    public FileLockHandle(FileChannel channel, FileLock lock) {
        this.channel = channel;
        this.lock = lock;
    }

    public static FileLockHandle acquire(Context context, String str) {
        FileLock fileLock = null;
        FileChannel channel = null;
        try {
            channel = new RandomAccessFile(new File(context.getFilesDir(), str), "rw").getChannel();
            // lock() blocks until no other holder has the file locked, so the call can wait for as
            // long as the other holder keeps the lock.
            fileLock = channel.lock();
            return new FileLockHandle(channel, fileLock);
        } catch (IOException exc) {
        }
        fix.log();
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException exc2) {
            }
        }
        // The channel is non-null here only if the file opened but locking failed. Closing it
        // frees the open file.
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException exc3) {
            }
        }
        // Callers must treat null as a failure to lock.
        return null;
    }

}
