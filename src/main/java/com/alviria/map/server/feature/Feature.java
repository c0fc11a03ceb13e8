/*
 * Holds one table row as three parallel lists of attribute name, string value and type, plus an
 * optional geometry. Index i in every list belongs to the same attribute. addAttribute appends to
 * all three lists together and rejects repeated names. Name-based lookups take indexOf on the
 * names list and read the same index from the other lists. The getters hand out the live lists, so
 * callers share state with the feature.
 */
package com.alviria.map.server.feature;

import com.vividsolutions.jts.geom.Geometry;
import com.alviria.helper.string.StringUtil;
import com.alviria.map.server.enums.DBDataType;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 表示一个记录
 */
public class Feature implements Serializable {

    /** 表名 */
    private String tableName;

    /** 数据库的几何信息存在某个feature里 */
    private Geometry geometry = null;

    /** feature的属性名属性列表 */
    private List<String> attributeNames = new ArrayList<String>();

    /** feature的属性值列表，作为String存 */
    private List<String> attributeValuesStrings = new ArrayList<String>();

    /** feature的属性类型列表 */
    private List<DBDataType> attributeTypes = new ArrayList<DBDataType>();

    /**
     * 构造方法
     *
     * @param tableName 表名
     */
    public Feature(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 构造方法
     * @param tableName 表名 
     * @param geometry
     */
    public Feature(String tableName,Geometry geometry) {
        this(tableName);
        this.geometry = geometry;
    }
    /**
     * 添加属性 
     * @param name 属性名 
     * @param value 属性值 
     * @param type 属性类型 
     * @throws IllegalArgumentException 如果属性名已经存在，则会抛出异常
     */
    public synchronized void addAttribute(String name,String value,DBDataType type){
        // Rejecting repeated names keeps each name at most once, so indexOf in the lookup methods
        // finds the only entry.
        if(attributeNames.contains(name)){
            throw new IllegalArgumentException(MessageFormat.format("属性{0}已经存在",name));
        }
        attributeNames.add(name);
        // A null value is stored as "". getAttributeAsString with a default then treats it the
        // same as a missing attribute.
        if(value==null){
            value="";
        }
        attributeValuesStrings.add(value);
        attributeTypes.add(type);
    }
    /**
     * 添加属性
     * @param name
     * @param value
     * @param type
     * @param replulce 当该属性存在时，是否覆盖
     */
    public synchronized void addAttribute(String name,String value,DBDataType type,boolean replulce){
        // When StringUtil.isEmpty reports the name empty, nothing is added and no exception is
        // thrown.
        if(StringUtil.isEmpty(name)){
            return;
        }
        if(replulce){
            // The matching entry is removed from all three lists at the same index to keep them
            // aligned. It is then re-added at the end, so a replace moves it last: names [a,b,c]
            // replacing a gives [b,c,a].
            for(int i=0;i<attributeNames.size() ; i++){
                if(name.equals(attributeNames.get(i))){
                    attributeNames.remove(i);
                    attributeValuesStrings.remove(i);
                    attributeTypes.remove(i);
                }
            }
        }
        // With replulce false and the name already present, this call throws
        // IllegalArgumentException.
        this.addAttribute(name, value, type);
    }
    /**
     * 设置几何属性
     * @param geom  存的是几何对象
     */
    public synchronized void addAttributeGeom(Geometry geom){
        this.setGeometry(geom);
    }
    
    /**
     * 设置某个属性的值
     * @param attrName 属性名称
     * @param value 属性值 
     */
    public void setAttribute(String attrName,String value){
        // Unknown names are ignored. Unlike addAttribute, a null value is stored as null here.
        int index=this.attributeNames.indexOf(attrName);
        if(index!=-1){
            this.setAttribute(index, value);
        }
    }
    
    /**
     * 取得某个字段的类型
     * @param attrName
     * @return 
     */
    public DBDataType getAttributeType(String attrName){
        // Returns null when the name is not present.
        int index = this.attributeNames.indexOf(attrName);
        if(index!=-1){
            return this.attributeTypes.get(index);
        }
        return null;
    }

    /**
     * 设置某个属性的值
     * @param index
     * @param value
     */
    public void setAttribute(int index,String value){
        // The type list is left unchanged. The index must be below the current attribute count, or
        // List.set throws IndexOutOfBoundsException.
        this.attributeValuesStrings.set(index, value);
    }
    
    /**
     * 根据字段名称来获取该字段的值
     * @param attrName 字段名称
     * @return 该字段的值 
     */
    public String getAttributeAsString(String attrName){
        int index=this.attributeNames.indexOf(attrName);
        if(index!=-1){
            // A null return marks a missing attribute, while an attribute added with a null value
            // returns "".
            return this.attributeValuesStrings.get(index);
        }
        return null;
    }
    
    /**
     * 根据字段名称来获取该字段的值，值不存在或为空时返回默认值
     * @param attrName
     * @param defaultValue
     * @return
     */
    public String getAttributeAsString(String attrName, String defaultValue){
        int index=this.attributeNames.indexOf(attrName);
        if(index!=-1){
            String value=this.attributeValuesStrings.get(index);
            // For example, a stored "" with default "0" returns "0".
            if(StringUtil.isEmpty(value)){
                return defaultValue;
            }
            return value;
        }
        return defaultValue;
    }
    /**
     * 获得几何数据
     * @return
     */
    public Geometry getGeometry(){
        return geometry;
    }
    
    /**
     * 设置几何数据
     */
    public void setGeometry(Geometry geometry){
        this.geometry = geometry;
    }

    /**
     * 获得字段名称的列表
     * @return 字段名称列表 
     */
    public List<String> getAttributeNames() {
        // Returns the internal list itself. Adding or removing through it without changing the
        // other two lists breaks the index alignment.
        return attributeNames;
    }

    /**
     * @return the attributeValuesStrings
     */
    public List<String> getAttributeValuesStrings() {
        return attributeValuesStrings;
    }

    /**
     * @return the attributeTypes
     */
    public List<DBDataType> getAttributeTypes() {
        return attributeTypes;
    }

    /**
     * 获得表名
     * @return
     */
    public String getTableName(){
        return tableName;
    }
    
    /**
     * 拼写字段名称和对应的值
     * @return
     */
    public String toString(){
        // Prints each attribute as name : value : type in insertion order, then the geometry last.
        // For example, an id of 1 prints as " [ id : 1 : " followed by the type's toString and " ]
        // ".
        StringBuffer buf=new StringBuffer();
        int size=attributeNames.size();
        buf.append("{ ");
        for(int i=0;i<size;i++){
            buf.append(" [ ");
            buf.append(attributeNames.get(i));
            buf.append(" : ");
            buf.append(attributeValuesStrings.get(i));
            buf.append(" : ");
            buf.append(attributeTypes.get(i).toString());
            buf.append(" ] ");
        }
        // The geometry part is appended only when a geometry has been set.
        if(geometry!=null){
            buf.append(" [ ");
            buf.append(" geom : ");
            buf.append(geometry.toString());
            buf.append(" ] ");
        }
        buf.append(" } ");
        return buf.toString();
    }
}
