/*
 * Runs one mixing pass over a CipherState's registers, then serializes sixty-four of its int words
 * into a 256-byte buffer, four bytes per word with the lowest byte first. The mix reads words 7,
 * 45 and 53 as fixed masks and XORs its results into words 2, 4, 16, 22, 52 and 62, so those six
 * are written with their updated values. The pass stores its registers and those six words back
 * into the shared state object, so a later call starts from the mixed values rather than the
 * originals.
 */
package unnamed;

public final class StateWriter implements StateEncoder {
    /**
     * The same object passed to the constructor, so every store made by encodeState is visible to
     * any other holder of it.
     */
    public final CipherState state;

    public StateWriter(CipherState state, StateSource source) {
        this.state = state;
    }

    // Mixes the state registers, then writes 64 state words little-endian into dst.
    @Override
    public final void encodeState(byte[] src, byte[] dst) {
        // Each register is copied into a local, transformed, and stored straight back into the
        // state after every step; later steps reuse the local, and only the last store to each
        // field remains when the call ends.
        CipherState state = this.state;

        int reg0 = state.reg0;
        int word45 = state.word45;
        // reg1 keeps the bits of reg0 that word45 clears.
        int reg1 = ~word45 & reg0;
        state.reg1 = reg1;
        // This equals reg0 & word45: with reg0 = 0b1100 and word45 = 0b1010, reg1 = 0b0100 and
        // reg2 = 0b1000.
        int reg2 = ~reg1 & reg0;
        state.reg2 = reg2;
        int reg3 = state.reg3;
        // reg4 ends as ((reg3 | reg2) & ~word53) ^ reg5, using the reg5 updated just below, not
        // the one stored on entry.
        int reg4 = reg3 | reg2;
        state.reg4 = reg4;
        int word53 = state.word53;
        reg4 &= ~word53;
        state.reg4 = reg4;

        int reg5 = state.reg5 ^ reg1;
        state.reg5 = reg5;

        reg4 ^= reg5;
        state.reg4 = reg4;

        // reg6 absorbs the final reg4 and is reused at the end of the reg20 chain.
        int reg6 = reg4 ^ state.reg6;
        state.reg6 = reg6;

        // reg7 = ((reg5 ^ old reg7) & word7) ^ old reg8; the old reg8 has to be read here, before
        // reg8 is overwritten below.
        int reg7 = reg5 ^ state.reg7;
        state.reg7 = reg7;
        int word7 = state.word7;
        reg7 &= word7;
        state.reg7 = reg7;
        reg7 ^= state.reg8;
        state.reg7 = reg7;

        // reg8 = ((reg1 ^ reg3) & word53) ^ old reg9, which is read before reg9 is rebuilt next.
        int reg8 = reg1 ^ reg3;
        state.reg8 = reg8;
        reg8 &= word53;
        state.reg8 = reg8;
        reg8 ^= state.reg9;
        state.reg8 = reg8;

        // reg8 ^ (word7 & reg8) equals reg8 & ~word7: reg8 = 0b1110 with word7 = 0b0110 gives
        // 0b1000.
        int reg9 = word7 & reg8;
        state.reg9 = reg9;
        reg9 = reg8 ^ reg9;
        state.reg9 = reg9;

        // This pass reads reg10 but never writes it; it is OR-ed in here, cleared out of reg11 and
        // OR-ed into reg20.
        int reg10 = state.reg10;
        reg9 |= reg10;
        state.reg9 = reg9;
        reg9 = reg7 ^ reg9;
        state.reg9 = reg9;

        // First output fold: word22 takes ((reg8 & ~word7) | reg10) ^ reg7.
        int word22 = reg9 ^ state.word22;
        state.word22 = word22;

        // reg9 serves as scratch several times; this value, (reg3 | reg1) ^ reg0, feeds only
        // reg11.
        reg9 = reg3 | reg1;
        state.reg9 = reg9;
        reg9 ^= reg0;
        state.reg9 = reg9;

        int reg11 = reg9 ^ state.reg11;
        state.reg11 = reg11;
        reg11 = ~reg11 & word7;
        state.reg11 = reg11;
        // The old reg12 is consumed here, before reg12 is recomputed from reg3, reg1 and word45
        // just below.
        reg11 ^= state.reg12;
        state.reg11 = reg11;
        reg11 &= ~reg10;
        state.reg11 = reg11;

        // reg12 = ~((~reg3 & reg1) ^ word45) & word53, later combined with values built from the
        // updated reg0.
        int reg12 = ~reg3 & reg1;
        state.reg12 = reg12;
        reg12 ^= word45;
        state.reg12 = reg12;
        reg12 = ~reg12 & word53;
        state.reg12 = reg12;

        // Another scratch value: reg9 = ~((reg3 | reg1) ^ reg13) & word53, finished after reg0
        // changes.
        reg9 = reg3 | reg1;
        state.reg9 = reg9;
        reg9 ^= state.reg13;
        state.reg9 = reg9;
        reg9 = ~reg9 & word53;
        state.reg9 = reg9;

        // This uses reg0 before it is XOR-ed with word45 below; moving that update earlier would
        // change reg14 and everything derived from it, including word62 and word52.
        int reg14 = state.reg14 & ~reg0;
        state.reg14 = reg14;
        reg14 = state.reg15 ^ reg14;
        state.reg14 = reg14;

        int reg16 = reg14 ^ state.reg16;
        state.reg16 = reg16;

        int reg17 = reg16 ^ state.reg17;
        state.reg17 = reg17;

        // reg16 is rebuilt as (reg18 | reg17) ^ reg19 from the new reg17 and then folded into
        // word62.
        int reg18 = state.reg18;
        reg16 = reg18 | reg17;
        state.reg16 = reg16;
        int reg19 = state.reg19;
        reg16 ^= reg19;
        state.reg16 = reg16;

        int word62 = state.word62 ^ reg16;
        state.word62 = word62;

        // reg17 becomes (reg17 & reg18) ^ reg19 and is folded into word52.
        reg17 &= reg18;
        state.reg17 = reg17;
        reg17 ^= reg19;
        state.reg17 = reg17;

        int word52 = reg17 ^ state.word52;
        state.word52 = word52;

        // From here on reg0 holds reg0 ^ word45; reg1 and reg2 keep values built from the entry
        // reg0, and reg3 keeps its entry value until it is XOR-ed below.
        reg0 ^= word45;
        state.reg0 = reg0;

        // reg12 becomes ~((reg1 ^ (~reg3 & reg0)) ^ reg12) & word7, using the updated reg0.
        reg17 = ~reg3 & reg0;
        state.reg17 = reg17;
        reg17 = reg1 ^ reg17;
        state.reg17 = reg17;
        reg12 = reg17 ^ reg12;
        state.reg12 = reg12;
        reg12 = ~reg12 & word7;
        state.reg12 = reg12;

        // (reg3 | reg0) ^ reg0 equals reg3 & ~reg0: reg3 = 0b1010 with reg0 = 0b0110 gives 0b1000.
        reg17 = reg3 | reg0;
        state.reg17 = reg17;
        reg17 ^= reg0;
        state.reg17 = reg17;
        reg9 = reg17 ^ reg9;
        state.reg9 = reg9;
        reg9 &= word7;
        state.reg9 = reg9;

        // reg20 = ((((reg20 ^ reg0) & word53 & word7) ^ reg2) | reg10) ^ reg6, then folded into
        // word4.
        int reg20 = state.reg20 ^ reg0;
        state.reg20 = reg20;
        reg20 &= word53;
        state.reg20 = reg20;
        reg20 &= word7;
        state.reg20 = reg20;
        reg20 = reg2 ^ reg20;
        state.reg20 = reg20;
        reg20 |= reg10;
        state.reg20 = reg20;
        reg20 = reg6 ^ reg20;
        state.reg20 = reg20;

        int word4 = reg20 ^ state.word4;
        state.word4 = word4;

        // reg3 changes only here, to reg3 ^ reg0; both reg21 and reg23 below use this new value.
        reg3 ^= reg0;
        state.reg3 = reg3;

        int reg21 = state.reg21 ^ reg3;
        state.reg21 = reg21;
        reg12 ^= reg21;
        state.reg12 = reg12;

        int reg22 = reg12 ^ state.reg22;
        state.reg22 = reg22;

        // word2 ends as ~(word2 ^ reg22), the only output word that is also inverted.
        int word2 = reg22 ^ state.word2;
        state.word2 = word2;
        word2 = ~word2;
        state.word2 = word2;

        // reg23 = ((reg0 ^ reg23) & word53) ^ reg3, which then chains through reg9 and reg11 into
        // word16.
        int reg23 = reg0 ^ state.reg23;
        state.reg23 = reg23;
        reg23 &= word53;
        state.reg23 = reg23;
        reg23 ^= reg3;
        state.reg23 = reg23;

        reg9 = reg23 ^ reg9;
        state.reg9 = reg9;
        reg11 = reg9 ^ reg11;
        state.reg11 = reg11;

        int word16 = reg11 ^ state.word16;
        state.word16 = word16;

        // Word k goes to dst[4k] through dst[4k + 3], so dst needs at least 256 elements; a
        // shorter array throws ArrayIndexOutOfBoundsException partway through, after the state has
        // already been mixed and some bytes written.
        int word0 = state.word0;
        // Example: word0 = 0x0A0B0C0D gives dst[0..3] = 0x0D, 0x0C, 0x0B, 0x0A.
        dst[0] = (byte) (word0);
        dst[1] = (byte) (word0 >>> 8);
        dst[2] = (byte) (word0 >>> 16);
        // Signed >> is harmless for the top byte because the cast keeps only the low eight bits:
        // 0x80000001 >> 24 = 0xFFFFFF80 still yields byte 0x80, as >>> would.
        dst[3] = (byte) (word0 >> 24);
        int word1 = state.word1;
        dst[4] = (byte) (word1);
        dst[5] = (byte) (word1 >>> 8);
        dst[6] = (byte) (word1 >>> 16);
        dst[7] = (byte) (word1 >> 24);
        // word2 comes from the local built by the mix, not from a fresh read of the state; words
        // 4, 7, 16, 22, 45, 52, 53 and 62 are written from locals the same way.
        dst[8] = (byte) (word2);
        dst[9] = (byte) (word2 >>> 8);
        dst[10] = (byte) (word2 >>> 16);
        dst[11] = (byte) (word2 >> 24);
        int word3 = state.word3;
        dst[12] = (byte) (word3);
        dst[13] = (byte) (word3 >>> 8);
        dst[14] = (byte) (word3 >>> 16);
        dst[15] = (byte) (word3 >> 24);
        dst[16] = (byte) (word4);
        dst[17] = (byte) (word4 >>> 8);
        dst[18] = (byte) (word4 >>> 16);
        dst[19] = (byte) (word4 >> 24);
        int word5 = state.word5;
        dst[20] = (byte) (word5);
        dst[21] = (byte) (word5 >>> 8);
        dst[22] = (byte) (word5 >>> 16);
        dst[23] = (byte) (word5 >> 24);
        int word6 = state.word6;
        dst[24] = (byte) (word6);
        dst[25] = (byte) (word6 >>> 8);
        dst[26] = (byte) (word6 >>> 16);
        dst[27] = (byte) (word6 >> 24);
        // word7 was read on entry and never changed, so it is written exactly as read.
        dst[28] = (byte) (word7);
        dst[29] = (byte) (word7 >>> 8);
        dst[30] = (byte) (word7 >>> 16);
        dst[31] = (byte) (word7 >> 24);
        int word8 = state.word8;
        dst[32] = (byte) (word8);
        dst[33] = (byte) (word8 >>> 8);
        dst[34] = (byte) (word8 >>> 16);
        dst[35] = (byte) (word8 >> 24);
        int word9 = state.word9;
        dst[36] = (byte) (word9);
        dst[37] = (byte) (word9 >>> 8);
        dst[38] = (byte) (word9 >>> 16);
        dst[39] = (byte) (word9 >> 24);
        int word10 = state.word10;
        dst[40] = (byte) (word10);
        dst[41] = (byte) (word10 >>> 8);
        dst[42] = (byte) (word10 >>> 16);
        dst[43] = (byte) (word10 >> 24);
        int word11 = state.word11;
        dst[44] = (byte) (word11);
        dst[45] = (byte) (word11 >>> 8);
        dst[46] = (byte) (word11 >>> 16);
        dst[47] = (byte) (word11 >> 24);
        int word12 = state.word12;
        dst[48] = (byte) (word12);
        dst[49] = (byte) (word12 >>> 8);
        dst[50] = (byte) (word12 >>> 16);
        dst[51] = (byte) (word12 >> 24);
        int word13 = state.word13;
        dst[52] = (byte) (word13);
        dst[53] = (byte) (word13 >>> 8);
        dst[54] = (byte) (word13 >>> 16);
        dst[55] = (byte) (word13 >> 24);
        int word14 = state.word14;
        dst[56] = (byte) (word14);
        dst[57] = (byte) (word14 >>> 8);
        dst[58] = (byte) (word14 >>> 16);
        dst[59] = (byte) (word14 >> 24);
        int word15 = state.word15;
        dst[60] = (byte) (word15);
        dst[61] = (byte) (word15 >>> 8);
        dst[62] = (byte) (word15 >>> 16);
        dst[63] = (byte) (word15 >> 24);
        // Offsets 64 to 67 hold word16, the last value folded by the pass.
        dst[64] = (byte) (word16);
        dst[65] = (byte) (word16 >>> 8);
        dst[66] = (byte) (word16 >>> 16);
        dst[67] = (byte) (word16 >> 24);
        int word17 = state.word17;
        dst[68] = (byte) (word17);
        dst[69] = (byte) (word17 >>> 8);
        dst[70] = (byte) (word17 >>> 16);
        dst[71] = (byte) (word17 >> 24);
        int word18 = state.word18;
        dst[72] = (byte) (word18);
        dst[73] = (byte) (word18 >>> 8);
        dst[74] = (byte) (word18 >>> 16);
        dst[75] = (byte) (word18 >> 24);
        int word19 = state.word19;
        dst[76] = (byte) (word19);
        dst[77] = (byte) (word19 >>> 8);
        dst[78] = (byte) (word19 >>> 16);
        dst[79] = (byte) (word19 >> 24);
        int word20 = state.word20;
        dst[80] = (byte) (word20);
        dst[81] = (byte) (word20 >>> 8);
        dst[82] = (byte) (word20 >>> 16);
        dst[83] = (byte) (word20 >> 24);
        int word21 = state.word21;
        dst[84] = (byte) (word21);
        dst[85] = (byte) (word21 >>> 8);
        dst[86] = (byte) (word21 >>> 16);
        dst[87] = (byte) (word21 >> 24);
        // Offsets 88 to 91 hold word22, the first value folded by the pass.
        dst[88] = (byte) (word22);
        dst[89] = (byte) (word22 >>> 8);
        dst[90] = (byte) (word22 >>> 16);
        dst[91] = (byte) (word22 >> 24);
        int word23 = state.word23;
        dst[92] = (byte) (word23);
        dst[93] = (byte) (word23 >>> 8);
        dst[94] = (byte) (word23 >>> 16);
        dst[95] = (byte) (word23 >> 24);
        int word24 = state.word24;
        dst[96] = (byte) (word24);
        dst[97] = (byte) (word24 >>> 8);
        dst[98] = (byte) (word24 >>> 16);
        dst[99] = (byte) (word24 >> 24);
        int word25 = state.word25;
        dst[100] = (byte) (word25);
        dst[101] = (byte) (word25 >>> 8);
        dst[102] = (byte) (word25 >>> 16);
        dst[103] = (byte) (word25 >> 24);
        int word26 = state.word26;
        dst[104] = (byte) (word26);
        dst[105] = (byte) (word26 >>> 8);
        dst[106] = (byte) (word26 >>> 16);
        dst[107] = (byte) (word26 >> 24);
        int word27 = state.word27;
        dst[108] = (byte) (word27);
        dst[109] = (byte) (word27 >>> 8);
        dst[110] = (byte) (word27 >>> 16);
        dst[111] = (byte) (word27 >> 24);
        int word28 = state.word28;
        dst[112] = (byte) (word28);
        dst[113] = (byte) (word28 >>> 8);
        dst[114] = (byte) (word28 >>> 16);
        dst[115] = (byte) (word28 >> 24);
        int word29 = state.word29;
        dst[116] = (byte) (word29);
        dst[117] = (byte) (word29 >>> 8);
        dst[118] = (byte) (word29 >>> 16);
        dst[119] = (byte) (word29 >> 24);
        int word30 = state.word30;
        dst[120] = (byte) (word30);
        dst[121] = (byte) (word30 >>> 8);
        dst[122] = (byte) (word30 >>> 16);
        dst[123] = (byte) (word30 >> 24);
        int word31 = state.word31;
        dst[124] = (byte) (word31);
        dst[125] = (byte) (word31 >>> 8);
        dst[126] = (byte) (word31 >>> 16);
        dst[127] = (byte) (word31 >> 24);
        int word32 = state.word32;
        dst[128] = (byte) (word32);
        dst[129] = (byte) (word32 >>> 8);
        dst[130] = (byte) (word32 >>> 16);
        dst[131] = (byte) (word32 >> 24);
        int word33 = state.word33;
        dst[132] = (byte) (word33);
        dst[133] = (byte) (word33 >>> 8);
        dst[134] = (byte) (word33 >>> 16);
        dst[135] = (byte) (word33 >> 24);
        int word34 = state.word34;
        dst[136] = (byte) (word34);
        dst[137] = (byte) (word34 >>> 8);
        dst[138] = (byte) (word34 >>> 16);
        dst[139] = (byte) (word34 >> 24);
        int word35 = state.word35;
        dst[140] = (byte) (word35);
        dst[141] = (byte) (word35 >>> 8);
        dst[142] = (byte) (word35 >>> 16);
        dst[143] = (byte) (word35 >> 24);
        int word36 = state.word36;
        dst[144] = (byte) (word36);
        dst[145] = (byte) (word36 >>> 8);
        dst[146] = (byte) (word36 >>> 16);
        dst[147] = (byte) (word36 >> 24);
        int word37 = state.word37;
        dst[148] = (byte) (word37);
        dst[149] = (byte) (word37 >>> 8);
        dst[150] = (byte) (word37 >>> 16);
        dst[151] = (byte) (word37 >> 24);
        int word38 = state.word38;
        dst[152] = (byte) (word38);
        dst[153] = (byte) (word38 >>> 8);
        dst[154] = (byte) (word38 >>> 16);
        dst[155] = (byte) (word38 >> 24);
        int word39 = state.word39;
        dst[156] = (byte) (word39);
        dst[157] = (byte) (word39 >>> 8);
        dst[158] = (byte) (word39 >>> 16);
        dst[159] = (byte) (word39 >> 24);
        int word40 = state.word40;
        dst[160] = (byte) (word40);
        dst[161] = (byte) (word40 >>> 8);
        dst[162] = (byte) (word40 >>> 16);
        dst[163] = (byte) (word40 >> 24);
        int word41 = state.word41;
        dst[164] = (byte) (word41);
        dst[165] = (byte) (word41 >>> 8);
        dst[166] = (byte) (word41 >>> 16);
        dst[167] = (byte) (word41 >> 24);
        int word42 = state.word42;
        dst[168] = (byte) (word42);
        dst[169] = (byte) (word42 >>> 8);
        dst[170] = (byte) (word42 >>> 16);
        dst[171] = (byte) (word42 >> 24);
        int word43 = state.word43;
        dst[172] = (byte) (word43);
        dst[173] = (byte) (word43 >>> 8);
        dst[174] = (byte) (word43 >>> 16);
        dst[175] = (byte) (word43 >> 24);
        int word44 = state.word44;
        dst[176] = (byte) (word44);
        dst[177] = (byte) (word44 >>> 8);
        dst[178] = (byte) (word44 >>> 16);
        dst[179] = (byte) (word44 >> 24);
        // word45 is written as read on entry; the mix used it only as a mask and to update reg0.
        dst[180] = (byte) (word45);
        dst[181] = (byte) (word45 >>> 8);
        dst[182] = (byte) (word45 >>> 16);
        dst[183] = (byte) (word45 >> 24);
        int word46 = state.word46;
        dst[184] = (byte) (word46);
        dst[185] = (byte) (word46 >>> 8);
        dst[186] = (byte) (word46 >>> 16);
        dst[187] = (byte) (word46 >> 24);
        int word47 = state.word47;
        dst[188] = (byte) (word47);
        dst[189] = (byte) (word47 >>> 8);
        dst[190] = (byte) (word47 >>> 16);
        dst[191] = (byte) (word47 >> 24);
        int word48 = state.word48;
        dst[192] = (byte) (word48);
        dst[193] = (byte) (word48 >>> 8);
        dst[194] = (byte) (word48 >>> 16);
        dst[195] = (byte) (word48 >> 24);
        int word49 = state.word49;
        dst[196] = (byte) (word49);
        dst[197] = (byte) (word49 >>> 8);
        dst[198] = (byte) (word49 >>> 16);
        dst[199] = (byte) (word49 >> 24);
        int word50 = state.word50;
        dst[200] = (byte) (word50);
        dst[201] = (byte) (word50 >>> 8);
        dst[202] = (byte) (word50 >>> 16);
        dst[203] = (byte) (word50 >> 24);
        int word51 = state.word51;
        dst[204] = (byte) (word51);
        dst[205] = (byte) (word51 >>> 8);
        dst[206] = (byte) (word51 >>> 16);
        dst[207] = (byte) (word51 >> 24);
        // word52 and word53 sit side by side at offsets 208 to 215: the first has been updated by
        // the mix, the second is unchanged.
        dst[208] = (byte) (word52);
        dst[209] = (byte) (word52 >>> 8);
        dst[210] = (byte) (word52 >>> 16);
        dst[211] = (byte) (word52 >> 24);
        dst[212] = (byte) (word53);
        dst[213] = (byte) (word53 >>> 8);
        dst[214] = (byte) (word53 >>> 16);
        dst[215] = (byte) (word53 >> 24);
        int word54 = state.word54;
        dst[216] = (byte) (word54);
        dst[217] = (byte) (word54 >>> 8);
        dst[218] = (byte) (word54 >>> 16);
        dst[219] = (byte) (word54 >> 24);
        int word55 = state.word55;
        dst[220] = (byte) (word55);
        dst[221] = (byte) (word55 >>> 8);
        dst[222] = (byte) (word55 >>> 16);
        dst[223] = (byte) (word55 >> 24);
        int word56 = state.word56;
        dst[224] = (byte) (word56);
        dst[225] = (byte) (word56 >>> 8);
        dst[226] = (byte) (word56 >>> 16);
        dst[227] = (byte) (word56 >> 24);
        int word57 = state.word57;
        dst[228] = (byte) (word57);
        dst[229] = (byte) (word57 >>> 8);
        dst[230] = (byte) (word57 >>> 16);
        dst[231] = (byte) (word57 >> 24);
        int word58 = state.word58;
        dst[232] = (byte) (word58);
        dst[233] = (byte) (word58 >>> 8);
        dst[234] = (byte) (word58 >>> 16);
        dst[235] = (byte) (word58 >> 24);
        int word59 = state.word59;
        dst[236] = (byte) (word59);
        dst[237] = (byte) (word59 >>> 8);
        dst[238] = (byte) (word59 >>> 16);
        dst[239] = (byte) (word59 >> 24);
        int word60 = state.word60;
        dst[240] = (byte) (word60);
        dst[241] = (byte) (word60 >>> 8);
        dst[242] = (byte) (word60 >>> 16);
        dst[243] = (byte) (word60 >> 24);
        int word61 = state.word61;
        dst[244] = (byte) (word61);
        dst[245] = (byte) (word61 >>> 8);
        dst[246] = (byte) (word61 >>> 16);
        dst[247] = (byte) (word61 >> 24);
        // Offsets 248 to 251 carry word62, the value that absorbed reg16.
        dst[248] = (byte) (word62);
        dst[249] = (byte) (word62 >>> 8);
        dst[250] = (byte) (word62 >>> 16);
        dst[251] = (byte) (word62 >> 24);
        int word63 = state.word63;
        dst[252] = (byte) (word63);
        dst[253] = (byte) (word63 >>> 8);
        dst[254] = (byte) (word63 >>> 16);
        // dst[255] is the last byte written; any elements past index 255 are left as they were.
        dst[255] = (byte) (word63 >> 24);
    }
}
