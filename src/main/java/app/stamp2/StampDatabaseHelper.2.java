package app.stamp2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Inserts the stamp rows into the dl_stamp_table table.
class StampDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Seeds the whole built-in stamp catalogue: 639 rows in fourteen categories, peta001 to
     * peta014, each written as one literal INSERT. Nothing here checks whether rows already exist.
     * A second call on the same database therefore adds every row again, unless the table's own
     * schema rejects the duplicates. The method opens no transaction of its own. If one statement
     * throws SQLException, whether the earlier rows stay or roll back depends on the caller's
     * transaction. The subjects are Japanese text inside Java string literals, so they reach
     * SQLite intact only when the source file is compiled with the encoding it was saved in.
     */
    private void seedStamps(SQLiteDatabase sqLiteDatabase) {
        // Every row has the same shape. dl_stamp_id and y_stamp_id hold the same string, built as
        // "ds_" + category_id + "_" + a four-digit zero-padded counter, and sort_id normally
        // equals that counter. For this row that gives category peta001, counter 0001 and sort_id
        // 1. Each execSQL call runs exactly one statement. The values are spliced in as literals
        // rather than bound as arguments, so SQL quoting rules apply to every subject. Category
        // peta001 runs for 58 rows, with sort_id 1 to 58.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('星','ds_peta001_0001','ds_peta001_0001','peta001',1);");
        // subject is not unique. 'ハート' appears here and again for counters 0014 to 0019 in this
        // same category. Only dl_stamp_id tells these rows apart. A lookup or map keyed by subject
        // would fold these seven rows into one.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0002','ds_peta001_0002','peta001',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('まる','ds_peta001_0003','ds_peta001_0003','peta001',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ばつ','ds_peta001_0004','ds_peta001_0004','peta001',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さんかく','ds_peta001_0005','ds_peta001_0005','peta001',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('びっくり','ds_peta001_0006','ds_peta001_0006','peta001',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はてな','ds_peta001_0007','ds_peta001_0007','peta001',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('えんぴつ','ds_peta001_0008','ds_peta001_0008','peta001',8);");
        // 'おんぷ' fills two neighbouring rows, counters 0009 and 0010. They differ only in their
        // ids.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おんぷ','ds_peta001_0009','ds_peta001_0009','peta001',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おんぷ','ds_peta001_0010','ds_peta001_0010','peta001',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テレビ','ds_peta001_0011','ds_peta001_0011','peta001',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('携帯電話','ds_peta001_0012','ds_peta001_0012','peta001',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('電話','ds_peta001_0013','ds_peta001_0013','peta001',13);");
        // This row begins the six further 'ハート' rows, counters 0014 to 0019, all with the same
        // subject as counter 0002.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0014','ds_peta001_0014','peta001',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0015','ds_peta001_0015','peta001',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0016','ds_peta001_0016','peta001',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0017','ds_peta001_0017','peta001',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0018','ds_peta001_0018','peta001',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハート','ds_peta001_0019','ds_peta001_0019','peta001',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バラ','ds_peta001_0020','ds_peta001_0020','peta001',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クローバー','ds_peta001_0021','ds_peta001_0021','peta001',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('キラキラ','ds_peta001_0022','ds_peta001_0022','peta001',22);");
        // '星' repeats the subject of counter 0001. This row stays distinct through dl_stamp_id and
        // sort_id 23.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('星','ds_peta001_0023','ds_peta001_0023','peta001',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はなまる','ds_peta001_0024','ds_peta001_0024','peta001',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('リボン','ds_peta001_0025','ds_peta001_0025','peta001',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クラッカー','ds_peta001_0026','ds_peta001_0026','peta001',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チューリップ','ds_peta001_0027','ds_peta001_0027','peta001',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ふたば','ds_peta001_0028','ds_peta001_0028','peta001',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あしあと','ds_peta001_0029','ds_peta001_0029','peta001',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スニーカー','ds_peta001_0030','ds_peta001_0030','peta001',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('手紙','ds_peta001_0031','ds_peta001_0031','peta001',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かばん','ds_peta001_0032','ds_peta001_0032','peta001',32);");
        // 'プレゼント' appears twice in a row, counters 0033 and 0034.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼント','ds_peta001_0033','ds_peta001_0033','peta001',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼント','ds_peta001_0034','ds_peta001_0034','peta001',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぬいぐるみ','ds_peta001_0035','ds_peta001_0035','peta001',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('花束','ds_peta001_0036','ds_peta001_0036','peta001',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はさみ','ds_peta001_0037','ds_peta001_0037','peta001',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ラジオ','ds_peta001_0038','ds_peta001_0038','peta001',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('CD','ds_peta001_0039','ds_peta001_0039','peta001',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('爆弾','ds_peta001_0040','ds_peta001_0040','peta001',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('しずく','ds_peta001_0041','ds_peta001_0041','peta001',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('どくろ','ds_peta001_0042','ds_peta001_0042','peta001',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('晴れ','ds_peta001_0043','ds_peta001_0043','peta001',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('流れ星','ds_peta001_0044','ds_peta001_0044','peta001',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('月','ds_peta001_0045','ds_peta001_0045','peta001',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くもり','ds_peta001_0046','ds_peta001_0046','peta001',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('雨','ds_peta001_0047','ds_peta001_0047','peta001',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('雷','ds_peta001_0048','ds_peta001_0048','peta001',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('台風','ds_peta001_0049','ds_peta001_0049','peta001',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('雪','ds_peta001_0050','ds_peta001_0050','peta001',50);");
        // 'お金' also appears in peta008 as counter 0014. The same subject in two categories still
        // means two separate rows, told apart by category_id and the id strings.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お金','ds_peta001_0051','ds_peta001_0051','peta001',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('AM','ds_peta001_0052','ds_peta001_0052','peta001',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('PM','ds_peta001_0053','ds_peta001_0053','peta001',53);");
        // '矢印' fills four neighbouring rows, counters 0054 to 0057, with sort_id 54 to 57.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0054','ds_peta001_0054','peta001',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0055','ds_peta001_0055','peta001',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0056','ds_peta001_0056','peta001',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('矢印','ds_peta001_0057','ds_peta001_0057','peta001',57);");
        // This is the last peta001 row, with counter 0058 and sort_id 58. '締め切り' comes back in
        // peta008 as counter 0009.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('締め切り','ds_peta001_0058','ds_peta001_0058','peta001',58);");
        // Category peta002 starts here and runs for 23 rows. The counter and sort_id both restart
        // at 1 for each category, so sort_id is only meaningful together with category_id. Across
        // the table, sort_id 1 belongs to fourteen rows, one per category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひらめき','ds_peta002_0001','ds_peta002_0001','peta002',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('しょぼん','ds_peta002_0002','ds_peta002_0002','peta002',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('風邪','ds_peta002_0003','ds_peta002_0003','peta002',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あー','ds_peta002_0004','ds_peta002_0004','peta002',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('秘密','ds_peta002_0005','ds_peta002_0005','peta002',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('やびゃー','ds_peta002_0006','ds_peta002_0006','peta002',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('だらだら','ds_peta002_0007','ds_peta002_0007','peta002',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('むきー！','ds_peta002_0008','ds_peta002_0008','peta002',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さむい','ds_peta002_0009','ds_peta002_0009','peta002',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あつい','ds_peta002_0010','ds_peta002_0010','peta002',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('彼氏','ds_peta002_0011','ds_peta002_0011','peta002',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パパ','ds_peta002_0012','ds_peta002_0012','peta002',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ママ','ds_peta002_0013','ds_peta002_0013','peta002',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('じいじ','ds_peta002_0014','ds_peta002_0014','peta002',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ばあば','ds_peta002_0015','ds_peta002_0015','peta002',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('旦那さん','ds_peta002_0016','ds_peta002_0016','peta002',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('友ダチ','ds_peta002_0017','ds_peta002_0017','peta002',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ママ友','ds_peta002_0018','ds_peta002_0018','peta002',18);");
        // 'あかちゃん' here, and the 'こども' rows that follow, reappear in peta012 as counters 0001 to
        // 0005.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あかちゃん','ds_peta002_0019','ds_peta002_0019','peta002',19);");
        // 'こども' fills four neighbouring rows, counters 0020 to 0023. These are the last rows of
        // peta002.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0020','ds_peta002_0020','peta002',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0021','ds_peta002_0021','peta002',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0022','ds_peta002_0022','peta002',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta002_0023','ds_peta002_0023','peta002',23);");
        // Category peta003 starts here and runs for 22 rows, with sort_id 1 to 22.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひよこ','ds_peta003_0001','ds_peta003_0001','peta003',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くま','ds_peta003_0002','ds_peta003_0002','peta003',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うさぎ','ds_peta003_0003','ds_peta003_0003','peta003',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぱんだ','ds_peta003_0004','ds_peta003_0004','peta003',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('いぬ','ds_peta003_0005','ds_peta003_0005','peta003',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ねこ','ds_peta003_0006','ds_peta003_0006','peta003',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ときめき','ds_peta003_0007','ds_peta003_0007','peta003',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('わくわく','ds_peta003_0008','ds_peta003_0008','peta003',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('どきどき','ds_peta003_0009','ds_peta003_0009','peta003',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かなしい','ds_peta003_0010','ds_peta003_0010','peta003',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おこる','ds_peta003_0011','ds_peta003_0011','peta003',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぶた','ds_peta003_0012','ds_peta003_0012','peta003',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ことり','ds_peta003_0013','ds_peta003_0013','peta003',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はむすたー','ds_peta003_0014','ds_peta003_0014','peta003',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('とら','ds_peta003_0015','ds_peta003_0015','peta003',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ねずみ','ds_peta003_0016','ds_peta003_0016','peta003',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひつじ','ds_peta003_0017','ds_peta003_0017','peta003',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さる','ds_peta003_0018','ds_peta003_0018','peta003',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('はりねずみ','ds_peta003_0019','ds_peta003_0019','peta003',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うま','ds_peta003_0020','ds_peta003_0020','peta003',20);");
        // 'さかな' also appears in peta004 as counter 0015. The subject alone does not identify the
        // category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さかな','ds_peta003_0021','ds_peta003_0021','peta003',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('いるか','ds_peta003_0022','ds_peta003_0022','peta003',22);");
        // Category peta004 starts here and runs for 42 rows, with sort_id 1 to 42.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ケーキ','ds_peta004_0001','ds_peta004_0001','peta004',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ビール','ds_peta004_0002','ds_peta004_0002','peta004',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クッキング','ds_peta004_0003','ds_peta004_0003','peta004',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お菓子作り','ds_peta004_0004','ds_peta004_0004','peta004',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おにぎり','ds_peta004_0005','ds_peta004_0005','peta004',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('食パン','ds_peta004_0006','ds_peta004_0006','peta004',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ラーメン','ds_peta004_0007','ds_peta004_0007','peta004',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おすし','ds_peta004_0008','ds_peta004_0008','peta004',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハンバーガー','ds_peta004_0009','ds_peta004_0009','peta004',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パスタ','ds_peta004_0010','ds_peta004_0010','peta004',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カレー','ds_peta004_0011','ds_peta004_0011','peta004',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ピザ','ds_peta004_0012','ds_peta004_0012','peta004',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('目玉焼き','ds_peta004_0013','ds_peta004_0013','peta004',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お肉','ds_peta004_0014','ds_peta004_0014','peta004',14);");
        // 'さかな' repeats the subject of peta003 counter 0021, in a different category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さかな','ds_peta004_0015','ds_peta004_0015','peta004',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お米','ds_peta004_0016','ds_peta004_0016','peta004',16);");
        // 'ケーキ' repeats the subject of counter 0001 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ケーキ','ds_peta004_0017','ds_peta004_0017','peta004',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ショートケーキ','ds_peta004_0018','ds_peta004_0018','peta004',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カップケーキ','ds_peta004_0019','ds_peta004_0019','peta004',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チョコレート','ds_peta004_0020','ds_peta004_0020','peta004',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パンケーキ','ds_peta004_0021','ds_peta004_0021','peta004',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ドーナツ','ds_peta004_0022','ds_peta004_0022','peta004',22);");
        // 'チョコレート' repeats the subject of counter 0020 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チョコレート','ds_peta004_0023','ds_peta004_0023','peta004',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('キャンディ','ds_peta004_0024','ds_peta004_0024','peta004',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クッキー','ds_peta004_0025','ds_peta004_0025','peta004',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('アイスクリーム','ds_peta004_0026','ds_peta004_0026','peta004',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かき氷','ds_peta004_0027','ds_peta004_0027','peta004',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カクテル','ds_peta004_0028','ds_peta004_0028','peta004',28);");
        // 'カフェ' also appears in peta006 as counter 0018.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カフェ','ds_peta004_0029','ds_peta004_0029','peta004',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('牛乳','ds_peta004_0030','ds_peta004_0030','peta004',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お茶','ds_peta004_0031','ds_peta004_0031','peta004',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さくらんぼ','ds_peta004_0032','ds_peta004_0032','peta004',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('いちご','ds_peta004_0033','ds_peta004_0033','peta004',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('りんご','ds_peta004_0034','ds_peta004_0034','peta004',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('もも','ds_peta004_0035','ds_peta004_0035','peta004',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('みかん','ds_peta004_0036','ds_peta004_0036','peta004',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ぶどう','ds_peta004_0037','ds_peta004_0037','peta004',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スイカ','ds_peta004_0038','ds_peta004_0038','peta004',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('さつまいも','ds_peta004_0039','ds_peta004_0039','peta004',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('かき','ds_peta004_0040','ds_peta004_0040','peta004',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くり','ds_peta004_0041','ds_peta004_0041','peta004',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('きのこ','ds_peta004_0042','ds_peta004_0042','peta004',42);");
        // Category peta005 starts here and runs for 69 rows. The letters A to Z take sort_id 1 to
        // 26 in alphabet order, so the letter at position n has sort_id n. For example, 'A' is 1
        // and 'Z' is 26.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('A','ds_peta005_0001','ds_peta005_0001','peta005',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('B','ds_peta005_0002','ds_peta005_0002','peta005',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('C','ds_peta005_0003','ds_peta005_0003','peta005',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('D','ds_peta005_0004','ds_peta005_0004','peta005',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('E','ds_peta005_0005','ds_peta005_0005','peta005',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('F','ds_peta005_0006','ds_peta005_0006','peta005',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('G','ds_peta005_0007','ds_peta005_0007','peta005',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('H','ds_peta005_0008','ds_peta005_0008','peta005',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('I','ds_peta005_0009','ds_peta005_0009','peta005',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('J','ds_peta005_0010','ds_peta005_0010','peta005',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('K','ds_peta005_0011','ds_peta005_0011','peta005',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('L','ds_peta005_0012','ds_peta005_0012','peta005',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('M','ds_peta005_0013','ds_peta005_0013','peta005',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('N','ds_peta005_0014','ds_peta005_0014','peta005',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('O','ds_peta005_0015','ds_peta005_0015','peta005',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('P','ds_peta005_0016','ds_peta005_0016','peta005',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('Q','ds_peta005_0017','ds_peta005_0017','peta005',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('R','ds_peta005_0018','ds_peta005_0018','peta005',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('S','ds_peta005_0019','ds_peta005_0019','peta005',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('T','ds_peta005_0020','ds_peta005_0020','peta005',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('U','ds_peta005_0021','ds_peta005_0021','peta005',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('V','ds_peta005_0022','ds_peta005_0022','peta005',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('W','ds_peta005_0023','ds_peta005_0023','peta005',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('X','ds_peta005_0024','ds_peta005_0024','peta005',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('Y','ds_peta005_0025','ds_peta005_0025','peta005',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('Z','ds_peta005_0026','ds_peta005_0026','peta005',26);");
        // From here on, the subjects are digit strings written as quoted literals. For these rows
        // sort_id equals the number plus 27: '0' has 27, '9' has 36 and '42' has 69. The counter
        // follows the same sequence.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('0','ds_peta005_0027','ds_peta005_0027','peta005',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('1','ds_peta005_0028','ds_peta005_0028','peta005',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('2','ds_peta005_0029','ds_peta005_0029','peta005',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('3','ds_peta005_0030','ds_peta005_0030','peta005',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('4','ds_peta005_0031','ds_peta005_0031','peta005',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('5','ds_peta005_0032','ds_peta005_0032','peta005',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('6','ds_peta005_0033','ds_peta005_0033','peta005',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('7','ds_peta005_0034','ds_peta005_0034','peta005',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('8','ds_peta005_0035','ds_peta005_0035','peta005',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('9','ds_peta005_0036','ds_peta005_0036','peta005',36);");
        // '10' is the first two-digit subject. Compared as text it would fall between '1' and '2'.
        // Its sort_id of 37 places it right after '9', which has 36, so ordering by sort_id keeps
        // the numbers in numeric order.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('10','ds_peta005_0037','ds_peta005_0037','peta005',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('11','ds_peta005_0038','ds_peta005_0038','peta005',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('12','ds_peta005_0039','ds_peta005_0039','peta005',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('13','ds_peta005_0040','ds_peta005_0040','peta005',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('14','ds_peta005_0041','ds_peta005_0041','peta005',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('15','ds_peta005_0042','ds_peta005_0042','peta005',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('16','ds_peta005_0043','ds_peta005_0043','peta005',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('17','ds_peta005_0044','ds_peta005_0044','peta005',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('18','ds_peta005_0045','ds_peta005_0045','peta005',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('19','ds_peta005_0046','ds_peta005_0046','peta005',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('20','ds_peta005_0047','ds_peta005_0047','peta005',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('21','ds_peta005_0048','ds_peta005_0048','peta005',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('22','ds_peta005_0049','ds_peta005_0049','peta005',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('23','ds_peta005_0050','ds_peta005_0050','peta005',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('24','ds_peta005_0051','ds_peta005_0051','peta005',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('25','ds_peta005_0052','ds_peta005_0052','peta005',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('26','ds_peta005_0053','ds_peta005_0053','peta005',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('27','ds_peta005_0054','ds_peta005_0054','peta005',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('28','ds_peta005_0055','ds_peta005_0055','peta005',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('29','ds_peta005_0056','ds_peta005_0056','peta005',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('30','ds_peta005_0057','ds_peta005_0057','peta005',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('31','ds_peta005_0058','ds_peta005_0058','peta005',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('32','ds_peta005_0059','ds_peta005_0059','peta005',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('33','ds_peta005_0060','ds_peta005_0060','peta005',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('34','ds_peta005_0061','ds_peta005_0061','peta005',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('35','ds_peta005_0062','ds_peta005_0062','peta005',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('36','ds_peta005_0063','ds_peta005_0063','peta005',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('37','ds_peta005_0064','ds_peta005_0064','peta005',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('38','ds_peta005_0065','ds_peta005_0065','peta005',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('39','ds_peta005_0066','ds_peta005_0066','peta005',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('40','ds_peta005_0067','ds_peta005_0067','peta005',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('41','ds_peta005_0068','ds_peta005_0068','peta005',68);");
        // This is the last peta005 row: '42' with sort_id 69 = 42 + 27. A following '43' would
        // take counter 0070 and sort_id 70 to keep the pattern.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('42','ds_peta005_0069','ds_peta005_0069','peta005',69);");
        // Category peta006 starts here and runs for 70 rows, with sort_id 1 to 70.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おでかけ','ds_peta006_0001','ds_peta006_0001','peta006',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ごはん','ds_peta006_0002','ds_peta006_0002','peta006',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ランチ','ds_peta006_0003','ds_peta006_0003','peta006',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ディナー','ds_peta006_0004','ds_peta006_0004','peta006',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('飲み会','ds_peta006_0005','ds_peta006_0005','peta006',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遊び','ds_peta006_0006','ds_peta006_0006','peta006',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('デート','ds_peta006_0007','ds_peta006_0007','peta006',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('記念日','ds_peta006_0008','ds_peta006_0008','peta006',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('誕生日','ds_peta006_0009','ds_peta006_0009','peta006',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('誕生日会','ds_peta006_0010','ds_peta006_0010','peta006',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('女子会','ds_peta006_0011','ds_peta006_0011','peta006',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ショッピング','ds_peta006_0012','ds_peta006_0012','peta006',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('旅行','ds_peta006_0013','ds_peta006_0013','peta006',13);");
        // 'ごはん' repeats the subject of counter 0002 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ごはん','ds_peta006_0014','ds_peta006_0014','peta006',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カラオケ','ds_peta006_0015','ds_peta006_0015','peta006',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ムービー','ds_peta006_0016','ds_peta006_0016','peta006',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('映画','ds_peta006_0017','ds_peta006_0017','peta006',17);");
        // 'カフェ' repeats the subject of peta004 counter 0029, in a different category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カフェ','ds_peta006_0018','ds_peta006_0018','peta006',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ドライブ','ds_peta006_0019','ds_peta006_0019','peta006',19);");
        // '映画' repeats the subject of counter 0017. 'ムービー' at counter 0016 is a separate string
        // and would not match a search for this one.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('映画','ds_peta006_0020','ds_peta006_0020','peta006',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('セール','ds_peta006_0021','ds_peta006_0021','peta006',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('イベント','ds_peta006_0022','ds_peta006_0022','peta006',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ライブ','ds_peta006_0023','ds_peta006_0023','peta006',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('祭','ds_peta006_0024','ds_peta006_0024','peta006',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('結婚式','ds_peta006_0025','ds_peta006_0025','peta006',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('コンサート','ds_peta006_0026','ds_peta006_0026','peta006',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('観劇','ds_peta006_0027','ds_peta006_0027','peta006',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('温泉','ds_peta006_0028','ds_peta006_0028','peta006',28);");
        // '温泉' appears twice in a row, counters 0028 and 0029.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('温泉','ds_peta006_0029','ds_peta006_0029','peta006',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('BBQ','ds_peta006_0030','ds_peta006_0030','peta006',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('焼肉','ds_peta006_0031','ds_peta006_0031','peta006',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('たこパ','ds_peta006_0032','ds_peta006_0032','peta006',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パーティ','ds_peta006_0033','ds_peta006_0033','peta006',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('観戦','ds_peta006_0034','ds_peta006_0034','peta006',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('キャンプ','ds_peta006_0035','ds_peta006_0035','peta006',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合コン','ds_peta006_0036','ds_peta006_0036','peta006',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('応援','ds_peta006_0037','ds_peta006_0037','peta006',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('鍋パ','ds_peta006_0038','ds_peta006_0038','peta006',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遊園地','ds_peta006_0039','ds_peta006_0039','peta006',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('動物園','ds_peta006_0040','ds_peta006_0040','peta006',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('水族館','ds_peta006_0041','ds_peta006_0041','peta006',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('美術館','ds_peta006_0042','ds_peta006_0042','peta006',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('博物館','ds_peta006_0043','ds_peta006_0043','peta006',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('展示会','ds_peta006_0044','ds_peta006_0044','peta006',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('演奏会','ds_peta006_0045','ds_peta006_0045','peta006',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('講演会','ds_peta006_0046','ds_peta006_0046','peta006',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ボランティア','ds_peta006_0047','ds_peta006_0047','peta006',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('フリマ','ds_peta006_0048','ds_peta006_0048','peta006',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バザー','ds_peta006_0049','ds_peta006_0049','peta006',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('イルミネーション','ds_peta006_0050','ds_peta006_0050','peta006',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('選挙','ds_peta006_0051','ds_peta006_0051','peta006',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('宅のみ','ds_peta006_0052','ds_peta006_0052','peta006',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('打ち上げ','ds_peta006_0053','ds_peta006_0053','peta006',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('新年会','ds_peta006_0054','ds_peta006_0054','peta006',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('歓迎会','ds_peta006_0055','ds_peta006_0055','peta006',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('送別会','ds_peta006_0056','ds_peta006_0056','peta006',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('忘年会','ds_peta006_0057','ds_peta006_0057','peta006',57);");
        // '2次会' starts with a digit but is not part of the peta005 digit sequence. Only
        // category_id groups rows.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('2次会','ds_peta006_0058','ds_peta006_0058','peta006',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('同窓会','ds_peta006_0059','ds_peta006_0059','peta006',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('オフ会','ds_peta006_0060','ds_peta006_0060','peta006',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('車','ds_peta006_0061','ds_peta006_0061','peta006',61);");
        // '車' appears twice in a row, counters 0061 and 0062.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('車','ds_peta006_0062','ds_peta006_0062','peta006',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('飛行機','ds_peta006_0063','ds_peta006_0063','peta006',63);");
        // '飛行機' appears twice in a row, counters 0063 and 0064.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('飛行機','ds_peta006_0064','ds_peta006_0064','peta006',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バス','ds_peta006_0065','ds_peta006_0065','peta006',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('新幹線','ds_peta006_0066','ds_peta006_0066','peta006',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('電車','ds_peta006_0067','ds_peta006_0067','peta006',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('自転車','ds_peta006_0068','ds_peta006_0068','peta006',68);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('船','ds_peta006_0069','ds_peta006_0069','peta006',69);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイク','ds_peta006_0070','ds_peta006_0070','peta006',70);");
        // Category peta007 starts here and runs for 43 rows. Each sort_id from 1 to 43 is used
        // once, though two of them are not in counter order.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('行事','ds_peta007_0001','ds_peta007_0001','peta007',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('春休み','ds_peta007_0002','ds_peta007_0002','peta007',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('夏休み','ds_peta007_0003','ds_peta007_0003','peta007',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('秋休み','ds_peta007_0004','ds_peta007_0004','peta007',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('冬休み','ds_peta007_0005','ds_peta007_0005','peta007',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('初詣','ds_peta007_0006','ds_peta007_0006','peta007',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お寺','ds_peta007_0007','ds_peta007_0007','peta007',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('神社','ds_peta007_0008','ds_peta007_0008','peta007',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お正月','ds_peta007_0009','ds_peta007_0009','peta007',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('羽子板','ds_peta007_0010','ds_peta007_0010','peta007',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お年玉','ds_peta007_0011','ds_peta007_0011','peta007',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('着物','ds_peta007_0012','ds_peta007_0012','peta007',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('鏡もち','ds_peta007_0013','ds_peta007_0013','peta007',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('七草粥','ds_peta007_0014','ds_peta007_0014','peta007',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('成人式','ds_peta007_0015','ds_peta007_0015','peta007',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('鬼','ds_peta007_0016','ds_peta007_0016','peta007',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('節分','ds_peta007_0017','ds_peta007_0017','peta007',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('恵方巻き','ds_peta007_0018','ds_peta007_0018','peta007',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合格','ds_peta007_0019','ds_peta007_0019','peta007',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バレンタイン','ds_peta007_0020','ds_peta007_0020','peta007',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('友チョコ','ds_peta007_0021','ds_peta007_0021','peta007',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひなまつり','ds_peta007_0022','ds_peta007_0022','peta007',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ホワイトデー','ds_peta007_0023','ds_peta007_0023','peta007',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お花見','ds_peta007_0024','ds_peta007_0024','peta007',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お祝い','ds_peta007_0025','ds_peta007_0025','peta007',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('桜','ds_peta007_0026','ds_peta007_0026','peta007',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴールデンウィーク','ds_peta007_0027','ds_peta007_0027','peta007',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('母の日','ds_peta007_0028','ds_peta007_0028','peta007',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('父の日','ds_peta007_0029','ds_peta007_0029','peta007',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ひまわり','ds_peta007_0030','ds_peta007_0030','peta007',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('山','ds_peta007_0031','ds_peta007_0031','peta007',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('海','ds_peta007_0032','ds_peta007_0032','peta007',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('花火','ds_peta007_0033','ds_peta007_0033','peta007',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お盆','ds_peta007_0034','ds_peta007_0034','peta007',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハロウィン','ds_peta007_0035','ds_peta007_0035','peta007',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('魔女','ds_peta007_0036','ds_peta007_0036','peta007',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おばけ','ds_peta007_0037','ds_peta007_0037','peta007',37);");
        // 'ハロウィン' repeats the subject of counter 0035 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハロウィン','ds_peta007_0038','ds_peta007_0038','peta007',38);");
        // Here sort_id and the counter part ways. Counter 0039 gets sort_id 40, and the next row,
        // counter 0040, gets sort_id 39. Ordering by sort_id shows '七五三' before '紅葉', while
        // ordering by dl_stamp_id shows the reverse. sort_id stays unique within peta007.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('紅葉','ds_peta007_0039','ds_peta007_0039','peta007',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('七五三','ds_peta007_0040','ds_peta007_0040','peta007',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クリスマス','ds_peta007_0041','ds_peta007_0041','peta007',41);");
        // The doubled apostrophe is SQL's escape for one quote character, so the stored subject
        // has a single apostrophe between X and mas. A new subject with an apostrophe needs the
        // same doubling. A lone quote would end the literal early, the statement would fail to
        // parse, and execSQL would throw.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('X''mas','ds_peta007_0042','ds_peta007_0042','peta007',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大晦日','ds_peta007_0043','ds_peta007_0043','peta007',43);");
        // Category peta008 starts here and runs for 70 rows, with sort_id 1 to 70.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おうち','ds_peta008_0001','ds_peta008_0001','peta008',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('泊まり','ds_peta008_0002','ds_peta008_0002','peta008',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('買い物','ds_peta008_0003','ds_peta008_0003','peta008',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('重要','ds_peta008_0004','ds_peta008_0004','peta008',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('コンタクト','ds_peta008_0005','ds_peta008_0005','peta008',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('実家','ds_peta008_0006','ds_peta008_0006','peta008',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('支払い','ds_peta008_0007','ds_peta008_0007','peta008',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('振込み','ds_peta008_0008','ds_peta008_0008','peta008',8);");
        // '締め切り' repeats the subject of the last peta001 row, in a different category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('締め切り','ds_peta008_0009','ds_peta008_0009','peta008',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('提出','ds_peta008_0010','ds_peta008_0010','peta008',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('返却','ds_peta008_0011','ds_peta008_0011','peta008',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('引落日','ds_peta008_0012','ds_peta008_0012','peta008',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クレジット','ds_peta008_0013','ds_peta008_0013','peta008',13);");
        // 'お金' repeats the subject of peta001 counter 0051.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お金','ds_peta008_0014','ds_peta008_0014','peta008',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入金','ds_peta008_0015','ds_peta008_0015','peta008',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('集金','ds_peta008_0016','ds_peta008_0016','peta008',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('家賃','ds_peta008_0017','ds_peta008_0017','peta008',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('電気代','ds_peta008_0018','ds_peta008_0018','peta008',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ガス代','ds_peta008_0019','ds_peta008_0019','peta008',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('水道代','ds_peta008_0020','ds_peta008_0020','peta008',20);");
        // '当番' also appears in peta014 as counter 0051.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('当番','ds_peta008_0021','ds_peta008_0021','peta008',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('約束','ds_peta008_0022','ds_peta008_0022','peta008',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('予約','ds_peta008_0023','ds_peta008_0023','peta008',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発売日','ds_peta008_0024','ds_peta008_0024','peta008',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('宅配日','ds_peta008_0025','ds_peta008_0025','peta008',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('宅配便','ds_peta008_0026','ds_peta008_0026','peta008',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('チケット','ds_peta008_0027','ds_peta008_0027','peta008',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('来客','ds_peta008_0028','ds_peta008_0028','peta008',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('集会','ds_peta008_0029','ds_peta008_0029','peta008',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('準備','ds_peta008_0030','ds_peta008_0030','peta008',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('掃除','ds_peta008_0031','ds_peta008_0031','peta008',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('散歩','ds_peta008_0032','ds_peta008_0032','peta008',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('洗濯','ds_peta008_0033','ds_peta008_0033','peta008',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クリーニング','ds_peta008_0034','ds_peta008_0034','peta008',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴミ','ds_peta008_0035','ds_peta008_0035','peta008',35);");
        // 'ゴミ' appears twice in a row, counters 0035 and 0036.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴミ','ds_peta008_0036','ds_peta008_0036','peta008',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('回収','ds_peta008_0037','ds_peta008_0037','peta008',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('可燃ゴミ','ds_peta008_0038','ds_peta008_0038','peta008',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('不燃ゴミ','ds_peta008_0039','ds_peta008_0039','peta008',39);");
        // The middle dot in 'ビン・缶' needs no escaping. Inside a single-quoted SQL literal, only the
        // apostrophe is special.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ビン・缶','ds_peta008_0040','ds_peta008_0040','peta008',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ペットボトル','ds_peta008_0041','ds_peta008_0041','peta008',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お迎え','ds_peta008_0042','ds_peta008_0042','peta008',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('送迎','ds_peta008_0043','ds_peta008_0043','peta008',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('レンタル','ds_peta008_0044','ds_peta008_0044','peta008',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('持ち物','ds_peta008_0045','ds_peta008_0045','peta008',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('水やり','ds_peta008_0046','ds_peta008_0046','peta008',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('銀行','ds_peta008_0047','ds_peta008_0047','peta008',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('郵便局','ds_peta008_0048','ds_peta008_0048','peta008',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学校','ds_peta008_0049','ds_peta008_0049','peta008',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お城','ds_peta008_0050','ds_peta008_0050','peta008',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ホテル','ds_peta008_0051','ds_peta008_0051','peta008',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ガソリンスタンド','ds_peta008_0052','ds_peta008_0052','peta008',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('公園','ds_peta008_0053','ds_peta008_0053','peta008',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('役所','ds_peta008_0054','ds_peta008_0054','peta008',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('図書館','ds_peta008_0055','ds_peta008_0055','peta008',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ポスト','ds_peta008_0056','ds_peta008_0056','peta008',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('郵便','ds_peta008_0057','ds_peta008_0057','peta008',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('引っ越し','ds_peta008_0058','ds_peta008_0058','peta008',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('帰省','ds_peta008_0059','ds_peta008_0059','peta008',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('衣替え','ds_peta008_0060','ds_peta008_0060','peta008',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('訓練','ds_peta008_0061','ds_peta008_0061','peta008',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('点検','ds_peta008_0062','ds_peta008_0062','peta008',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('車検','ds_peta008_0063','ds_peta008_0063','peta008',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('更新','ds_peta008_0064','ds_peta008_0064','peta008',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('教習所','ds_peta008_0065','ds_peta008_0065','peta008',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('法事','ds_peta008_0066','ds_peta008_0066','peta008',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お墓参り','ds_peta008_0067','ds_peta008_0067','peta008',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('命日','ds_peta008_0068','ds_peta008_0068','peta008',68);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お通夜','ds_peta008_0069','ds_peta008_0069','peta008',69);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お葬式','ds_peta008_0070','ds_peta008_0070','peta008',70);");
        // Category peta009 starts here and runs for 20 rows, with sort_id 1 to 20.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('美容院','ds_peta009_0001','ds_peta009_0001','peta009',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル','ds_peta009_0002','ds_peta009_0002','peta009',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('エステ','ds_peta009_0003','ds_peta009_0003','peta009',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('脱毛','ds_peta009_0004','ds_peta009_0004','peta009',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヨガ','ds_peta009_0005','ds_peta009_0005','peta009',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('まつエク','ds_peta009_0006','ds_peta009_0006','peta009',6);");
        // 'ネイル' repeats the subject of counter 0002. It appears three times in this category, at
        // counters 0002, 0007 and 0008.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル','ds_peta009_0007','ds_peta009_0007','peta009',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル','ds_peta009_0008','ds_peta009_0008','peta009',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘアカット','ds_peta009_0009','ds_peta009_0009','peta009',9);");
        // 'ヘアカット' repeats the subject of the row before it, counter 0009.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘアカット','ds_peta009_0010','ds_peta009_0010','peta009',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘアカラー','ds_peta009_0011','ds_peta009_0011','peta009',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('カット','ds_peta009_0012','ds_peta009_0012','peta009',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('シャンプー','ds_peta009_0013','ds_peta009_0013','peta009',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('マッサージ','ds_peta009_0014','ds_peta009_0014','peta009',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ダイエット','ds_peta009_0015','ds_peta009_0015','peta009',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体重計','ds_peta009_0016','ds_peta009_0016','peta009',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ワンピース','ds_peta009_0017','ds_peta009_0017','peta009',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヒール','ds_peta009_0018','ds_peta009_0018','peta009',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('指輪','ds_peta009_0019','ds_peta009_0019','peta009',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('岩盤浴','ds_peta009_0020','ds_peta009_0020','peta009',20);");
        // Category peta010 starts here and runs for 34 rows, with sort_id 1 to 34.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('病院','ds_peta010_0001','ds_peta010_0001','peta010',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('歯医者','ds_peta010_0002','ds_peta010_0002','peta010',2);");
        // 'うんち' also appears in peta012 as counter 0006.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うんち','ds_peta010_0003','ds_peta010_0003','peta010',3);");
        // '検診' here and '健診' at counter 0020 are different strings. A text match on one does not
        // find the other.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検診','ds_peta010_0004','ds_peta010_0004','peta010',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('くすり','ds_peta010_0005','ds_peta010_0005','peta010',5);");
        // '薬' and 'くすり' at counter 0005 are different strings, each with its own row.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('薬','ds_peta010_0006','ds_peta010_0006','peta010',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('注射','ds_peta010_0007','ds_peta010_0007','peta010',7);");
        // '病院' repeats the subject of counter 0001 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('病院','ds_peta010_0008','ds_peta010_0008','peta010',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('皮膚科','ds_peta010_0009','ds_peta010_0009','peta010',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('整骨院','ds_peta010_0010','ds_peta010_0010','peta010',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('整形外科','ds_peta010_0011','ds_peta010_0011','peta010',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('小児科','ds_peta010_0012','ds_peta010_0012','peta010',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('眼科','ds_peta010_0013','ds_peta010_0013','peta010',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('耳鼻科','ds_peta010_0014','ds_peta010_0014','peta010',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('婦人科','ds_peta010_0015','ds_peta010_0015','peta010',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('産婦人科','ds_peta010_0016','ds_peta010_0016','peta010',16);");
        // '歯医者' repeats the subject of counter 0002 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('歯医者','ds_peta010_0017','ds_peta010_0017','peta010',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('内科','ds_peta010_0018','ds_peta010_0018','peta010',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('動物病院','ds_peta010_0019','ds_peta010_0019','peta010',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('健診','ds_peta010_0020','ds_peta010_0020','peta010',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検査','ds_peta010_0021','ds_peta010_0021','peta010',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('予防接種','ds_peta010_0022','ds_peta010_0022','peta010',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入院','ds_peta010_0023','ds_peta010_0023','peta010',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('手術','ds_peta010_0024','ds_peta010_0024','peta010',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('退院','ds_peta010_0025','ds_peta010_0025','peta010',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('リハビリ','ds_peta010_0026','ds_peta010_0026','peta010',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お見舞い','ds_peta010_0027','ds_peta010_0027','peta010',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体温計','ds_peta010_0028','ds_peta010_0028','peta010',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('生理','ds_peta010_0029','ds_peta010_0029','peta010',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('生理終','ds_peta010_0030','ds_peta010_0030','peta010',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('予定日','ds_peta010_0031','ds_peta010_0031','peta010',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('安全日','ds_peta010_0032','ds_peta010_0032','peta010',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('排卵日','ds_peta010_0033','ds_peta010_0033','peta010',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('危険日','ds_peta010_0034','ds_peta010_0034','peta010',34);");
        // Category peta011 starts here and runs for 43 rows. Several of its subjects, such as
        // '大会', '試合', '練習', '練習試合' and '遠征', also appear in peta014.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('習いゴト','ds_peta011_0001','ds_peta011_0001','peta011',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('英会話','ds_peta011_0002','ds_peta011_0002','peta011',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ジム','ds_peta011_0003','ds_peta011_0003','peta011',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スイミング','ds_peta011_0004','ds_peta011_0004','peta011',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大会','ds_peta011_0005','ds_peta011_0005','peta011',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('試合','ds_peta011_0006','ds_peta011_0006','peta011',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習','ds_peta011_0007','ds_peta011_0007','peta011',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('レッスン','ds_peta011_0008','ds_peta011_0008','peta011',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習試合','ds_peta011_0009','ds_peta011_0009','peta011',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遠征','ds_peta011_0010','ds_peta011_0010','peta011',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ピアノ','ds_peta011_0011','ds_peta011_0011','peta011',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('読書','ds_peta011_0012','ds_peta011_0012','peta011',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('習字','ds_peta011_0013','ds_peta011_0013','peta011',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パソコン','ds_peta011_0014','ds_peta011_0014','peta011',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('写真','ds_peta011_0015','ds_peta011_0015','peta011',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('そろばん','ds_peta011_0016','ds_peta011_0016','peta011',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('トランペット','ds_peta011_0017','ds_peta011_0017','peta011',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイオリン','ds_peta011_0018','ds_peta011_0018','peta011',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スポーツ','ds_peta011_0019','ds_peta011_0019','peta011',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ダンス','ds_peta011_0020','ds_peta011_0020','peta011',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('サッカー','ds_peta011_0021','ds_peta011_0021','peta011',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バスケ','ds_peta011_0022','ds_peta011_0022','peta011',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('野球','ds_peta011_0023','ds_peta011_0023','peta011',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バレー','ds_peta011_0024','ds_peta011_0024','peta011',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テニス','ds_peta011_0025','ds_peta011_0025','peta011',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゴルフ','ds_peta011_0026','ds_peta011_0026','peta011',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体操','ds_peta011_0027','ds_peta011_0027','peta011',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バレエ','ds_peta011_0028','ds_peta011_0028','peta011',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プール','ds_peta011_0029','ds_peta011_0029','peta011',29);");
        // 'テニス' repeats the subject of counter 0025 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テニス','ds_peta011_0030','ds_peta011_0030','peta011',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バドミントン','ds_peta011_0031','ds_peta011_0031','peta011',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ウォーキング','ds_peta011_0032','ds_peta011_0032','peta011',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ランニング','ds_peta011_0033','ds_peta011_0033','peta011',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('空手','ds_peta011_0034','ds_peta011_0034','peta011',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ボウリング','ds_peta011_0035','ds_peta011_0035','peta011',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スケート','ds_peta011_0036','ds_peta011_0036','peta011',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('マラソン','ds_peta011_0037','ds_peta011_0037','peta011',37);");
        // 'ダンス' repeats the subject of counter 0020 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ダンス','ds_peta011_0038','ds_peta011_0038','peta011',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ハイキング','ds_peta011_0039','ds_peta011_0039','peta011',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スキー','ds_peta011_0040','ds_peta011_0040','peta011',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スノボ','ds_peta011_0041','ds_peta011_0041','peta011',41);");
        // 'スイミング' repeats the subject of counter 0004 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('スイミング','ds_peta011_0042','ds_peta011_0042','peta011',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('釣り','ds_peta011_0043','ds_peta011_0043','peta011',43);");
        // Category peta012 starts here and runs for 24 rows. Its first five subjects repeat those
        // of peta002 counters 0019 to 0023, under new ids.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('あかちゃん','ds_peta012_0001','ds_peta012_0001','peta012',1);");
        // 'こども' fills four neighbouring rows, counters 0002 to 0005.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0002','ds_peta012_0002','peta012',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0003','ds_peta012_0003','peta012',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0004','ds_peta012_0004','peta012',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('こども','ds_peta012_0005','ds_peta012_0005','peta012',5);");
        // 'うんち' repeats the subject of peta010 counter 0003.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('うんち','ds_peta012_0006','ds_peta012_0006','peta012',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('参観日','ds_peta012_0007','ds_peta012_0007','peta012',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('家庭訪問','ds_peta012_0008','ds_peta012_0008','peta012',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('お弁当','ds_peta012_0009','ds_peta012_0009','peta012',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('幼稚園','ds_peta012_0010','ds_peta012_0010','peta012',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('保育園','ds_peta012_0011','ds_peta012_0011','peta012',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('延長保育','ds_peta012_0012','ds_peta012_0012','peta012',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学芸会','ds_peta012_0013','ds_peta012_0013','peta012',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入園式','ds_peta012_0014','ds_peta012_0014','peta012',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('卒園式','ds_peta012_0015','ds_peta012_0015','peta012',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('保護者会','ds_peta012_0016','ds_peta012_0016','peta012',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('子供会','ds_peta012_0017','ds_peta012_0017','peta012',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('PTA','ds_peta012_0018','ds_peta012_0018','peta012',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('懇談会','ds_peta012_0019','ds_peta012_0019','peta012',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('役員会','ds_peta012_0020','ds_peta012_0020','peta012',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('懇親会','ds_peta012_0021','ds_peta012_0021','peta012',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学童','ds_peta012_0022','ds_peta012_0022','peta012',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('児童館','ds_peta012_0023','ds_peta012_0023','peta012',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('おこづかい','ds_peta012_0024','ds_peta012_0024','peta012',24);");
        // Category peta013 starts here and runs for 51 rows. Its first subject, '休み', also opens
        // peta014 at counter 0003.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休み','ds_peta013_0001','ds_peta013_0001','peta013',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('会議','ds_peta013_0002','ds_peta013_0002','peta013',2);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('出勤','ds_peta013_0003','ds_peta013_0003','peta013',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('欠勤','ds_peta013_0004','ds_peta013_0004','peta013',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイト','ds_peta013_0005','ds_peta013_0005','peta013',5);");
        // 'バイト' repeats the subject of the row before it, counter 0005.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('バイト','ds_peta013_0006','ds_peta013_0006','peta013',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('給料日','ds_peta013_0007','ds_peta013_0007','peta013',7);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('パート','ds_peta013_0008','ds_peta013_0008','peta013',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早番','ds_peta013_0009','ds_peta013_0009','peta013',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('中番','ds_peta013_0010','ds_peta013_0010','peta013',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遅番','ds_peta013_0011','ds_peta013_0011','peta013',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('日勤','ds_peta013_0012','ds_peta013_0012','peta013',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('夜勤','ds_peta013_0013','ds_peta013_0013','peta013',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('夜勤明け','ds_peta013_0014','ds_peta013_0014','peta013',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('会社','ds_peta013_0015','ds_peta013_0015','peta013',15);");
        // '有休' here and '有給' at counter 0020 are different strings, each with its own row.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('有休','ds_peta013_0016','ds_peta013_0016','peta013',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('残業','ds_peta013_0017','ds_peta013_0017','peta013',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('研修','ds_peta013_0018','ds_peta013_0018','peta013',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('出張','ds_peta013_0019','ds_peta013_0019','peta013',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('有給','ds_peta013_0020','ds_peta013_0020','peta013',20);");
        // '代休' and the '振替休日' row after it also appear in peta014 as counters 0046 and 0047.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('代休','ds_peta013_0021','ds_peta013_0021','peta013',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('振替休日','ds_peta013_0022','ds_peta013_0022','peta013',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('午前休','ds_peta013_0023','ds_peta013_0023','peta013',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('午後休','ds_peta013_0024','ds_peta013_0024','peta013',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('定時','ds_peta013_0025','ds_peta013_0025','peta013',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早退','ds_peta013_0026','ds_peta013_0026','peta013',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遅刻','ds_peta013_0027','ds_peta013_0027','peta013',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('当直','ds_peta013_0028','ds_peta013_0028','peta013',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休日出勤','ds_peta013_0029','ds_peta013_0029','peta013',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('通し','ds_peta013_0030','ds_peta013_0030','peta013',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('準夜','ds_peta013_0031','ds_peta013_0031','peta013',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('深夜','ds_peta013_0032','ds_peta013_0032','peta013',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早帰り','ds_peta013_0033','ds_peta013_0033','peta013',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ヘルプ','ds_peta013_0034','ds_peta013_0034','peta013',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('待機','ds_peta013_0035','ds_peta013_0035','peta013',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('説明会','ds_peta013_0036','ds_peta013_0036','peta013',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('打ち合わせ','ds_peta013_0037','ds_peta013_0037','peta013',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('面接','ds_peta013_0038','ds_peta013_0038','peta013',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('MTG','ds_peta013_0039','ds_peta013_0039','peta013',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('内職','ds_peta013_0040','ds_peta013_0040','peta013',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発表','ds_peta013_0041','ds_peta013_0041','peta013',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('セミナー','ds_peta013_0042','ds_peta013_0042','peta013',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('資格','ds_peta013_0043','ds_peta013_0043','peta013',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検定','ds_peta013_0044','ds_peta013_0044','peta013',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ボーナス','ds_peta013_0045','ds_peta013_0045','peta013',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼン','ds_peta013_0046','ds_peta013_0046','peta013',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('会社訪問','ds_peta013_0047','ds_peta013_0047','peta013',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('総会','ds_peta013_0048','ds_peta013_0048','peta013',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('オーディション','ds_peta013_0049','ds_peta013_0049','peta013',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('棚卸し','ds_peta013_0050','ds_peta013_0050','peta013',50);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('接待','ds_peta013_0051','ds_peta013_0051','peta013',51);");
        // Category peta014 starts here and runs for 70 rows. It is the last category seeded. Its
        // highest counter, 0070, matches peta006 and peta008. The four-digit counter keeps every
        // id the same width up to 9999 rows per category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('部活','ds_peta014_0001','ds_peta014_0001','peta014',1);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('塾','ds_peta014_0002','ds_peta014_0002','peta014',2);");
        // '休み' repeats the subject of peta013 counter 0001.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休み','ds_peta014_0003','ds_peta014_0003','peta014',3);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テスト','ds_peta014_0004','ds_peta014_0004','peta014',4);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('中間テスト','ds_peta014_0005','ds_peta014_0005','peta014',5);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('期末テスト','ds_peta014_0006','ds_peta014_0006','peta014',6);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('小テスト','ds_peta014_0007','ds_peta014_0007','peta014',7);");
        // 'テスト' repeats the subject of counter 0004 in this same category.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('テスト','ds_peta014_0008','ds_peta014_0008','peta014',8);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('小学校','ds_peta014_0009','ds_peta014_0009','peta014',9);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('中学校','ds_peta014_0010','ds_peta014_0010','peta014',10);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('高校','ds_peta014_0011','ds_peta014_0011','peta014',11);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大学','ds_peta014_0012','ds_peta014_0012','peta014',12);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('登校日','ds_peta014_0013','ds_peta014_0013','peta014',13);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('入学式','ds_peta014_0014','ds_peta014_0014','peta014',14);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('卒業式','ds_peta014_0015','ds_peta014_0015','peta014',15);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('始業式','ds_peta014_0016','ds_peta014_0016','peta014',16);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('終業式','ds_peta014_0017','ds_peta014_0017','peta014',17);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('新学期','ds_peta014_0018','ds_peta014_0018','peta014',18);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('大会','ds_peta014_0019','ds_peta014_0019','peta014',19);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('試合','ds_peta014_0020','ds_peta014_0020','peta014',20);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習','ds_peta014_0021','ds_peta014_0021','peta014',21);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('部活休み','ds_peta014_0022','ds_peta014_0022','peta014',22);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合宿','ds_peta014_0023','ds_peta014_0023','peta014',23);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('練習試合','ds_peta014_0024','ds_peta014_0024','peta014',24);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('サークル','ds_peta014_0025','ds_peta014_0025','peta014',25);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('クラブ','ds_peta014_0026','ds_peta014_0026','peta014',26);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('リハーサル','ds_peta014_0027','ds_peta014_0027','peta014',27);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('朝練','ds_peta014_0028','ds_peta014_0028','peta014',28);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遠征','ds_peta014_0029','ds_peta014_0029','peta014',29);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('勉強会','ds_peta014_0030','ds_peta014_0030','peta014',30);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('講習','ds_peta014_0031','ds_peta014_0031','peta014',31);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('実習','ds_peta014_0032','ds_peta014_0032','peta014',32);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('試験','ds_peta014_0033','ds_peta014_0033','peta014',33);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('補習','ds_peta014_0034','ds_peta014_0034','peta014',34);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('模試','ds_peta014_0035','ds_peta014_0035','peta014',35);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('追試','ds_peta014_0036','ds_peta014_0036','peta014',36);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('課題','ds_peta014_0037','ds_peta014_0037','peta014',37);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('セミナー','ds_peta014_0038','ds_peta014_0038','peta014',38);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発表会','ds_peta014_0039','ds_peta014_0039','peta014',39);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('発表','ds_peta014_0040','ds_peta014_0040','peta014',40);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('プレゼン','ds_peta014_0041','ds_peta014_0041','peta014',41);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('休講','ds_peta014_0042','ds_peta014_0042','peta014',42);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('受験','ds_peta014_0043','ds_peta014_0043','peta014',43);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('学会','ds_peta014_0044','ds_peta014_0044','peta014',44);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('半日','ds_peta014_0045','ds_peta014_0045','peta014',45);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('代休','ds_peta014_0046','ds_peta014_0046','peta014',46);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('振替休日','ds_peta014_0047','ds_peta014_0047','peta014',47);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('短縮','ds_peta014_0048','ds_peta014_0048','peta014',48);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遅刻','ds_peta014_0049','ds_peta014_0049','peta014',49);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('早退','ds_peta014_0050','ds_peta014_0050','peta014',50);");
        // '当番' repeats the subject of peta008 counter 0021.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('当番','ds_peta014_0051','ds_peta014_0051','peta014',51);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('給食','ds_peta014_0052','ds_peta014_0052','peta014',52);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('説明会','ds_peta014_0053','ds_peta014_0053','peta014',53);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('面談','ds_peta014_0054','ds_peta014_0054','peta014',54);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('面接','ds_peta014_0055','ds_peta014_0055','peta014',55);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('資格','ds_peta014_0056','ds_peta014_0056','peta014',56);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('検定','ds_peta014_0057','ds_peta014_0057','peta014',57);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('見学','ds_peta014_0058','ds_peta014_0058','peta014',58);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('委員会','ds_peta014_0059','ds_peta014_0059','peta014',59);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('家庭教師','ds_peta014_0060','ds_peta014_0060','peta014',60);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('ゼミ','ds_peta014_0061','ds_peta014_0061','peta014',61);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('就活','ds_peta014_0062','ds_peta014_0062','peta014',62);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('インターン','ds_peta014_0063','ds_peta014_0063','peta014',63);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('遠足','ds_peta014_0064','ds_peta014_0064','peta014',64);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('運動会','ds_peta014_0065','ds_peta014_0065','peta014',65);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('体育祭','ds_peta014_0066','ds_peta014_0066','peta014',66);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('修学旅行','ds_peta014_0067','ds_peta014_0067','peta014',67);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('文化祭','ds_peta014_0068','ds_peta014_0068','peta014',68);");
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('合唱コン','ds_peta014_0069','ds_peta014_0069','peta014',69);");
        // This is the final row of the seed: counter 0070 with sort_id 70 in peta014, bringing the
        // total to 639 inserted rows.
        sqLiteDatabase.execSQL("insert into dl_stamp_table(subject,dl_stamp_id,y_stamp_id,category_id,sort_id) values ('コンクール','ds_peta014_0070','ds_peta014_0070','peta014',70);");
    }
}
