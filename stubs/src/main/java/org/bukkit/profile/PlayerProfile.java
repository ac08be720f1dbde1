// Stand-in de la API de Paper.
package org.bukkit.profile;

import java.util.UUID;

public record PlayerProfile(UUID uniqueId) {
}
