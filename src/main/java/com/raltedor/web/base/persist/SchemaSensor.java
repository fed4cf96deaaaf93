/*
 * Finds entity classes that carry TableANT, either by walking the directory tree or by reading the
 * zip archive named by the ROOTPATH system property. Each class is turned into a Table by
 * SchemaInspector and kept in an insertion-ordered map keyed by class. _createTable and dropTable
 * then run the DDL that DBDLImp produces for every collected table, over one connection from the
 * DataSource. A scan must run before dropTable, since only the scan methods fill the map;
 * checkSchemaExist queries the Derby catalog on its own connection.
 */
package com.raltedor.web.base.persist;

import com.raltedor.web.base.configure.constant.PropertyKey;
import com.raltedor.web.base.persist.annotation.TableANT;
import com.raltedor.web.base.persist.facade.DBDLImp;
import com.raltedor.web.base.util.FileHelper;
import com.raltedor.web.base.util.PathHelper;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.sql.SQLTransactionRollbackException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.sql.DataSource;

import org.apache.derby.jdbc.ClientDriver;

public class SchemaSensor{

    private DataSource dataSource;

    /**
     * Insertion-ordered, so DDL runs in discovery order; rescanning a class replaces its Table but
     * keeps its original position.
     */
    private Map<Class,Table> tables;

    public SchemaSensor(DataSource dataSource) {
        this.dataSource = dataSource;
        tables = new LinkedHashMap<Class, Table>();
    }

    /**
     * create table from path
     */
    public void createSchema(){
        // Order matters: _createTable only sees the tables this scan has put into the map.
        // ClassNotFoundException and SQLException are printed, not thrown, so the caller gets no
        // signal about skipped classes or tables.
        _scanDefinition();
        _createTable();
    }

    /**
     * create table from archive file path
     */
    public void createSchemaFromArchive() {
        _scanDefinitionFromArchive();
        _createTable();
    }

    private void _scanDefinition(){
        String key = PropertyKey.ROOTPATH.literal;
        String path =System.getProperty(key);
        _scanDefinition(path);
    }

    private void _scanDefinitionFromArchive() {
        String key = PropertyKey.ROOTPATH.literal;
        String pathName = System.getProperty(key);
        _scanDefinitionFromArchive(pathName);
    }

    /**
     * load all table
     * @param path
     */
    private void _scanDefinition(String path){

        // listFiles returns null when the path is not a directory or cannot be read; that case and
        // an empty directory both end this level quietly.
        File file = new File(path);
        File [] files = file.listFiles();
        if(files==null||files.length==0){
            return ;
        }
        int fileAmount = files.length;

        // The suffix and vendor properties are read again on every call, including each recursive
        // call for a subdirectory.
        String key = PropertyKey.DESIREDSUFFIX.literal;
        String key2 = PropertyKey.LOCALEVENDOR.literal;
        String desiredSuffix=System.getProperty(key);
        String vendor = System.getProperty(key2);

        SchemaInspector schemaInspector = new SchemaInspector();

        for(int index = 0; index < fileAmount; index++){
            File tempFile = files[index];

            // Recurses depth-first, and the subdirectory's classes go into the same map.
            if(tempFile.isDirectory()){
                String tempPath = tempFile.getPath();
                _scanDefinition(tempPath);
                continue;
            }

            path = tempFile.getPath();
            String className = tempFile.getName();

            try {
                // Matches when the suffix occurs anywhere in the file name, not only at its end.
                if(className!=null && className.indexOf(desiredSuffix)!=-1){
                    String packageStr = PathHelper.getPackage(path, vendor, className);
                    // Cuts at the first dot, so "Resource.class" becomes "Resource"; the package
                    // string from PathHelper is prepended exactly as returned.
                    int dotIndex = className.indexOf(".");
                    className = className.substring(0, dotIndex);
                    // Class.forName loads and initializes the class, so its static initializers
                    // run during the scan.
                    Class descriptClass = Class.forName(packageStr + className);
                    if(descriptClass.isAnnotationPresent(TableANT.class)){
                        Table table = schemaInspector.inspect(descriptClass);
                        this.tables.put(descriptClass,table);
                    }
                }
            } catch (ClassNotFoundException e) {
                // An unloadable class is printed and skipped, and the scan goes on with the next
                // file.
                e.printStackTrace();
                continue;
            }
        }
    }

