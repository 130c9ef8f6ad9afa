/*
 * Runs the plugin's hourly task under a shifted default time zone and checks which warps are
 * deleted and whose thermal values reset.
 */
package cn.galladex.warp;

import static org.junit.jupiter.api.Assertions.*;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpPlayerService;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.TimeZone;
import org.junit.jupiter.api.Test;

/** The hourly task that resets thermal values and deletes expired warps in the 00 hour. */
class DailyResetTest extends WarpTestBase {

    private WarpPlayer expired;
    private WarpPlayer kept;
    private WarpPlayer future;

    /** Saves the warps, then runs the hourly task once with the local clock at 00:30 plus the given hours. */
    private void runAt(int hours) {
        expired = warp("old", "Dan", 5);
        kept = warp("kept", "Dan", 7);
        future = warp("new", "Dan", 9);
        WarpPlayerService.getInstance().updateById(expired.getId(), "expiration_time", new Date(System.currentTimeMillis() - 60000));
        WarpPlayerService.getInstance().updateById(future.getId(), "expiration_time", new Date(System.currentTimeMillis() + 86400000));
        int minutes = 30 + hours * 60 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        TimeZone old = TimeZone.getDefault();
        // The offset in minutes moves the local clock to hh:30 and is folded into -720..719. At
        // 14:10 UTC with hours 0, 30 - 850 = -820 folds to 620, so the zone is +10:20 and local
        // time is 00:30. With hours 12 the result is -100, giving 12:30.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((Math.floorMod(minutes + 720, 1440) - 720) * 60)));
        try {
            // 72000 ticks is one hour at 20 per second, so the hourly task fires; starting at :30
            // keeps the local time inside the chosen hour.
            server.tick(72000);
        } finally {
            // The default zone is JVM-wide, so it is restored even if ticking throws.
            TimeZone.setDefault(old);
        }
    }

    @Test
    void midnightResetsThermalValuesAndDeletesExpiredWarps() {
        runAt(0);
        assertNull(reload(expired));
        assertEquals(0, reload(kept).getThermalValue());
        assertEquals(0, reload(future).getThermalValue());
    }

    @Test
    void otherHoursChangeNothing() {
        runAt(12);
        assertNotNull(reload(expired));
        assertEquals(7, reload(kept).getThermalValue());
    }
}
