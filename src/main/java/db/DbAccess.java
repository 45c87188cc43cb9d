package db;

import java.sql.Connection;
import java.sql.SQLException;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteOpenMode;

/**
 * The one connection to the SQLite database of models.
 */
public class DbAccess {
	private static DbAccess dbAccess = new DbAccess();
	private Connection conn = null;

	public static DbAccess getDbAccess() {
		return dbAccess;
	}

	/**
	 * Opens the database file nameDb, which must exist; false when it could not be opened.
	 */
	public boolean connectionDb(String nameDb) {
		SQLiteConfig config = new SQLiteConfig();
		config.resetOpenMode(SQLiteOpenMode.CREATE);
		try {
			conn = config.createConnection("jdbc:sqlite:" + nameDb);
			return true;
		} catch (SQLException e) {
			conn = null;
			return false;
		}
	}

	public static DbRecursive getDbRecursive() {
		return new DbRecursive(dbAccess.conn);
	}
}
