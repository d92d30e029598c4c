package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MovieItem;

import java.util.ArrayList;

/**
 * Holds two tables with the same movie columns. Only watchedzz also stores reswindow and
 * resposition. Neither table has a key, so one unid can appear in several rows.
 */
public class WatchedDatabase extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "powwop.db";

	private static final int DATABASE_VERSION = 6;
	
	public WatchedDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	//----------------------------------------------------------------------------------------------------------------//
	
	//R U INSERTZZZZ?
	public long insertInto(String SQLIT, ContentValues cvz, String whereclause)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// The third argument is passed to SQLiteDatabase.insert as its null-column hack, not as a
		// filter. Returns the new row id, or -1 when the insert fails. The connection is left
		// open.
		return db.insert(SQLIT, whereclause, cvz);
		
	}

	//R U INSERTZZZZ?
	public long insertRow(String wiw, ContentValues valueZ, String hai) {
		SQLiteDatabase dbw = this.getWritableDatabase();
		// Same call as insertInto: hai is the null-column hack, and -1 means the insert failed.
		return dbw.insert(wiw, hai, valueZ);
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase screate) {
		
		String rowit = "CREATE TABLE watchedzz(unid INTEGER,unmee TEXT,ratun TEXT,contun TEXT,yago TEXT,unthum TEXT,detum TEXT,descun TEXT,reswindow TEXT,resposition TEXT)";
		screate.execSQL(rowit);

		String colview = "CREATE TABLE crankzr("
								+ "unid INTEGER,unmee TEXT,ratun TEXT,contun TEXT,yago TEXT,unthum TEXT,detum TEXT,descun TEXT"
							+ ")";

		screate.execSQL(colview);

	}

	@Override
	public void onUpgrade(SQLiteDatabase supgrade, int ididiyumealonz, int idididiidiidiaka) {
		// Only databases older than version 6 get watchedzz here. crankzr is left as it is.
		if (ididiyumealonz < 6)
		{
			//USER MEH LATEST ALLIZ
			String rr = "CREATE TABLE watchedzz(unid INTEGER,unmee TEXT,ratun TEXT,contun TEXT,yago TEXT,unthum TEXT,detum TEXT,descun TEXT,reswindow TEXT,resposition TEXT)";
			supgrade.execSQL(rr);
		}

	}
	//----------------------------------------------------------------------------------------------------------------//

	public boolean isInCrank(String insertUnids) {
		//INCRANK ARR
		boolean highlinkz;
		SQLiteDatabase highlinkczdb = this.getWritableDatabase();
		// The named :unid placeholder is bound by position to the one argument. Because unid has
		// INTEGER affinity, the text "10" still matches a stored 10.
		Cursor mcrurs = highlinkczdb.rawQuery("SELECT unid FROM  crankzr  WHERE unid = :unid ", new String[]{insertUnids});

		highlinkz = mcrurs.moveToFirst();

		mcrurs.close();
		// This closes the helper's shared connection, so the next getWritableDatabase call reopens
		// it.
		highlinkczdb.close(); // Closing database connection

		return highlinkz;
	}

	public boolean isWatched(String insertUnids) {
		boolean hysteria;
		SQLiteDatabase xdb = this.getWritableDatabase();
		Cursor tcrurs = xdb.rawQuery("SELECT unid FROM watchedzz WHERE unid = :unid ", new String[]{insertUnids});

		hysteria = tcrurs.moveToFirst();

		tcrurs.close();
		xdb.close(); // Closing database connection

		return hysteria;
	}

	public ArrayList<MovieItem> getWatched() {
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> myBestVids = new ArrayList<>();

		SQLiteDatabase viddb = this.getWritableDatabase();

		// There is no ORDER BY, so the list comes back in whatever order SQLite returns. An empty
		// table gives an empty list.
		Cursor viddc = viddb.rawQuery("SELECT *  FROM watchedzz", null);

		//pengarah tambah
		if (viddc.moveToFirst()) {
			do {
				MovieItem newk= new MovieItem();
				// unid is read as text, so a stored 42 arrives as "42".
				newk.setId(viddc.getString(viddc.getColumnIndexOrThrow("unid")));
				newk.setName(viddc.getString(viddc.getColumnIndexOrThrow("unmee")));
				newk.setRating(viddc.getString(viddc.getColumnIndexOrThrow("ratun")));
				newk.setContent(viddc.getString(viddc.getColumnIndexOrThrow("contun")));
				newk.setYear(viddc.getString(viddc.getColumnIndexOrThrow("yago")));
				newk.setThumbnail(viddc.getString(viddc.getColumnIndexOrThrow("unthum")));
				newk.setDetail(viddc.getString(viddc.getColumnIndexOrThrow("detum")));
				newk.setDescription(viddc.getString(viddc.getColumnIndexOrThrow("descun")));
				newk.setResumeWindow(viddc.getString(viddc.getColumnIndexOrThrow("reswindow")));
				newk.setResumePosition(viddc.getString(viddc.getColumnIndexOrThrow("resposition")));

				myBestVids.add(newk);

			} while (viddc.moveToNext());
		}

		viddc.close();
		viddb.close(); // Closing database connection

		return myBestVids;

	}

	public void deleteCrank(String unIdzt)
	{
		SQLiteDatabase zdb = this.getWritableDatabase();
		
		// Removes every row with this unid, since duplicates are allowed.
		zdb.execSQL("DELETE FROM  crankzr  WHERE unid = ?", new Object[]{unIdzt});
		
		zdb.close();
		
	}

	public boolean hasAnyWatched() {
		boolean gygui;

		SQLiteDatabase condom = this.getWritableDatabase();
		Cursor dcurZ = condom.rawQuery("SELECT *  FROM watchedzz", null);

		// getCount walks the whole result, so this reads every row just to test for one.
		gygui = dcurZ.getCount() > 0;

		dcurZ.close();
		condom.close();
		return gygui;

	}

	public ArrayList<MovieItem> getCrank()
	{
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> myBestVids = new ArrayList<>();
		
		SQLiteDatabase viddb = this.getWritableDatabase();
		
		// crankzr has no reswindow or resposition, so those fields stay unset. Asking for them by
		// name would throw.
		Cursor viddc = viddb.rawQuery("SELECT *  FROM crankzr", null);
		
		//pengarah tambah
		if (viddc.moveToFirst())
		{
			do
			{
				MovieItem newk= new MovieItem();
				newk.setId(viddc.getString(viddc.getColumnIndexOrThrow("unid")));
				newk.setName(viddc.getString(viddc.getColumnIndexOrThrow("unmee")));
				newk.setRating(viddc.getString(viddc.getColumnIndexOrThrow("ratun")));
				newk.setContent(viddc.getString(viddc.getColumnIndexOrThrow("contun")));
				newk.setYear(viddc.getString(viddc.getColumnIndexOrThrow("yago")));
				newk.setThumbnail(viddc.getString(viddc.getColumnIndexOrThrow("unthum")));
				newk.setDetail(viddc.getString(viddc.getColumnIndexOrThrow("detum")));
				newk.setDescription(viddc.getString(viddc.getColumnIndexOrThrow("descun")));

				myBestVids.add(newk);
				
				
			}while (viddc.moveToNext());
		}
		
		viddc.close();
		viddb.close(); // Closing database connection
		
		return myBestVids;
		
	}
	
	public ArrayList<MovieItem> getWatchedById(String ididiid) {
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> myBestVids = new ArrayList<>();

		String vidquery = "SELECT *  FROM watchedzz WHERE unid = ?";

		SQLiteDatabase viddb = this.getWritableDatabase();

		// String.valueOf turns a null id into the text "null" instead of failing the bind.
		Cursor viddc = viddb.rawQuery(vidquery, new String[]{String.valueOf(ididiid)});

		if (viddc.moveToFirst()) {
			do {
				MovieItem newk = new MovieItem();

				// Only the resume fields are filled, with one entry per matching row.
				newk.setResumeWindow(viddc.getString(viddc.getColumnIndexOrThrow("reswindow")));
				newk.setResumePosition(viddc.getString(viddc.getColumnIndexOrThrow("resposition")));

				myBestVids.add(newk);


			} while (viddc.moveToNext());
		}

		viddc.close();
		viddb.close(); // Closing database connection

		return myBestVids;

	}

}
