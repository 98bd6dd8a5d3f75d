// Stand-in for the LitePal ORM (org.litepal): real rows in SQLite, one table per model class, named by assets/litepal.xml.
package org.litepal;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The database is named by {@code <dbname value="..."/>} in assets/litepal.xml (".db" added) and
 * the tables of its {@code <mapping class="..."/>} classes are made when it opens; any other model
 * class gets its table on first use. Table = the class's simple name, columns = its non-static
 * fields (lower-cased names), "id" being the row id.
 */
public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<String> tables = new HashSet<>();

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            String name = "litepal";
            List<String> mapped = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                    if ("mapping".equals(parser.getName())) mapped.add(parser.getAttributeValue(null, "class"));
                }
            } catch (Exception ignored) {
                // no litepal.xml: default name, tables made on first use
            }
            tables.clear();
            database = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
            for (String className : mapped) {
                try {
                    tableOf(Class.forName(className));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + className, e);
                }
            }
        }
        return database;
    }

    /** The model class's persisted fields: non-static, non-transient, declared in it or its model superclasses. */
    public static List<Field> fieldsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class && !c.getName().startsWith("org.litepal."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || field.isSynthetic()) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Makes the class's table when missing and returns its name. */
    public static synchronized String tableOf(Class<?> modelClass) {
        String table = modelClass.getSimpleName().toLowerCase();
        if (tables.contains(table)) return table;
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fieldsOf(modelClass)) {
            String column = field.getName().toLowerCase();
            if (column.equals("id") || column.equals("_id")) continue;
            sql.append(", ").append(column).append(' ').append(columnType(field.getType()));
        }
        getDatabase().execSQL(sql.append(')').toString());
        tables.add(table);
        return table;
    }

    private static String columnType(Class<?> type) {
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == java.util.Date.class) return "INTEGER";
        return "TEXT";
    }

    /** Deletes the rows matching conditions[0] (a where clause with ?) bound to the rest; no conditions: all rows. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String table = tableOf(modelClass);
        return getDatabase().delete(table, where(conditions), args(conditions));
    }

    /** Whether any row matches conditions[0] bound to the rest. */
    public static <T> boolean isExist(Class<T> modelClass, String... conditions) {
        String table = tableOf(modelClass);
        return DatabaseUtils.queryNumEntries(getDatabase(), table, where(conditions), args(conditions)) > 0;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
