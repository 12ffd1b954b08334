/*
 * Kotlin no-argument function that builds a new ImageSizeCalculator on each invoke; INSTANCE is
 * the factory given to the lazy holder.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ImageSizeCalculatorFactory extends Lambda implements Function0 {

    public static final ImageSizeCalculatorFactory INSTANCE = new ImageSizeCalculatorFactory();

    @Override
    public final Object invoke() {
        return new ImageSizeCalculator();
    }

    public ImageSizeCalculatorFactory() {
        // Arity zero, matching Function0.
        super(0);
    }
}
