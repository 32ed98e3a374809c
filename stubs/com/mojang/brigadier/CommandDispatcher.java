// Stand-in for brigadier's CommandDispatcher: walks the tree one word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        // Input is split on runs of spaces here, and the first child that accepts a word wins;
        // brigadier reads the input with a StringReader instead.
        Command<S> command = root.walk(input.trim().split(" +"), source, arguments);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return command.run(new CommandContext<>(source, arguments));
    }
}
