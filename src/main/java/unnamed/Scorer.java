/*
 * Scores an array of doubles together with two integer arguments.
 */
package unnamed;

public interface Scorer 
{
  double score(double[] paramArrayOfDouble, int paramInt1, int paramInt2);
}
