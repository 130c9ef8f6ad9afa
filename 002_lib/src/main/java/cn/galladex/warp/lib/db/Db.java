/*
 * Maps annotated entity classes onto SQLite tables and builds each statement from chained calls.
 * Db.use gives a fresh builder whose condition, SET, order and limit lists grow with each call. A
 * terminal method such as count, list, update or delete turns them into SQL and passes the text
 * and its parameters to run, the one place that opens a connection. init must run first to set the
 * shared url, and createTable must run before rows of a class are read or written. A builder keeps
 * its conditions after a terminal call, and page relies on that to count and list with the same
 * filter.
 */
package cn.galladex.warp.lib.db;

import cn.galladex.warp.lib.DataService;
import cn.galladex.warp.lib.TableInfoParam;
import cn.galladex.warp.lib.annotation.*;
import cn.galladex.warp.lib.db.enter.Page;
import cn.galladex.warp.lib.db.enums.IndexEnum;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.*;
import java.util.*;
import java.util.Date;
import java.util.stream.Collectors;
import lombok.SneakyThrows;

/** SQLite data layer: identifiers quoted, values bound as parameters. */
public class Db<T> implements DataService<T> {

    /**
     * Set by init and read by run for every statement of every builder.
     */
    private static String url;

    private final Class<T> clazz;
    private final String table;
    /**
     * The where and sets fragments are already quoted and end in their operator. whereParams and
     * setParams hold their ? values in the same order, so each list must grow together with its
     * values.
     */
    private final List<String> where = new ArrayList<>(), sets = new ArrayList<>(), orders = new ArrayList<>();
    private final List<Object> whereParams = new ArrayList<>(), setParams = new ArrayList<>();
    /**
     * Empty means no LIMIT clause; limit replaces it with [pageSize, offset] to match LIMIT ?
     * OFFSET ?.
     */
    private List<Object> limitParams = List.of();

    private Db(Class<T> clazz) {
        this.clazz = clazz;
        // A class without TableName fails here with a NullPointerException.
        this.table = quote(clazz.getAnnotation(TableName.class).value());
    }

    /** Uses the SQLite file, creating its folder. */
    public static void init(File dbFile) {
        // getAbsoluteFile comes first, so a bare name such as "data.db" still has a parent folder
        // to create.
        dbFile.getAbsoluteFile().getParentFile().mkdirs();
        url = "jdbc:sqlite:" + dbFile.getAbsolutePath();
    }

    public static <T> Db<T> use(Class<T> clazz) {
        return new Db<>(clazz);
    }

    public static void createTable(Class<?> clazz) {
        TableName tableName = clazz.getAnnotation(TableName.class);
        TableInfoParam tableInfo = new TableInfoParam(tableName.value(), tableName.comment());
        String table = quote(tableInfo.getTableName());
        // Each column ends in a -- comment and a newline, so the comment stops before the comma
        // that joins the next column.
        StringJoiner columns = new StringJoiner(",", "CREATE TABLE IF NOT EXISTS " + table + " ( -- " + tableInfo.getTableComment() + "\n", ")");
        List<String> indexes = new ArrayList<>();
        for (Field field : getFields(clazz)) {
            TableField tableField = field.getAnnotation(TableField.class);
            String column = quote(tableField.value());
            Class<?> type = field.getType();
            // The Java field name id, not the column name, picks the primary key. Double maps to
            // REAL, String to TEXT and every other type, Date and Boolean included, to INTEGER,
            // which matches how run binds them.
            columns.add(column + ("id".equals(field.getName()) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : (type == Double.class ? " REAL" : type == String.class ? " TEXT" : " INTEGER")
                    + (tableField.notNull() ? " NOT NULL" : "")) + " -- " + tableField.comment() + "\n");
            if (tableField.indexEnum() != IndexEnum.NOT) {
                // Index names join table and column, e.g. t_row_name for column name of table
                // t_row.
                indexes.add("CREATE " + (tableField.indexEnum() == IndexEnum.UNIQUE ? "UNIQUE " : "") + "INDEX IF NOT EXISTS "
                        + quote(tableInfo.getTableName() + "_" + tableField.value()) + " ON " + table + " (" + column + ")");
            }
        }
        // The table is created first because its indexes refer to it.
        run(columns.toString(), List.of());
        indexes.forEach(index -> run(index, List.of()));
    }

