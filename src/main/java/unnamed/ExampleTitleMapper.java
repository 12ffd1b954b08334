package unnamed;

public final class ExampleTitleMapper extends LambdaBase implements Func1 {
    @Override
    public Object invoke(Object value) {
        return AppUtilsKt.extractUrl(CommonUtils.nullToEmpty((String)value), true);
    }
    public static final ExampleTitleMapper INSTANCE = new ExampleTitleMapper();

    public ExampleTitleMapper() {
        super(1);
    }
}
