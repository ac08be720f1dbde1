/*
 * Drives the plugin end to end through the stub Server. Each test builds a server over a temporary
 * folder, feeds it lines such as join, quit, move or "<name> /command", and checks what was
 * printed. System.out is swapped for an in-memory buffer before each test and restored after it.
 * The tests cover command routing, registration and login, a kick and refused rejoin after
 * repeated wrong passwords, an operator reset, blocking before login, and session restore by IP
 * and its expiry.
 */
package com.zalnelin.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Jugadores distintos en cada prueba: el login vive en memoria estática
class NexusAuthTest {

    /**
     * The prompt text from AuthListener plus the newline that println adds; the stub Player prints
     * "[name] " in front of it.
     */
    private static final String PIDE_LOGIN = "§cPor favor, inicia sesión con §e/login <contraseña>\n";

    @TempDir
    File carpeta;

    private Server server;
    private final PrintStream salidaReal = System.out;
    private final ByteArrayOutputStream salida = new ByteArrayOutputStream();

    @BeforeEach
    void arrancar() throws Exception {
        // Autoflush makes each println land in the buffer before handle returns.
        System.setOut(new PrintStream(salida, true, StandardCharsets.UTF_8));
        // Building the server loads plugin.yml from the test class path and enables the plugin
        // with its data folder under carpeta/plugins/<name>.
        server = new Server(getClass().getClassLoader(), carpeta);
    }

    @AfterEach
    void restaurar() {
        System.setOut(salidaReal);
    }

    // Escribe las líneas en la consola; devuelve lo que imprimió la última
    private String consola(String... lineas) {
        for (String linea : lineas) {
            // Clearing the buffer before each line keeps output from earlier lines, such as join
            // messages, out of the result.
            salida.reset();
            server.handle(linea);
        }
        return salida.toString(StandardCharsets.UTF_8);
    }

    private void espera(String texto, String... lineas) {
        String out = consola(lineas);
        // The whole output is passed as the failure message.
        assertTrue(out.contains(texto), out);
    }

    @Test
    void activaElPluginYCadaComandoLlegaASuEjecutor() {
        // The console is not a Player, so each executor gives its player-only reply, which shows
        // that the command reached its executor.
        espera("solo puede ser ejecutado por un jugador", "/register a a");
        espera("solo puede ser ejecutado por un jugador", "/login a");
        espera("Debes usar: /nreload <usuario>", "/nreload");
    }

    @Test
    void registroYLogin() {
        espera("¡Te has registrado correctamente!", "join Ana 127.0.0.1", "Ana /register clave clave");
        espera("¡Has iniciado sesión correctamente!", "quit Ana", "join Ana 127.0.0.2", "Ana /login clave");
        espera("¡Ya has iniciado sesión!", "Ana /login clave");
    }

    @Test
    void baneoTemporalTrasDemasiadosFallos() {
        consola("join Bea 127.0.0.1", "Bea /register clave clave", "quit Bea", "join Bea 127.0.0.2");
        // Bea rejoins from another IP, so her session is not restored and /login is required; one
        // wrong password leaves 2 tries.
        espera("¡Contraseña incorrecta! Te quedan §e2", "Bea /login mala");
        // The third failure kicks her; the stub's kick runs "quit Bea" through the server.
        espera("[Bea] Expulsado: §c[Nexus0 Auth] Demasiados", "Bea /login mala", "Bea /login mala");
        // The stub checks the ban list on join, so her next join is refused.
        espera("[Bea] Conexión rechazada", "join Bea 127.0.0.2");
    }

    @Test
    void unOperadorReseteaUnaCuenta() {
        // Admin needs op because the stub Player's hasPermission returns only the op flag.
        consola("join Admin 127.0.0.1", "op Admin", "Admin /register a a", "join Leo 127.0.0.3", "Leo /register b b");
        String out = consola("Admin /nreload Leo");
        assertTrue(out.contains("[Admin] §a[NexusAuth] Se han reseteado") && out.contains("[Leo] §cUn administrador"), out);
        // Leo can register again, so INSERT OR IGNORE found no row left for his uuid.
        espera("¡Te has registrado correctamente!", "Leo /register c c");
    }

    @Test
    void erroresDeRegistroYReseteo() {
        espera("¡Las contraseñas no coinciden!", "join Rut 127.0.0.1", "Rut /register a b");
        // The second /register hits the existing uuid, so 0 rows change.
        espera("¡Ya estás registrado!", "Rut /register a a", "Rut /register a a");
        // Sent from the console, since Nadie is not a connected player.
        espera("No se pudo encontrar al usuario", "/nreload Nadie");
    }

    @Test
    void sinLoginSoloPasanLoginYRegister() {
        // assertEquals also proves that no "<Sol> hola" line was printed, because the chat event
        // was cancelled.
        assertEquals("[Sol] " + PIDE_LOGIN, consola("join Sol 127.0.0.1", "Sol hola"));
        espera("Movimiento cancelado", "move Sol");
        // /nreload is neither login nor register, so the preprocess event is cancelled and the
        // executor never runs.
        assertEquals("[Sol] " + PIDE_LOGIN, consola("Sol /nreload Sol"));
        espera("¡No estás registrado!", "Sol /login c");
        assertEquals("<Sol> hola\n", consola("Sol /register c c", "Sol hola"));
        // Sol is logged in but not op, so the command now runs and refuses.
        espera("No tienes permisos", "Sol /nreload Sol");
    }

    @Test
    void sesionRestauradaSoloDesdeLaMismaIp() {
        espera("¡Sesión restaurada automáticamente por IP!", "join Teo 127.0.0.1", "Teo /register a a", "quit Teo", "join Teo 127.0.0.1");
        espera("Movimiento permitido", "move Teo");
        // Rejoining from another IP gets the prompt instead of a restored session.
        assertEquals("[Teo] " + PIDE_LOGIN, consola("quit Teo", "join Teo 127.0.0.2"));
        espera("Movimiento cancelado", "move Teo");
    }

    @Test
    void sesionCaducadaNoSeRestaura() throws Exception {
        // The data folder already exists because the first server created it. A second server then
        // builds a new plugin that reads a session length of 0 hours.
        Files.writeString(new File(carpeta, "plugins/NexusAuth/config.yml").toPath(), "settings:\n  session-duration-hours: 0\n");
        server = new Server(getClass().getClassLoader(), carpeta);
        // With a length of 0 the stored login counts as expired, so even the same IP is asked to
        // log in.
        assertEquals("[Ivo] " + PIDE_LOGIN, consola("join Ivo 127.0.0.1", "Ivo /register a a", "quit Ivo", "join Ivo 127.0.0.1"));
    }
}
