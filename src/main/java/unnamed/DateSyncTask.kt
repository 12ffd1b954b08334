package unnamed

import android.os.SystemClock
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sends one NTP query to host. The sorted sets and counter are shared, so parallel tasks build
 * common stats.
 */
class DateSyncTask(val host: String,
                   val latencies: ConcurrentSkipListSet<Long>,
                   val timeDiffs: ConcurrentSkipListSet<Int>,
                   val offsets: ConcurrentSkipListSet<Long>,
                   val successes: AtomicInteger) : () -> Unit {

    override operator fun invoke() {
        val ntp = NtpTimestamp()
        val startSystem = System.currentTimeMillis()
        var success = false
        var socket: DatagramSocket? = null
        try {
            socket = DatagramSocket()
            // 10 seconds should be enough to connect
            socket.soTimeout = 10000
            // The setting SERVER_PROPERTY ("host:port") points every query at one server, as a run
            // without the outside servers does
            val server = System.getProperty(SERVER_PROPERTY, host)
            val address = InetAddress.getByName(server.substringBeforeLast(':'))
            val buf = ByteArray(NTP_PACKET_SIZE)

            // NTP message object
            val sendPacket = DatagramPacket(buf, NTP_PACKET_SIZE, address, server.substringAfterLast(':', "$NTP_PORT").toInt())

            // LI = 0, version = 3, mode = 3 (client)
            buf[0] = 27

            val localTimeMillis = System.currentTimeMillis()
            // Read together with the wall clock, so the response time later does not depend on
            // wall-clock changes during the request.
            val localTimeMillisInMonotonicClock = SystemClock.elapsedRealtime()
            val seconds = localTimeMillis / 1000L
            val milliseconds = localTimeMillis - seconds * 1000L
            val ntpSeconds = seconds + OFFSET_1900_TO_1970

            // Write the transmit timestamp: seconds, then the fraction of a second
            buf[TRANSMIT_TIME_OFFSET] = (ntpSeconds shr 24).toByte()
            buf[TRANSMIT_TIME_OFFSET + 1] = (ntpSeconds shr 16).toByte()
            buf[TRANSMIT_TIME_OFFSET + 2] = (ntpSeconds shr 8).toByte()
            buf[TRANSMIT_TIME_OFFSET + 3] = (ntpSeconds shr 0).toByte()
            // Example: 500 ms gives 2^31 (0x80000000). Only its top three bytes are written.
            val fraction = milliseconds * 4294967296L / 1000L
            buf[TRANSMIT_TIME_OFFSET + 4] = (fraction shr 24).toByte()
            buf[TRANSMIT_TIME_OFFSET + 5] = (fraction shr 16).toByte()
            buf[TRANSMIT_TIME_OFFSET + 6] = (fraction shr 8).toByte()
            // the lowest byte is random
            buf[TRANSMIT_TIME_OFFSET + 7] = (Math.random() * 255.0).toInt().toByte()

            socket.send(sendPacket)

            //Now get the response
            val pack = DatagramPacket(buf, NTP_PACKET_SIZE)
            socket.receive(pack)

            val responseMillisInMonotonicClock = SystemClock.elapsedRealtime()
            // Local wall clock time of the response
            val responseTime: Long = responseMillisInMonotonicClock - localTimeMillisInMonotonicClock + localTimeMillis

            // The originate stamp echoes our transmit stamp. The receive and transmit stamps are
            // the server's.
            val originateTime = ntp.readTimeStamp(buf, ORIGINATE_TIME_OFFSET)
            val receiveTime = ntp.readTimeStamp(buf, RECEIVE_TIME_OFFSET)

            // Adjust the time by half of the measured clock offset
            ntp.ntpTime = responseTime + (ntp.readTimeStamp(buf, TRANSMIT_TIME_OFFSET) - responseTime + (receiveTime - originateTime)) / 2
            // Pairs ntpTime with elapsedRealtime, so the corrected current time is ntpTime + (now
            // - reference).
            ntp.ntpTimeReference = responseMillisInMonotonicClock

            socket.close()
            success = true
        } catch (e: Throwable) {
            socket?.close()
        }
        if (success) {
            val responseTimeSystem = System.currentTimeMillis()
            latencies.add(responseTimeSystem - startSystem)
            // Positive when the system clock is ahead of the NTP-corrected time.
            val timeDiff: Int = CommonUtils.toSeconds(responseTimeSystem - (
                SystemClock.elapsedRealtime() + ntp.ntpTime - ntp.ntpTimeReference)
            )
            timeDiffs.add(timeDiff)
            val realOffset = SystemClock.elapsedRealtime() + ntp.ntpTime - ntp.ntpTimeReference
            offsets.add(realOffset)
            successes.incrementAndGet()
        } else {
            // take failed results into account, one entry per server, so the waiting caller counts each
            offsets.add(-1L - (host.hashCode().toLong() and 0x7fffffffL))
        }

        // Calc stats
        if (offsets.size >= UriUtils.ntpServers.size &&
            offsets.last() > 0) {
            val latencyCount = latencies.size
            if (latencyCount > 0) {
                // The set is sorted, so the middle index is the median (the upper one for even
                // counts).
                val medianLatency = latencies.toTypedArray()[latencyCount / 2]
                AnalyticsTracker.trackEvent("System", "NTP median latency (ms)",
                        UriUtils.roundUpMagnitude(CommonUtils.toIntExact(medianLatency)), medianLatency)
            }
            val timeDiffCount = timeDiffs.size
            if (timeDiffCount > 0) {
                val medianTimeDiff = timeDiffs.toTypedArray()[timeDiffCount / 2]
                AnalyticsTracker.trackEvent("System", "NTP median time diff (sec)",
                        UriUtils.roundUpMagnitude(medianTimeDiff), medianTimeDiff)
            }
        }
    }

    companion object {
        /** The system property that points the date sync at another time server ("host:port") */
        const val SERVER_PROPERTY = "reedy.ntp.server"
        /** The NTP server port  */
        const val NTP_PORT = 123
        /** The NTP packet size  */
        const val NTP_PACKET_SIZE = 48

        /** Offset of the originate timestamp in the NTP packet  */
        const val ORIGINATE_TIME_OFFSET = 24

        /** Offset of the receive timestamp in the NTP packet  */
        const val RECEIVE_TIME_OFFSET = 32

        /** Offset of the transmit timestamp in the NTP packet  */
        const val TRANSMIT_TIME_OFFSET = 40

        /** Seconds between 1900 (the NTP epoch) and 1970  */
        const val OFFSET_1900_TO_1970 = (365L * 70L + 17L) * 24L * 60L * 60L
    }
}
