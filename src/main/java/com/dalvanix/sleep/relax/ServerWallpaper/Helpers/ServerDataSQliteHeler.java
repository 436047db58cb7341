/*
 * Keeps a local SQLite database of server wallpapers and downloaded server music, one table each,
 * whose names and SQL come from DatabaseTables. Each public read or write opens the database
 * through the helper, keeps it in the shared sqLiteDatabaseObj field, runs one statement or query,
 * and closes it before returning normally. Rows map field by field to ServerWallpaper and
 * ServerMusic, so the column names in the ContentValues and cursor lookups must match the table
 * definitions in DatabaseTables.
 */
package com.dalvanix.sleep.relax.ServerWallpaper.Helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalvanix.sleep.relax.Database.DatabaseTables;
import com.dalvanix.sleep.relax.ServerMusic.Models.ServerMusic;
import com.dalvanix.sleep.relax.ServerWallpaper.Models.ServerWallpaper;

import java.util.ArrayList;

public class ServerDataSQliteHeler extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and
     * recreates them empty.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String DATABASE_NAME = "server_wallpapers";

    /**
     * Overwritten by every method, and each method closes it before returning normally, so between
     * calls it refers to a closed database.
     */
    public SQLiteDatabase sqLiteDatabaseObj;

    public ServerDataSQliteHeler (Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Adds one row. Only the name and the thumbnail, full and sound URLs are stored; the download,
     * new-label and free flags are not persisted.
     */
    public void insertWallpaper(ServerWallpaper serverWallpaper)
    {
        sqLiteDatabaseObj = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("wallpaperName", serverWallpaper.getWallpaperName());
        contentValues.put("wallpaperThumbnailUrl", serverWallpaper.getWallpaperThumbUrl());
        contentValues.put("wallpaperUrl", serverWallpaper.getWallpaperUrl());
        contentValues.put("wallpaperSoundUrl", serverWallpaper.getSoundUrl());

        sqLiteDatabaseObj.insert(DatabaseTables.tableserverWallpapers, null, contentValues);
        sqLiteDatabaseObj.close();
    }

    /**
     * Returns every stored wallpaper in cursor order, or an empty list when the table has no rows;
     * the flags that are not stored come back at their defaults, false and 0.
     */
    public ArrayList<ServerWallpaper> getAllWallpapers()
    {
        sqLiteDatabaseObj = this.getReadableDatabase();

        ArrayList<ServerWallpaper> serverWallpapersList = new ArrayList<ServerWallpaper>();

        Cursor cursor = sqLiteDatabaseObj.rawQuery( DatabaseTables.selectAllTableWallpaper, null);

        // moveToFirst is called only once the count is positive, so the do-while body never reads
        // from an empty cursor.
        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            do {
                ServerWallpaper serverWallpaperObj = new ServerWallpaper();

                serverWallpaperObj.setWallpaperName(cursor.getString(cursor
                        .getColumnIndex("wallpaperName")));

                serverWallpaperObj.setWallpaperThumbUrl(cursor.getString(cursor
                        .getColumnIndex("wallpaperThumbnailUrl")));

                serverWallpaperObj.setWallpaperUrl(cursor.getString(cursor
                        .getColumnIndex("wallpaperUrl")));

                serverWallpaperObj.setSoundUrl(cursor.getString(cursor
                        .getColumnIndex("wallpaperSoundUrl")));

                serverWallpapersList.add(serverWallpaperObj);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        sqLiteDatabaseObj.close();

        return serverWallpapersList;
    }

    /**
     * The statement text from DatabaseTables must end just before the value, because a ?
     * placeholder is appended and soundName is bound to it.
     */
    public void deleteWallpaperBySoundName(String soundName)
    {
        sqLiteDatabaseObj = this.getReadableDatabase();
        // sound name is bound as an argument, not concatenated into the SQL
        sqLiteDatabaseObj.execSQL(DatabaseTables.deleteWallpaperBySoundName + "?", new Object[]{soundName});

        sqLiteDatabaseObj.close();
    }

    //server Music insertion

    public void insertServerMusic(ServerMusic serverMusic)
    {
        // Stores the id, name, download URL and description of one track; no play URL is written
        // here.
        sqLiteDatabaseObj = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("musicId", serverMusic.getMusicId());
        contentValues.put("musicName", serverMusic.getMusicNameHeading());
        contentValues.put("musicUrl", serverMusic.getMusicUrlToDownload());
        contentValues.put("musicDescription", serverMusic.getMusicDescription());

        sqLiteDatabaseObj.insert(DatabaseTables.tableServerMusics, null, contentValues);
        sqLiteDatabaseObj.close();
    }

    /**
     * Builds one ServerMusic per stored row, with the same empty-table handling as
     * getAllWallpapers, and closes the cursor and database before returning.
     */
    public ArrayList<ServerMusic> getAllServerDownloadedMusic()
    {
        sqLiteDatabaseObj = this.getReadableDatabase();

        ArrayList<ServerMusic> serverMusicArrayList = new ArrayList<ServerMusic>();

        Cursor cursor = sqLiteDatabaseObj.rawQuery( DatabaseTables.selectAllTableServerMusic, null);

        if ((cursor != null) && (cursor.getCount() > 0)) {
            cursor.moveToFirst();
            do {
                ServerMusic serverMusicObj = new ServerMusic();

                serverMusicObj.setMusicId(cursor.getInt(cursor
                        .getColumnIndex("musicId")));

                serverMusicObj.setMusicNameHeading(cursor.getString(cursor
                        .getColumnIndex("musicName")));

                serverMusicObj.setMusicUrlToPlay(cursor.getString(cursor
                        .getColumnIndex("colMusicToPlauUrl")));

                serverMusicObj.setMusicUrlToDownload(cursor.getString(cursor
                        .getColumnIndex("musicUrl")));

                serverMusicObj.setMusicDescription(cursor.getString(cursor
                        .getColumnIndex("musicDescription")));

                serverMusicArrayList.add(serverMusicObj);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        sqLiteDatabaseObj.close();

        return serverMusicArrayList;
    }



    /**
     * Runs only when the database file is first created; both tables are made here, so one
     * database file holds both wallpapers and music.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //create wallpaper table
        db.execSQL(DatabaseTables.createTableWallpaper);

        //create server music table
        db.execSQL(DatabaseTables.createTableServerMusic);
    }

    /**
     * Any upgrade discards all stored wallpaper and music rows, then rebuilds empty tables through
     * onCreate so the schema is defined in one place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        //delete wallpaper table

        db.execSQL("DROP TABLE IF EXISTS " + DatabaseTables.tableserverWallpapers);

        //delete server music table
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseTables.tableServerMusics);


        onCreate(db);
    }
}
