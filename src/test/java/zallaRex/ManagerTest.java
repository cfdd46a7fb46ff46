/*
 * Integration tests that check each manager call against a live MariaDB database. Before each test
 * a fresh manager connects and creates the people table. After each test the manager drops every
 * table a test may have made and then closes, so people starts empty with ids from 1. Helpers copy
 * List.of lists into ArrayLists, ask information_schema whether a table exists, and capture what a
 * call prints. Most tests compare the exact message strings that the calls return.
 */
package zallaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/*
 * Runs every job of DataManager and MetaDataManager against the MariaDB
 * server that setup-db.sh makes ready.
 */
class ManagerTest {

    /**
     * Database zallarex on the local default port; every test uses the same user and password.
     */
    static final String URL = "jdbc:mariadb://localhost:3306/zallarex";

    /**
     * Both ids are NULL, so on a fresh table Ada gets id 1 and Alan gets id 2, which the getRow,
     * updateCell and getLikeRow checks rely on.
     */
    static final String PEOPLE = "(NULL, 'Ada', 36), (NULL, 'Alan', 41)";

    MetaDataManager manager;

    /**
     * Keeps the message from the setup createTable so that createTableMakesTheTable can check it
     * without creating the table a second time.
     */
    String created;

    @BeforeEach
    void createPeople() {

        manager = new MetaDataManager(URL, "zallarex", "zallarex");

        manager.connect();

        created = createTable("people", List.of("id", "name", "age"),
                List.of("INT", "VARCHAR(40)", "INT"),
                List.of("AUTO_INCREMENT PRIMARY KEY", "NOT NULL", "NULL"));

    }

    @AfterEach
    void dropTables() throws SQLException {

        // Names all three tables with IF EXISTS so cleanup succeeds whichever of them a test made.
        // It uses the manager's own statement, so it must run before close.
        manager.statement.executeUpdate("DROP TABLE IF EXISTS people, kinds, columns");

        manager.close();

    }

    String createTable(String title, List<String> names, List<String> types,
            List<String> constraints) {

        // Passes fresh ArrayList copies, the form Example also uses, so that tests can write their
        // lists with List.of.
        return manager.createTable(title, new ArrayList<>(names),
                new ArrayList<>(types), new ArrayList<>(constraints));

    }

    boolean tableExists(String table) throws SQLException {

        // DATABASE() restricts the match to the connected schema, so tables of the same name in
        // other schemas are not counted. COUNT(*) always yields one row, so next() has a row to
        // move to.
        PreparedStatement query = manager.connect.prepareStatement(
                "SELECT COUNT(*) FROM information_schema.tables"
                + " WHERE table_schema = DATABASE() AND table_name = ?");

        query.setString(1, table);

        ResultSet count = query.executeQuery();

        count.next();

        return count.getInt(1) == 1;

    }

    /**
     * Swaps System.out for an in-memory buffer while the job runs. The finally block puts it back
     * even when an assertion inside the job fails.
     */
    static String printed(Runnable job) {

        PrintStream out = System.out;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        System.setOut(new PrintStream(bytes, true));

        try {

            job.run();

        } finally {

            System.setOut(out);

        }

        return bytes.toString();

    }

    @Test
    void connectReportsTheUrlUntilClosed() {

        DataManager data = new DataManager(URL, "zallarex", "zallarex");

        data.connect();

        assertEquals("Connected to: " + URL, data.showConnect());

        data.close();

        assertEquals("This Connection Has Been Closed!", data.showConnect());

    }

    @Test
    void connectWithAWrongPasswordPrintsTheError() {

        // connect does not throw on a bad password; it prints the error, so the test captures
        // standard output and looks for the server's refusal text.
        String out = printed(() -> new DataManager(URL, "zallarex", "wrong").connect());

        assertTrue(out.contains("Access denied"), out);

    }

    @Test
    void createTableMakesTheTable() throws SQLException {

        assertEquals("Your Table Was created Successfully.", created);

        assertTrue(tableExists("people"));

    }

    @Test
    void insertRowReportsTheRows() {

        assertEquals("You have successfully inserted: 2 Row(s).", manager.insertRow("people", PEOPLE));

    }

    @Test
    void getCellReadsByEqualityAndLike() {

        manager.insertRow("people", PEOPLE);

        assertEquals("41", manager.getCell("age", "people", "name", "Alan"));

        assertEquals("Ada", manager.getLikeCell("name", "people", "name", "Ad%"));

        // The doubled quote is the SQL escape, so the stored name is O'Neil, and getCell is
        // expected to find it when given the name without escaping.
        manager.insertRow("people", "(NULL, 'O''Neil', 50)");

        assertEquals("50", manager.getCell("age", "people", "name", "O'Neil"));

    }

