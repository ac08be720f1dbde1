/*
 * Handles /nreload <usuario>, which deletes a player's registration row by name so they must
 * register again. A player sender needs the nexus.admin permission or operator status, while
 * non-player senders such as the console skip the check. After a successful delete it tells the
 * sender and, if a player with exactly that name is online, tells that player too.
 */
package com.zalnelin.auth;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Reiniciar implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // 1. Verificar permisos de Administrador
        if (sender instanceof Player) {
            Player admin = (Player) sender;
            // Either the permission or operator status is enough, and only a player lacking both
            // is refused.
            if (!admin.hasPermission("nexus.admin") && !admin.isOp()) {
                admin.sendMessage("§cNo tienes permisos para ejecutar este comando.");
                return true;
            }
        }

        // 2. Validar argumentos
        if (args.length < 1) {
            sender.sendMessage("§cUso incorrecto. Debes usar: /nreload <usuario>");
            return true;
        }

        String targetName = args[0];

        // 3. Eliminar al usuario de la base de datos usando su nombre
        boolean deleted = deleteUserFromDatabase(targetName);

        if (deleted) {
            sender.sendMessage("§a[NexusAuth] Se han reseteado y borrado los datos de registro de §e" + targetName + "§a.");

            // Enviar un mensaje al jugador objetivo si está conectado en ese momento
            Player targetPlayer = Bukkit.getPlayerExact(targetName);
            if (targetPlayer != null) {
                targetPlayer.sendMessage("§cUn administrador ha reseteado tu cuenta. Debes registrarte de nuevo con §e/register <pass> <pass>");
            }
        } else {
            sender.sendMessage("§c[NexusAuth] No se pudo encontrar al usuario §e" + targetName + " §cen la base de datos.");
        }

        return true;
    }

    /**
     * Matches on the usuario column rather than the UUID and returns true only when at least one
     * row was removed. A SQLException is printed and returned as false, so the sender sees the
     * same not-found message as for a missing user.
     */
    private boolean deleteUserFromDatabase(String username) {
        String sql = "DELETE FROM users WHERE usuario = ?";

        try (Connection conn = Base.getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            stmt.setString(1, username);
            int rowsAffected = stmt.executeUpdate();
            return rowsAffected > 0;

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }
}
