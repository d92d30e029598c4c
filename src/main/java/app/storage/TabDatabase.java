/*
 * Keeps two SQLite tables in one helper-managed database: kriesuz, which pairs a Tipe text key
 * with an IDIkeh text value, and tabtabs, which holds an integer didi beside a text txttab.
 * Callers add rows through the generic insert methods, passing their own table name and
 * ContentValues, and read them back through getSetting and getTabs. When the stored schema version
 * is below DATABASE_VERSION, onUpgrade drops both tables and rebuilds them, so every stored row is
 * lost.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MovieItem;

import java.util.ArrayList;

public class TabDatabase extends SQLiteOpenHelper
{
	private static final String DATABASE_NAME = "bluzur.db";

	/**
	 * Raising this above the version stored on the device runs onUpgrade on the next open, which
	 * here wipes both tables.
	 */
	private static final int DATABASE_VERSION = 5;
	
	public TabDatabase(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	//----------------------------------------------------------------------------------------------------------------//
	
	//R U INSERTZZZZ?
	public long insertInto(String table, ContentValues values, String nullColumnHack)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Returns the new row ID, or -1 when the insert fails; this method does not close the
		// connection.
		return db.insert(table, nullColumnHack, values);
		
	}
	
	//R U INSERTZZZZ?
	public long insertRow(String table, ContentValues values, String nullColumnHack)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		return db.insert(table, nullColumnHack, values);
		
	}
	
	public void clearSettings()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Removes every row but keeps the table, so later inserts and getSetting keep working;
		// getSetting then returns an empty string for any key.
		db.execSQL("DELETE FROM  kriesuz ");
		
		db.close();
		
	}
	
	public void clearTabs()
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// Same pattern as clearSettings for tabtabs; getTabs returns an empty list afterwards.
		db.execSQL("DELETE FROM  tabtabs ");
		
		db.close();
		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
	
	String createSettings = "CREATE TABLE kriesuz(Tipe TEXT,IDIkeh TEXT)";
	db.execSQL(createSettings);
		
	String createTabs = "CREATE TABLE tabtabs(didi INTEGER,txttab TEXT)";
	db.execSQL(createTabs);
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		//USER MEH LATEST ALLIZ
		String dropSettings = "DROP TABLE IF EXISTS kriesuz";
		db.execSQL(dropSettings);
		
		String dropTabs = "DROP TABLE IF EXISTS tabtabs";
		db.execSQL(dropTabs);
		
		// Rebuilding through onCreate gives an upgraded database the same empty schema as a fresh
		// install.
		onCreate(db);
	}
	//----------------------------------------------------------------------------------------------------------------//

	
	//Return IDIkeh from Tipe
	public String getSetting(String key)
	{
		String query = "SELECT * FROM kriesuz WHERE Tipe = ?";
		
		String value = "";
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(key)});

		//pengarah tambah
		if (cursor.moveToFirst())
		{
			// If several rows share the same Tipe, each pass overwrites value, so the last row the
			// cursor yields wins; with no match the empty string set above is returned.
			do
			{
					
					value = cursor.getString(cursor.getColumnIndexOrThrow("IDIkeh"));

			    }while (cursor.moveToNext());
			
		}
		
		cursor.close();
		db.close(); // Closing database connection
			
		return value;
		
	}
	
	//Returning usual Array
	public ArrayList<MovieItem> getTabs()
	{
		//TAMBAH ARRAYLIZ
		ArrayList<MovieItem> items = new ArrayList<>();
		
		String query = "SELECT * FROM tabtabs";
		
		SQLiteDatabase db = this.getWritableDatabase();
		
		Cursor cursor = db.rawQuery(query, null);
		
		//pengarah tambah
		if (cursor.moveToFirst())
		{
			do
			{
				MovieItem item= new MovieItem();
				// getColumnIndexOrThrow throws IllegalArgumentException when the column is
				// missing, so a renamed column fails at once instead of reading the wrong index.
				item.setTabId(cursor.getInt(cursor.getColumnIndexOrThrow("didi")));
				item.setTabText(cursor.getString(cursor.getColumnIndexOrThrow("txttab")));
				
				items.add(item);
				
				
			}while (cursor.moveToNext());
		}
		
		cursor.close();
		db.close(); // Closing database connection
		
		return items;
		
	}
}
