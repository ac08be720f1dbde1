// Stand-in de la API de Paper.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.profile.PlayerProfile;

public class Player implements CommandSender {

    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private boolean op;

    public Player(String name, UUID uuid, InetSocketAddress address) {
        this.name = name;
        this.uuid = uuid;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public PlayerProfile getPlayerProfile() {
        return new PlayerProfile(uuid);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // Sin plugin de permisos: solo los operadores
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Unlike Paper, no PlayerKickEvent fires and only the reason's top-level text is shown; the
     * player leaves through a "quit" line.
     */
    public void kick(Component reason) {
        sendMessage("Expulsado: " + ((TextComponent) reason).content());
        Bukkit.getServer().handle("quit " + name);
    }
}
