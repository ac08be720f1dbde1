// Stand-in de la API de Paper.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList<T> {

    public enum Type { PROFILE }

    private final Map<T, String> razones = new HashMap<>();
    private final Map<T, Date> expiraciones = new HashMap<>();

    public void addBan(T target, String reason, Date expires, String source) {
        razones.put(target, reason);
        expiraciones.put(target, expires);
    }

    // Motivo del baneo mientras siga vigente; null si no hay o ya expiró
    String motivo(T target) {
        Date expira = expiraciones.get(target);
        return expira == null || expira.after(new Date()) ? razones.get(target) : null;
    }
}
