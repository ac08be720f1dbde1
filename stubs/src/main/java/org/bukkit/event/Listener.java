// Stand-in de la API de Paper.
package org.bukkit.event;

public interface Listener {
}
