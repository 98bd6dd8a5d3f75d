// Stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport): save() writes the object's fields as a real SQLite row.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /**
     * Inserts the object as a new row, or updates its row when its "id" field names an existing
     * one; a new row's id is written back into that field. False when the write fails.
     */
    public boolean save() {
        try {
            String table = LitePal.tableOf(getClass());
            SQLiteDatabase db = LitePal.getDatabase();
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : LitePal.fieldsOf(getClass())) {
                String column = field.getName().toLowerCase();
                if (column.equals("id") || column.equals("_id")) {
                    idField = field;
                    continue;
                }
                Object value = field.get(this);
                if (value == null) values.putNull(column);
                else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
                else if (value instanceof java.util.Date) values.put(column, ((java.util.Date) value).getTime());
                else if (value instanceof byte[]) values.put(column, (byte[]) value);
                else values.put(column, value.toString());
            }
            long id = idField == null ? 0 : ((Number) idField.get(this)).longValue();
            if (id > 0 && db.update(table, values, "id = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            long newId = db.insert(table, null, values);
            if (newId == -1) return false;
            if (idField != null) {
                if (idField.getType() == int.class || idField.getType() == Integer.class) idField.set(this, (int) newId);
                else idField.set(this, newId);
            }
            return true;
        } catch (IllegalAccessException e) {
            return false;
        }
    }
}
