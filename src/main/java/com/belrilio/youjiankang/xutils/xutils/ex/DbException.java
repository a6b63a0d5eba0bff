package com.belrilio.youjiankang.xutils.xutils.ex;

/**
 * Failure of a database operation of DbManager.
 */
public class DbException extends Exception {
    private static final long serialVersionUID = 1L;

    public DbException(Throwable cause) {
        super(cause);
    }
}
