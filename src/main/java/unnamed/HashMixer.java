package unnamed;

/** Bit mixing for hashes of primitive keys (HPPC BitMixer). */
public final class HashMixer {
    private HashMixer() {
    }

    public static int mix(long key) {
        long z = (key ^ (key >>> 32)) * 0x4cd6944c5cc20b6dL;
        z = (z ^ (z >>> 29)) * 0xfc12c5b19d3259e9L;
        return (int) (z ^ (z >>> 32));
    }

    /** 64-bit finalisation mix (murmur3 fmix64). */
    public static long mix64(long z) {
        z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
        z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return z ^ (z >>> 33);
    }
}
