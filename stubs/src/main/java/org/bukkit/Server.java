// Stand-in del servidor Paper: carga el jar de un plugin y lee por consola lo que hacen los jugadores:
// join <nombre> <ip>, <nombre> <texto o /comando>, move|quit|op <nombre>, /comando (consola), stop.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.profile.PlayerProfile;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final BanList<PlayerProfile> bans = new BanList<>();
    final Map<String, Player> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final CommandSender consola = message -> System.out.println("[Consola] " + message);
    private final JavaPlugin plugin;

    public Server(ClassLoader loader, File raiz) throws Exception {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object comando : ((Map<?, ?>) yml.get("commands")).keySet()) {
            commands.put((String) comando, new PluginCommand());
        }
        String nombre = (String) yml.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(new File(raiz, "plugins/" + nombre), commands);
        plugin.onEnable();
    }

    // El propio servidor hace de gestor de plugins
    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored here: listeners go into one list with no owner, unlike
     * Bukkit.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void handle(String line) {
        String[] palabras = line.trim().split(" ", 2);
        Player player = players.get(palabras[palabras.length - 1]);
        switch (palabras[0]) {
            case "join" -> join(palabras[1].split(" ")[0], palabras[1].split(" ")[1]);
            case "move" -> System.out.println(fire(new PlayerMoveEvent(player)).isCancelled() ? "Movimiento cancelado" : "Movimiento permitido");
            case "quit" -> fire(new PlayerQuitEvent(players.remove(palabras[1])));
            case "op" -> player.setOp(true);
            case "stop" -> {
                plugin.onDisable();
                System.exit(0);
            }
            default -> {
                Player emisor = players.get(palabras[0]);
                if (emisor == null) {
                    command(consola, line);
                } else if (palabras[1].startsWith("/")) {
                    if (!fire(new PlayerCommandPreprocessEvent(emisor, palabras[1])).isCancelled()) {
                        command(emisor, palabras[1]);
                    }
                } else if (!fire(new AsyncPlayerChatEvent(emisor, palabras[1])).isCancelled()) {
                    System.out.println("<" + emisor.getName() + "> " + palabras[1]);
                }
            }
        }
    }

    // UUID offline: siempre el mismo para el mismo nombre
    private void join(String nombre, String ip) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + nombre).getBytes(StandardCharsets.UTF_8));
        String motivo = bans.motivo(new PlayerProfile(uuid));
        if (motivo != null) {
            System.out.println("[" + nombre + "] Conexión rechazada: " + motivo);
            return;
        }
        Player player = new Player(nombre, uuid, new InetSocketAddress(ip, 25565));
        players.put(nombre, player);
        fire(new PlayerJoinEvent(player));
    }

    private void command(CommandSender sender, String texto) {
        String[] partes = texto.substring(1).split("\\s+");
        PluginCommand comando = commands.get(partes[0].toLowerCase());
        if (comando == null) {
            sender.sendMessage("Comando desconocido.");
        } else {
            // The executor's return value is dropped here; Bukkit shows the command's usage when
            // it is false.
            comando.execute(sender, partes[0], Arrays.copyOfRange(partes, 1, partes.length));
        }
    }

    /**
     * Unlike Bukkit, this fire applies no handler priority or ignoreCancelled, and a handler
     * exception is rethrown and aborts the line instead of being logged.
     */
    private <E extends PlayerEvent> E fire(E event) {
        for (Listener listener : listeners) {
            for (Method metodo : listener.getClass().getMethods()) {
                if (metodo.isAnnotationPresent(EventHandler.class) && metodo.getParameterTypes()[0].isInstance(event)) {
                    try {
                        metodo.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return event;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
        Server server = new Server(loader, new File("."));
        Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
        while (in.hasNextLine()) {
            server.handle(in.nextLine());
        }
        server.handle("stop");
    }
}
