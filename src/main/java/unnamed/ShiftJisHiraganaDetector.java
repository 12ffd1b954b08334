/*
 * Lead byte 0x82 with trail byte 0x9f to 0xf1 returns trail offset 0 to 82; otherwise -1.
 */
package unnamed;

public class ShiftJisHiraganaDetector extends ByteDetector
	{
		@Override
		public int matchAt(byte[] buffer, int at)
		{
			if ((buffer[at] & 0xff) == 0x82)
			{
				int s0 = (buffer[at + 1] & 0xff);
				if (s0 >= 0x9f && s0 <= 0xf1)
				{
					return s0 - 0x9f;
				}
			}
			return -1;
		}
	
	}
