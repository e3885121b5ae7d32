// Stand-in for Brigadier's dispatcher: walks the tree of nodes word by word and runs the command it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.regex.*;

public class CommandDispatcher<S> {
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");
    private final Node<S> root = new Node<>("", null);

    public void register(Node<S> command) { root.then(command); }

    public int execute(String line, S source) throws CommandSyntaxException {
        Map<String, String> arguments = new HashMap<>();
        Node<S> node = root;
        for (Matcher word = WORD.matcher(line); word.find(); ) {
            // An argument child takes any word, and the first match in registration order wins;
            // Brigadier prefers a matching literal and takes unquoted strings of only letters,
            // digits and _ - . +.
            node = node.children.stream()
                    .filter(child -> child.type != null || child.name.equals(word.group(2)))
                    .findFirst().orElseThrow(() -> new CommandSyntaxException("Unknown command: " + word.group()));
            if (node.type != null) {
                arguments.put(node.name, word.group(1) != null ? word.group(1) : word.group(2));
            }
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command");
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }

    public static class Node<S> {
        final String name;
        final StringArgumentType type;
        final List<Node<S>> children = new ArrayList<>();
        Command<S> command;

        public Node(String name, StringArgumentType type) { this.name = name; this.type = type; }
        public Node<S> then(Node<S> child) { children.add(child); return this; }
        public Node<S> executes(Command<S> command) { this.command = command; return this; }
    }
}
