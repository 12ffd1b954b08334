/*
 * Each instance fixes its id once, at construction, and toString returns it; the static counter is
 * shared by every instance in the process, so ids made in the same millisecond still differ in
 * their counter bytes.
 */
package unnamed;

import android.os.Process;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class SessionIdGenerator {

    public String sessionId;
    /**
     * Only the low 16 bits reach the id, so the counter bytes repeat every 65,536 ids: 65,537
     * gives bytes 00 01, the same as 1.
     */
    public static final AtomicLong counter = new AtomicLong(0);

    // Packs seconds, milliseconds, a running counter and the process id into 10 bytes,
    // then combines their hex form with part of the source identifier's digest.
    public SessionIdGenerator(IdentifierSource idSource) {
        byte[] buf = new byte[10];

        long mills = MiscUtils.currentTimeMillis();
        // The value 1,234,567 ms gives secs 1,234 and mill 567, and toShortBytes stores 567 as 02
        // 37.
        int secs = (int) (mills / 1000);
        long mill = mills % 1000;

        // ByteBuffer.allocate is big-endian by default, so putInt already writes the high byte
        // first, and the order call after it does not alter written bytes.
        byte[] secsArray = ByteBuffer.allocate(4).putInt(secs).order(ByteOrder.BIG_ENDIAN).array();
        buf[0] = secsArray[0];
        buf[1] = secsArray[1];
        buf[2] = secsArray[2];
        buf[3] = secsArray[3];

        byte[] millArray = toShortBytes(mill);
        buf[4] = millArray[0];
        buf[5] = millArray[1];

        byte[] randArray = toShortBytes(counter.incrementAndGet());
        buf[6] = randArray[0];
        buf[7] = randArray[1];

        // The pid keeps only its low 16 bits, e.g. 70,000 becomes 4,464.
        byte[] procArray = toShortBytes((short) Process.myPid());
        buf[8] = procArray[0];
        buf[9] = procArray[1];

        String mac = EncodingUtils.digest(idSource.getIdentifier());

        StringBuilder hexString = new StringBuilder(EncodingUtils.toHex(buf));

        // The substring ranges need at least 20 hex characters for the 10 bytes and at least 12
        // digest characters, or StringIndexOutOfBoundsException is thrown; Locale.US makes the
        // upper-casing independent of the device locale.
        sessionId = String.format(Locale.US, "",
                hexString.substring(0, 12),
                hexString.substring(12, 16),
                hexString.subSequence(16, 20),
                mac.substring(0, 12)).toUpperCase(Locale.US);
    }

    public static byte[] toShortBytes(long value) {
        byte[] array = ByteBuffer.allocate(2)
                .putShort((short) value)
                .order(ByteOrder.BIG_ENDIAN).array();

        return array;
    }

    @Override
    public String toString() {
        return sessionId;
    }
}
