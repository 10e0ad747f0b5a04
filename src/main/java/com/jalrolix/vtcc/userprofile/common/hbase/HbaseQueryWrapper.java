/*
 * Wraps one HBase client connection bound to a default table and reads single rows by key,
 * optionally narrowed to a column family or to columns. initFromConfig or init must run before any
 * read, since reconnect leaves a null connection untouched and the read then dereferences it. Each
 * read calls reconnect, which rebuilds a closed or aborted connection from its previous
 * configuration, then opens a short-lived Table, runs a Get for the newest version and closes that
 * Table. close releases the connection and clears it, so a later init can create a fresh one.
 */
package com.jalrolix.vtcc.userprofile.common.hbase;

import com.jalrolix.vtcc.userprofile.common.Configs;

import java.io.Closeable;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.hbase.HBaseConfiguration;
import org.apache.hadoop.hbase.TableName;
import org.apache.hadoop.hbase.client.Connection;
import org.apache.hadoop.hbase.client.ConnectionFactory;
import org.apache.hadoop.hbase.client.Get;
import org.apache.hadoop.hbase.client.Result;
import org.apache.hadoop.hbase.client.Table;

public class HbaseQueryWrapper implements Serializable, Closeable{
    TableName tableName = null; 
    Connection connection = null;
    String fileConfig = "configs_custom.json";
    
    public HbaseQueryWrapper(String name) {        
        tableName = TableName.valueOf(name);            

    }
    
    public HbaseQueryWrapper(String name, String fileConfig) {        
        tableName = TableName.valueOf(name);    
        this.fileConfig = fileConfig;
    }
    
    public TableName getTableName() {
        return tableName;
    }

    public void setTableName(TableName tableName) {
        this.tableName = tableName;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    
    public Table getTableAsync() throws IOException
    {
        return getTableAsync(tableName);
    }
    
    /**
     * The returned Table is not closed here; the caller owns it, unlike getColumn, which closes
     * its own.
     */
    public Table getTableAsync(TableName table) throws IOException {
        reconnect();            

        return connection.getTable(table);
    }
    
    public HbaseQueryWrapper initFromConfig(Configs configs){
    // The lock plus null check ensures concurrent calls create only one connection; once one
    // exists, later calls return immediately and their configs are ignored.
    synchronized(this) { 
        if(connection==null){
            try {
                Configuration hbaseConfig = HBaseConfiguration.create();
                hbaseConfig.set("hbase.zookeeper.quorum", configs.getHbaseZookeeperQuorum());
                hbaseConfig.set("zookeeper.znode.parent", configs.getHbaseZookeepeZnodeParent());
                hbaseConfig.set("hbase.table", tableName.getNameAsString());
                connection = ConnectionFactory.createConnection(hbaseConfig);
            } catch (IOException ex) {
                // Connection failures surface as an unchecked exception, not a null connection.
                throw new RuntimeException(ex);
            }
        }
    }
        
    return this;
    }
    
    public HbaseQueryWrapper init(Configuration config){
        synchronized( this) {
            if(connection==null){
                try {                    
                    // The caller's Configuration object is modified in place with the table name.
                    config.set("hbase.table", tableName.getNameAsString());
                    connection = ConnectionFactory.createConnection(config);
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
                
            }
        }    
        return this;
    }

    public Result getColumn(byte[] row) {
        return getColumn(tableName, row);
    } 

    public Result getColumn(TableName tbName, byte[] row) {  
        try {
            reconnect();
            Get g = new Get(row);
            // Only the newest version of each cell is returned.
            g.setMaxVersions(1);
            // Try-with-resources closes the Table after each read, while the shared connection
            // stays open.
            try (Table tb = connection.getTable(tbName)) {
                return tb.get(g);
            }
        } catch (IOException ex) {
            // IOExceptions are logged and turned into a null Result, so every caller of getColumn
            // must check for null.
            Logger.getLogger(HbaseQueryWrapper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    } 
    
    public Result getColumn(byte[] row, byte[] cf) {
        return getColumn(tableName,row, cf);
    }    
    
    public Result getColumn(TableName tbName,byte[] row, byte[] cf) {
        try {
            reconnect();
            Get g = new Get(row);
            g.setMaxVersions(1);
            g.addFamily(cf);
            try (Table tb = connection.getTable(tbName)) {
                return tb.get(g);
            }
        } catch (IOException ex) {
            Logger.getLogger(HbaseQueryWrapper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    public Result getColumn(byte[] row, byte[] cf, byte[] cq) {
        return getColumn(tableName,row, cf,cq);
    }
    
    public Result getColumn(TableName tbName, byte[] row, byte[] cf, byte[] cq) {
        try {
            reconnect();
            Get g = new Get(row);
            g.setMaxVersions(1);
            g.addColumn(cf, cq);
            try (Table tb = connection.getTable(tbName)) {
                return tb.get(g);
            }
        } catch (IOException ex) {
            Logger.getLogger(HbaseQueryWrapper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    /**
     * A call with exactly one qualifier resolves to the fixed-arity overload above, because Java
     * tries non-varargs methods first.
     */
    public Result getColumn(byte[] row, byte[] cf, byte[]...cqs) {
        return getColumn(tableName,row, cf,cqs);
    }
    
    public Result getColumn(TableName tbName, byte[] row, byte[] cf, byte[]...cqs) {
        try {
            reconnect();
            Get g = new Get(row);
            g.setMaxVersions(1);
            // With an empty cqs array nothing is added, so the Get reads the whole row, not just
            // family cf.
            for (byte[] cq : cqs) {
                g.addColumn(cf, cq);
            }            
            try (Table tb = connection.getTable(tbName)) {
                return tb.get(g);
            }
        } catch (IOException ex) {
            Logger.getLogger(HbaseQueryWrapper.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    
    @Override
        public void close() throws IOException {
            // Shares the monitor used by init and reconnect, and nulling the field makes repeated
            // close calls harmless.
            synchronized(this) {
                if(connection != null) {
                    connection.close();
                    connection=null;
                }
            }
        }
        @Override
        protected void finalize() throws Throwable
        {
            try
            {
                // Closes the connection if the wrapper is collected without an explicit close.
                close();
            }
            finally
            {
                super.finalize();
            }
        }
        // Recreates the connection from its own configuration when it was closed or aborted
        private synchronized void reconnect() throws IOException
        {
            // A null connection is skipped, so this never creates the first connection.
            if(connection != null && (connection.isClosed() || connection.isAborted()))
            {
                connection.close();
                // The configuration is read from the old, closed connection object, so the new
                // connection reuses its quorum and table settings.
                connection = ConnectionFactory.createConnection(connection.getConfiguration());
                System.out.println(new Date() + " - HbaseQueryWrapper - reconnect");
            }         
        }
}
