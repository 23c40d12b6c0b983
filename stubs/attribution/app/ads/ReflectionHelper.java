// Stand-in for the attribution SDK (not served, not rebuilt): only the members app/ads calls.
package app.ads;

public final class ReflectionHelper {
    /** Calls the public method name on target; a null target gives null. */
    public static Object invoke(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        if (target == null) {
            return null;
        }
        return target.getClass().getMethod(name, types == null ? new Class<?>[0] : types).invoke(target, args);
    }
}
