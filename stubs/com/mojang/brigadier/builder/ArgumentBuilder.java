// Stand-in for brigadier's ArgumentBuilder; a built node is its own builder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    Predicate<S> requirement = s -> true;
    Command<S> command;
    final String name;

    ArgumentBuilder(String name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    /** The value this node reads from a word, or null when the word is not for it. */
    abstract Object parse(String word) throws CommandSyntaxException;

    /** The command that a line of words leads to from this node, null when none. */
    public Command<S> walk(String[] words, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = this;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.children) {
                if (!child.requirement.test(source)) continue;
                Object value = child.parse(word);
                if (value != null) {
                    arguments.put(child.name, value);
                    next = child;
                    break;
                }
            }
            if (next == null) return null;
            node = next;
        }
        return node.command;
    }
}
