/*
 * Blends two packed ARGB colors for animations, mixing alpha linearly and the color channels in
 * linear light; INSTANCE is a shared evaluator.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    @Override
    public Object evaluate(float fraction, Object o, Object o2) {
        int a = (Integer) o;
        float alpha0 = (a >> 24 & 0xff) / 255f;
        int a2 = (Integer) o2;
        // Interpolates in linear space using a gamma of 2.2 (1/gamma = 0.45454545454545453)
        float red0 = (float) Math.pow((a >> 16 & 0xff) / 255f, 2.2);
        float green0 = (float) Math.pow((a >> 8 & 0xff) / 255f, 2.2);
        float blue0 = (float) Math.pow((a & 0xff) / 255f, 2.2);
        float red1 = (float) Math.pow((a2 >> 16 & 0xff) / 255f, 2.2);
        float green1 = (float) Math.pow((a2 >> 8 & 0xff) / 255f, 2.2);
        float blue1 = (float) Math.pow((a2 & 0xff) / 255f, 2.2);
        // Raising the blend to 0.4545 converts it back; black to white at fraction 0.5 gives
        // 0.5^0.4545 ≈ 0.73, so about 186 rather than 128.
        float red = (float) Math.pow(red0 + (red1 - red0) * fraction, 0.45454545454545453) * 255;
        float green = (float) Math.pow(green0 + (green1 - green0) * fraction, 0.45454545454545453) * 255;
        float blue = (float) Math.pow(blue0 + (blue1 - blue0) * fraction, 0.45454545454545453) * 255;
        // Alpha is blended directly, with no gamma step.
        float alpha = alpha0 + ((a2 >> 24 & 0xff) / 255f - alpha0) * fraction;
        // Each channel is rounded and packed back into its byte; with fraction in 0..1 every
        // channel stays within 0..255.
        return Math.round(alpha * 255) << 24
                | Math.round(red) << 16
                | Math.round(green) << 8
                | Math.round(blue);
    }
}
