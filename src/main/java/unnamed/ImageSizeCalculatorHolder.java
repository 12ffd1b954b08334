/*
 * Exposes one lazily created ImageSizeCalculator, built by the factory when the Lazy value is
 * first read.
 */
package unnamed;

import kotlin.Lazy;

public final class ImageSizeCalculatorHolder {
    public static final Lazy calculatorLazy = CommonUtils.createLazy(ImageSizeCalculatorFactory.INSTANCE);

    public static final ImageSizeCalculator getImageSizeCalculator() {
        return (ImageSizeCalculator) calculatorLazy.getValue();
    }
}
