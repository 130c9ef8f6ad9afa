/** Stand-in for Bukkit's BukkitRunnable. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    // Set by the scheduler before the first run
    BukkitTask task;

    public BukkitTask runTaskAsynchronously(Plugin plugin) {
        // Runs at once on the caller's thread here; Bukkit runs it on another thread.
        return Bukkit.getScheduler().runTask(plugin, this);
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return Bukkit.getScheduler().schedule(plugin, this, delay, period);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        return runTaskTimer(plugin, delay, period);
    }

    /** Cancels the task; works inside run() too. */
    public void cancel() {
        task.cancel();
    }
}