    public Db<T> eq(String column, Object value) {
        return where(column, " = ?", value);
    }

    public Db<T> ne(String column, Object value) {
        return where(column, " <> ?", value);
    }

    public Db<T> gt(String column, Object value) {
        return where(column, " > ?", value);
    }

    public Db<T> ge(String column, Object value) {
        return where(column, " >= ?", value);
    }

    public Db<T> lt(String column, Object value) {
        return where(column, " < ?", value);
    }

    public Db<T> le(String column, Object value) {
        return where(column, " <= ?", value);
    }

    /** column IN (values); empty matches nothing. */
    public Db<T> in(String column, Collection<?> values) {
        // Each value gets one ?, so [2, 4, 9] gives IN (?,?,?) and appends the three values to
        // whereParams.
        return where(column, " IN (" + String.join(",", Collections.nCopies(values.size(), "?")) + ")", values.toArray());
    }

    public Db<T> isNull(String column) {
        return where(column, " IS NULL");
    }

    public Db<T> isNotNull(String column) {
        return where(column, " IS NOT NULL");
    }

    public Db<T> orderByAsc(String column) {
        orders.add(quote(column) + " ASC");
        return this;
    }

    public Db<T> orderByDesc(String column) {
        orders.add(quote(column) + " DESC");
        return this;
    }

    /** Page pageNum (from 1) of pageSize rows. */
    public Db<T> limit(int pageNum, int pageSize) {
        // pageNum 2 with pageSize 3 gives LIMIT 3 OFFSET 3, that is rows 4 to 6.
        limitParams = List.of(pageSize, (pageNum - 1) * pageSize);
        return this;
    }

    /** column = value, for update and updateById. */
    public Db<T> set(String column, Object value) {
        sets.add(quote(column) + " = ?");
        setParams.add(value);
        return this;
    }

    /** column = column + n, for update and updateById. */
    public Db<T> add(String column, int n) {
        // COALESCE treats a NULL column as 0, so adding 3 to an empty value stores 3.
        sets.add(quote(column) + " = COALESCE(" + quote(column) + ", 0) + ?");
        setParams.add(n);
        return this;
    }

    public int count() {
        return count(null);
    }

    public int count(String column) {
        // Reads the n alias from the single row run returns.
        return (int) run("SELECT COUNT(" + (column == null ? "*" : quote(column)) + ") AS n FROM " + table + whereSql(), whereParams).get(0).get("n");
    }

    public List<T> list() {
        return selectListMap().stream().map(this::toEntity).collect(Collectors.toList());
    }

    public Page<T> page() {
        // count ignores limitParams while list applies them, so total is the full match count and
        // records hold only the page.
        return new Page<>(count(), list());
    }

    public List<T> selectBatchIds(List<Integer> idList) {
        return in("id", idList).list();
    }

    @SneakyThrows
    public int insert(T t) {
        List<String> columns = new ArrayList<>();
        List<Object> params = new ArrayList<>();
        for (Field field : getFields(clazz)) {
            // Null fields are left out so the column takes its default; id is normally null here,
            // so SQLite assigns it.
            if (field.get(t) != null) {
                columns.add(quote(field.getAnnotation(TableField.class).value()));
                params.add(field.get(t));
            }
        }
        // RETURNING makes the insert yield a result row, so run returns rowid under n instead of
        // an update count.
        int id = (int) run("INSERT INTO " + table + " (" + String.join(",", columns) + ") VALUES ("
                + String.join(",", Collections.nCopies(columns.size(), "?")) + ") RETURNING rowid AS n", params).get(0).get("n");
        // The new id is written back onto the entity, so the class needs a declared field named
        // id.
        Field idField = clazz.getDeclaredField("id");
        idField.setAccessible(true);
        idField.set(t, id);
        return id;
    }

    public int deleteById(Integer id) {
        return eq("id", id).delete();
    }

