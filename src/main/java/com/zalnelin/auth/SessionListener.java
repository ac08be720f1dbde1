package com.zalnelin.auth;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class SessionListener implements Listener {

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();

        // Comprobar que la IP no sea nula (por si la conexión falla internamente)
        if (player.getAddress() == null) return;

        String currentIp = player.getAddress().getAddress().getHostAddress();

        // Obtener de nuestra Base de Datos los datos de sesión anterior
        SessionData data = getSessionData(uuid);

        // 1. Verificar si el jugador ya está registrado y si coincide su IP anterior
        if (data != null && currentIp.equals(data.ip)) {

            long currentTime = System.currentTimeMillis();

            // Leer configuración dinámica de Nexus0 (horas transformadas a milisegundos)
            FileConfiguration config = Main.getInstance().getConfig();
            long hoursAllowed = config.getLong("settings.session-duration-hours", 24);
            long millisAllowed = hoursAllowed * 3600 * 1000; // Pasar de horas a ms

            // 2. ¿Sigue siendo válida la sesión?
            if (currentTime - data.lastLogin < millisAllowed) {
                // El jugador es legítimo. Se considera en sesión válida (Sesión por IP activa)
                AuthListener.setLoggedIn(player, true);
                player.sendMessage("§a[NexusAuth] ¡Sesión restaurada automáticamente por IP!");
                return;
            }
        }

        // Si llega aquí, la IP no coincide o la sesión expiró. Debe poner /login
        player.sendMessage("§cPor favor, inicia sesión con §e/login <contraseña>");
    }

    private SessionData getSessionData(String uuid) {
        String query = "SELECT ip, last_login FROM users WHERE uuid = ?";
        try (Connection conn = Base.getConnection();
             PreparedStatement stmt = conn.prepareStatement(query)) {

            stmt.setString(1, uuid);
            ResultSet rs = stmt.executeQuery();

            if (rs.next()) {
                return new SessionData(rs.getString("ip"), rs.getLong("last_login"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class SessionData {
        String ip;
        long lastLogin;

        public SessionData(String ip, long lastLogin) {
            this.ip = ip;
            this.lastLogin = lastLogin;
        }
    }
}