    @Test
    void getColumnReadsEveryRow() {

        manager.insertRow("people", PEOPLE);

        assertEquals(List.of("Ada", "Alan"), manager.getColumn("name", "people"));

    }

    @Test
    void getRowReadsEveryColumnOfTheMatches() {

        manager.insertRow("people", PEOPLE);

        assertEquals(List.of("2", "Alan", "41"), manager.getRow("people", "name", "Alan"));

        // Both rows match A%, and the result flattens every column of every matching row into one
        // list, one row after another.
        assertEquals(List.of("1", "Ada", "36", "2", "Alan", "41"),
                manager.getLikeRow("people", "name", "A%"));

    }

    @Test
    void updateCellChangesTheRow() {

        manager.insertRow("people", PEOPLE);

        assertEquals("1 Total Row(s) Updated.", manager.updateCell("people", "age", "37", "id", "1"));

        assertEquals(List.of("1", "Ada", "37"), manager.getRow("people", "id", "1"));

    }

    @Test
    void deleteRowRemovesTheRow() {

        manager.insertRow("people", PEOPLE);

        // The double space is part of the exact text that is expected.
        assertEquals("You Have Successfully Deleted:  1 Row(s)", manager.deleteRow("people", "name", "Ada"));

        assertEquals(List.of("Alan"), manager.getColumn("name", "people"));

    }

    @Test
    void noMatchGivesEmptyResults() {

        manager.insertRow("people", PEOPLE);

        // When nothing matches, getCell gives an empty string and getRow an empty list, and the
        // update and delete report 0 rows.
        assertEquals("", manager.getCell("age", "people", "name", "Grace"));

        assertEquals(List.of(), manager.getRow("people", "id", "9"));

        assertEquals("0 Total Row(s) Updated.", manager.updateCell("people", "age", "1", "id", "9"));

        assertEquals("You Have Successfully Deleted:  0 Row(s)", manager.deleteRow("people", "id", "9"));

    }

    @Test
    void dropTableRemovesTheTable() throws SQLException {

        assertEquals("Your Table Was Successfully Dropped", manager.dropTable("people"));

        assertFalse(tableExists("people"));

    }

    @Test
    void dropTableLooksOnlyInTheConnectedDatabase() {

        // The name columns is also the name of an information_schema table, so this checks that
        // dropTable finds the one in the connected database.
        createTable("columns", List.of("id"), List.of("INT"), List.of(""));

        assertEquals("Your Table Was Successfully Dropped", manager.dropTable("columns"));

    }

    @Test
    void dropTableOfAMissingTablePrintsItsMessage() {

        // For a missing table dropTable returns null and prints its message rather than throwing;
        // assertNull runs inside the captured job.
        String out = printed(() -> assertNull(manager.dropTable("nobody")));

        assertTrue(out.startsWith("Your Table Either Didn't Exist"), out);

    }

    @Test
    void columnCountAndNamesDescribeTheTable() {

        assertEquals(3, manager.getColumnCount("people"));

        assertEquals(List.of("id", "name", "age"), manager.getColumnNames("people"));

    }

    @Test
    void getTypeNamesEachKindOfColumn() {

        createTable("kinds", List.of("id", "name", "count", "price", "born"),
                List.of("INT", "VARCHAR(20)", "INT", "DECIMAL(8,2)", "DATE"),
                List.of("AUTO_INCREMENT PRIMARY KEY", "", "", "", ""));

        // Column 1 is an INT like column 3, yet it is expected to be reported as auto increment,
        // so that check comes before the integer one.
        assertEquals("This column is Auto Increment.", manager.getType("kinds", 1));

        assertEquals("This Column is a String.", manager.getType("kinds", 2));

        assertEquals("This Column is an Integer.", manager.getType("kinds", 3));

        assertEquals("This Column is a BigDecimal", manager.getType("kinds", 4));

        assertEquals("This Column is a Date.", manager.getType("kinds", 5));

    }

    @Test
    void getDBInfoPrintsTheDatabaseFacts() {

        String out = printed(() -> manager.getDBInfo());

        assertTrue(out.contains("Database Product Name is: MariaDB"), out);

        assertTrue(out.contains("The Database Driver Name is: MariaDB Connector/J"), out);

        // String.split drops trailing empty strings, so a final newline does not raise the
        // expected count of seven lines.
        assertEquals(7, out.split("\n").length, out);

    }

}
