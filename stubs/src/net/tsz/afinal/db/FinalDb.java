// Stand-in for the afinal library's FinalDb ORM (not served): a small real ORM over android.database.sqlite.
// One table per entity class (named after the class), one column per declared non-static String/int/long/boolean
// field; an int field "id" is the INTEGER PRIMARY KEY AUTOINCREMENT. Values always go in as parameters.
package net.tsz.afinal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> DBS = new HashMap<>();
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(Context context) {
        db = context.getApplicationContext().openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
    }

    public static synchronized FinalDb create(Context context) {
        String path = context.getApplicationContext().getDatabasePath("afinal.db").getPath();
        FinalDb fdb = DBS.get(path);
        if (fdb == null || !fdb.db.isOpen()) {
            fdb = new FinalDb(context);
            DBS.put(path, fdb);
        }
        return fdb;
    }

    public void save(Object entity) {
        db.insert(checkTable(entity.getClass()), null, values(entity));
    }

    public void deleteByWhere(Class<?> clazz, String where, String... args) {
        db.delete(checkTable(clazz), where, args);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... args) {
        List<T> list = new ArrayList<>();
        Cursor c = db.query(checkTable(clazz), null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                T bean = clazz.newInstance();
                for (Field f : fields(clazz)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) {
                        continue;
                    }
                    Class<?> t = f.getType();
                    if (t == String.class) {
                        f.set(bean, c.getString(i));
                    } else if (t == int.class) {
                        f.setInt(bean, c.getInt(i));
                    } else if (t == long.class) {
                        f.setLong(bean, c.getLong(i));
                    } else {
                        f.setBoolean(bean, c.getInt(i) != 0);
                    }
                }
                list.add(bean);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    private synchronized String checkTable(Class<?> clazz) {
        // This stub names each table by the simple class name, unlike afinal, which by default
        // uses the full class name with dots turned into underscores.
        String table = clazz.getSimpleName();
        if (!tables.contains(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            boolean first = true;
            for (Field f : fields(clazz)) {
                sql.append(first ? "" : ", ").append(f.getName());
                first = false;
                if (isId(f)) {
                    sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
                } else {
                    sql.append(f.getType() == String.class ? " TEXT" : " INTEGER");
                }
            }
            db.execSQL(sql.append(")").toString());
            tables.add(clazz);
        }
        return table;
    }

    private static ContentValues values(Object entity) {
        ContentValues cv = new ContentValues();
        try {
            for (Field f : fields(entity.getClass())) {
                Object v = f.get(entity);
                if (isId(f) && (Integer) v == 0) {
                    continue;
                }
                if (v == null) {
                    cv.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    cv.put(f.getName(), (Boolean) v ? 1 : 0);
                } else {
                    cv.put(f.getName(), v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return cv;
    }

    /**
     * Only an int field named "id" counts as the key here, whereas afinal also takes a field
     * annotated as the id or one named "_id".
     */
    private static boolean isId(Field f) {
        return "id".equals(f.getName()) && f.getType() == int.class;
    }

    /**
     * This stub maps only String, int, long and boolean fields, while afinal also maps types such
     * as float, double and Date.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            Class<?> t = f.getType();
            int m = f.getModifiers();
            if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                    || !(t == String.class || t == int.class || t == long.class || t == boolean.class)) {
                continue;
            }
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }
}
