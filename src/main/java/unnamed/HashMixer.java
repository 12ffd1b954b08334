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
}
