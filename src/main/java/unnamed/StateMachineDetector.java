package unnamed;

/**
 * This class is a simple state machine to glue all code scheme state
 * prober together and get final result from them.
 *
 */

public class StateMachineDetector extends CharsetProber
{

	public String charsetName;

	/**
	 * State machine(s) for detecting the charset.
	 */
	public ProberSlot[] probers;

	public int candidateCount;

	public static final ProberStateA proberStateA = new ProberStateA();

	public static final ParameterSet parameterSet = new ParameterSet();

	public static final ProberStateC proberStateC = new ProberStateC();

	public static final CodecTables codecTables = new CodecTables();

	public ProbeState detectionState;

	/**
	 * One slot per scheme. Reset then makes all four of them candidates.
	 */
	public StateMachineDetector()
	{
		probers = new ProberSlot[4];

		probers[0] = new ProberSlot(proberStateA);
		probers[1] = new ProberSlot(parameterSet);
		probers[2] = new ProberSlot(proberStateC);
		probers[3] = new ProberSlot(codecTables);

		reset();
	}

	/**
	 * @see CharsetProber#getCharsetName()
	 */
	@Override
    public String getCharsetName()
	{
		return charsetName;
	}

	@Override
    public ProbeState getState()
	{
		return detectionState;
	}

	@Override
    public void reset()
	{
		// Every slot becomes a candidate again. The slot order may stay permuted from earlier
		// feeds, which is harmless since all are active.
		detectionState = ProbeState.DETECTING;
		for(int i = 0; i < probers.length; i++)
			probers[i].hits = 0;
		candidateCount = probers.length;
		charsetName = null;
	}


   	/**
   	 * Only definite matches are reported, so the confidence floor is near certainty.
   	 */
   	@Override
    public float getMinConfidence() {
		return 0.99f;
	}

	/**
	 * Feed to code scheme prober(s) from a buffer of raw input.
	 * States of prober(s) are checked against final result to a conclusion,
	 * which is returned to in as a prober state.
	 */
	@Override
    public ProbeState feed(byte[] buffer, int offset, int len)
	{
		int max = offset+len;
		int i;

		// Once a result is reached, no more bytes are read. Later feeds return that same state
		// until reset.
		for (i=offset; i<max && detectionState == ProbeState.DETECTING; i++) // input buffer
		{
			// Iterate backwards so removing a probers doesn't invalidate the index.
			for (int prober_index = candidateCount-1; prober_index >= 0; prober_index--)
			{
				int result = probers[prober_index].nextState(buffer[i]);
				if (result == 1) // this candidate is ruled out
				{
					// Example: with 4 candidates, ruling out index 1 swaps slots 1 and 3. The
					// backward walk already fed this byte to the moved slot.
					candidateCount--;
					if (candidateCount <= 0)
					{
						// Every scheme was ruled out, so the input matches none of them.
						detectionState = ProbeState.NOT_ME;
						return detectionState;
					}

					// The active candidates are stored at the start of the array
					if (prober_index != candidateCount)
					{
						ProberSlot tmp = probers[candidateCount];
						probers[candidateCount] = probers[prober_index];
						probers[prober_index] = tmp;
					}
				}
				else if (result == 2)
				{
					// Result 2 is a definite match. The charset name is taken from the matching
					// slot's prober.
					detectionState = ProbeState.FOUND_IT;
					charsetName = probers[prober_index].prober.charsetName;
					return detectionState;
				}

			}
		}
		return detectionState;
	}

}
