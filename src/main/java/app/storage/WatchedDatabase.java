/*
 * Stores movie records in two SQLite tables of one database: watchedzz, whose rows also carry a
 * resume window and position as text, and crankzr, which has the same movie columns without those
 * two. Rows go in through the generic insert methods with a caller-chosen table and ContentValues.
 * isWatched and isFavourite test for a row with a given unid, and the list methods turn each row
 * into a MovieItem. Each read or delete method opens the database, runs one statement, then closes
 * its cursor and the connection before returning.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MovieItem;

import java.util.ArrayList;

public class WatchedDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "powwop.db";

	/**
	 * A device whose stored version is below 6 gets watchedzz created by onUpgrade rather than
	 * having the whole schema rebuilt.
	 */
	private static final int DATABASE_VERSION = 6;
	
	public WatchedDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	//----------------------------------------------------------------------------------------------------------------//
	
	//R U INSERTZZZZ?
	public long insertInto(String table, ContentValues values, String nullColumnHack)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the new row ID, or -1 on failure; the connection stays open after this call.
		return db.insert(table, nullColumnHack, values);
		
	}

	//R U INSERTZZZZ?
	public long insertRow(String table, ContentValues values, String nullColumnHack) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Same call as insertInto: -1 means the insert failed.
		return db.insert(table, nullColumnHack, values);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Ten columns; reswindow and resposition are the two that crankzr does not have.
		String createWatched = "CREATE TABLE watchedzz(unid INTEGER,unmee TEXT,ratun TEXT,contun TEXT,yago TEXT,unthum TEXT,detum TEXT,descun TEXT,reswindow TEXT,resposition TEXT)";
		db.execSQL(createWatched);

		// crankzr has only the eight shared movie columns, which is why getFavourites reads no
		// resume fields.
		String createFavourites = "CREATE TABLE crankzr("
								+ "unid INTEGER,unmee TEXT,ratun TEXT,contun TEXT,yago TEXT,unthum TEXT,detum TEXT,descun TEXT"
							+ ")";

		db.execSQL(createFavourites);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only watchedzz is created here; crankzr and its existing rows are left untouched by an
		// upgrade.
		if (oldVersion < 6)
		{
			//USER MEH LATEST ALLIZ
			String createWatched = "CREATE TABLE watchedzz(unid INTEGER,unmee TEXT,ratun TEXT,contun TEXT,yago TEXT,unthum TEXT,detum TEXT,descun TEXT,reswindow TEXT,resposition TEXT)";
			db.execSQL(createWatched);
		}

	}
	//----------------------------------------------------------------------------------------------------------------//

	public boolean isFavourite(String unid) {
		//INCRANK ARR
		boolean found;
		SQLiteDatabase db = this.getWritableDatabase();
		// The :unid placeholder binds to the single array element. A bound string has no affinity,
		// so SQLite converts it to a number before comparing it with the INTEGER column: the
		// string "42" matches a stored 42.
		Cursor cursor = db.rawQuery("SELECT unid FROM  crankzr  WHERE unid = :unid ", new String[]{unid});

		// moveToFirst is true when at least one row matched; two rows with the same unid still
		// give a single true.
		found = cursor.moveToFirst();

		cursor.close();
		db.close(); // Closing database connection

		return found;
	}

	public boolean isWatched(String unid) {
		boolean found;
		SQLiteDatabase db = this.getWritableDatabase();
		// Same lookup as isFavourite, run against watchedzz instead of crankzr.
		Cursor cursor = db.rawQuery("SELECT unid FROM watchedzz WHERE unid = :unid ", new String[]{unid});

		found = cursor.moveToFirst();

		cursor.close();
		db.close(); // Closing database connection

		return found;
	}

	public ArrayList<MovieItem> getWatched() {
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> items = new ArrayList<>();

		SQLiteDatabase db = this.getWritableDatabase();

		// Reads every watchedzz row in the order SQLite returns it; no ORDER BY is applied.
		Cursor cursor = db.rawQuery("SELECT *  FROM watchedzz", null);

		//pengarah tambah
		if (cursor.moveToFirst()) {
			do {
				MovieItem item= new MovieItem();
				// getString on the INTEGER unid column returns its decimal text, so a stored 42
				// becomes "42".
				item.setId(cursor.getString(cursor.getColumnIndexOrThrow("unid")));
				item.setName(cursor.getString(cursor.getColumnIndexOrThrow("unmee")));
				item.setRating(cursor.getString(cursor.getColumnIndexOrThrow("ratun")));
				item.setContent(cursor.getString(cursor.getColumnIndexOrThrow("contun")));
				item.setYear(cursor.getString(cursor.getColumnIndexOrThrow("yago")));
				item.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("unthum")));
				item.setDetail(cursor.getString(cursor.getColumnIndexOrThrow("detum")));
				item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("descun")));
				// These two columns exist only in watchedzz; asking crankzr for them would make
				// getColumnIndexOrThrow throw.
				item.setResumeWindow(cursor.getString(cursor.getColumnIndexOrThrow("reswindow")));
				item.setResumePosition(cursor.getString(cursor.getColumnIndexOrThrow("resposition")));

				items.add(item);

			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close(); // Closing database connection

		return items;

	}

	public void deleteFavourite(String unid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Deletes every row whose unid matches, duplicates included, and changes nothing when none
		// match.
		db.execSQL("DELETE FROM  crankzr  WHERE unid = ?", new Object[]{unid});
		
		db.close();
		
	}

	public boolean hasAnyWatched() {
		boolean hasRows;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT *  FROM watchedzz", null);

		// True as soon as the query returns one or more rows; an empty table gives false.
		hasRows = cursor.getCount() > 0;

		cursor.close();
		db.close();
		return hasRows;

	}

	public ArrayList<MovieItem> getFavourites()
	{
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> items = new ArrayList<>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor cursor = db.rawQuery("SELECT *  FROM crankzr", null);
		
		//pengarah tambah
		if (cursor.moveToFirst())
		{
			do
			{
				MovieItem item= new MovieItem();
				// Same mapping as getWatched, minus the two resume columns that crankzr lacks.
				item.setId(cursor.getString(cursor.getColumnIndexOrThrow("unid")));
				item.setName(cursor.getString(cursor.getColumnIndexOrThrow("unmee")));
				item.setRating(cursor.getString(cursor.getColumnIndexOrThrow("ratun")));
				item.setContent(cursor.getString(cursor.getColumnIndexOrThrow("contun")));
				item.setYear(cursor.getString(cursor.getColumnIndexOrThrow("yago")));
				item.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("unthum")));
				item.setDetail(cursor.getString(cursor.getColumnIndexOrThrow("detum")));
				item.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("descun")));

				items.add(item);
				
				
			}while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close(); // Closing database connection
		
		return items;
		
	}
	
	/**
	 * Each returned item carries only the resume window and position, and its other fields keep
	 * whatever MovieItem's constructor sets. An empty list means no watchedzz row has this unid,
	 * and several matching rows yield several items in cursor order.
	 */
	public ArrayList<MovieItem> getWatchedById(String unid) {
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> items = new ArrayList<>();

		String query = "SELECT *  FROM watchedzz WHERE unid = ?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(unid)});

		if (cursor.moveToFirst()) {
			do {
				MovieItem item = new MovieItem();

				item.setResumeWindow(cursor.getString(cursor.getColumnIndexOrThrow("reswindow")));
				item.setResumePosition(cursor.getString(cursor.getColumnIndexOrThrow("resposition")));

				items.add(item);


			} while (cursor.moveToNext());
		}

		cursor.close();
		db.close(); // Closing database connection

		return items;

	}

}
