/*
 * Probes for one charset by feeding each byte through a coding state machine and, whenever a
 * character completes, passing it to a character distribution analysis. A machine result of 1
 * rules the charset out and 2 accepts it. Otherwise it is accepted once enough data gives a
 * confidence above 0.95. The last byte of each buffer is kept in lastBytes[0], so a character
 * split across two buffers can still be analysed.
 */
package unnamed;

import java.util.Arrays;

public class Utf8Prober extends CharsetProber
{
	public static final TypedNode DEFAULT_NODE = new CharsetStateModel();

	public CodingStateMachine machine;
	public CharDistributionAnalysis analyzer;
	public ProbeState state;
	public byte[] lastBytes;

	public Utf8Prober()
	{
		machine = new CodingStateMachine(DEFAULT_NODE);
		analyzer = new CharDistributionAnalysis();
		lastBytes = new byte[2];

		reset();
	}

	@Override
	public String getCharSetName()
	{
		return CharsetNames.PROBER_CHARSET;
	}
	@Override
	public float getConfidence()
	{
		return analyzer.getConfidence();
	}
	@Override
	public ProbeState getState()
	{
		return state;
	}

	@Override
	public void reset()
	{
		machine.currentState = 0;
		state = ProbeState.DETECTING;
		analyzer.reset();
		Arrays.fill(lastBytes, (byte) 0);
	}
	@Override
	public ProbeState handleData(byte[] buf, int offset, int length)
	{
		int max = offset + length;


		for (int i = offset; i < max; i++)
		{
			int codingState = machine.nextState(buf[i]);
			if (codingState == 1)
			{
				state = ProbeState.NOT_ME;
				break;
			}

			if (codingState == 2)
			{
				state = ProbeState.FOUND_IT;
				break;
			}

			// a character ends here; pass it to the distribution analysis
			if (codingState == 0)
			{
				int charLen = machine.currentCharLen;
				if (i == offset)
				{
					// The character began in the previous buffer. lastBytes now holds that
					// buffer's last byte followed by this one, and is analysed from index 0.
					lastBytes[1] = buf[offset];
					analyzer.handleOneChar(lastBytes, 0, charLen);
				}
				else
				{
					// Analysis starts at the byte before the current one.
					analyzer.handleOneChar(buf, i - 1, charLen);
				}
			}
		}

		// Saved for a character that continues into the next buffer.
		lastBytes[0] = buf[max - 1];

		if (state == ProbeState.DETECTING)
		{
			// Only a still-undecided probe can be promoted here; an earlier NOT_ME or FOUND_IT
			// from the loop is returned as is.
			if (analyzer.gotEnoughData() && getConfidence() > 0.95f)
			{
				state = ProbeState.FOUND_IT;
			}
		}

		return state;
	}
}
