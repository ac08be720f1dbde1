// Stand-in de la API de Paper.
package org.bukkit.command;

public abstract class Command {
}
