package com.zalnelin.auth;

import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.profile.PlayerProfile;

public class Ban {

    // Mapa en memoria para trackear intentos fallidos temporales
    // Key: UUID del jugador, Value: Número de intentos
    private static final HashMap<UUID, Integer> failedAttempts = new HashMap<>();

    /**
     * Registra un intento fallido de login.
     * Si se alcanzan los máximos definidos en el config, aplica el baneo.
     */
    public static void registrarFallido(Player player) {
        UUID uuid = player.getUniqueId();

        // 1. Obtener el contador actual y sumar 1
        int intentosActuales = failedAttempts.getOrDefault(uuid, 0) + 1;
        failedAttempts.put(uuid, intentosActuales);

        FileConfiguration config = Main.getInstance().getConfig();
        int maxAttempts = config.getInt("security.max-attempts", 3);

        int intentosRestantes = maxAttempts - intentosActuales;

        // 2. Verificar si ya debe ser baneado
        if (intentosActuales >= maxAttempts) {
            // Llama al metodo de baneo
            aplicarBaneo(player);

            // Limpiar el contador de memoria para que si vuelve a entrar no se le aplique doble
            failedAttempts.remove(uuid);
        } else {
            // 3. Enviar mensaje de error amigable
            player.sendMessage("§c¡Contraseña incorrecta! Te quedan §e" + intentosRestantes + " §cintentos antes de ser bloqueado.");
        }
    }

    /**
     * Limpia los intentos fallidos cuando el jugador logra ingresar correctamente
     */
    public static void limpiarIntentos(Player player) {
        failedAttempts.remove(player.getUniqueId());
    }

    /**
     * Ejecuta el baneo temporal real leyendo los minutos del config.yml de forma dinámica.
     */
    private static void aplicarBaneo(Player player) {
        FileConfiguration config = Main.getInstance().getConfig();

        // Obtenemos la duración de la configuración dinámica (en minutos)
        int minutosBaneo = config.getInt("security.ban-duration-minutes", 15);

        // Calculamos la fecha de expiración del baneo
        Date expiration = Date.from(Instant.now().plusSeconds((long) minutosBaneo * 60));

        // Formateamos el mensaje de baneo que aparecerá en pantalla
        String razon = "§c[Nexus0 Auth] Demasiados intentos fallidos.\n" +
                "Has sido bloqueado durante " + minutosBaneo + " minutos.";

        // Guardamos el baneo en la lista de perfiles de Bukkit/Paper
        BanList<PlayerProfile> banList = Bukkit.getBanList(BanList.Type.PROFILE);
        banList.addBan(player.getPlayerProfile(), razon, expiration, "NexusAuth-System");

        // Desconectamos al jugador instantáneamente usando la API de Paper con Adventure Components
        player.kick(Component.text(razon));
    }
}
