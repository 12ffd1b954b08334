package unnamed;

import kotlin.jvm.functions.Function0;

public final class AsyncLoader
{
    public int requestId;
    
    /**
     * Bit 2 of n drops function2 and bit 4 drops function1; both then become null.
     */
    public static void loadAsync$default(final AsyncLoader asyncLoader, final Function0 function0, final Callback function2, final Function0 function1, final int n) {
        Callback function3;
        if ((n & 0x2) != 0x0) {
            function3 = null;
        }
        else {
            function3 = function2;
        }
        Function0 function4;
        if ((n & 0x4) != 0x0) {
            function4 = null;
        }
        else {
            function4 = function1;
        }
        // In debug builds, starting a load off the main thread throws.
        if (AppBuild.debug && !AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the main thread only");
        }
        // The requestId at the moment the load starts is passed to the task.
        final int requestId = asyncLoader.requestId;
        AsyncKt.runOnPool$default(false, false, new LoaderTask(asyncLoader, requestId, function0, function4, function3), 3);
    }
}
