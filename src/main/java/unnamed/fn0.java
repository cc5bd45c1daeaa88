/*
 * Holds a no-argument function and returns its value from a(), calling the function once, on the
 * first call, and the stored value after that.
 */
package unnamed;

import java.util.function.Supplier;

public final class fn0 implements x10 {
    private Supplier<?> initializer;
    private Object value;

    public fn0(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public synchronized Object a() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
