package com.ed.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ed.pojo.P_SubCategory;

import java.util.ArrayList;

/**
 * Thin wrapper around one SqliteHelper per instance; the first three methods pass straight through
 * to it.
 */
public class OpenHelper {

    private SqliteHelper dbHelper;
    public OpenHelper(Context context){
        dbHelper = new SqliteHelper(context);
    }
    // check is third category present or not...
    public Boolean CheckCategorData(String catId){
        return dbHelper.getAllSubRecords(catId);
    }
    // Returns all subcategories from database
    public ArrayList<P_SubCategory> getAllSubCategoryMenu(String catId){
        return dbHelper.getAllSubCategory(catId);
    }
    // Returns all WaduWar list from database
    public ArrayList<P_SubCategory> getAllWaduWarListMenu(String CatId){
        return dbHelper.getAllWaduWarList(CatId);
    }


    // Check whether any category has the given parent id stored in database.
    public boolean isThirdCategoryPersetnt(String parID){
        dbHelper.getReadableDatabase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String query = "select * from category where cat_par_fk=?";

        Cursor cursor = db.rawQuery(query,new String[]{parID});

        if (cursor.moveToFirst()){
            db.close();
            cursor.close();
            return true;
        }
        db.close();
        cursor.close();
        return false;
    }






}
