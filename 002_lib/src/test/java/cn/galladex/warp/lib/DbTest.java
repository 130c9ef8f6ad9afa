/*
 * Runs the SQLite layer against a fresh file in a temporary folder for each test, covering
 * parameter binding, type round trips, conditions, ordering, paging, updates and deletes. setUp
 * creates t_row and five rows: row i holds name p, n = i, a flag that is true for even i, and at =
 * i seconds. The expected values below are traced from those rows.
 */
package cn.galladex.warp.lib;

import cn.galladex.warp.lib.annotation.TableField;
import cn.galladex.warp.lib.annotation.TableName;
import cn.galladex.warp.lib.db.Db;
import cn.galladex.warp.lib.db.enter.Page;
import java.io.File;
import java.util.Date;
import java.util.List;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The SQLite layer the plug-in's services run on. */
class DbTest {

    @TableName("t_row")
    public static class Row {
        @TableField("id") Integer id;
        @TableField("name") String name;
        @TableField("n") Integer n;
        @TableField("flag") Boolean flag;
        @TableField("at") Date at;
    }

    @TempDir
    File dir;

    private static Row row(String name, Integer n, Boolean flag, Date at) {
        Row r = new Row();
        r.name = name;
        r.n = n;
        r.flag = flag;
        r.at = at;
        return r;
    }

    private static List<String> rows(Db<Row> db) {
        return db.list().stream().map(r -> r.id + r.name + r.n).toList();
    }

    @BeforeEach
    void setUp() {
        Db.init(new File(dir, "data/data.db"));
        Db.createTable(Row.class);
        for (int i = 1; i <= 5; i++) {
            Db.use(Row.class).insert(row("p", i, i % 2 == 0, new Date(i * 1000L)));
        }
    }

    @Test
    void insertBindsValuesAndRoundTrips() {
        // Quotes and SQL text in the value are bound as a parameter, so they are stored and
        // matched as plain text.
        Row evil = row("O'Brien\"; DROP TABLE t_row; --", null, true, null);
        // Five rows already exist, so the new rowid is 6, and it is both returned and written back
        // to evil.id.
        assertEquals(6, Db.use(Row.class).insert(evil));
        assertEquals(6, evil.id);
        Row back = Db.use(Row.class).eq("name", evil.name).selectOne().orElseThrow();
        assertEquals(List.of(6, evil.name, true), List.of(back.id, back.name, back.flag));
        Db.use(Row.class).add("n", 3).updateById(6);
        // n was null, and COALESCE turns it into 0 + 3.
        assertEquals(3, Db.use(Row.class).selectById(6).orElseThrow().n);
        Row first = Db.use(Row.class).selectById(1).orElseThrow();
        // Row 1's false flag was stored as 0 and reads back as false, and at was stored as 1000
        // ms.
        assertEquals(List.of(false, new Date(1000)), List.of(first.flag, first.at));
    }

    @Test
    void conditionsOrderAndPage() {
        assertEquals(List.of(), rows(Db.use(Row.class).in("id", List.of())));
        assertEquals(List.of("2p2", "4p4"), rows(Db.use(Row.class).in("id", List.of(2, 4, 9))));
        // at strictly between 1000 and 4000 keeps rows 2 and 3, ordered by n descending.
        assertEquals(List.of("3p3", "2p2"), rows(Db.use(Row.class).gt("at", new Date(1000)).lt("at", new Date(4000)).orderByDesc("n")));
        Db.use(Row.class).insert(row("q", null, null, null));
        // The new row q has no at, so 5 of the 6 rows count.
        assertEquals(5, Db.use(Row.class).isNotNull("at").count());
        // Page 2 of size 3 over ids 5, 4, 3, 2, 1 skips three rows, while total still counts all
        // five p rows.
        Page<Row> page = Db.use(Row.class).eq("name", "p").orderByDesc("id").limit(2, 3).page();
        assertEquals(5, page.getTotal());
        assertEquals(List.of(2, 1), page.getRecords().stream().map(r -> r.id).toList());
    }

    @Test
    void updatesAndDeletesTouchOnlyMatchingRows() {
        Db.use(Row.class).add("n", 10).updateById(2);
        // Row 2 now has n 12, and the flag condition matches the even rows 2 and 4.
        assertEquals(2, Db.use(Row.class).set("name", "y").eq("flag", true).update());
        // Only rows 1 and 3 have n below 4, since row 2 now holds 12.
        assertEquals(2, Db.use(Row.class).lt("n", 4).delete());
        assertEquals(List.of("2y12", "4y4", "5p5"), rows(Db.use(Row.class)));
    }
}
