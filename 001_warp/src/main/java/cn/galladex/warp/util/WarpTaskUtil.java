/*
 * Schedules a repeating asynchronous job on the Bukkit scheduler that resets every warp's thermal
 * value to 0 and calls the service's expiration cleanup. It acts only during the local 00 hour and
 * only while clearThermalValue is enabled.
 */
package cn.galladex.warp.util;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.lib.core.DateUtil;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.service.WarpPlayerService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * 定时任务
 */
public class WarpTaskUtil {

    /**
     * Period 72000 ticks is one hour at 20 ticks per second, and the start delay 0 runs it at
     * once. With the hour check, usually one run per day falls in hour 00.
     */
    public static void clearThermalValue() {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Read on every run, so turning the option off in config.yml takes effect without
                // rescheduling.
                if (!ConfigUtil.CONFIG.getBoolean("clearThermalValue", true)) {
                    return;
                }
                // Uses the server's local clock; "HH" gives a two-digit 24-hour value, so midnight
                // reads "00".
                String time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH"));
                if (!"00".equals(time)) {
                    return;
                }
                // These service calls run on the async timer thread, not on the main server
                // thread.
                WarpPlayerService.getInstance().setThermalValue(0);
                WarpPlayerService.getInstance().deleteExpirationTime();
                MessageUtil.sendConsoleMessage("玩家地标插件,清理热力值,清理时间:" + DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
        }.runTaskTimerAsynchronously(PlayerWarp.getInstance(), 0, 72000L);
    }

}
