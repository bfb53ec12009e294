/* Stand-in for the app's server: its state. */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The server's state: tables of rows (JSON objects), each first read from data/TABLE.json, what a deployment holds
 * before any user acts; and the session keys, one current key per user.
 */
public class Store {
	final File data;
	private final Map<String, JSONArray> tables = new HashMap<String, JSONArray>();
	private final Map<Long, String> keys = new HashMap<Long, String>();

	Store(File data) {
		this.data = data;
		reset();
	}

	/** Back to the state of the data files: what users did is forgotten. */
	public void reset() {
		tables.clear();
		keys.clear();
		try {
			for (File file : data.listFiles())
				if (file.getName().endsWith(".json"))
					tables.put(file.getName().replace(".json", ""),
							new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("data: " + data, e);
		}
	}

	/** The rows of a table (a new empty one if there are none yet). */
	public JSONArray table(String name) {
		JSONArray rows = tables.get(name);
		if (rows == null)
			tables.put(name, rows = new JSONArray());
		return rows;
	}

	/** The first row of a table whose field has the value (compared as text), null if none. */
	public JSONObject find(String table, String field, Object value) {
		JSONArray rows = table(table);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field)))
				return row;
		}
		return null;
	}

	/** The rows of a table whose field has the value (compared as text). */
	public JSONArray where(String table, String field, Object value) {
		JSONArray rows = table(table), found = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.optJSONObject(i);
			if (row != null && String.valueOf(value).equals(row.optString(field)))
				found.put(row);
		}
		return found;
	}

	/** Adds a row with the next number in its id field, and returns it. */
	public JSONObject insert(String table, String idField, JSONObject row) throws Exception {
		JSONArray rows = table(table);
		long max = 0;
		for (int i = 0; i < rows.length(); i++)
			max = Math.max(max, rows.getJSONObject(i).optLong(idField));
		row.put(idField, max + 1);
		rows.put(row);
		return row;
	}

	/** Removes the given row from a table. */
	public void delete(String table, JSONObject row) {
		JSONArray rows = table(table);
		for (int i = rows.length() - 1; i >= 0; i--)
			if (rows.opt(i) == row)
				rows.remove(i);
	}

	/** Starts a new session for the user: a new key, which makes the old one invalid. */
	public String newKey(long userid) {
		String key = UUID.randomUUID().toString().replace("-", "");
		keys.put(userid, key);
		return key;
	}

	/** Whether the key is the user's current one. */
	public boolean keyOk(long userid, String key) {
		return key != null && key.equals(keys.get(userid));
	}

	/** A file offered for download (the app's update), from data/../download/NAME. */
	byte[] download(String name) throws Exception {
		return Files.readAllBytes(new File(data.getParentFile(), "download/" + name).toPath());
	}
}
