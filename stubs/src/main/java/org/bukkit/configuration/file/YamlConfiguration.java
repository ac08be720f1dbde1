// Stand-in de la API de Paper.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = Files.newBufferedReader(file.toPath())) {
            Map<?, ?> cargado = new Yaml().load(in);
            if (cargado != null) {
                config.valores = cargado;
            }
        } catch (IOException e) {
            // A missing file lands here and prints a stack trace; Bukkit stays silent for one.
            e.printStackTrace();
        }
        return config;
    }
}
