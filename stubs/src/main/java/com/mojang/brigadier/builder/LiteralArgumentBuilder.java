// Stand-in for Brigadier's literal word builder.
package com.mojang.brigadier.builder;

/**
 * Final with a private constructor here, where Brigadier's class can be subclassed.
 */
public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private LiteralArgumentBuilder(String name) {
        super(name, null);
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }
}
