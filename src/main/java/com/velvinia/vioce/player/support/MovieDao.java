/*
 * Reads movie records and answer lists from a SQLite database, copied from the app's assets into
 * the databases directory on first use. The DataModel readers map the same ten text columns from
 * the moviemodel or datamodel table; some also derive pos from the row id. The String readers
 * return one value per distinct name, which GuessUtils uses as answer options.
 */
package com.velvinia.vioce.player.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvinia.vioce.player.App;
import com.velvinia.vioce.player.entity.DataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Every query goes through openDatabase, so each call opens its own handle on the bundled data.db
 * and closes it, with its cursor, once the rows are read.
 */
public class MovieDao {
    /**
     * 使用数据库操作
     */
    public static List<String> getActorNames() {
        // The instance exists only to reach openDatabase; MovieDao keeps no state between calls.
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // Grouping by name gives one row per distinct title, with actors taken from one row of
        // that group. Only the part before the first comma is kept, so "A,B" gives "A", and two
        // titles with the same lead actor give duplicate entries.
        Cursor query = db.rawQuery("select actors from moviemodel group by name", null);
        List<String> actorNames = new ArrayList<>();
        // moveToFirst is false on an empty result, which leaves the list empty.
        if (query.moveToFirst()) {
            do {
                actorNames.add(StringUtils.substringBefore(query.getString(query.getColumnIndex("actors")), ","));
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return actorNames;
    }

    /**
     * 使用数据库操作
     */
    public static List<DataModel> getMovies() {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // At most 500 rows are read, in no order that the query sets.
        Cursor query = db.rawQuery("select * from moviemodel limit 500", null);
        List<DataModel> movieList = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                long movieId = query.getLong(query.getColumnIndex("id"));
                // pos comes from id parity, so id 7 gives 1 and id 8 gives 0. Java's remainder
                // keeps the sign, so a negative odd id gives -1 here and lands on 0.
                if (movieId % 2 == 1) {
                    model.pos = 1;
                } else {
                    model.pos = 0;
                }
                model.title = query.getString(query.getColumnIndex("name"));
                model.des = query.getString(query.getColumnIndex("story"));
                model.img = query.getString(query.getColumnIndex("img"));
                model.content = query.getString(query.getColumnIndex("content"));
                model.movieContentType = query.getString(query.getColumnIndex("movieContentType"));
                model.movieType = query.getString(query.getColumnIndex("movieType"));
                model.rating = query.getString(query.getColumnIndex("rating"));
                model.directors = query.getString(query.getColumnIndex("directors"));
                model.actors = query.getString(query.getColumnIndex("actors"));
                model.locationName = query.getString(query.getColumnIndex("locationName"));
                movieList.add(model);
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return movieList;
    }

    /**
     * 使用数据库操作
     */
    public static List<DataModel> getHighRatedMovies() {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // The pattern is bound as an argument and matches any rating text containing "9.", such as
        // "9.2" but not "8.9". There is no row limit, and pos is left unset, unlike in getMovies.
        Cursor query = db.rawQuery("select * from moviemodel where rating like ?", new String[]{"%" + "9." + "%"});
        List<DataModel> movieList = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                model.title = query.getString(query.getColumnIndex("name"));
                model.des = query.getString(query.getColumnIndex("story"));
                model.img = query.getString(query.getColumnIndex("img"));
                model.content = query.getString(query.getColumnIndex("content"));
                model.movieContentType = query.getString(query.getColumnIndex("movieContentType"));
                model.movieType = query.getString(query.getColumnIndex("movieType"));
                model.rating = query.getString(query.getColumnIndex("rating"));
                model.directors = query.getString(query.getColumnIndex("directors"));
                model.actors = query.getString(query.getColumnIndex("actors"));
                model.locationName = query.getString(query.getColumnIndex("locationName"));
                movieList.add(model);
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return movieList;
    }

    /**
     * 使用数据库操作
     */
    public static List<DataModel> getDataModels() {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // Reads the datamodel table, not moviemodel, and is capped at 100 rows.
        Cursor query = db.rawQuery("select * from datamodel limit 100", null);
        List<DataModel> movieList = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                // Same id parity rule as getMovies, written as a conditional.
                model.pos = query.getLong(query.getColumnIndex("id")) % 2 == 1 ? 1 : 0;
                model.title = query.getString(query.getColumnIndex("name"));
                model.des = query.getString(query.getColumnIndex("story"));
                model.img = query.getString(query.getColumnIndex("img"));
                model.content = query.getString(query.getColumnIndex("content"));
                model.movieContentType = query.getString(query.getColumnIndex("movieContentType"));
                model.movieType = query.getString(query.getColumnIndex("movieType"));
                model.rating = query.getString(query.getColumnIndex("rating"));
                model.directors = query.getString(query.getColumnIndex("directors"));
                model.actors = query.getString(query.getColumnIndex("actors"));
                model.locationName = query.getString(query.getColumnIndex("locationName"));
                movieList.add(model);
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return movieList;
    }

    /**
     * 使用数据库操作
     */
    public static List<String> getStories() {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // One story per distinct name, taken from a row of that name's group.
        Cursor query = db.rawQuery("select story from moviemodel group by name", null);
        List<String> stories = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                stories.add(query.getString(query.getColumnIndex("story")));
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return stories;
    }

    /**
     * 使用数据库操作
     */
    public static List<DataModel> getMoviesByType(String key) {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // key is matched as a substring of movieType, so "%" or "_" inside it act as wildcards.
        // "limit 0,60" means offset 0 and at most 60 rows.
        Cursor query = db.rawQuery("select * from moviemodel where movieType like ? limit 0,60", new String[]{"%" + key + "%"});
        List<DataModel> movieList = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                DataModel model = new DataModel();
                long movieId = query.getLong(query.getColumnIndex("id"));
                if (movieId % 2 == 1) {
                    model.pos = 1;
                } else {
                    model.pos = 0;
                }
                model.title = query.getString(query.getColumnIndex("name"));
                model.des = query.getString(query.getColumnIndex("story"));
                model.img = query.getString(query.getColumnIndex("img"));
                model.content = query.getString(query.getColumnIndex("content"));
                model.movieContentType = query.getString(query.getColumnIndex("movieContentType"));
                model.movieType = query.getString(query.getColumnIndex("movieType"));
                model.rating = query.getString(query.getColumnIndex("rating"));
                model.directors = query.getString(query.getColumnIndex("directors"));
                model.actors = query.getString(query.getColumnIndex("actors"));
                model.locationName = query.getString(query.getColumnIndex("locationName"));
                movieList.add(model);
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return movieList;
    }

    /**
     * 使用数据库操作
     */
    public static List<String> getNames() {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // Distinct movie names from moviemodel, one per group.
        Cursor query = db.rawQuery("select name from moviemodel group by name", null);
        List<String> movieNames = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                movieNames.add(query.getString(query.getColumnIndex("name")));
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return movieNames;
    }

    /**
     * 使用数据库操作
     */
    public static List<String> getMovieTypes() {
        MovieDao child = new MovieDao();
        SQLiteDatabase db = child.openDatabase(App.getInstance());
        // Reads datamodel, not moviemodel, and groups by name rather than by type, so the same
        // type can appear many times in the list.
        Cursor query = db.rawQuery("select movieType from datamodel group by name", null);
        List<String> movieTypes = new ArrayList<>();
        if (query.moveToFirst()) {
            do {
                movieTypes.add(query.getString(query.getColumnIndex("movieType")));
            } while (query.moveToNext());
        }
        query.close();
        db.close();
        return movieTypes;
    }

    // 数据库不存在时从 assets 复制 data.db，再重新打开
    public SQLiteDatabase openDatabase(Context context) {
        // The app's own databases directory.
        String pathStr = context.getDatabasePath("data.db").getParent();
        // Rebuilt from the parent directory, so this names the same data.db that getDatabasePath
        // resolves.
        String fileStr = pathStr + "/data.db";

        File file = new File(fileStr);
        // An existing file is opened as it is; the asset is copied only when no data.db is
        // present, so a changed asset does not replace an installed copy.
        if (file.exists()) {
            Log.i("test", "存在数据库");
            return SQLiteDatabase.openOrCreateDatabase(file, null);
        } else {
            File path = new File(pathStr);
            Log.i("test", "pathStr=" + path);
            // mkdir returns false when the directory already exists as well, and it creates only
            // the last level; the result is only logged, and the copy goes ahead either way.
            boolean mkdir = path.mkdir();
            if (mkdir) {
                Log.i("test", "创建成功");
            } else {
                Log.i("test", "创建失败");
            }
            // The copy goes to a side file that becomes data.db only once it is whole, so an
            // interrupted copy is made again on the next call.
            File part = new File(fileStr + ".part");
            try (InputStream is = context.getAssets().open("data.db");
                 FileOutputStream fos = new FileOutputStream(part)) {
                Log.i("test", "" + is);
                // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends
                // the loop.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy returns null to the caller; the next attempt opens the side file
                // anew and overwrites it.
                return null;
            }
            // If the rename fails, null is returned as well.
            if (!part.renameTo(file)) {
                return null;
            }
            // After the rename data.db exists, so this call takes the first branch and opens it,
            // recursing only once.
            return openDatabase(context);
        }
    }

}
