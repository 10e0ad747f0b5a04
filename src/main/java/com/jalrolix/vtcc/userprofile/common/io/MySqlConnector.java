/*
 * Keeps a MySQL URL, user name and password, and opens JDBC connections with them through
 * DriverManager; the constructor loads the MySQL driver class first.
 */
package com.jalrolix.vtcc.userprofile.common.io;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

public class MySqlConnector {

    public static final SimpleDateFormat DF = new SimpleDateFormat("yyyy-MM-dd");
    private static final String MYSQL_DRIVER = "com.mysql.jdbc.Driver";
    private final String url;
    private final String uName;
    private final String pw;

    public static MySqlConnector create(String url, String uName, String pw){
        return new MySqlConnector(url, uName, pw);
    }

    public MySqlConnector(String url, String uName, String pw) {
        this.url = url;
        this.uName = uName;
        this.pw = pw;
        try {
            // Loading the driver class lets it register with DriverManager; if the class is
            // missing, the error is only printed and the object is still built.
            Class.forName(MYSQL_DRIVER);
        } catch (ClassNotFoundException e) {
            System.out.println(e.getMessage());
        }
    }

    public Connection getConnection() throws ClassNotFoundException, SQLException {
        // Each call opens a new connection, which the caller owns and must close.
        return DriverManager.getConnection(url, uName, pw);
    }
}
