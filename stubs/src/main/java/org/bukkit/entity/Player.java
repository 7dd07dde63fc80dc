// Stand-in for the Bukkit server API: a player in the world, who sees what is sent to them.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final Location location;
    private final PrintStream out;

    public Player(String name, Location location, PrintStream out) {
        this.name = name;
        this.location = location;
        this.out = out;
    }

    public String getDisplayName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void sendMessage(String message) {
        out.println(message);
    }
}
