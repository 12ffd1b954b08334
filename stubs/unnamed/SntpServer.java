package unnamed;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Stand-in for the outside time servers (UriUtils.ntpServers) that the Premium date check asks: a
 * small SNTP responder on a loopback UDP port, started by a test or a run. It answers with this
 * machine's clock plus offsetMillis, so a test can play a server whose date differs from the
 * local one. start() also sets the property DateSyncTask reads ("reedy.ntp.server") to it.
 */
public final class SntpServer implements Runnable {
    private static final long EPOCH_OFFSET_SECONDS = 2208988800L;

    private final DatagramSocket socket;
    public volatile long offsetMillis;

    public SntpServer(long offsetMillis) throws SocketException {
        this.offsetMillis = offsetMillis;
        this.socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** Serves on a daemon thread and points the date sync at this server. */
    public SntpServer start() {
        Thread thread = new Thread(this, "SntpServer");
        thread.setDaemon(true);
        thread.start();
        System.setProperty(DateSyncTask.SERVER_PROPERTY, "127.0.0.1:" + getPort());
        return this;
    }

    public void stop() {
        System.clearProperty(DateSyncTask.SERVER_PROPERTY);
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long receiveTime = System.currentTimeMillis() + offsetMillis;
                byte[] answer = new byte[48];
                answer[0] = 0x1C; // version 3, server mode
                answer[1] = 1;    // stratum 1
                System.arraycopy(buffer, 40, answer, 24, 8); // the client's transmit time is the originate time
                writeTimestamp(answer, 16, receiveTime);
                writeTimestamp(answer, 32, receiveTime);
                writeTimestamp(answer, 40, System.currentTimeMillis() + offsetMillis);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (Exception e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + EPOCH_OFFSET_SECONDS;
        long fraction = (time % 1000L) * 0x100000000L / 1000L;
        for (int i = 3; i >= 0; i--, seconds >>= 8) buffer[offset + i] = (byte) seconds;
        for (int i = 7; i >= 4; i--, fraction >>= 8) buffer[offset + i] = (byte) fraction;
    }
}
