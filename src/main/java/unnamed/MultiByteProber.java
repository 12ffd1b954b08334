/*
 * Runs input bytes through a coding state machine and gives each completed character to a
 * distribution analyzer and a context analyzer. The reported confidence is the higher of the two
 * analyzers' values. handleData can be called on consecutive chunks, because lastBytes carries the
 * final byte of each chunk forward. reset returns the machine, the state, both analyzers and the
 * carried bytes to their starting values.
 */
package unnamed;

import java.util.Arrays;

public class MultiByteProber extends CharsetProber {

    public static final TypedNode charsetModel = new CharsetStateModel();

    public StateMachine codingStateMachine;

    public DistributionAnalyzer distributionAnalyzer;

    public ContextAnalyzer contextAnalyzer;

    public byte[] lastBytes;

    public CharsetProber.ProbeState state;

    public MultiByteProber() {
        codingStateMachine = new StateMachine(charsetModel);
        distributionAnalyzer = new DistributionAnalyzer();
        contextAnalyzer = new ContextAnalyzer();
        // Slot 0 holds the last byte of the previous chunk, and slot 1 holds the current chunk's
        // first byte.
        lastBytes = new byte[2];

        // Initial setup
        this.reset();
    }

    @Override
    public String getCharSetName() {
        return DefaultCodeSet.MULTI_BYTE;
    }

    @Override
    public float getConfidence() {
        return Math.max(distributionAnalyzer.confidence(), contextAnalyzer.confidence());
    }

    @Override
    public CharsetProber.ProbeState getState() {
        return state;
    }

    @Override
    public void reset() {
        codingStateMachine.currentState = 0;
        state = CharsetProber.ProbeState.DETECTING;
        distributionAnalyzer.reset();
        contextAnalyzer.reset();
        Arrays.fill(lastBytes, (byte) 0);
    }

    @Override
    public CharsetProber.ProbeState
    handleData(byte[] buf, int offset, int length) {
        int i;
        int codingState;
        final int size = offset + length;
        int charLenth;

        for (i = offset; i < size; i++) {
            codingState = codingStateMachine.nextState(buf[i]);
            // State 1 sets NOT_ME and state 2 sets FOUND_IT, and both stop the scan. State 0 means
            // a character has just ended.
            if (codingState == 1) {
                state = CharsetProber.ProbeState.NOT_ME;
                break;
            } else if (codingState == 2) {
                state = CharsetProber.ProbeState.FOUND_IT;
                break;
            } else if (codingState == 0) {
                charLenth = codingStateMachine.charLength;
                // A character that ends at the chunk's first byte may have started in the previous
                // chunk, so it is rebuilt in lastBytes from the carried byte.
                if (i == offset) {
                    lastBytes[1] = buf[offset];
                    distributionAnalyzer.handleChar(lastBytes, 0, charLenth);
                    contextAnalyzer.handleChar(lastBytes, 0, charLenth);
                } else {
                    // The character is taken to start at i - 1, the byte before the one that
                    // completed it.
                    distributionAnalyzer.handleChar(buf, i - 1, charLenth);
                    contextAnalyzer.handleChar(buf, i - 1, charLenth);
                }

            }
        }

        // length must be positive. With length 0 this line reads buf[offset - 1].
        lastBytes[0] = buf[size - 1];

        if (state == CharsetProber.ProbeState.DETECTING) {
            // Settles on this charset early, without a definite match, once more than 100
            // characters are seen and confidence exceeds 0.95.
            if (distributionAnalyzer.charCount > 100 &&
                getConfidence() > 0.95f) {
                state = CharsetProber.ProbeState.FOUND_IT;
            }
        }

        return state;
    }
}
