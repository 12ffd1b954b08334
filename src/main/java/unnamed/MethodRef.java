/*
 * Keeps a string as a char array with start and end values and, when a method name is given, looks
 * up that zero-argument method by reflection on the supplied object's class.
 */
package unnamed;

import java.lang.reflect.Method;

public class MethodRef {

    public final int length;
    public final Method method;
    public final StemmerBase target;
    public final char[] chars;
    public final int end;
    public final int start;

    public MethodRef(String str, int i, int i2, String str2, StemmerBase stemmerBase) {
        int i3 = 0;
        this.length = str.length();
        this.chars = str.toCharArray();
        this.start = i;
        this.end = i2;
        if ((str2 == null || str2.isEmpty()) ? false : true) {
            this.target = stemmerBase;
            try {
                // getDeclaredMethod sees only methods declared on that exact runtime class, not
                // inherited ones; a missing method is rethrown as an unchecked RuntimeException.
                this.method = this.target.getClass().getDeclaredMethod(str2, new Class[i3]);
                return;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }
        this.method = null;
        this.target = null;
    }
}
