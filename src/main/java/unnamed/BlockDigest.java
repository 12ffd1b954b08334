/*
 * Computes an MD5 hash over bytes processed in 64-byte blocks, keeping two DigestState objects:
 * initialState accumulates input when callers pass it to update, and workState receives a padded
 * copy when a hex string is requested. update buffers partial blocks and calls transformBlock on
 * each full one, which runs sixty-four mixing steps through roundF, roundG, roundH and roundI on
 * words decoded by bytesToWords. Because padding is applied to the copy, hexDigest can be called
 * repeatedly and more input can follow. Any update clears workState.finalized so the next
 * hexDigest recomputes.
 */
package unnamed;

// MD5 digest; hexDigest() pads a copy of the accumulated state and returns the hash as lowercase hex.
public final class BlockDigest {
    /**
     * Sixty-four bytes, a single marker byte followed by zeros, which covers the longest padding
     * hexDigest requests (64 bytes).
     */
    public static final byte[] PADDING;
    /**
     * Scratch array shared by every bytesToWords call; its contents are overwritten on each call.
     */
    public int[] words = null;
    /**
     * Holds the padded copy; its finalized flag acts as a cache marker for hexDigest.
     */
    public BlockDigest.DigestState workState = null;
    public BlockDigest.DigestState initialState = null;