    public int update() {
        // SET values go first because their ? marks come before those of WHERE in the statement.
        List<Object> params = new ArrayList<>(setParams);
        params.addAll(whereParams);
        return (int) run("UPDATE " + table + " SET " + String.join(",", sets) + whereSql(), params).get(0).get("n");
    }

    public int deleteBatchIds(List<Integer> idList) {
        return in("id", idList).delete();
    }

    public Optional<T> selectById(Integer id) {
        return eq("id", id).selectOne();
    }

    public int updateById(Integer id) {
        return eq("id", id).update();
    }

    public boolean insertBatch(List<T> entityList) {
        // Each row is inserted by its own statement; an exception stops the loop and leaves the
        // earlier rows in place.
        entityList.forEach(this::insert);
        return true;
    }

    public int delete() {
        return (int) run("DELETE FROM " + table + whereSql(), whereParams).get(0).get("n");
    }

    public List<Map<String, Object>> selectListMap() {
        List<Object> params = new ArrayList<>(whereParams);
        // Where values come first, then pageSize and offset, matching the order of the ? marks.
        params.addAll(limitParams);
        return run("SELECT * FROM " + table + whereSql() + (orders.isEmpty() ? "" : " ORDER BY " + String.join(",", orders))
                + (limitParams.isEmpty() ? "" : " LIMIT ? OFFSET ?"), params);
    }

    public Optional<T> selectOne() {
        // Loads every matching row and keeps the first, unless limit was set.
        return list().stream().findFirst();
    }

    private Db<T> where(String column, String condition, Object... params) {
        where.add(quote(column) + condition);
        // IS NULL and IS NOT NULL pass no values, so nothing is added.
        Collections.addAll(whereParams, params);
        return this;
    }

    private String whereSql() {
        return where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where);
    }

    /** Runs a statement: a query's rows, else one row holding the update count as n. */
    @SneakyThrows
    private static synchronized List<Map<String, Object>> run(String sql, List<Object> params) {
        // The method is synchronized and static, so statements of all builders run one at a time,
        // each on a connection opened and closed here.
        try (Connection connection = DriverManager.getConnection(url); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                Object value = params.get(i);
                // Dates are bound as epoch milliseconds and Booleans as 1 or 0, the forms toEntity
                // converts back.
                statement.setObject(i + 1, value instanceof Date date ? date.getTime() : value instanceof Boolean bool ? (bool ? 1 : 0) : value);
            }
            // execute returns false for UPDATE, DELETE and DDL, so they yield a single row whose n
            // is the affected row count.
            if (!statement.execute()) {
                return List.of(Map.of("n", statement.getUpdateCount()));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            ResultSet resultSet = statement.getResultSet();
            while (resultSet.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                    // Column labels are used as keys, so an alias such as n becomes the key.
                    row.put(resultSet.getMetaData().getColumnLabel(i), resultSet.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The entity of a row; Integer and Double values come as they are. */
    @SneakyThrows
    private T toEntity(Map<String, Object> row) {
        // The entity class needs a no-argument constructor.
        T t = clazz.getDeclaredConstructor().newInstance();
        for (Field field : getFields(clazz)) {
            // Keyed by column name; a column the row lacks gives null.
            Object value = row.get(field.getAnnotation(TableField.class).value());
            Class<?> type = field.getType();
            if (value instanceof Number number) {
                // An at value of 1000 becomes new Date(1000), a flag of 0 becomes false, and a
                // Long field gets longValue.
                value = type == Long.class ? number.longValue() : type == Boolean.class ? number.intValue() != 0 : type == Date.class ? new Date(number.longValue()) : value;
            }
            field.set(t, value);
        }
        return t;
    }

    private static List<Field> getFields(Class<?> clazz) {
        // Only declared fields carrying TableField that can be made accessible are kept; inherited
        // fields are not seen.
        return Arrays.stream(clazz.getDeclaredFields()).filter(field -> field.isAnnotationPresent(TableField.class) && field.trySetAccessible()).collect(Collectors.toList());
    }

    private static String quote(String identifier) {
        // Embedded quotes are doubled, so a"b becomes "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
