/*
 * Plugin entry point: onEnable stores the instance for static access, then shows the banner,
 * writes the default config, initializes messages and the database, binds the three command
 * executors and registers the two event listeners.
 */
package com.zalnelin.auth;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private static Main instance;

    @Override
    public void onEnable() {
        // Set first because Ban and SessionListener read the config through getInstance, which
        // returns null until this runs.
        instance = this;

        // 1. Mostrar emblema en consola
        Iniciar.mostrarEmblema(this);

        // 2. Cargar configuraciones
        saveDefaultConfig();
        Mensajes.init(this);

        // 3. Inicializar el sistema de base de datos
        Base.initDatabase(this);

        // 4. Registrar comandos
        if (getCommand("register") != null) {
            getCommand("register").setExecutor(new Register());
        }
        if (getCommand("login") != null) {
            getCommand("login").setExecutor(new Login());
        }
        if (getCommand("nreload") != null) {
            getCommand("nreload").setExecutor(new Reiniciar());
        }

        // 5. Registrar todos los eventos
        getServer().getPluginManager().registerEvents(new AuthListener(), this);
        getServer().getPluginManager().registerEvents(new SessionListener(), this);

        getLogger().info("[NexusAuth] ¡Plugin cargado y listo para proteger Nexus0!");
    }

    @Override
    public void onDisable() {
        getLogger().info("[NexusAuth] Desactivando NexusAuth correctamente...");
    }

    public static Main getInstance() {
        return instance;
    }
}
