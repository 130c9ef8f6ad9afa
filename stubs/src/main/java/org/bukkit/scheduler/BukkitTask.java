/** Stand-in for Bukkit's BukkitTask. */
package org.bukkit.scheduler;

/**
 * Only cancel is declared, unlike Bukkit's BukkitTask, which also offers getTaskId.
 */
public interface BukkitTask {

    /** Stops the task from running again. */
    void cancel();
}
