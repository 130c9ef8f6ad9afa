/** Stand-in for PlayerPoints' API: whole-number points per player UUID, starting at 0. */
package org.black_ixx.playerpoints;

import java.util.*;

public class PlayerPointsAPI {

    private final Map<UUID, Integer> points = new HashMap<>();

    public int look(UUID playerId) {
        return points.getOrDefault(playerId, 0);
    }

    /** Takes amount; false when the player has less. */
    public boolean take(UUID playerId, int amount) {
        return look(playerId) >= amount && set(playerId, look(playerId) - amount);
    }

    public boolean give(UUID playerId, int amount) {
        return set(playerId, look(playerId) + amount);
    }

    public boolean set(UUID playerId, int amount) {
        points.put(playerId, amount);
        return true;
    }
}
