/*
 * Turns a player's /chat arguments into styled chat components and broadcasts them to everyone on
 * the server, prefixed with the sender's display name. onCommand joins the arguments.
 * parseAndFormatMessage then takes out an optional coordinates marker, followed by quoted style
 * markers such as 'bold(word)'. applyStyle sets each style name on a component. Styles are
 * gathered per word in a map built anew for each call, so no state is shared between commands.
 */
package com.gmail.samiulrafi2000;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomChatPlugin extends JavaPlugin {

    private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("^#[a-fA-F0-9]{6}$");
    /**
     * Matches 'style' or 'style(text)'. Group 1 is the style name, and group 2 is the optional
     * text, which cannot contain a closing parenthesis.
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile("'(\\w+)(?:\\(([^)]+)\\))?'");
    /**
     * Matches a style wrapped around the literal 'coords', for example 'red('coords')', with group
     * 1 holding the style.
     */
    private static final Pattern COORDS_PATTERN = Pattern.compile("'(\\w+)\\('coords'\\)'");

    @Override
    public void onEnable() {
        getLogger().info("CustomChatPlugin has been enabled!");
    }

    @Override
    public void onDisable() {
        getLogger().info("CustomChatPlugin has been disabled!");
    }

    /**
     * Returns false only for commands other than chat. Every chat case is handled and returns
     * true.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("chat")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("This command can only be used by players.");
                return true;
            }

            if (args.length < 1) {
                sender.sendMessage("Usage: /chat <message> ['color(word)'] ['bold(word)'] ['italic(word)'] ['underline(word)'] ['parameter('coords')']");
                return true;
            }

            Player player = (Player) sender;
            // Arguments are rejoined with single spaces, so a phrase marker spanning several
            // arguments comes back as one string.
            String fullMessage = String.join(" ", args);
            List<BaseComponent> formattedMessage = parseAndFormatMessage(fullMessage, player);

            // Broadcast the message prefixed with the player's name
            BaseComponent[] playerNameComponent = TextComponent.fromLegacyText(player.getDisplayName() + ": ");
            // Copied into an ArrayList because the list from Arrays.asList is fixed-size and
            // addAll would fail on it.
            List<BaseComponent> finalMessage = new ArrayList<>(Arrays.asList(playerNameComponent));
            finalMessage.addAll(formattedMessage);

            getServer().spigot().broadcast(finalMessage.toArray(new BaseComponent[0]));
            return true;
        }
        return false;
    }

    /**
     * For example, hello 'red(world)' gives the components "hello " and "world ", and world is
     * coloured red.
     */
    private List<BaseComponent> parseAndFormatMessage(String fullMessage, Player player) {
        List<BaseComponent> formattedComponents = new ArrayList<>();
        Map<String, Map<String, String>> wordStyles = new HashMap<>();

        // Handle player's coordinates
        Matcher coordsMatcher = COORDS_PATTERN.matcher(fullMessage);
        // Only the first coordinates marker is handled, and its component goes ahead of every
        // message word.
        if (coordsMatcher.find()) {
            String coordsStyle = coordsMatcher.group(1).toLowerCase();
            String coords = getPlayerCoords(player);
            TextComponent coordsComponent = new TextComponent(coords + " ");
            applyStyle(coordsComponent, coordsStyle);
            formattedComponents.add(coordsComponent);
            fullMessage = coordsMatcher.replaceFirst(""); // Remove coordinates from message
        }

        // Parse parameters
        Matcher matcher = PARAMETER_PATTERN.matcher(fullMessage);
        StringBuffer sb = new StringBuffer();
        // A marker without parentheses has a null group 2 and gets no replacement, so it stays in
        // the text as typed.
        while (matcher.find()) {
            String param = matcher.group(1).toLowerCase();
            String word = matcher.group(2);
            if (word != null) {
                // The inner map is used as a set of style names. Repeating a style for the same
                // word has no extra effect.
                // Each word of a phrase is keyed alone, as the message is split into words below.
                for (String phraseWord : word.trim().split("\\s+")) {
                    wordStyles.computeIfAbsent(phraseWord, k -> new HashMap<>()).put(param, param);
                }
                // quoteReplacement keeps any $ or backslash in the text from being read as a group
                // reference.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(word));
            }
        }
        matcher.appendTail(sb);

        // Split the message into words and apply parameters
        String[] parts = sb.toString().trim().split("\\s+");

        for (String part : parts) {
            TextComponent component = new TextComponent(part + " ");
            // Lookup is by exact text, so "world," does not take the styles recorded for "world".
            if (wordStyles.containsKey(part)) {
                applyStyles(component, wordStyles.get(part));
            }
            formattedComponents.add(component);
        }

        return formattedComponents;
    }

    private String getPlayerCoords(Player player) {
        // Formats each axis to one decimal place using the default locale.
        return String.format("%.1f %.1f %.1f", player.getLocation().getX(), player.getLocation().getY(), player.getLocation().getZ());
    }

    private void applyStyles(TextComponent component, Map<String, String> styles) {
        for (String style : styles.keySet()) {
            applyStyle(component, style);
        }
    }

    /**
     * Style names not listed fall through the switch and leave the component unchanged.
     */
    private void applyStyle(TextComponent component, String style) {
        switch (style) {
            case "color":
            case "red": case "blue": case "green": case "yellow": case "purple": case "orange":
                if (isValidHexColor(style)) {
                    component.setColor(ChatColor.of(style));
                } else {
                    try {
                        // purple and orange are mapped to DARK_PURPLE and GOLD, and the other
                        // names use the upper-cased constant.
                        component.setColor(style.equals("purple") ? ChatColor.DARK_PURPLE : style.equals("orange") ? ChatColor.GOLD : ChatColor.valueOf(style.toUpperCase()));
                    } catch (IllegalArgumentException e) {
                        getLogger().warning("Invalid color: " + style);
                    }
                }
                break;
            case "bold":
                component.setBold(true);
                break;
            case "italic":
                component.setItalic(true);
                break;
            case "underline":
                component.setUnderlined(true);
                break;
        }
    }

    private boolean isValidHexColor(String color) {
        return HEX_COLOR_PATTERN.matcher(color).matches();
    }
}
