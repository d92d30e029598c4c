package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MovieItem;

import java.util.ArrayList;

/**
 * Keeps Tipe to IDIkeh pairs in kriesuz and tab rows in tabtabs.
 */
public class TabDatabase extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "bluzur.db";

	private static final int DATABASE_VERSION = 5;
	
	public TabDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	//----------------------------------------------------------------------------------------------------------------//
	
	//R U INSERTZZZZ?
	public long insertInto(String SQLIT, ContentValues cvz, String whereclause)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.insert(SQLIT, whereclause, cvz);
		
	}
	
	//R U INSERTZZZZ?
	public long insertRow(String wiw, ContentValues valueZ, String hai)
	{
		SQLiteDatabase dbw = this.getWritableDatabase();
		return dbw.insert(wiw, hai, valueZ);
		
	}
	
	/**
	 * Empties the table but keeps the table itself.
	 */
	public void clearKriesuz()
	{
		SQLiteDatabase zdb = this.getWritableDatabase();
		
		zdb.execSQL("DELETE FROM  kriesuz ");
		
		zdb.close();
		
	}
	
	public void clearTabs()
	{
		SQLiteDatabase zdb = this.getWritableDatabase();
		
		zdb.execSQL("DELETE FROM  tabtabs ");
		
		zdb.close();
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase screate)
	{
	
	String rowit = "CREATE TABLE kriesuz(Tipe TEXT,IDIkeh TEXT)";
	screate.execSQL(rowit);
		
	String rowittt = "CREATE TABLE tabtabs(didi INTEGER,txttab TEXT)";
	screate.execSQL(rowittt);
	
	}

	/**
	 * Every upgrade drops both tables and rebuilds them, so all stored rows are lost whatever the
	 * old version was.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase supgrade, int ididiyumealonz, int idididiidiidiaka) {
		//USER MEH LATEST ALLIZ
		String rr = "DROP TABLE IF EXISTS kriesuz";
		supgrade.execSQL(rr);
		
		String rrr = "DROP TABLE IF EXISTS tabtabs";
		supgrade.execSQL(rrr);
		
		onCreate(supgrade);
	}
	//----------------------------------------------------------------------------------------------------------------//

	
	//Return IDIkeh from Tipe
	public String getIdByTipe(String wiwlessz)
	{
		String cvz = "SELECT * FROM kriesuz WHERE Tipe = ?";
		
		// Returned unchanged when nothing matches, so callers get "" rather than null.
		String wcurzr = "";
		
		SQLiteDatabase viddb = this.getWritableDatabase();
		
		Cursor viddc = viddb.rawQuery(cvz, new String[]{String.valueOf(wiwlessz)});

		//pengarah tambah
		if (viddc.moveToFirst())
		{
			do
			{
					
					// Each match overwrites the previous one. With several rows for one Tipe, the
					// last row read wins, and without ORDER BY which row that is can vary.
					wcurzr = viddc.getString(viddc.getColumnIndexOrThrow("IDIkeh"));

			    }while (viddc.moveToNext());
			
		}
		
		viddc.close();
		viddb.close(); // Closing database connection
			
		return wcurzr;
		
	}
	
	//Returning usual Array
	public ArrayList<MovieItem> getTabs()
	{
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> myBestVids = new ArrayList<>();
		
		String vidquery = "SELECT * FROM tabtabs";
		
		SQLiteDatabase viddb = this.getWritableDatabase();
		
		Cursor viddc = viddb.rawQuery(vidquery, null);
		
		//pengarah tambah
		if (viddc.moveToFirst())
		{
			do
			{
				MovieItem newk= new MovieItem();
				// didi is read as an int, unlike the text ids in WatchedDatabase.
				newk.setTabId(viddc.getInt(viddc.getColumnIndexOrThrow("didi")));
				newk.setTabText(viddc.getString(viddc.getColumnIndexOrThrow("txttab")));
				
				myBestVids.add(newk);
				
				
			}while (viddc.moveToNext());
		}
		
		viddc.close();
		viddb.close(); // Closing database connection
		
		return myBestVids;
		
	}
}
