/*
 * Handles /register. The player gives the password twice, a random salt is made, and the password
 * is hashed with the same Login.hashToPureBinary that login uses. The account is then stored in
 * SQLite through a connection from Base. Only a newly inserted row marks the player logged in
 * through AuthListener; an existing uuid leaves the table as it was.
 */
package com.zalnelin.auth;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HexFormat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Register implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§cEste comando solo puede ser ejecutado por un jugador.");
            return true;
        }
        Player player = (Player) sender;

        // Arguments after the second are ignored.
        if (args.length < 2) {
            player.sendMessage("§cUso incorrecto. Debes usar: /register <contraseña> <contraseña>");
            return true;
        }

        // An exact, case-sensitive comparison, so "Clave" and "clave" do not match.
        if (!args[0].equals(args[1])) {
            player.sendMessage("§c¡Las contraseñas no coinciden!");
            return true;
        }

        // 1. Salt aleatorio por cuenta y el mismo hash que usa Login
        byte[] saltBytes = new byte[16];
        new SecureRandom().nextBytes(saltBytes);
        // 16 random bytes give a 32-character lowercase hex string, stored next to the hash.
        String salt = HexFormat.of().formatHex(saltBytes);
        String binaryPassword = Login.hashToPureBinary(args[0], salt);

        // 2. Guardar la cuenta; 0 filas: ya estaba registrado
        int filas = binaryPassword == null ? -1 : insertUser(player, binaryPassword, salt);

        // filas is 1 for a new row and 0 when the uuid already had one. It is -1 for a null hash
        // or an SQL error. For example, a second /register by the same player gives 0.
        if (filas == 0) {
            player.sendMessage("§c¡Ya estás registrado! Utiliza §e/login <contraseña>");
        } else if (filas < 0) {
            player.sendMessage("§cOcurrió un error interno al registrar tu cuenta.");
        } else {
            AuthListener.setLoggedIn(player, true);
            player.sendMessage("§a¡Te has registrado correctamente! Bienvenido.");
        }
        return true;
    }

    // Con IP y hora: la sesión por IP empieza ya aquí
    private int insertUser(Player player, String binaryPassword, String salt) {
        // OR IGNORE turns a duplicate uuid primary key into 0 changed rows instead of an
        // SQLException, so the stored password and salt stay unchanged.
        String sql = "INSERT OR IGNORE INTO users (uuid, usuario, contrasena, salt, ip, last_login) VALUES (?, ?, ?, ?, ?, ?)";
        try (Connection conn = Base.getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            stmt.setString(1, player.getUniqueId().toString());
            stmt.setString(2, player.getName());
            stmt.setString(3, binaryPassword);
            stmt.setString(4, salt);
            // With no address, the ip column is stored as NULL.
            stmt.setString(5, player.getAddress() != null ? player.getAddress().getAddress().getHostAddress() : null);
            stmt.setLong(6, System.currentTimeMillis());
            return stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Reached only after an SQLException, which has already been printed.
        return -1;
    }
}
