package io.github.evmefen.travelerslantern.mixin;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.service.MixinService;

/**
 * Applies the Sodium/Embeddium compat mixins only when the target class has a {@code calculate} method of the
 * signature shape the mixin was written against. All other mixins are applied unconditionally.
 */
public final class MixinPlugin implements IMixinConfigPlugin {

    // Argument shapes after the quad parameter: 'o' for an object, 'z' for a boolean.
    private static final String THREE_DIRECTIONS = "oooooz";
    private static final String TWO_DIRECTIONS = "oooozz";
    private static final String OLD = "ooooz";

    @Override
    public void onLoad(String mixinPackage) {}

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Takes the simple class name; with no dot, lastIndexOf gives -1 and the whole name is
        // kept.
        String name = mixinClassName.substring(mixinClassName.lastIndexOf('.') + 1);
        boolean old = name.startsWith("SodiumLegacy") || name.startsWith("Embeddium");
        // Only the SodiumLegacy, Embeddium, SodiumFlat and SodiumSmooth mixins are checked; every
        // other mixin applies.
        if (!old && !name.startsWith("SodiumFlat") && !name.startsWith("SodiumSmooth")) return true;

        // For example, "SodiumFlatMixinB" wants "oooozz" and "SodiumSmoothMixin" wants "oooooz".
        String wanted = old ? OLD : name.endsWith("MixinB") ? TWO_DIRECTIONS : THREE_DIRECTIONS;
        try {
            ClassNode target = MixinService.getService()
                    .getBytecodeProvider()
                    .getClassNode(targetClassName);
            for (MethodNode method : target.methods) {
                // One matching calculate overload is enough; other overloads are ignored.
                if (method.name.equals("calculate") && wanted.equals(shape(method.desc))) return true;
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // The shape of a void method whose first argument is a ModelQuadView: one character per remaining argument.
    // Returns null for any other method.
    static String shape(String desc) {
        Type[] args = Type.getArgumentTypes(desc);
        // Methods with no arguments or a non-void return give null, which never equals a wanted
        // shape.
        if (args.length == 0 || Type.getReturnType(desc).getSort() != Type.VOID) return null;
        if (!args[0].getClassName().endsWith(".model.quad.ModelQuadView")) return null;
        StringBuilder shape = new StringBuilder();
        for (int i = 1; i < args.length; i++)
            shape.append(args[i].getSort() == Type.OBJECT ? 'o' : args[i].getSort() == Type.BOOLEAN ? 'z' : '?');
        return shape.toString();
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}
}
