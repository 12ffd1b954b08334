package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a fixed list of probers side by side; the first FOUND_IT wins, otherwise the most
 * confident.
 */
public class CharsetGroupProber extends CharsetProber {
	public ProbeState state;
	public CharsetProber activeProber;
	public List<CharsetProber> probers;

	public CharsetGroupProber() {
		super();
		probers = new ArrayList<>();
		probers.add(new FallbackProber());
		probers.add(new SecondaryProber());
		probers.add(new MultiByteProber());
		probers.add(new Utf8Prober());
		probers.add(new AuxiliaryProber());
		probers.add(new ReserveProber());
		// Must follow filling probers: reset marks each one eligible and counts them into
		// activeCount.
		reset();
	}

	@Override
	public String getCharsetName() {
		// if we have no answer yet
		if (activeProber == null) {
			// let getConfidence pick the most confident prober
			getConfidence();
			if (activeProber == null)
				// no prober was picked, fall back to the first one
				activeProber = probers.get(0);
		}
		return activeProber.getCharsetName();
	}

	@Override
	public float getConfidence() {
		float bestConf, conf;
		// Settled states answer with fixed confidences instead of polling the probers.
		if (state == ProbeState.FOUND_IT)
			return (float) 0.99;
		else if (state == ProbeState.NOT_ME)
			return (float) 0.01;
		else {
			bestConf = (float) 0.0;
			for (CharsetProber prober : probers) {
				if (!prober.eligible)
					continue;
				conf = prober.getConfidence();
				// Strict comparison: on a tie the earlier prober in the list stays; if all report
				// zero, activeProber remains null.
				if (bestConf < conf) {
					bestConf = conf;
					// we save active prober here, so once getCharsetName is
					// called, we give out the answer right away
					activeProber = prober;
				}
			}
			return bestConf;
		}
	}

	@Override
	public ProbeState getState() {
		return state;
	}

	@Override
	public void reset() {
		activeProber = null;
		activeCount = 0;
		state = ProbeState.DETECTING;
		for (CharsetProber prober : probers) {
			prober.reset();
			prober.eligible = true;
			activeCount++;
		}
	}


	public int activeCount;
	@Override
	public ProbeState handleData(byte[] buf, int offset, int len) {
		// filter the buffer: keep bytes with the high bit set and the first
		// ASCII byte after each of them, then feed the result to the probers
		byte[] newBuf = new byte[len];
		// number of bytes copied into newBuf
		int newLen = 0;
		// the first ASCII byte of the buffer is kept
		boolean prevWordBreak = true;
		// Example: a b 0xE9 c d becomes a 0xE9 c, newLen 3. Output never outgrows input, so len
		// suffices for newBuf.
		for (int curPos = offset; curPos < offset + len; curPos++) {
			if ((buf[curPos] & 0x80) != 0) {
				// high bit set: copy it
				newBuf[newLen++] = buf[curPos];
				prevWordBreak = true;
			} else if (prevWordBreak) {
				// first ASCII byte after a high byte: copy it
				newBuf[newLen++] = buf[curPos];
				prevWordBreak = false;
			} else
				// ASCII byte following another ASCII byte: skip it
				prevWordBreak = false;
		}

		// feed the filtered buffer to each eligible prober
		for (CharsetProber prober : probers) {
			if (!prober.eligible)
				continue;

			ProbeState st = prober.handleData(newBuf, 0, newLen);
			if (st == ProbeState.FOUND_IT) {
				// we got a match
				activeProber = prober;
				state = ProbeState.FOUND_IT;
				// Once one prober matches, later probers are not fed this chunk.
				break;
			} else if (st == ProbeState.NOT_ME) {
				// this one is not it
				prober.eligible = false;
				activeCount--;
				if (activeCount <= 0) {
					// all probers gave a negative answer
					state = ProbeState.NOT_ME;
					break;
				}
			}
		}

		return state;
	}
}
