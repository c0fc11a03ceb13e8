package com.alviria.map.server.dao;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.alviria.helper.log.LogUtil;
import com.alviria.helper.string.StringUtil;
import com.alviria.map.server.enums.DBDataType;
import com.alviria.map.server.feature.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import jsqlite.Database;
import jsqlite.Stmt;

public class OperateQueryTable implements IQueryTable {
    private final static String TAG = "SQL";

    /**
     * The spatial column: reads fetch it through AsBinary and writes set it through GeomFromText.
     */
    public final static String GEOM_COLUMN_NAME = "geom";
    /**
     * The default match column for delete, update and updateGeom when no where clause is given;
     * update also leaves it out of its set list.
     */
    public final static String ID_COLUMN_NAME = "id";

    /**
     * Maps each column name to "pk;TYPE" in table order, using table_info columns 1 (name), 2
     * (declared type) and 5 (pk). For example, id maps to "1;INTEGER" and a non-key varchar(20)
     * column maps to "0;TEXT". A null handle or empty name gives an empty map; a jsqlite error
     * returns only the rows read before it.
     */
    public HashMap<String, String> collectTableFields(String tableName) {
        Database db = getDatabase();
        if (db == null || StringUtil.isEmpty(tableName)) {
            return new HashMap<String, String>();
        }
        HashMap<String, String> fields = new LinkedHashMap<String, String>();
        String sql = "pragma table_info('" + tableName + "')";
        Stmt stmt = null;
        try {
            stmt = db.prepare(sql);
            while (stmt.step()) {
                String fieldName = stmt.column_string(1);
                String fieldType = stmt.column_string(2);
                String primaryKey = stmt.column_string(5);
                // Sized declarations are normalised: any type containing int( becomes INTEGER and
                // any containing varchar( becomes TEXT; other types are only upper-cased.
                if (fieldType.contains("int(")) {
                    fieldType = "INTEGER";
                }
                if (fieldType.contains("varchar(")) {
                    fieldType = "TEXT";
                }

                fields.put(fieldName, primaryKey + ";" + fieldType.toUpperCase(Locale.US));
            }

        } catch (jsqlite.Exception e) {
            LogUtil.error(TAG, "collectTableFields = " + tableName + ";sql =" + sql + ";db = " + db.getFilename());
        } finally {
            // Closing in finally releases the prepared statement even when stepping fails.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return fields;
    }

    @Override
    public Stmt query(String tableName) throws jsqlite.Exception {
        // An empty where clause means no filter; the column list then comes from
        // collectTableFields.
        return this.query(tableName, "");
    }

    @Override
    public Stmt query(String tableName, String whereClause) throws jsqlite.Exception {
        return this.query(tableName, collectTableFields(tableName), whereClause);
    }

    @Override
    public Stmt query(String tableName, HashMap<String, String> fields, String whereClause) throws jsqlite.Exception {
        Database db = this.getDatabase();
        if (db == null || StringUtil.isEmpty(tableName)) {
            return new Stmt();
        }
        StringBuffer sql = new StringBuffer("select ");
        if (fields == null || fields.size() == 0) {
            sql.append("* from ");
            sql.append(tableName);
        } else {

            Set<String> fieldKeys = fields.keySet();
            String keyTmp = null;
            Iterator<String> ite = fieldKeys.iterator();
            while (ite.hasNext()) {
                keyTmp = ite.next();
                if (keyTmp.equals(GEOM_COLUMN_NAME)) {
                    sql.append("AsBinary(").append(GEOM_COLUMN_NAME).append(") as ").append(GEOM_COLUMN_NAME);
                } else {
                    sql.append(keyTmp);
                }
                sql.append(",");
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(" from ");
            sql.append(tableName);
        }
        // Only the exact empty string skips the where keyword; any other clause is appended
        // verbatim.
        if (!"".equals(whereClause)) {
            sql.append(" where ").append(whereClause);
        }

        LogUtil.error(TAG, sql.toString());

        // The caller owns the returned statement and must close it; queryFeature does this in its
        // finally block.
        return db.prepare(sql.toString());
    }

    @Override
    public List<Feature> queryFeature(String tableName) {
        return this.queryFeature(tableName, "");
    }

    @Override
    public List<Feature> queryFeature(String tableName, String whereClause) {

        return this.queryFeature(tableName, collectTableFields(tableName), whereClause);
    }

    @Override
    public List<Feature> queryFeature(String tableName, HashMap<String, String> fields, String whereClause) {
        Stmt st = null;
        List<Feature> list = new ArrayList<Feature>();

        try {
            st = this.query(tableName, fields, whereClause);

            while (st.step()) {
                Feature feature = new Feature(tableName);
                int count = st.column_count();
                for (int i = 0; i < count; i++) {
                    int type = st.column_type(i);
                    String fieldName = st.column_name(i);
                    // The column is matched by result name, which the "AsBinary(geom) as geom"
                    // alias keeps.
                    if (fieldName.equals(GEOM_COLUMN_NAME)) {
                        // A NULL geometry leaves the feature without one.
                        if (type == jsqlite.Constants.SQLITE_NULL) {
                            continue;
                        }
                        // Bytes that fail to parse are printed and skipped, so the feature keeps
                        // no geometry.
                        WKBReader read = new WKBReader();
                        try {
                            Geometry geom = read.read(st.column_bytes(i));
                            feature.setGeometry(geom);
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            continue;
                        }
                    } else {
                        switch (type) {
                            case jsqlite.Constants.SQLITE_INTEGER:
                                // Read with column_long, so 64-bit values such as timestamps stay whole.
                                feature.addAttribute(fieldName, "" + st.column_long(i), DBDataType.INTEGER);
                                break;
                            case jsqlite.Constants.SQLITE_TEXT:
                                feature.addAttribute(fieldName, st.column_string(i), DBDataType.TEXT);
                                break;
                            case jsqlite.Constants.SQLITE_FLOAT:
                                // Doubles are stored as Java decimal text, so 1.5 becomes "1.5".
                                feature.addAttribute(fieldName, "" + st.column_double(i), DBDataType.FLOAT);
                                break;
                            // BLOB columns other than geom, and NULL values, add no attribute.
                            default:
                                break;
                        }

                    }
                }
                list.add(feature);
            }
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    // Doubles single quotes so a value can sit inside a SQL string literal
    private static String escapeText(String value) {
        // For example, it's becomes it''s; null passes through, and appending it inside quotes
        // gives the text 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Accepts an optional sign, digits with an optional fraction or a leading-dot fraction, and an
     * optional exponent: 12, -3.5, .5 and 1e3 match, while 0x10, 1,000 and abc do not.
     */
    private static final Pattern NUMERIC_LITERAL =
            Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");

    // Writes a numeric value as a SQL number; anything else becomes a string literal
    private static String numericValue(String value) {
        if (value == null) {
            return "null";
        }
        String trimmed = value.trim();
        // The trimmed form is written, so " 42 " becomes 42, while a non-number is quoted with its
        // original spacing.
        if (NUMERIC_LITERAL.matcher(trimmed).matches()) {
            return trimmed;
        }
        return "'" + escapeText(value) + "'";
    }

    @Override
    public boolean insert(Feature feature) {
        if (feature == null || StringUtil.isEmpty(feature.getTableName())) {
            return false;
        }
        StringBuffer sql = new StringBuffer("insert into ");
        sql.append(feature.getTableName());
        sql.append(" (");
        List<String> fieldNames = feature.getAttributeNames();
        List<String> fieldValues = feature.getAttributeValuesStrings();
        List<DBDataType> fieldTypes = feature.getAttributeTypes();
        // A feature may carry only a geometry.
        if (!fieldNames.isEmpty()) {
            sql.append(fieldNames.get(0));
        }
        DBDataType type = null;
        StringBuffer fieldBuffer = new StringBuffer();
        StringBuffer valueBuffer = new StringBuffer();
        for (int i = 1, len = fieldNames.size(); i < len; i++) {
            fieldBuffer.append(",");
            fieldBuffer.append(fieldNames.get(i));
        }
        if (feature.getGeometry() != null) {
            fieldBuffer.append(fieldNames.isEmpty() ? "" : ", ");
            fieldBuffer.append(GEOM_COLUMN_NAME);
        }

        sql.append(fieldBuffer.toString());

        sql.append(") values (");
        for (int i = 0, len = fieldNames.size(); i < len; i++) {
            type = fieldTypes.get(i);

            switch (type) {
                case TEXT:
                    valueBuffer.append("'");
                    valueBuffer.append(escapeText(fieldValues.get(i)));
                    valueBuffer.append("'");
                    valueBuffer.append(",");
                    break;
                case INTEGER:
                    valueBuffer.append(numericValue(fieldValues.get(i)));
                    valueBuffer.append(",");
                    break;
                case DOUBLE:
                    valueBuffer.append(numericValue(fieldValues.get(i)));
                    valueBuffer.append(",");
                    break;
                case FLOAT:
                    valueBuffer.append(numericValue(fieldValues.get(i)));
                    valueBuffer.append(",");
                    break;
                default:
                    break;

            }
        }
        // geometry
        if (feature.getGeometry() != null) {
            valueBuffer.append("GeomFromText('");
            // JTS toString gives WKT text, which GeomFromText parses with SRID 4326.
            valueBuffer.append(feature.getGeometry().toString());
            valueBuffer.append("',4326)");
            valueBuffer.append(",");
        }

        // Drops the trailing comma. The feature needs at least one attribute or a geometry, since
        // deleteCharAt throws on an empty buffer.
        valueBuffer.deleteCharAt(valueBuffer.length() - 1);
        sql.append(valueBuffer.toString());
        sql.append(")");
        return this.execSQL(sql.toString());

    }

    @Override
    public boolean delete(Feature feature, String whereClause) {
        if (feature == null) {
            return false;
        }

        if (StringUtil.isEmpty(feature.getTableName())) {
            return false;
        }

        StringBuffer sql = new StringBuffer("DELETE FROM ");
        sql.append(feature.getTableName());
        sql.append(" WHERE ");
        if (StringUtil.isEmpty(whereClause)) {
            sql.append(ID_COLUMN_NAME);
            sql.append(" = ");
            // 如果字段是字符串
            if (feature.getAttributeType(ID_COLUMN_NAME) == DBDataType.TEXT) {
                sql.append("'");
                sql.append(escapeText(feature.getAttributeAsString(ID_COLUMN_NAME)));
                sql.append("'");
            } else {
                sql.append(numericValue(feature.getAttributeAsString(ID_COLUMN_NAME)));
            }
        } else {
            sql.append(whereClause);
        }
        return this.execSQL(sql.toString());
    }

    @Override
    public boolean delete(Feature feature) {
        return delete(feature, "");
    }

    /**
     * Rewrites only the geometry column and matches the row like delete. Returns false without
     * touching the database when the feature or its geometry is null.
     */
    public boolean updateGeom(Feature feature, String whereClause) {
        if (feature == null || feature.getGeometry() == null) {
            return false;
        }
        StringBuilder sql = new StringBuilder();

        sql.append("update ");
        sql.append(feature.getTableName());
        sql.append(" set ");
        sql.append(GEOM_COLUMN_NAME);
        sql.append("=");
        sql.append("GeomFromText('");
        sql.append(feature.getGeometry().toString());
        sql.append("',4326)");
        sql.append(" where ");
        if (StringUtil.isEmpty(whereClause)) {
            sql.append(ID_COLUMN_NAME);
            sql.append("=");
            // 如果字段是字符串
            if (feature.getAttributeType(ID_COLUMN_NAME) == DBDataType.TEXT) {
                sql.append("'");
                sql.append(escapeText(feature.getAttributeAsString(ID_COLUMN_NAME)));
                sql.append("'");
            } else {
                sql.append(numericValue(feature.getAttributeAsString(ID_COLUMN_NAME)));
            }

        } else {
            sql.append(whereClause);
        }
        return this.execSQL(sql.toString());

    }

    @Override
    public boolean updateGeom(Feature feature) {
        return updateGeom(feature, "");
    }

    /**
     * Sets every attribute except id, plus geom when present. Each pair is written with a leading
     * " , ", and those first three characters are cut off afterwards. For [id=7, name=x (TEXT)]
     * the SQL is: update farmland set  name='x' where id=7. At least one non-id attribute or a
     * geometry is needed, or substring(3) throws.
     */
    public boolean update(Feature feature, String whereClause) {
        if (feature == null) {
            return false;
        }
        String tableName = feature.getTableName();
        List<String> fieldNames = feature.getAttributeNames();
        List<String> fieldValues = feature.getAttributeValuesStrings();
        List<DBDataType> fieldTypes = feature.getAttributeTypes();
        StringBuilder sql = new StringBuilder();

        sql.append("update ");
        sql.append(tableName);
        sql.append(" set ");
        StringBuilder valueBuffer = new StringBuilder();
        DBDataType type = null;
        String fieldName, fieldValue = null;
        for (int i = 0; i < fieldNames.size(); i++) {
            fieldName = fieldNames.get(i);
            if (!fieldName.equals(ID_COLUMN_NAME)) {
                fieldValue = fieldValues.get(i);
                type = fieldTypes.get(i);
                // Only TEXT is quoted; every other type goes through numericValue.
                if (type == DBDataType.TEXT) {
                    valueBuffer.append(" , ");
                    valueBuffer.append(fieldName);
                    valueBuffer.append("=");
                    valueBuffer.append("'");
                    valueBuffer.append(escapeText(fieldValue));
                    valueBuffer.append("'");
                } else {
                    valueBuffer.append(" , ");
                    valueBuffer.append(fieldName);
                    valueBuffer.append("=");
                    valueBuffer.append(numericValue(fieldValue));
                }

            }
        }
        // geometry
        if (feature.getGeometry() != null) {
            valueBuffer.append(" , ");
            valueBuffer.append(GEOM_COLUMN_NAME);
            valueBuffer.append("=");
            valueBuffer.append("GeomFromText('");
            valueBuffer.append(feature.getGeometry().toString());
            valueBuffer.append("',4326)");
        }

        String strGeom = valueBuffer.substring(3);
        sql.append(" ");
        sql.append(strGeom);

        sql.append(" where ");
        if (StringUtil.isEmpty(whereClause)) {
            sql.append(ID_COLUMN_NAME);
            sql.append("=");
            if (feature.getAttributeType(ID_COLUMN_NAME) == DBDataType.TEXT) {
                sql.append("'");
                sql.append(escapeText(feature.getAttributeAsString(ID_COLUMN_NAME)));
                sql.append("'");
            } else {
                sql.append(numericValue(feature.getAttributeAsString(ID_COLUMN_NAME)));
            }
        } else {
            sql.append(whereClause);
        }
        return this.execSQL(sql.toString());

    }

    @Override
    public boolean update(Feature feature) {
        return update(feature, "");
    }

    @Override
    public List<Feature> queryFeatureWithin(String tableName, Envelope bound) {
        StringBuffer buffer = new StringBuffer("ROWID NOT IN (");
        buffer.append(inSql(tableName, bound));
        buffer.append(")");
        return queryFeature(tableName, buffer.toString());

    }

    /**
     * Logs, then runs one statement with no callback. Returns false when no handle is open or
     * jsqlite throws; true does not mean any row changed.
     */
    public boolean execSQL(String sql) {
        Database db = getDatabase();
        if (db == null) {
            return false;
        }
        boolean result = false;
        try {
            LogUtil.error(TAG, sql);
            db.exec(sql, null);
            result = true;
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * For bound x 0..10 and y 0..10 on farmland this gives: SELECT pkid FROM idx_farmland_geom
     * where xmin > 10.0 OR xmax < 0.0 OR ymin > 10.0 OR ymax < 0.0.
     */
    protected String inSql(String tableRTreeName, Envelope bound) {
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT pkid FROM ").append("idx_" + tableRTreeName + "_" + GEOM_COLUMN_NAME)
                .append(" where xmin > ").append(bound.getMaxX()).append(" OR xmax < ").append(bound.getMinX())
                .append(" OR ymin > ").append(bound.getMaxY()).append(" OR ymax < ").append(bound.getMinY());
        return sql.toString();

    }

    /**
     * Read on every call, so nothing runs until OpenDatabase.createDb has succeeded.
     */
    public Database getDatabase() {
        return OpenDatabase.getInstance().getDatabase();
    }

    public boolean updateDB() {
        return true;
    }

}
