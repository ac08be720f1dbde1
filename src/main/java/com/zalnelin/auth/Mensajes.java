/*
 * Holds the plugin's message file as one static configuration filled by init; the field stays null
 * until init has run.
 */
package com.zalnelin.auth;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Mensajes {

    private static FileConfiguration mensajes;

    // Escribe mensajes.yml por defecto si no existe y lo carga
    public static void init(JavaPlugin plugin) {
        File archivo = new File(plugin.getDataFolder(), "mensajes.yml");
        if (!archivo.exists()) {
            plugin.saveResource("mensajes.yml", false);
        }
        // The file is read from disk on each init call, so a new init picks up edits to it.
        mensajes = YamlConfiguration.loadConfiguration(archivo);
    }
}
