// Stand-in for Minecraft's namespaced id.
package net.minecraft.resources;

public record Identifier(String getNamespace, String getPath) {
    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /** "ns:path", or "path" in the default namespace. */
    public static Identifier parse(String id) {
        // No character check; Minecraft's parse throws on an invalid namespace or path.
        int i = id.indexOf(':');
        return i < 0 ? withDefaultNamespace(id) : new Identifier(id.substring(0, i), id.substring(i + 1));
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
