/*
 * Decides whether the stored database version is older than a given target version and, if so,
 * runs the schema update and then records the new version. update drives the flow: isUpdateDB
 * returns 1, 0 or -1, and only a result of 1 leads to updateDB followed by updateDBVersion. All
 * three steps share one OperateQueryTable instance.
 */
package com.alviria.map.server.dao;

import com.alviria.map.server.enums.DBDataType;
import com.alviria.map.server.feature.Feature;

import jsqlite.Stmt;

/**
 * 用来进行数据库更新操作
 */
public class UpdateDB {
    private OperateQueryTable operateTable = new OperateQueryTable();
    /**
     * 判断是否需要进行更新 返回值： 1：需要更新 0 ：不需要更新 -1：发生异常了
     * @param thisVersion 当前数据库版本
     * @return 
     */
    public int isUpdateDB( int thisVersion ) {
        int result = 0;
        Stmt query = null;
        try {
            query = operateTable.query("dbversion");
            if (query.step()) {
                // Only the first row of the dbversion query is read, taking column 1 as the
                // version. If there is no row, result stays 0 and no update runs. For example, a
                // stored "3" against thisVersion 5 gives 1.
                int version = Integer.parseInt(query.column_string(1));
                if (version < thisVersion) {// 小于当前版本
                    result = 1;
                } else {
                    result = 0;
                }
            }
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
            result = -1;
        } finally {
            // query stays null when operateTable.query throws, so the close is guarded. Closing in
            // finally releases the statement on both the success and the error path.
            if (query != null) {
                try {
                    query.close();
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 更新语句
     * @return 
     */
    public boolean updateDB() {
        return operateTable.updateDB();
    }

    /**
     * 更新当前数据库版本
     * @param thisVersion
     */
    public boolean updateDBVersion( int thisVersion ) {
        Feature feature = new Feature("dbversion");
        // The version row is addressed by id 1. The version number is passed as a string and typed
        // INTEGER.
        feature.addAttribute("id", "1", DBDataType.INTEGER);
        feature.addAttribute("version", thisVersion + "", DBDataType.INTEGER);
        return operateTable.update(feature);
    }

    /**
     * 判断是否需要更新数据库，并执行相应操作
     * @param thisVersion
     * @return
     */
    public boolean update( int thisVersion ) {
        int isUpdate = isUpdateDB(thisVersion);
        if (isUpdate == 1) {
            // Because && short-circuits, the version is written only after updateDB returns true.
            // If writing the version fails after the update succeeded, the result is still false.
            if (updateDB() && updateDBVersion(thisVersion)) {
                return true;
            }
        } else if (isUpdate == 0) {
            return true;
        }
        // Reached when isUpdateDB returned -1 or when either update step failed.
        return false;
    }

}
