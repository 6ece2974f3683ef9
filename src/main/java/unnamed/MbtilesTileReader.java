/*
 * Reads one tile image from an SQLite database supplied by the caller. It looks up the tiles table
 * by layer, zoom level, row and column, and returns the tile_data blob wrapped in an in-memory
 * stream, or null when no row matches.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * MBTiles瓦片读取器
 */
public final class MbtilesTileReader {

	private SQLiteDatabase db;

	public MbtilesTileReader(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 根据MBTiles格式读取瓦片图片
	 * 
	 * @param layer
	 * @param row
	 * @param col
	 * @param level
	 * @return 瓦片数据流，不存在时返回null
	 */
	public final InputStream getTile(String layer, int row, int col, int level) {
		InputStream inputStream = null;
		String[] columns = { "tile_data" };

		// All four values are bound as text arguments. When several rows match, only the first is
		// read.
		String selection = "layer=? and zoom_level=? and tile_row=? and tile_column=?";
		String[] selectionArgs = { layer, Integer.toString(level),
				Integer.toString(row), Integer.toString(col) };

		Cursor cursor = db.query("tiles", columns, selection,
				selectionArgs, null, null, null);

		byte[] blob = null;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			blob = cursor.getBlob(0);
			inputStream = new ByteArrayInputStream(blob);
		}
		cursor.close();

		if (inputStream != null) {
			return inputStream;
		}
		return null;
	}
}
