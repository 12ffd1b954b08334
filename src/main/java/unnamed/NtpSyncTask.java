package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Asks one time server (SNTP, UDP port 123) for the date. On success it adds the round trip
 * (ms) to latencySet, the server's offset from the local clock (ms) to offsetSet, the server's
 * current date (ms since the epoch) to resultSet, and counts the success. On failure it adds a
 * negative value to resultSet, so that the waiting caller sees this server as done.
 * The system property "reedy.ntp.server" (host or host:port) sends the request to that server
 * instead, as a run without the outside time servers does.
 */
public final class NtpSyncTask extends Lambda<Unit> implements Function0<Unit> {
    public static final String SERVER_PROPERTY = "reedy.ntp.server";
    private static final long EPOCH_OFFSET_SECONDS = 2208988800L; // 1900-01-01 to 1970-01-01

    public final String url;
    public final Set latencySet;
    public final Set offsetSet;
    public final Set resultSet;
    public final AtomicInteger successCount;

    public NtpSyncTask(String url, Set latencySet, Set offsetSet, Set resultSet, AtomicInteger successCount) {
        super(0);
        this.url = url;
        this.latencySet = latencySet;
        this.offsetSet = offsetSet;
        this.resultSet = resultSet;
        this.successCount = successCount;
    }

    @Override
    public Unit invoke() {
        String server = System.getProperty(SERVER_PROPERTY, url);
        String host = server;
        int port = 123;
        int colon = server.lastIndexOf(':');
        if (colon > 0) {
            host = server.substring(0, colon);
            port = Integer.parseInt(server.substring(colon + 1));
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(3000);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();

            int mode = buffer[0] & 0x7;
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            if (response.getLength() < 48 || (mode != 4 && mode != 5) || transmitTime <= 0) {
                throw new IllegalStateException("Bad SNTP answer from " + server);
            }
            long latency = (responseTime - requestTime) - (transmitTime - receiveTime);
            long offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            latencySet.add(latency);
            offsetSet.add(offset);
            resultSet.add(responseTime + offset);
            successCount.incrementAndGet();
            Logger.debug("NtpSyncTask", (CharSequence) (server + ": offset=" + offset + "ms / latency=" + latency + "ms"));
        } catch (Throwable e) {
            Logger.notice("NtpSyncTask", "Cannot get the date from " + server + ": " + e);
            resultSet.add(-1L - (url.hashCode() & 0x7fffffffL));
        }
        return Unit.INSTANCE;
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        long seconds = 0, fraction = 0;
        for (int i = 0; i < 4; i++) seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
        for (int i = 4; i < 8; i++) fraction = (fraction << 8) | (buffer[offset + i] & 0xff);
        return (seconds - EPOCH_OFFSET_SECONDS) * 1000L + fraction * 1000L / 0x100000000L;
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + EPOCH_OFFSET_SECONDS;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--, seconds >>= 8) buffer[offset + i] = (byte) seconds;
        for (int i = 7; i >= 4; i--, fraction >>= 8) buffer[offset + i] = (byte) fraction;
    }
}
