/*
 * Maps an input string, with null treated as empty, to the URL extracted from it. One shared
 * stateless instance serves as the mapping function.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ExampleTitleMapper extends Lambda implements Function1 {
    @Override
    public Object invoke(Object value) {
        return AppUtilsKt.extractUrl(CommonUtils.nullToEmpty((String)value), true);
    }
    public static final ExampleTitleMapper INSTANCE = new ExampleTitleMapper();

    public ExampleTitleMapper() {
        super(1);
    }
}
