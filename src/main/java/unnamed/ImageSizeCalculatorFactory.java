package unnamed;

public final class ImageSizeCalculatorFactory extends Lambda implements Function0 {

    public static final ImageSizeCalculatorFactory INSTANCE = new ImageSizeCalculatorFactory();

    @Override
    public final Object invoke() {
        return new ImageSizeCalculator();
    }

    public ImageSizeCalculatorFactory() {
        super(0);
    }
}
