package app.stamp2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class StampDatabaseHelper extends SQLiteOpenHelper {

    // Fills the stamp category master table with its initial rows.
    public void seedStampCategories(SQLiteDatabase database) {
        // Each insert runs on its own, and execSQL throws SQLException on failure. Rows already
        // inserted stay unless the caller wraps this call in a transaction. Sort values run from 1
        // through 19 without gaps, so a new category belongs at 20, or the later rows must be
        // renumbered.
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl001','イベント','01002',1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl002','仕事','03017',2);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl003','学校','03000',3);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl004','生活','02024',4);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort) values ('bndl005','記号','00025',5);");
        // From here on, rows set source_id to 1 and build symbol_id from the category_id, e.g.
        // ds_peta001_0001. The bndl rows above leave source_id to whatever the column default is
        // and use five-digit symbol ids instead.
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta001','きごう','ds_peta001_0001',6,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta002','ひと','ds_peta002_0001',7,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta003','どうぶつ','ds_peta003_0001',8,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta004','たべもの','ds_peta004_0001',9,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta005','もじ','ds_peta005_0001',10,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta006','いべんと','ds_peta006_0001',11,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta007','きせつ','ds_peta007_0001',12,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta008','せいかつ','ds_peta008_0001',13,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta009','びよう','ds_peta009_0001',14,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta010','けんこう','ds_peta010_0001',15,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta011','しゅみ','ds_peta011_0001',16,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta012','こそだて','ds_peta012_0001',17,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta013','しごと','ds_peta013_0001',18,1);");
        database.execSQL("insert into stamp_category_master(category_id,label,symbol_id,sort,source_id) values ('peta014','がっこう','ds_peta014_0001',19,1);");
    }
}
