// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a command line and lists completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Runs a command line (without the leading '/') as the source: the words are matched down the tree (literals
     * exactly, arguments by their ArgumentType; nodes whose requires(...) fails are skipped) and the command of
     * the node reached is run. Unknown or invalid input, or a node without a command, throws.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Parse<S> parse = parseNodes(root, reader, new LinkedHashMap<>(), source);
        if (parse.cursor() < input.length()) {
            if (parse.error() != null) {
                throw parse.error();
            }
            reader.setCursor(parse.cursor());
            throw (parse.node() == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
        }
        Command<S> command = parse.node().getCommand();
        if (command == null) {
            reader.setCursor(parse.cursor());
            throw UNKNOWN_COMMAND.createWithContext(reader);
        }
        return command.run(new CommandContext<>(source, input, parse.arguments()));
    }

    /**
     * Completions for the last word of a partial command line (not in Brigadier, which has
     * getCompletionSuggestions): "chaos toggle " lists the mode ids, "chaos m" lists "menu" and "marcador".
     * The words before the last must parse; only nodes the source may use are offered.
     */
    public List<String> getSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        if (start > 0) {
            String head = input.substring(0, start - 1);
            Parse<S> parse = parseNodes(root, new StringReader(head), arguments, source);
            if (parse.cursor() < head.length()) {
                return List.of();
            }
            node = parse.node();
            arguments = parse.arguments();
        }
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                for (Suggestion suggestion : child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList()) {
                    if (!result.contains(suggestion.getText())) {
                        result.add(suggestion.getText());
                    }
                }
            } catch (CommandSyntaxException e) {
                // a provider that cannot suggest here offers nothing
            }
        }
        return result;
    }

    /** How far the input parsed: the node reached, the arguments read, where it stopped and why (if it failed). */
    private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor, CommandSyntaxException error) {
    }

    private Parse<S> parseNodes(CommandNode<S> node, StringReader reader, Map<String, Object> arguments, S source) {
        int start = reader.getCursor();
        Parse<S> best = new Parse<>(node, arguments, start, null);
        CommandSyntaxException error = null;
        for (CommandNode<S> child : relevantNodes(node, reader)) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, childArguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                error = error != null ? error : e;
                continue;
            } catch (RuntimeException e) {
                error = error != null ? error : invalid(reader, start, e);
                continue;
            }
            Parse<S> parse;
            if (reader.canRead(2)) {
                reader.skip();
                parse = parseNodes(child, reader, childArguments, source);
            } else {
                parse = new Parse<>(child, childArguments, reader.getCursor(), null);
            }
            if (parse.cursor() > best.cursor()) {
                best = parse;
            }
        }
        if (best.node() == node && error != null) {
            best = new Parse<>(node, arguments, start, error);
        }
        reader.setCursor(best.cursor());
        return best;
    }

    /** The literal child named by the next word if there is one, else the argument children. */
    private List<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        CommandNode<S> literal = node.getChild(word);
        if (literal instanceof LiteralCommandNode) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode)) {
                arguments.add(child);
            }
        }
        return arguments;
    }

    private static CommandSyntaxException invalid(StringReader reader, int start, RuntimeException e) {
        reader.setCursor(start);
        return new CommandSyntaxException(UNKNOWN_ARGUMENT, new LiteralMessage("Could not parse command: " + e.getMessage()),
                reader.getString(), start);
    }
}
