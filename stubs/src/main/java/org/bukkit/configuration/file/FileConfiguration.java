// Stand-in de la API de Paper.
package org.bukkit.configuration.file;

import java.util.Map;

/**
 * Looks up numbers by dotted path in nested maps, which start empty here, unlike Bukkit's
 * configuration, which holds values loaded from its file.
 */
public class FileConfiguration {

    Map<?, ?> valores = Map.of();

    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    private Object get(String path) {
        Object valor = valores;
        for (String clave : path.split("\\.")) {
            valor = valor instanceof Map<?, ?> seccion ? seccion.get(clave) : null;
        }
        return valor;
    }
}
