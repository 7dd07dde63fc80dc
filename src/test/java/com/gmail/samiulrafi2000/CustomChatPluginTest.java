/*
 * Drives the chat plugin end to end: the Server reads plugin.yml, creates and enables the plugin,
 * and then runs typed command lines. Both player messages and server broadcasts go to one
 * PrintStream, which writes into a byte buffer that the tests read back. A handler on the plugin's
 * logger copies each log record into a list.
 */
package com.gmail.samiulrafi2000;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomChatPluginTest {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Autoflush is on, so each println reaches the buffer before the test reads it.
     */
    private final PrintStream out = new PrintStream(printed, true);
    /**
     * Logger.getLogger returns one instance per name, so this logger is the same one that
     * JavaPlugin.init fetches when plugin.yml names the plugin CustomChatPlugin.
     */
    private final Logger logger = Logger.getLogger("CustomChatPlugin");
    private final List<String> logged = new ArrayList<>();
    private final Server server = new Server(out);
    private final Player steve = new Player("Steve", new Location(12.34, 64, -5.5), out);
    private JavaPlugin plugin;

    @BeforeEach
    void load() throws Exception {
        // The handler must be attached before load, because load calls onEnable, and the test
        // expects that call to be the first logged entry.
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getLevel() + ": " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        plugin = server.load();
    }

    private String chat(CommandSender sender, String line) {
        // Reset the buffer so the result holds only this command's output, and trim away the line
        // ending that println adds.
        printed.reset();
        server.dispatch(sender, line);
        return printed.toString().trim();
    }

    @Test
    void enablesOnLoadAndDisables() {
        plugin.onDisable();
        assertEquals(List.of("INFO: CustomChatPlugin has been enabled!", "INFO: CustomChatPlugin has been disabled!"), logged);
    }

    @Test
    void broadcastsStyledWordsAfterTheName() {
        assertEquals("§fSteve: §fgood §f§lmorning §fall §9you §f§oso §f§nnow §5grape §6peel",
                chat(steve, "/chat good 'bold(morning)' all 'blue(you)' 'italic(so)' 'underline(now)' 'purple(grape)' 'orange(peel)'"));
    }

    @Test
    void putsCoordinatesFirst() {
        assertEquals("§fSteve: §a12.3 64.0 -5.5 §fI §fam §fhere", chat(steve, "/chat I am 'green('coords')' here"));
    }

    @Test
    void mainPrintsHelloWorld() {
        PrintStream system = System.out;
        System.setOut(out);
        Main.main(new String[0]);
        System.setOut(system);
        assertEquals("Hello world!", printed.toString().trim());
    }

    @Test
    void errorPaths() {
        assertEquals("Usage: /chat <message> ['color(word)'] ['bold(word)'] ['italic(word)'] ['underline(word)'] ['parameter('coords')']",
                chat(steve, "/chat"));
        // Server.dispatch strips the slash only if there is one, so "chat hi" still reaches the
        // plugin, here sent from the console.
        assertEquals("This command can only be used by players.", chat(out::println, "chat hi"));
        assertEquals("§fSteve: §fx §f'red' §fy", chat(steve, "/chat 'color(x)' 'red' y"));
        // Index 1 is used because index 0 holds the enable message.
        assertEquals("WARNING: Invalid color: color", logged.get(1));
    }
}
