/*
 * Contract for reading and writing rows of a jsqlite table. The query variants return a prepared
 * Stmt, and the queryFeature variants turn rows into Feature lists. queryFeatureWithin filters
 * rows by an Envelope. insert, delete, update and updateGeom report success as a boolean.
 */
package com.alviria.map.server.dao;

import com.vividsolutions.jts.geom.Envelope;
import com.alviria.map.server.feature.Feature;

import java.util.HashMap;
import java.util.List;

import jsqlite.Stmt;

public interface IQueryTable {

	public Stmt query(String tableName) throws jsqlite.Exception;

	public Stmt query(String tableName, String whereClause)
			throws jsqlite.Exception;

	public Stmt query(String tableName, HashMap<String, String> fields,
			String whereClause) throws jsqlite.Exception;

	public List<Feature> queryFeature(String tableName);

	public List<Feature> queryFeature(String tableName, String whereClause);

	public List<Feature> queryFeature(String tableName,
			HashMap<String, String> fields, String whereClause);

	public List<Feature> queryFeatureWithin(String tableName, Envelope bound);

	public boolean insert(Feature feature);

	public boolean delete(Feature feature);

	public boolean delete(Feature feature, String whereClause);

	public boolean updateGeom(Feature feature);

	public boolean update(Feature feature);
}