    private void _scanDefinitionFromArchive(String archivePathName) {

        // try-with-resources closes the archive even when a step inside throws.
        try (ZipFile zipFile = new ZipFile(archivePathName)) {
            Enumeration zipEntries = zipFile.entries();

            SchemaInspector schemaInspector = new SchemaInspector();

            while(zipEntries.hasMoreElements()){
                ZipEntry entry = (ZipEntry) zipEntries.nextElement();

                boolean flag = entry.isDirectory();
                String className = entry.getName();

                if(flag){
                    continue;
                } else {
                    String key = PropertyKey.DESIREDSUFFIXVALUE.literal;
                    // The suffix position marks where the class path ends. With a suffix value of
                    // ".class", the entry com/raltedor/web/base/model/Resource.class becomes
                    // com.raltedor.web.base.model.Resource.
                    int dotIndex = className.indexOf(key);
                    if (dotIndex != -1) {
                        className = className.substring(0, dotIndex);
                        className = className.replaceAll("/", ".");
                        Class descriptClass = null;
                        try {
                            descriptClass = Class.forName(className);
                        } catch (ClassNotFoundException e) {
                            // A load failure leaves descriptClass null, which the next check
                            // skips.
                            e.printStackTrace();
                        }
                        if (descriptClass != null && descriptClass.isAnnotationPresent(TableANT.class)) {
                            Table table = schemaInspector.inspect(descriptClass);
                            this.tables.put(descriptClass, table);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IO failure keeps whatever tables were collected before it.
            e.printStackTrace();
        }
    }


    /**
     * create table schema in database
     */
    private void _createTable(){
        Class key = null;
        Iterator<Class> it = tables.keySet().iterator();

        Connection connection =null;

        try {
            // If no connection can be had, nothing is created and the method just returns.
            connection = dataSource.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        while(it.hasNext()){
            key = it.next();
            Table table = tables.get(key);
            // A fresh DBDLImp per table renders that table's CREATE statement.
            DBDLImp dbdlImp = new DBDLImp(table);
            String sql = dbdlImp.sqlCreateTable();
            try {
                PreparedStatement pstmt = connection.prepareStatement(sql);
                pstmt.execute();
            } catch (SQLException e) {
                // X0Y32: the table exists already
                if(e instanceof SQLTransactionRollbackException ||"X0Y32".equals(e.getSQLState())){
                    continue;
                }else{
                    e.printStackTrace();
                }
            }
        }
        // The single connection is closed only after all tables have been tried.
        _close(connection);
    }

    /**
     * Drops every table in the map in insertion order using DBDLImp's drop statement; syntax-error
     * exceptions are skipped silently and others are printed.
     */
    public void dropTable(){
        Class key = null;
        Iterator<Class> it = tables.keySet().iterator();

        Connection conn =null;

        try {
            conn =dataSource.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        while(it.hasNext()){
            key = it.next();
            Table table = tables.get(key);
            DBDLImp dbdlImp = new DBDLImp(table);
            String sql = dbdlImp.sqlDropTable();
            try {
                PreparedStatement pstmt = conn.prepareStatement(sql);
                pstmt.execute();
            } catch (SQLException e) {
                if(e instanceof SQLSyntaxErrorException){
                    continue;
                }else{
                    e.printStackTrace();
                }
            }
        }
        _close(conn);
    }

    /**
     * schemaType goes into the SQL text as a column name of sys.systables, and only schemaName is
     * bound as a parameter. ("tablename", "TB_BEAN7") runs "select tablename from sys.systables
     * where tablename = ?" with TB_BEAN7 bound. The method returns true if any row comes back.
     */
    public boolean checkSchemaExist(String schemaType,String schemaName){
        Connection connection = null;
        boolean isExist = false;
        try {
            connection = dataSource.getConnection();
            String sql = "select "+schemaType+" from sys.systables "
                      + " where "+schemaType+" = ?";
            PreparedStatement statement = connection.prepareStatement(sql);
            statement.setString(1, schemaName);
            ResultSet resultSet = statement.executeQuery();
            if(resultSet.next()){
                isExist=true;
            }
            resultSet.close();
            statement.close();
        } catch (SQLException e) {
            e.printStackTrace();
            // SQL failures become the project's IllegalStateException carrying the driver message;
            // finally still closes the connection.
            throw new com.raltedor.web.base.exception.IllegalStateException("schema check failed: " + e.getMessage());
        } finally {
            _close(connection);
        }
        return isExist;
    }

    /**
     * Null-safe; a failing close is printed, not rethrown.
     */
    private void _close(Connection connection){
        if(connection != null){
            try {
                connection.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // create database
    private void _createDB(){
        // Takes a configuration file path from the jdbc system property and reads databaseName
        // from that file. It then opens one Derby connection with create=true appended, passing
        // the file's properties as connection info. The returned connection is not kept.
        String key = "jdbc";
        String URLKEY = System.getProperty(key);
        Properties properties = FileHelper.readConfiguration(URLKEY);
        String key2 = "databaseName";
        String databaseName = properties.getProperty(key2);
        String conURL = "jdbc:derby:"+databaseName+"?create=true";

        try {
            // A failure to load, instantiate or register the driver, or to connect, is only
            // printed.
            ClientDriver clientDriver = (ClientDriver) Class.forName("org.apache.derby.jdbc.ClientDriver").newInstance();
            DriverManager.registerDriver(clientDriver);
            DriverManager.getConnection(conURL,properties);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
