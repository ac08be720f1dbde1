/*
 * Prints a four-line red banner to the plugin's logger, wrapping each line in ANSI escape codes so
 * consoles that honor them show it colored.
 */
package com.zalnelin.auth;

import org.bukkit.plugin.java.JavaPlugin;

public class Iniciar {

    // Códigos de colores ANSI para la consola real
    private static final String ANSI_RED = "\u001B[31m";
    /**
     * Appended to every banner line so the red color does not carry over into later log output.
     */
    private static final String ANSI_RESET = "\u001B[0m";

    public static void mostrarEmblema(JavaPlugin plugin) {
        plugin.getLogger().info(ANSI_RED + "==================================================" + ANSI_RESET);
        plugin.getLogger().info(ANSI_RED + "           NEXUS0 AUTH SYSTEM (v1.0)              " + ANSI_RESET);
        plugin.getLogger().info(ANSI_RED + "              Hecho por: SampleDev                " + ANSI_RESET);
        plugin.getLogger().info(ANSI_RED + "==================================================" + ANSI_RESET);
    }
}
