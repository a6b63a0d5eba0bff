package com.belrilio.youjiankang.xutils.xutils;

import com.belrilio.youjiankang.xutils.xutils.ex.DbException;

import java.util.List;

/**
 * Handle of one app database that stores classes annotated with @Table/@Column.
 */
public interface DbManager {

    DaoConfig getDaoConfig();

    /**
     * All rows of the entity's table, or null when the table does not exist yet.
     */
    <T> List<T> findAll(Class<T> entityType) throws DbException;

    /**
     * Inserts the entity, or a List of entities, replacing rows with the same id.
     */
    void replace(Object entity) throws DbException;

    /**
     * Deletes the row with the entity's id.
     */
    void delete(Object entity) throws DbException;

    /**
     * Name and version of a database.
     */
    class DaoConfig {
        private String dbName = "youjiankang.db";
        private int dbVersion = 1;

        public String getDbName() {
            return dbName;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }
}
