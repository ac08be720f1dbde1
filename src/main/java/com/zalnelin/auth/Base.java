package com.zalnelin.auth;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.plugin.java.JavaPlugin;

public class Base {

    private static String url;

    // Abre SQLite en la carpeta del plugin y crea la tabla de usuarios si no existe
    public static void initDatabase(JavaPlugin plugin) {
        plugin.getDataFolder().mkdirs();
        url = "jdbc:sqlite:" + new File(plugin.getDataFolder(), "usuarios.db").getAbsolutePath();

        try (Connection conn = getConnection();
             Statement stmt = conn.createStatement()) {

            stmt.executeUpdate("CREATE TABLE IF NOT EXISTS users (uuid TEXT PRIMARY KEY, usuario TEXT, "
                    + "contrasena TEXT, salt TEXT, ip TEXT, last_login INTEGER)");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Una conexión nueva en cada llamada: quien la pide la cierra
    public static Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url);
    }
}
