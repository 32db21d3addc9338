/*
 * Answers through a supplier cached in a static field, built on the first call to
 * renderingShadows. Iris is reached only by reflection. If its API class or methods cannot be
 * found, or the call fails, the answer is false.
 */
package io.github.evmefen.travelerslantern.compat;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * Asks Iris, when it is installed, whether it is rendering its shadow
 * pass. Without Iris the answer is always false.
 */
public final class Iris {
    private Iris() {}

    private static BooleanSupplier shadowPass;

    public static boolean renderingShadows() {
        if (shadowPass == null) shadowPass = find();
        return shadowPass.getAsBoolean();
    }

    private static BooleanSupplier find() {
        try {
            // Passing false for initialize means the lookup runs none of the class's static setup.
            Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi",
                    false, Iris.class.getClassLoader());
            Object iris = api.getMethod("getInstance").invoke(null);
            Method shadows = api.getMethod("isRenderingShadowPass");
            return () -> {
                try {
                    return (Boolean) shadows.invoke(iris);
                } catch (ReflectiveOperationException e) {
                    return false;
                }
            };
        } catch (ReflectiveOperationException | LinkageError e) {
            // LinkageError is caught as well, so a broken Iris install also falls back to false.
            return () -> false;
        }
    }
}
