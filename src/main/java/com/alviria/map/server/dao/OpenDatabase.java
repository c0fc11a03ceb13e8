/*
 * Holds the one process-wide jsqlite Database handle, which OperateQueryTable reads through
 * getInstance().getDatabase(). createDb opens a fixed file under StorageUtils.getStorage() in
 * read-write mode and keeps the handle. It must succeed before any query or write, because those
 * return empty results or false while the handle is null. A private helper defines the farmland
 * table with a spatial geometry column and index.
 */
package com.alviria.map.server.dao;

import com.alviria.helper.file.StorageUtils;
import com.alviria.helper.log.LogUtil;

import java.io.File;

import jsqlite.Database;

public class OpenDatabase {
    private static final String TAG = "OpenDatabase";
    private Database database = null;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile OpenDatabase instance;

    private OpenDatabase() {}

    public static OpenDatabase getInstance() {
        if (instance == null) {
            synchronized (OpenDatabase.class) {
                if (instance == null) {
                    instance = new OpenDatabase();
                }
            }
        }
        return instance;
    }

    public boolean createDb() {
        boolean result = false;
        String fileName = "gago_gis.bd";
        File file = new File(StorageUtils.getStorage() + File.separator + fileName);
        try {
            // Only the first successful call opens the file; later calls keep the existing handle
            // and still return true.
            if (this.getDatabase() == null) {
                Database db = new Database();
                db.open(file.getAbsolutePath(), jsqlite.Constants.SQLITE_OPEN_READWRITE);
                this.setDatabase(db);
            }
            result = true;
        } catch (jsqlite.Exception e) {
            // Clearing the handle after a failed open lets a later call try again.
            this.setDatabase(null);
            LogUtil.error(TAG, String.format("\u521b\u5efadb\u5931\u8d25\uff0c\u521b\u5efa\u76ee\u5f55%s", file.getPath()));

        }
        return result;
    }

    /**
     * Creates the table first, then registers geom as a 2D POLYGON column in SRID 4326 (WGS 84)
     * that requires a value, then builds its spatial index; each step needs the one before it.
     */
    private void createFarmlandTable(Database db) throws jsqlite.Exception {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE farmland (" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "tel TEXT," +
                "farmname TEXT," +
                "address TEXT NOT NULL," +
                "obstacle INTEGER NOT NULL DEFAULT -1," +
                "crops INTEGER NOT NULL DEFAULT -1," +
                "type INTEGER NOT NULL DEFAULT -1," +
                "slope INTEGER NOT NULL DEFAULT 0," +
                "time TEXT NOT NULL," +
                "status INTEGER NOT NULL DEFAULT 0)");
        db.exec(sql.toString(), null);
        db.exec("SELECT AddGeometryColumn('farmland', 'geom', 4326, 'POLYGON', 'XY', 1)", null);
        // SpatiaLite names this R-tree idx_farmland_geom, which is the name
        // OperateQueryTable.inSql builds to filter by xmin, xmax, ymin and ymax.
        db.exec("SELECT CreateSpatialIndex('farmland', 'geom')", null);
    }

    public Database getDatabase() {
        return this.database;
    }

    public void setDatabase(Database db) {
        this.database = db;
    }
}
