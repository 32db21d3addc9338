/*
 * Checks that each pipeline mixin's handler has the parameter shape MixinPlugin.shape gives for
 * its descriptor, and that unrelated descriptors give no shape.
 */
package io.github.evmefen.travelerslantern.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.Type;

class MixinPluginTest {
    /** The shape of a pipeline mixin's handler: calculate's parameters, without the callback. */
    private static String shapeOf(String mixin) throws Exception {
        Class<?> c = Class.forName("io.github.evmefen.travelerslantern.mixin.client.compat." + mixin);
        // Takes the first declared method whose name ends in $dynamic and fails if there is none.
        Method m = Arrays.stream(c.getDeclaredMethods()).filter(x -> x.getName().endsWith("$dynamic")).findFirst().orElseThrow();
        Type[] args = Type.getArgumentTypes(m);
        // Drops the last parameter, the callback, then asks for the shape of a void descriptor
        // built from the rest.
        return MixinPlugin.shape(Type.getMethodDescriptor(Type.VOID_TYPE, Arrays.copyOf(args, args.length - 1)));
    }

    @Test
    void eachPipelineMixinHasTheShapeThePluginWantsForItsName() throws Exception {
        // Each pair of mixins shares a shape string, and the B variants differ in their fifth
        // letter.
        assertEquals("oooooz", shapeOf("SodiumFlatLightPipelineMixin"));
        assertEquals("oooooz", shapeOf("SodiumSmoothLightPipelineMixin"));
        assertEquals("oooozz", shapeOf("SodiumFlatLightPipelineMixinB"));
        assertEquals("oooozz", shapeOf("SodiumSmoothLightPipelineMixinB"));
        assertEquals("ooooz", shapeOf("SodiumLegacyLightPipelineMixin"));
        assertEquals("ooooz", shapeOf("EmbeddiumLightPipelineMixin"));
    }

    @Test
    void otherMethodsHaveNoShape() {
        // A method with no parameters, one returning int, and one taking an Object and a boolean
        // all give null.
        assertNull(MixinPlugin.shape("()V"));
        assertNull(MixinPlugin.shape("(Lnet/caffeinemc/mods/sodium/client/model/quad/ModelQuadView;)I"));
        assertNull(MixinPlugin.shape("(Ljava/lang/Object;Z)V"));
    }
}
