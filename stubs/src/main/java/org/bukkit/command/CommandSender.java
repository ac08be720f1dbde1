// Stand-in de la API de Paper.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}
