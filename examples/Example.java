/*
 * Drives one MetaDataManager through a single session in which each call needs the ones before it.
 * connect must come first, the table must exist before rows go in, and the reads that follow
 * updateCell and deleteRow show what those calls changed. Every result is printed as soon as it
 * comes back.
 */
import java.util.ArrayList;
import java.util.Arrays;
import zallaRex.MetaDataManager;

/*
 * Uses the library as a caller would: connects, creates a table, fills,
 * reads, updates and deletes from it, reads its metadata, drops it and closes.
 * Arguments: the JDBC URL, the user and the password.
 */
public class Example {

    public static void main(String[] args) {

        // args are read by position as URL, user and password, so fewer than three arguments
        // throws ArrayIndexOutOfBoundsException before any connection is tried.
        MetaDataManager manager = new MetaDataManager(args[0], args[1], args[2]);

        manager.connect();

        System.out.println(manager.showConnect());

        // The three lists go together by position: entry i of each gives the name, type and
        // constraint of column i.
        System.out.println(manager.createTable("people",
                new ArrayList<>(Arrays.asList("id", "name", "age")),
                new ArrayList<>(Arrays.asList("INT", "VARCHAR(40)", "INT")),
                new ArrayList<>(Arrays.asList("AUTO_INCREMENT PRIMARY KEY", "NOT NULL", "NULL"))));

        // The rows are passed as raw SQL value text, and NULL in the id slot lets auto increment
        // number them 1, 2 and 3.
        System.out.println(manager.insertRow("people",
                "(NULL, 'Ada', 36), (NULL, 'Alan', 41), (NULL, 'Grace', 45)"));

        System.out.println("getCell: " + manager.getCell("age", "people", "name", "Ada"));

        System.out.println("getLikeCell: " + manager.getLikeCell("name", "people", "name", "Gr%"));

        System.out.println("getColumn: " + manager.getColumn("name", "people"));

        System.out.println("getRow: " + manager.getRow("people", "id", "2"));

        System.out.println("getLikeRow: " + manager.getLikeRow("people", "name", "A%"));

        System.out.println(manager.updateCell("people", "age", "37", "name", "Ada"));

        System.out.println("getRow after the update: " + manager.getRow("people", "name", "Ada"));

        System.out.println(manager.deleteRow("people", "name", "Alan"));

        System.out.println("getColumn after the delete: " + manager.getColumn("name", "people"));

        int columnCount = manager.getColumnCount("people");

        System.out.println("Column count: " + columnCount);

        System.out.println("Column names: " + manager.getColumnNames("people"));

        // Column numbers start at 1, so with id, name and age the loop visits 1, 2 and 3.
        for (int column = 1; column <= columnCount; column++) {

            System.out.println("Column " + column + ": " + manager.getType("people", column));

        }

        // The result is not used here because the database facts are printed by the call itself.
        manager.getDBInfo();

        System.out.println(manager.dropTable("people"));

        // After close, showConnect reports the closed state instead of the URL, which the last
        // line prints.
        manager.close();

        System.out.println(manager.showConnect());

    }

}
