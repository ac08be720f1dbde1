/*
 * Handles the /login command for players by looking up the stored salt and hash by UUID, rehashing
 * the typed password the same way and comparing the two strings. On a match it clears the
 * failed-attempt count in Ban, saves the current IP and time so SessionListener can restore the
 * session on a later join, and marks the player logged in through AuthListener. On a mismatch it
 * hands off to Ban, which counts the attempt and may ban and kick the player.
 */
package com.zalnelin.auth;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class Login implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            // 1. Verificar si el jugador ya inició sesión en esta sesión
            if (AuthListener.isLoggedIn(player.getUniqueId())) {
                player.sendMessage("§c¡Ya has iniciado sesión!");
                return true;
            }

            // Only args[0] is read as the password and extra arguments are ignored, so with
            // space-split arguments a password cannot contain spaces.
            if (args.length < 1) {
                player.sendMessage("§cUso incorrecto. Debes usar: /login <contraseña>");
                return true;
            }

            String inputPassword = args[0];
            String uuid = player.getUniqueId().toString();

            // 2. Buscar al jugador en la base de datos
            UserData userData = getUserDataFromDatabase(uuid);

            // Null means either no row for this UUID or a SQLException, because
            // getUserDataFromDatabase returns null in both cases, so both show the not-registered
            // message.
            if (userData == null) {
                player.sendMessage("§c¡No estás registrado! Utiliza §e/register <contraseña> <contraseña>");
                return true;
            }

            // 3. Hashear la contraseña proporcionada con el salt de la base de datos
            String calculatedBinary = hashToPureBinary(inputPassword, userData.salt);

            if (calculatedBinary == null) {
                player.sendMessage("§cOcurrió un error interno al procesar tu contraseña.");
                return true;
            }

            // 4. Comparar los datos binarios
            if (calculatedBinary.equals(userData.storedBinaryPassword)) {
                player.sendMessage("§a¡Has iniciado sesión correctamente! Bienvenido de nuevo.");

                // LIMPIAMOS los intentos fallidos de esta sesión
                Ban.limpiarIntentos(player);

                // Actualizamos la IP y el tiempo de acceso en la base de datos para el login automático
                if (player.getAddress() != null) {
                    // Stored in the same getHostAddress form that SessionListener compares against
                    // on the next join.
                    String currentIp = player.getAddress().getAddress().getHostAddress();
                    updateUserSession(uuid, currentIp);
                }

                // Marcamos como autenticado en la memoria del plugin
                AuthListener.setLoggedIn(player, true);
            } else {
                // Registrar intento fallido usando la clase Ban
                Ban.registrarFallido(player);
            }

            return true;
        }
        sender.sendMessage("§cEste comando solo puede ser ejecutado por un jugador.");
        return true;
    }

    private static class UserData {
        String storedBinaryPassword;
        String salt;

        public UserData(String storedBinaryPassword, String salt) {
            this.storedBinaryPassword = storedBinaryPassword;
            this.salt = salt;
        }
    }

    /**
     * Returns the password and salt of the first matching row, or null when there is no row or a
     * SQLException is thrown.
     */
    private UserData getUserDataFromDatabase(String uuid) {
        String query = "SELECT contrasena, salt FROM users WHERE uuid = ?";
        try (Connection conn = Base.getConnection();
             PreparedStatement stmt = conn.prepareStatement(query)) {

            stmt.setString(1, uuid);
            ResultSet rs = stmt.executeQuery();

            if (rs.next()) {
                String binaryPass = rs.getString("contrasena");
                String salt = rs.getString("salt");
                return new UserData(binaryPass, salt);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updateUserSession(String uuid, String ip) {
        String sql = "UPDATE users SET ip = ?, last_login = ? WHERE uuid = ?";
        try (Connection conn = Base.getConnection();
             PreparedStatement stmt = conn.prepareStatement(sql)) {

            stmt.setString(1, ip);
            // Stored as epoch milliseconds, the unit SessionListener subtracts from the current
            // time.
            stmt.setLong(2, System.currentTimeMillis());
            stmt.setString(3, uuid);
            stmt.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends the salt to the password, hashes the UTF-8 bytes with SHA-256 and writes the
     * 32-byte digest as a binary string.
     */
    static String hashToPureBinary(String password, String salt) {
        try {
            String input = salt + password;
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = md.digest(input.getBytes(StandardCharsets.UTF_8));

            // Signum 1 reads the digest as an unsigned number, and toString(2) drops leading zero
            // bits, so a digest starting with byte 0x0F yields a string four characters short of
            // 256.
            String pureBinary = new BigInteger(1, hashBytes).toString(2);

            // Left-pads with spaces to width 256 and then turns those spaces into '0', restoring
            // the dropped leading zeros so every result is exactly 256 characters.
            return String.format("%256s", pureBinary).replace(' ', '0');
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
