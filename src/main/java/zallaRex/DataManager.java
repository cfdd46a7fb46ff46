/*
 * Wraps one JDBC connection with helpers that build SQL text to read single cells, whole columns
 * and whole rows, to update, delete and insert rows, and to create or drop tables. Callers pass
 * URL and credentials to the constructor, call connect() before any query method and close() at
 * the end. connect() fills the shared connect and statement fields. Read methods store their
 * latest ResultSet in the shared result field, so each call replaces the previous one.
 * SQLExceptions are caught and printed rather than thrown, and the method returns its default
 * value.
 */
package zallaRex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DataManager {

    protected String url;
    protected String userName;
    protected String passWord;
    protected String tableName;
    /**
     * Stays null until connect() succeeds, so query methods need connect() to have run first.
     */
    protected Connection connect;
    /**
     * Overwritten by every read query in this class and its subclass.
     */
    protected ResultSet result;
    /**
     * Metadata of the most recent row query, used to learn how many columns each row has.
     */
    protected ResultSetMetaData resultset;
    /**
     * Plain Statement from connect(), shared by getColumn, insertRow, createTable, dropTable and
     * subclass queries.
     */
    protected Statement statement;
    protected DatabaseMetaData metaData;

    /**
     * Leaves url and credentials null; they have no setters here, so a subclass or caller must
     * assign them before connect().
     */
    public DataManager() {
    }

    public DataManager(String url, String uName, String passWord) {

        this.url = url;
        this.userName = uName;
        this.passWord = passWord;

    }

    public String getUrl() {

        return url;

    }

    public String getUName() {

        return userName;

    }

    public String getPassWord() {

        return passWord;

    }

    public void connect() {

        try {

            connect = DriverManager.getConnection(url, userName, passWord);

            statement = connect.createStatement();

        } catch (SQLException ex) {

            // On failure connect and statement keep their earlier values, which are null on a
            // first call.
            System.out.printf("%s ", ex);

        }

    }

    public void setTable(String tableName) {

        this.tableName = tableName;

    }

    public String getTable() {

        return tableName;

    }

    /**
     * Returns an empty string if isClosed() throws.
     */
    public String showConnect() {

        String isConnected = "";

        try {

            if (connect.isClosed() != true) {

                isConnected = "Connected to: " + url;

            } else {

                isConnected = "This Connection Has Been Closed!";

            }

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return isConnected;

    }

    /**
     * Only comp is bound as a parameter; the column, table and attribute names are pasted into the
     * SQL text. When several rows match, each pass overwrites dataset, so the last row's value is
     * returned, and no match returns "". Example: getCell("name", "users", "id", "7") runs SELECT
     * name FROM users WHERE id = ? with "7".
     */
    public <T> String getCell(String cellName, String table,
            String attr, String comp) {

        String dataset = "";

        try {

            String sql = "SELECT " + cellName
                    + " FROM " + table + " WHERE "
                    + attr + " = ?;";

            PreparedStatement cellStatement = connect.prepareStatement(sql);

            cellStatement.setString(1, comp);

            result = cellStatement.executeQuery();

            while (result.next()) {

                dataset = result.getString(cellName);

            }

            cellStatement.close();

            return dataset;

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return dataset;

    }

    /**
     * Same as getCell but matches with LIKE, so comp may carry wildcards: "Sm%" matches "Smith"
     * and "Smart", and the last of them read is returned.
     */
    public <T> String getLikeCell(String cellName, String table,
            String attr, String comp) {

        String dataset = "";

        try {

            String sql = "SELECT " + cellName
                    + " FROM " + table + " WHERE "
                    + attr + " LIKE ?;";

            PreparedStatement likeStatement = connect.prepareStatement(sql);

            likeStatement.setString(1, comp);

            result = likeStatement.executeQuery();

            while (result.next()) {

                dataset = result.getString(cellName);

            }

            likeStatement.close();

            return dataset;

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return dataset;

    }

    /**
     * Runs on the shared statement and reads every value as a String. Generic types are erased at
     * run time, so the list holds Strings whatever T the caller chooses.
     */
    public <T> ArrayList<T> getColumn(String cellName, String table) {

        ArrayList<T> dataSet = new ArrayList<>();

        try {

            String sql = "SELECT " + cellName + " FROM " + table + ";";

            result = statement.executeQuery(sql);

            while (result.next()) {

                String data = result.getString(cellName);

                dataSet.add((T) data);

            }

            return dataSet;

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return dataSet;

    }

    /**
     * All matching rows are flattened into one list, row after row. Example: two matches in a
     * three-column table give six entries, the first three from the first row, so the caller needs
     * the column count to split them.
     */
    public <T> ArrayList<T> getRow(String table, String attr, String comp) {

        ArrayList<T> dataset = new ArrayList<>();

        int colCount = 0;

        try {

            String sql = "SELECT *"
                    + " FROM " + table + " WHERE "
                    + attr + " = ?;";

            PreparedStatement rowStatement = connect.prepareStatement(sql);

            rowStatement.setString(1, comp);

            result = rowStatement.executeQuery();

            resultset = result.getMetaData();

            colCount = resultset.getColumnCount();

            while (result.next()) {

                // JDBC column indexes start at 1, hence the loop runs from 1 to colCount
                // inclusive.
                for (int counter = 1; counter <= colCount; counter++) {

                    String object = result.getString(counter);

                    dataset.add((T) object);

                }

            }

            rowStatement.close();

            return dataset;

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return dataset;

    }

    /**
     * LIKE form of getRow, returning the same flat list of every matching row.
     */
    public <T> ArrayList<T> getLikeRow(String table, String attr, String comp) {

        ArrayList<T> dataset = new ArrayList<>();

        int colCount = 0;

        try {

            String sql = "SELECT * FROM " + table + " WHERE "
                    + attr + " LIKE ?;";

            PreparedStatement likeStatement = connect.prepareStatement(sql);

            likeStatement.setString(1, comp);

            result = likeStatement.executeQuery();

            resultset = result.getMetaData();

            colCount = resultset.getColumnCount();

            while (result.next()) {

                for (int counter = 1; counter <= colCount; counter++) {

                    String object = result.getString(counter);

                    dataset.add((T) object);

                }

            }

            likeStatement.close();

            return dataset;

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return dataset;

    }

    public void joinSearch() {

    }

    /**
     * Sets column cellName to update on rows where column compare equals the value attr; note that
     * attr holds the value and compare the column name. Reports 0 rows when the update fails.
     */
    public String updateCell(String table, String cellName, String update,
            String compare, String attr) {

        int result = 0;

        try {

            String sql = "UPDATE " + table + " SET " + cellName
                    + " = ? WHERE " + compare + " = ?;";

            PreparedStatement updateStatement = connect.prepareStatement(sql);

            updateStatement.setString(1, update);

            updateStatement.setString(2, attr);

            result = updateStatement.executeUpdate();

            updateStatement.close();

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return result + " " + "Total Row(s) Updated.";

    }

    /**
     * identifier names the column and attr holds the value to match; a failure reports 0 rows
     * deleted.
     */
    public String deleteRow(String table, String identifier, String attr) {

        int result = 0;

        try {

            String sql = "DELETE FROM " + table + " WHERE "
                    + identifier + " = ?;";

            PreparedStatement deleteStatement = connect.prepareStatement(sql);

            deleteStatement.setString(1, attr);

            result = deleteStatement.executeUpdate();

            deleteStatement.close();

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return "You Have Successfully Deleted: " + " " + result + " " + "Row(s)";
    }

    /**
     * values is inserted verbatim and must be a full parenthesised list such as "(1, 'Ann')".
     */
    public String insertRow(String table, String values) {

        int result = 0;

        try {

            String sql = "INSERT INTO " + table + " VALUES " + values + ";";

            result = statement.executeUpdate(sql);

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return "You have successfully inserted: " + result + " Row(s).";

    }

    /**
     * The three lists are read at the same index, so columnTypes and columnOptions need at least
     * as many entries as columnNames. Example: names [id, name], types [INT, TEXT], options
     * ["PRIMARY KEY", ""] yield "(id INT PRIMARY KEY, name TEXT )". Returns null if an
     * SQLException occurs.
     */
    public String createTable(String title, ArrayList<String> columnNames,
            ArrayList<String> columnTypes, ArrayList<String> columnOptions) {

        ArrayList<String> tableValues = new ArrayList<>();

        String resultFinal = null;

        for (int i = 0; i < columnNames.size(); i++) {

            tableValues.add(columnNames.get(i) + " " + columnTypes.get(i)
                    + " " + columnOptions.get(i));

        }

        String values = "(";

        for (int j = 0; j < tableValues.size(); j++) {

            values += tableValues.get(j) + ", ";

        }

        // Strips the trailing ", " left by the loop; with no columns the list becomes "()".
        values = values.replaceAll(", $", "");

        values += ")";

        try {

            String sql = "CREATE TABLE " + title + values;

            statement.executeUpdate(sql);

            metaData = connect.getMetaData();

            // Success is judged by asking the database metadata whether a table with that name now
            // exists.
            ResultSet resultSet = metaData.getTables(connect.getCatalog(), null, title, null);

            if (resultSet.next()) {

                resultFinal = "Your Table Was created Successfully.";

            } else {

                resultFinal = "Your Table Was Not Successfully Created.";

            }

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

        return resultFinal;

    }

    /**
     * Success means the metadata no longer lists the table. On an SQLException a fixed message is
     * printed instead of the exception, and null is returned.
     */
    public String dropTable(String table) {

        String resultFinal = null;

        try {

            String sql = "DROP TABLE " + table;

            statement.executeUpdate(sql);

            metaData = connect.getMetaData();

            ResultSet resultSet = metaData.getTables(connect.getCatalog(), null, table, null);

            if (resultSet.next()) {

                resultFinal = "Your Table Was Not Dropped Successfully.";

            } else {

                resultFinal = "Your Table Was Successfully Dropped";

            }

        } catch (SQLException ex) {

            System.out.printf("%s ", "Your Table Either Didn't Exist or You "
                    + "Have An Error In Your Syntax"
                    + "\nPlease Recheck Your completed Code for Errors");

        }

        return resultFinal;

    }

    /**
     * Closes only the connection; the statement and result fields keep their references.
     */
    public void close() {

        try {

            connect.close();

        } catch (SQLException ex) {

            System.out.printf("%s ", ex);

        }

    }

}
