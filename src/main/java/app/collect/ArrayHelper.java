/*
 * Reflective array copy; the Object[] class is looked up once and cached so that request can use a
 * plain new Object[].
 */
package app.collect;

import java.lang.reflect.Array;

public class ArrayHelper {
    static Class objectArrayClass = null;

    // Copies into a new array of the given array class, truncated or padded to newLength.
    public static Object[] copyOf(Object[] original, int newLength, Class newArrayClass) {
        Object[] result;
        if (objectArrayClass == null) {
            try {
                objectArrayClass = Class.forName("[Ljava.lang.Object;");
            } catch (ClassNotFoundException e) {
                throw ((NoClassDefFoundError) new NoClassDefFoundError().initCause(e));
            }
        }
        if (newArrayClass == objectArrayClass) {
            result = new Object[newLength];
        } else {
            // newArrayClass must be an array class: for any other class getComponentType returns
            // null and Array.newInstance throws.
            result = (Object[]) Array.newInstance(newArrayClass.getComponentType(), newLength);
        }
        // Copies the shorter of the two lengths. With 3 elements and newLength 5, the last two
        // slots stay null; with newLength 2, the third element is dropped.
        System.arraycopy(original, 0, result, 0, original.length < newLength ? original.length : newLength);
        return result;
    }
}
