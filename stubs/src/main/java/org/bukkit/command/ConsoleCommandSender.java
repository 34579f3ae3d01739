/* Stand-in of the Paper server API: the server console, which holds every permission. */
package org.bukkit.command;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    @Override
    public String getName() {
        return "console";
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void sendMessage(Component message) {
        Bukkit.getServer().print(getName(), "chat: " + Server.plain(message));
    }
}
