// Stand-in for the Bukkit server API: the Minecraft server, which loads the plugin and runs typed commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private Map<String, Object> description;
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void broadcast(BaseComponent... components) {
            out.println(BaseComponent.toLegacyText(components));
        }
    }

    // Reads plugin.yml from the classpath, creates its main class and enables it.
    public JavaPlugin load() throws Exception {
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, (String) description.get("name"));
        plugin.onEnable();
        return plugin;
    }

    // Runs one typed line, such as "/chat hello", as the sender.
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        String label = words[0];
        if (!((Map<?, ?>) description.get("commands")).containsKey(label)) {
            sender.sendMessage("Unknown command.");
            return;
        }
        plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
    }

    // Arguments: NAME X Y Z of the player. Lines starting with "/" are typed by the player, others by the console.
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        JavaPlugin plugin = server.load();
        Player player = new Player(args[0], new Location(Double.parseDouble(args[1]),
                Double.parseDouble(args[2]), Double.parseDouble(args[3])), System.out);
        CommandSender console = System.out::println;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            server.dispatch(line.startsWith("/") ? player : console, line);
        }
        plugin.onDisable();
    }
}
