// Stand-in de la API de Paper.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * The message cannot be changed here, unlike Bukkit.
 */
public class PlayerCommandPreprocessEvent extends PlayerEvent implements Cancellable {

    public PlayerCommandPreprocessEvent(Player player, String message) {
        super(player, message);
    }
}
