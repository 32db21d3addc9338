// Stand-in for Brigadier's dispatcher: parses a line word by word down the registered trees and runs its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> root) {
        roots.add(root);
    }

    /**
     * Checks no command requirements, unlike Brigadier, which skips nodes the source may not use.
     */
    public int execute(String line, S source) throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> choices = roots;
        ArgumentBuilder<S, ?> at = null;
        Map<String, Object> args = new HashMap<>();
        // Splits on whitespace only, so quoted or greedy arguments cannot span words as
        // Brigadier's reader allows.
        for (String word : line.trim().split("\\s+")) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failed = null;
            for (ArgumentBuilder<S, ?> c : choices) {
                if (c.type == null && c.name.equals(word)) next = c;
            }
            for (ArgumentBuilder<S, ?> c : choices) {
                if (next != null || c.type == null) continue;
                try {
                    args.put(c.name, c.type.parse(word));
                    next = c;
                } catch (CommandSyntaxException e) {
                    failed = e;
                }
            }
            if (next == null) throw failed != null ? failed : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            at = next;
            choices = next.children;
        }
        if (at == null || at.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return at.command.run(new CommandContext<>(source, args));
    }
}
