/*
 * Wraps an input stream and reports the bytes consumed by read and skip, and the rewind done by
 * reset, to position hooks. A subclass must override currentPosition and seekTo, because read,
 * skip, mark and reset all call them. Checked exceptions from the wrapped stream are rethrown
 * unchanged through sneakyThrow, since the overriding methods declare none. A length of zero or
 * less is replaced by the stream's available() estimate.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import kotlin.jvm.internal.Intrinsics;

public class CountingInputStream extends FilterInputStream {
    public long count;
    public final long length;
    /**
     * A value of -1 means no mark has been set, and reset refuses to run in that state.
     */
    public long markPosition = -1;

    public CountingInputStream(InputStream in, long length) {
        super(in);
        Intrinsics.checkParameterIsNotNull(in, "in");
        Intrinsics.checkParameterIsNotNull(in, "in");
        // Example: a length of 0 with a stream reporting 512 available gives 512. A negative
        // report, or an exception, leaves 0; the exception is logged.
        if (length <= 0) {
            Intrinsics.checkParameterIsNotNull(in, "$this$safeAvailable");
            int available = 0;
            try {
                int reported = in.available();
                if (reported >= 0) {
                    available = reported;
                }
            } catch (Throwable e) {
                AppLog.report("IoStreams", "IOException in " + in + ": " + e, e);
            }
            length = available;
        }
        this.length = length;
    }

    private synchronized void markInternal(int readlimit) {
        this.in.mark(readlimit);
        this.markPosition = currentPosition();
    }

    private synchronized void resetToMark() throws IOException {
        if (!this.in.markSupported()) {
            throw new IOException("Mark not supported");
        } else if (this.markPosition == -1) {
            throw new IOException("Mark not set");
        } else {
            this.in.reset();
            // After the wrapped stream rewinds, the position hook is moved back to where mark
            // recorded it.
            seekTo(this.markPosition);
        }
    }

    // Supplied by subclasses.
    public long currentPosition() {
        throw null;
    }

    @Override
    public void mark(int readlimit) {
        markInternal(readlimit);
    }

    @Override
    public int read(byte[] bytes, int offset, int length) {
        try {
            Intrinsics.checkParameterIsNotNull(bytes, "bytes");
            int result = this.in.read(bytes, offset, length);
            // A result of -1 signals end of stream, so the position advances only by bytes
            // actually read.
            if (result != -1) {
                seekTo(currentPosition() + ((long) result));
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void reset() {
        try {
            resetToMark();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Supplied by subclasses.
    public void seekTo(long position) {
        throw null;
    }

    @Override
    public long skip(long n) {
        try {
            long result = this.in.skip(n);
            // skip may move fewer than n bytes, even 0, so the position advances by the amount
            // really skipped.
            seekTo(currentPosition() + result);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int read() {
        try {
            int result = this.in.read();
            if (result != -1) {
                seekTo(currentPosition() + 1);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
