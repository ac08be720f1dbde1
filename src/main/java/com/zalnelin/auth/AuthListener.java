/*
 * Keeps the set of logged-in players in memory and cancels movement, chat and commands for anyone
 * not in it, telling them how to log in. Register adds a player to the set through setLoggedIn.
 * Quitting removes the player, so the player's next connection starts outside the set.
 */
package com.zalnelin.auth;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class AuthListener implements Listener {

    // Jugadores autenticados en memoria (el chat llega desde otro hilo)
    private static final Set<UUID> autenticados = ConcurrentHashMap.newKeySet();

    public static boolean isLoggedIn(UUID uuid) {
        return autenticados.contains(uuid);
    }

    public static void setLoggedIn(Player player, boolean logueado) {
        if (logueado) {
            autenticados.add(player.getUniqueId());
        } else {
            autenticados.remove(player.getUniqueId());
        }
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        bloquear(event.getPlayer(), event);
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent event) {
        bloquear(event.getPlayer(), event);
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // Solo /login y /register se permiten sin haber iniciado sesión
        String comando = event.getMessage().split(" ")[0].toLowerCase();
        // Only the first word is compared, after lowercasing, so "/LOGIN x" passes; any other
        // first word is cancelled. An empty message gives "" and is cancelled too.
        if (!comando.equals("/login") && !comando.equals("/register")) {
            bloquear(event.getPlayer(), event);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Without this removal, a later connection with the same UUID would start already logged
        // in.
        setLoggedIn(event.getPlayer(), false);
    }

    private void bloquear(Player player, Cancellable event) {
        if (!isLoggedIn(player.getUniqueId())) {
            event.setCancelled(true);
            // The prompt is sent on every cancelled event, so a player who keeps moving gets it
            // once per move event.
            player.sendMessage("§cPor favor, inicia sesión con §e/login <contraseña>");
        }
    }
}
