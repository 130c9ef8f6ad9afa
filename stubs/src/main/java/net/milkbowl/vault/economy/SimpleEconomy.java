/** Stand-in economy behind Vault: one balance per player UUID, starting at 0. */
package net.milkbowl.vault.economy;

import java.util.*;

import org.bukkit.OfflinePlayer;

public class SimpleEconomy implements Economy {

    private final Map<UUID, Double> balances = new HashMap<>();

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    /** Takes amount; fails when it is negative or more than the balance. */
    @Override
    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0 || getBalance(player) < amount) {
            return new EconomyResponse(EconomyResponse.ResponseType.FAILURE);
        }
        return depositPlayer(player, -amount);
    }

    @Override
    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        balances.put(player.getUniqueId(), getBalance(player) + amount);
        return new EconomyResponse(EconomyResponse.ResponseType.SUCCESS);
    }
}
