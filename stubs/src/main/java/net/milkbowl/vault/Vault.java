/** Stand-in for the Vault plug-in: registers a SimpleEconomy as the Economy service on enable. */
package net.milkbowl.vault;

import net.milkbowl.vault.economy.*;

import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

    @Override
    public void onEnable() {
        // Real Vault provides no economy of its own.
        getServer().getServicesManager().register(Economy.class, new SimpleEconomy(), this, ServicePriority.Normal);
    }
}
