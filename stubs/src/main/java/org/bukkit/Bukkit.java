// Stand-in de la API de Paper.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Server getServer() {
        return server;
    }

    @SuppressWarnings("unchecked")
    public static <T extends BanList<?>> T getBanList(BanList.Type type) {
        return (T) server.bans;
    }

    /**
     * A name that differs only in case gives null here, while Bukkit ignores case.
     */
    public static Player getPlayerExact(String name) {
        return server.players.get(name);
    }
}
