// Stand-in for Epic Fight's client config: whether players keep the original model; the example draws Epic Fight's own.
package yesman.epicfight.config;

public final class ClientConfig {
    public static boolean enableOriginalModel = false;
}