    static {
        byte[] padding = new byte[]{-128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        PADDING = padding;
    }

    public BlockDigest() {
        this.initialState = new BlockDigest.DigestState();
        this.workState = new BlockDigest.DigestState();
        this.words = new int[16];
        this.initialState.reset();
        // Clearing the flag forces the first hexDigest to finalize, giving the hash of empty input
        // if nothing was added.
        this.workState.finalized = false;
    }

    public String hexDigest() {
        if(!this.workState.finalized) {
            // Copying buffer, registers and bit count leaves initialState unpadded, so more data
            // can be added after a digest is taken.
            System.arraycopy(this.initialState.buffer, 0, this.workState.buffer, 0, this.workState.buffer.length);
            System.arraycopy(this.initialState.registers, 0, this.workState.registers, 0, this.workState.registers.length);
            this.workState.finalized = this.initialState.finalized;
            this.workState.bitCount = this.initialState.bitCount;
            long bitCount = this.workState.bitCount;
            // Counts the bytes already in the partial block; padding brings that to 56 so the 8
            // length bytes complete the block. Example: 24 buffered gives 56 - 24 = 32 padding
            // bytes; 60 buffered gives 120 - 60 = 60, spilling into a second block.
            int padLength = (int)(bitCount >>> 3 & 63L);
            if(padLength < 56) {
                padLength = 56 - padLength;
            } else {
                padLength = 120 - padLength;
            }

            this.update(this.workState, PADDING, 0, padLength);
            // The bit count captured before padding is appended low byte first; the padding's own
            // bits added to workState.bitCount are not included.
            byte[] lengthBytes = new byte[]{(byte)((int)(bitCount & 255L)), (byte)((int)(bitCount >>> 8 & 255L)), (byte)((int)(bitCount >>> 16 & 255L)), (byte)((int)(bitCount >>> 24 & 255L)), (byte)((int)(bitCount >>> 32 & 255L)), (byte)((int)(bitCount >>> 40 & 255L)), (byte)((int)(bitCount >>> 48 & 255L)), (byte)((int)(bitCount >>> 56 & 255L))};
            this.update(this.workState, lengthBytes, 0, lengthBytes.length);
            // Set after the length update, because update itself clears the flag.
            this.workState.finalized = true;
        }

        byte[] digestBytes = new byte[16];
        int byteIndex = 0;
        int wordIndex = 0;

        // Registers are written out little-endian
        for(; byteIndex < 16; ++wordIndex) {
            digestBytes[byteIndex] = (byte)((int)(this.workState.registers[wordIndex] & 255));
            digestBytes[byteIndex + 1] = (byte)((int)(this.workState.registers[wordIndex] >>> 8 & 255));
            digestBytes[byteIndex + 2] = (byte)((int)(this.workState.registers[wordIndex] >>> 16 & 255));
            digestBytes[byteIndex + 3] = (byte)((int)(this.workState.registers[wordIndex] >>> 24 & 255));
            byteIndex += 4;
        }

        StringBuffer hex = new StringBuffer(32);

        for(int i = 0; i < digestBytes.length; ++i) {
            int value = digestBytes[i] & 255;
            // toHexString drops leading zeros, so 0x0a would give a single a; the extra 0 keeps
            // every byte at two characters and the result 32 characters long.
            if(value < 16) {
                hex.append("0");
            }

            hex.append(Integer.toHexString(value));
        }

        return hex.toString();
    }

    /**
     * Delegates to hexDigest, so printing the object finalizes workState as a side effect.
     */
    @Override
    public String toString() {
        return this.hexDigest();
    }

    public final void update(BlockDigest.DigestState digestState, byte[] input, int offset, int length) {
        // Clears workState's flag whichever state is passed, so adding input to initialState
        // invalidates the cached digest.
        this.workState.finalized = false;
        // A length running past the end of the array is clipped to the bytes available.
        if(offset + length > input.length) {
            length = input.length - offset;
        }

        long bitCount = digestState.bitCount;
        // Bytes already waiting in the 64-byte buffer, taken from the bit count before it grows.
        int bufferIndex = (int)(bitCount >>> 3) & 63;
        digestState.bitCount = bitCount + (long)(length << 3);
        int partLength = 64 - bufferIndex;
        int consumed = 0;
        // When the input can complete the buffered block, fill it and transform it, then transform
        // whole 64-byte blocks straight from input while at least 64 bytes remain beyond
        // partLength.
        if(length >= partLength) {
            System.arraycopy(input, offset, digestState.buffer, bufferIndex, partLength);
            transformBlock(digestState, this.bytesToWords(digestState.buffer, 64, 0));
            for(; partLength + 63 < length; partLength += 64) {
                transformBlock(digestState, this.bytesToWords(input, 64, partLength + offset));
            }

            // Example: 10 buffered bytes and length 100 give partLength 54, one transform, no loop
            // pass since 54 + 63 is not below 100, and consumed 54.
            consumed = partLength;
            bufferIndex = 0;
        }

        // Keep the remaining bytes buffered for the next block
        if(consumed < length) {
            // The leftover bytes (46 in that example) are stored from bufferIndex onward, which is
            // 0 after a transform or the old fill level otherwise.
            for(int i = consumed; i < length; ++i) {
                digestState.buffer[bufferIndex + i - consumed] = input[i + offset];
            }
        }

    }

    /**
     * Mixes one 16-word block into the four registers in four groups of sixteen steps, each group
     * with its own round function and order of block words, then adds the results onto the
     * starting values.
     */
    public static void transformBlock(BlockDigest.DigestState state, int[] block) {
        int a0 = state.registers[0];
        int b0 = state.registers[1];
        int c0 = state.registers[2];
        int d0 = state.registers[3];
        int a1 = roundF(a0, b0, c0, d0, block[0], 7, -680876936);
        int d1 = roundF(d0, a1, b0, c0, block[1], 12, -389564586);
        int c1 = roundF(c0, d1, a1, b0, block[2], 17, 606105819);
        int b1 = roundF(b0, c1, d1, a1, block[3], 22, -1044525330);
        int a2 = roundF(a1, b1, c1, d1, block[4], 7, -176418897);
        int d2 = roundF(d1, a2, b1, c1, block[5], 12, 1200080426);
        int c = roundF(c1, d2, a2, b1, block[6], 17, -1473231341);
        int b = roundF(b1, c, d2, a2, block[7], 22, -45705983);
        int a = roundF(a2, b, c, d2, block[8], 7, 1770035416);
        int d = roundF(d2, a, b, c, block[9], 12, -1958414417);
        c = roundF(c, d, a, b, block[10], 17, -42063);
        b = roundF(b, c, d, a, block[11], 22, -1990404162);
        a = roundF(a, b, c, d, block[12], 7, 1804603682);
        d = roundF(d, a, b, c, block[13], 12, -40341101);
        c = roundF(c, d, a, b, block[14], 17, -1502002290);
        b = roundF(b, c, d, a, block[15], 22, 1236535329);
        a = roundG(a, b, c, d, block[1], 5, -165796510);
        d = roundG(d, a, b, c, block[6], 9, -1069501632);
        c = roundG(c, d, a, b, block[11], 14, 643717713);
        b = roundG(b, c, d, a, block[0], 20, -373897302);
        a = roundG(a, b, c, d, block[5], 5, -701558691);
        d = roundG(d, a, b, c, block[10], 9, 38016083);
        c = roundG(c, d, a, b, block[15], 14, -660478335);
        b = roundG(b, c, d, a, block[4], 20, -405537848);
        a = roundG(a, b, c, d, block[9], 5, 568446438);
        d = roundG(d, a, b, c, block[14], 9, -1019803690);
        c = roundG(c, d, a, b, block[3], 14, -187363961);
        b = roundG(b, c, d, a, block[8], 20, 1163531501);
        a = roundG(a, b, c, d, block[13], 5, -1444681467);
        d = roundG(d, a, b, c, block[2], 9, -51403784);
        c = roundG(c, d, a, b, block[7], 14, 1735328473);
        b = roundG(b, c, d, a, block[12], 20, -1926607734);
        a = roundH(a, b, c, d, block[5], 4, -378558);
        d = roundH(d, a, b, c, block[8], 11, -2022574463);
        c = roundH(c, d, a, b, block[11], 16, 1839030562);
        b = roundH(b, c, d, a, block[14], 23, -35309556);
        a = roundH(a, b, c, d, block[1], 4, -1530992060);
        d = roundH(d, a, b, c, block[4], 11, 1272893353);
        c = roundH(c, d, a, b, block[7], 16, -155497632);
        b = roundH(b, c, d, a, block[10], 23, -1094730640);
        a = roundH(a, b, c, d, block[13], 4, 681279174);
        d = roundH(d, a, b, c, block[0], 11, -358537222);
        c = roundH(c, d, a, b, block[3], 16, -722521979);
        b = roundH(b, c, d, a, block[6], 23, 76029189);
        a = roundH(a, b, c, d, block[9], 4, -640364487);
        d = roundH(d, a, b, c, block[12], 11, -421815835);
        c = roundH(c, d, a, b, block[15], 16, 530742520);
        b = roundH(b, c, d, a, block[2], 23, -995338651);
        a = roundI(a, b, c, d, block[0], 6, -198630844);
        d = roundI(d, a, b, c, block[7], 10, 1126891415);
        c = roundI(c, d, a, b, block[14], 15, -1416354905);
        b = roundI(b, c, d, a, block[5], 21, -57434055);
        a = roundI(a, b, c, d, block[12], 6, 1700485571);
        d = roundI(d, a, b, c, block[3], 10, -1894986606);
        c = roundI(c, d, a, b, block[10], 15, -1051523);
        b = roundI(b, c, d, a, block[1], 21, -2054922799);
        a = roundI(a, b, c, d, block[8], 6, 1873313359);
        d = roundI(d, a, b, c, block[15], 10, -30611744);
        c = roundI(c, d, a, b, block[6], 15, -1560198380);
        b = roundI(b, c, d, a, block[13], 21, 1309151649);
        a = roundI(a, b, c, d, block[4], 6, -145523070);
        d = roundI(d, a, b, c, block[11], 10, -1120210379);
        c = roundI(c, d, a, b, block[2], 15, 718787259);
        b = roundI(b, c, d, a, block[9], 21, -343485551);
        // Adding rather than assigning carries the previous state forward; int addition wraps on
        // overflow, which gives the modulo 2^32 sums the algorithm uses.
        state.registers[0] += a;
        state.registers[1] += b;
        state.registers[2] += c;
        state.registers[3] += d;
    }

    // Decodes little-endian 32-bit words into the shared word buffer
    public final int[] bytesToWords(byte[] input, int length, int offset) {
        // Example: bytes 01 02 03 04 become the word 0x04030201, and 64 bytes give 16 words. The
        // returned array is this.words itself, so it must be used before the next call.
        int byteIndex = 0;

        int wordIndex;
        for(wordIndex = 0; byteIndex < length; ++wordIndex) {
            this.words[wordIndex] = (input[offset + byteIndex] & 255) << 0 | (input[offset + (byteIndex + 1)] & 255) << 8 | (input[offset + (byteIndex + 2)] & 255) << 16 | (input[offset + (byteIndex + 3)] & 255) << 24;
            byteIndex += 4;
        }

        return this.words;
    }

    /**
     * Adds the mixing value, block word and constant to a, rotates left by shift, then adds b;
     * with shift 7, a >>> 25 | a << 7 is that rotation. Here b selects bits from c where set and
     * from d where clear.
     */
    public static int roundF(int a, int b, int c, int d, int x, int shift, int constant) {
        a += (b & c | ~b & d) + x + constant;
        return (a >>> 32 - shift | a << shift) + b;
    }

    /**
     * Same step shape as roundF, but d selects bits from b where set and from c where clear.
     */
    public static int roundG(int a, int b, int c, int d, int x, int shift, int constant) {
        a += (b & d | c & ~d) + x + constant;
        return (a >>> 32 - shift | a << shift) + b;
    }

    /**
     * Same step shape; the mixing value is the XOR of b, c and d.
     */
    public static int roundH(int a, int b, int c, int d, int x, int shift, int constant) {
        a += (d ^ c ^ b) + x + constant;
        return (a >>> 32 - shift | a << shift) + b;
    }

    /**
     * Same step shape; the mixing value is c XOR (b OR NOT d).
     */
    public static int roundI(int a, int b, int c, int d, int x, int shift, int constant) {
        a += (c ^ (b | ~d)) + x + constant;
        return (a >>> 32 - shift | a << shift) + b;
    }

    /**
     * Inner class, so each instance belongs to a BlockDigest; finalized starts true, and buffer
     * holds at most 63 unprocessed bytes between updates.
     */
    public class DigestState {
        public byte[] buffer = null;
        public boolean finalized = true;
        public int[] registers = null;
        public long bitCount = 0L;

        public DigestState() {
            this.buffer = new byte[64];
            this.registers = new int[4];
            this.reset();
        }

        /**
         * Loads the four fixed starting register values and zeroes the bit count; the buffer is
         * left as is, since bitCount alone decides how much of it is live.
         */
        public final void reset() {
            this.registers[0] = 1732584193;
            this.registers[1] = -271733879;
            this.registers[2] = -1732584194;
            this.registers[3] = 271733878;
            this.bitCount = 0L;
        }
    }
}
