package db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import model.Command;
import model.rec.Function;
import model.rec.Recursive;
import model.rec.RecursiveWork;

/**
 * Reads recursive programs from the table function(program, position, name, body).
 */
public class DbRecursive {
	private Connection conn;

	DbRecursive(Connection conn) {
		this.conn = conn;
	}

	/**
	 * The functions of program id in their stored order, with their bodies parsed.
	 */
	public Recursive getRecursive(int id) {
		ArrayList<Command> program = new ArrayList<>();
		try (PreparedStatement st = conn.prepareStatement(
				"SELECT name, body FROM function WHERE program = ? ORDER BY position")) {
			st.setInt(1, id);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				program.add(new Function(rs.getString("name"), rs.getString("body")));
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
		RecursiveWork.parseRecurOnly(program);
		return new Recursive(program);
	}
}
