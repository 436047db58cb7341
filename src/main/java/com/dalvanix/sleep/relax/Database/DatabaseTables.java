/*
 * Builds each CREATE and SELECT string from the table-name constants, so a table is renamed in one
 * place and every statement follows. The CREATE strings define one autoincrement id per row
 * alongside the data columns.
 */
package com.dalvanix.sleep.relax.Database;

/**
 * Table names and SQL of ServerDataSQliteHeler.
 */
public class DatabaseTables {
    public static final String tableserverWallpapers = "serverWallpapers";
    public static final String tableServerMusics = "serverMusics";
    public static final String createTableWallpaper = "CREATE TABLE " + tableserverWallpapers
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, wallpaperName TEXT, wallpaperThumbnailUrl TEXT, wallpaperUrl TEXT, wallpaperSoundUrl TEXT)";
    /**
     * The local id and musicId are separate columns, and nothing in this schema makes musicId
     * unique.
     */
    public static final String createTableServerMusic = "CREATE TABLE " + tableServerMusics
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, musicId INTEGER, musicName TEXT, musicUrl TEXT, colMusicToPlauUrl TEXT, musicDescription TEXT)";
    /**
     * SELECT * gives the columns in the order of the CREATE statement, with id first.
     */
    public static final String selectAllTableWallpaper = "SELECT * FROM " + tableserverWallpapers;
    public static final String selectAllTableServerMusic = "SELECT * FROM " + tableServerMusics;
    /**
     * The caller appends the "?" that takes the sound name.
     */
    public static final String deleteWallpaperBySoundName = "DELETE FROM " + tableserverWallpapers + " WHERE wallpaperSoundUrl = ";
}
