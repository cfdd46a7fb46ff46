/*
 * Adds schema and server inspection to DataManager: table helpers run a full SELECT * and read its
 * ResultSetMetaData, while getDBInfo reads DatabaseMetaData from the connection. The inherited
 * connect() must run first, because these methods use the inherited statement and connect fields,
 * which the constructor does not open. Each table helper replaces the inherited result and
 * resultset fields. SQLExceptions are printed, and the method returns 0, an empty list or null.
 */
package zallaRex;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetaDataManager extends DataManager{

     /**
      * Filled by getDBInfo and kept afterwards.
      */
     DatabaseMetaData databaseMetaData;    
        
     /**
      * The implicit super() is the empty DataManager constructor, so the inherited fields are
      * assigned here directly.
      */
     public MetaDataManager(String url, String uName, String passWord) {

        this.url = url;
        this.userName = uName;
        this.passWord = passWord; 

    }
    
     /**
      * Runs a SELECT * only to read its metadata; returns 0 if the query fails.
      */
     public int getColumnCount(String tableName){
     
         int colCount = 0;
         
         try {
             
             String sql = "SELECT * FROM " + tableName + ";";
             
             result = statement.executeQuery(sql);
             
             resultset = result.getMetaData();
             
             colCount = resultset.getColumnCount();
             
         } catch (SQLException ex) {
             
             System.out.printf("%s ", ex);
             
         }
         
         return colCount;
         
     }
     
     /**
      * Takes an Object, whose string form becomes the table name. Labels are used, so a column
      * alias is returned where the driver reports one. Example: a three-column table runs i = 1,
      * 2, 3 and returns three labels in column order.
      */
     public <T> ArrayList<T> getColumnNames(Object tableName){
     
         ArrayList<T> columnNames = new ArrayList<>();
         
         try {
             
             String sql = "SELECT * FROM " + tableName + ";";
             
             result = statement.executeQuery(sql);
             
             resultset = result.getMetaData();
             
             int colCount = resultset.getColumnCount();
             
             for (int i = 1; i < colCount + 1; i++) {
                 
                 columnNames.add((T)  resultset.getColumnLabel(i));
             
             }
             
             return columnNames;
             
         } catch (SQLException ex) {
             
             System.out.printf("%s ", ex);
             
         }
         
         return columnNames;
         
     }
     
     /**
      * columnNum is 1-based. Auto-increment and currency are checked before the Java class name,
      * so an auto-increment integer key reports "Auto Increment" rather than "Integer". Returns
      * null for a class name not listed below or when the query fails.
      */
     public String getType(String tableName, int columnNum) {

        String type = null;
        String colType = null;

        try {

            String sql = "Select * From " + tableName + ";";

            result = statement.executeQuery(sql);

            resultset = result.getMetaData();
            
            // Appending "" turns a null class name into the text "null", so the equals checks
            // below cannot throw.
            colType = resultset.getColumnClassName(columnNum) + "";

            if (resultset.isAutoIncrement(columnNum)) {
                
                type = "This column is Auto Increment.";

            } else if (resultset.isCurrency(columnNum)) {
                
                type = "This Column is Currency.";

            } else if (colType.equals("java.lang.String")) {
                
                type = "This Column is a String.";
                
            } else if (colType.equals("java.lang.Double")) {
                
                type = "This Column is a Double.";
                
            } else if (colType.equals("java.lang.Integer")) {
                
                type = "This Column is an Integer.";
                
            } else if (colType.equals("java.lang.Boolean")) {
                
                type = "This Column is a Boolean.";
                
            } else if (colType.equals("java.sql.Date")) {
                
                type = "This Column is a Date.";
                
            } else if (colType.equals("java.lang.Long")) {
                
                type = "This Column is a Long.";
                
            } else if (colType.equals("java.lang.Float")) {
                
                type = "This Column is a Float.";
                
            } else if (colType.equals("java.sql.Time")) {
                
                type = "This Column is a Time";
                
            } else if (colType.equals("java.sql.Timestamp")) {
                
                type = "This Column is a TimeStamp";
                
            } else if (colType.equals("java.math.BigDecimal")) {
                
                type = "This Column is a BigDecimal";
                
            } else if (colType.equals("java.sql.Blob")) {
                
                type = "This Column is a Blob";
                
            } else if (colType.equals("java.sql.Clob")) {
                
                type = "This Column is a Clob";
                
            } else if (colType.equals("java.sql.Array")) {
                
                type = "This Column is a Array";
                
            } else if (colType.equals("java.sql.RowId")) {
                
                type = "This Column is a RowId";
                
            } else if (colType.equals("java.sql.NClob")) {
                
                type = "This Column is a NClob";
                
            } else if (colType.equals("java.sql.SQLXML")) {
                
                type = "This Column is a SQLXML";
                
            }

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return type;

    }

    /**
     * Prints seven labelled lines: connection, major and minor version, product name and version,
     * driver name and version.
     */
    public void getDBInfo() {

        ArrayList<Object> dataInfoList = new ArrayList<>();

        String connection = null;
        String minorVersion = null;
        String majorVersion = null;
        String productName = null;
        String productVersion = null;
        String driverName = null;
        String driverVersion = null;

        try {

            databaseMetaData = connect.getMetaData();

            connection = "The Database Connection is: "
                    + databaseMetaData.getConnection();

            majorVersion = "Database Major Version is: "
                    + databaseMetaData.getDatabaseMajorVersion();

            minorVersion = "Database Minor Version is: "
                    + databaseMetaData.getDatabaseMinorVersion();

            productName = "Database Product Name is: "
                    + databaseMetaData.getDatabaseProductName();

            productVersion = "Database Product Version is: "
                    + databaseMetaData.getDatabaseProductVersion();

            driverName = "The Database Driver Name is: "
                    + databaseMetaData.getDriverName();

            driverVersion = "The Database Driver Version is: "
                    + databaseMetaData.getDriverVersion();

            // The adds run only after all seven reads succeed, so an exception part way leaves the
            // list empty and nothing is printed.
            dataInfoList.add(connection);
            dataInfoList.add(majorVersion);
            dataInfoList.add(minorVersion);
            dataInfoList.add(productName);
            dataInfoList.add(productVersion);
            dataInfoList.add(driverName);
            dataInfoList.add(driverVersion);

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        for (Object i : dataInfoList) {

            System.out.println(i);

        }

    }

    
}
