package app.stamp2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Only the seeding of stamp_table is shown for this helper. The ids written here follow the
 * category_id * 1000 + position scheme described on the first insert.
 */
class StampDatabaseHelper extends SQLiteOpenHelper {
    // Fills the stamp table with its initial rows.
    public void insertStamps(SQLiteDatabase database){
        // The leading zeros in stamp_id are only padding in the SQL text. SQLite reads 00000 and
        // 01000 as the decimal integers 0 and 1000, not as octal and not as the text '01000'. The
        // Java octal rule does not apply because the literal sits inside a string. Each id is
        // category_id * 1000 plus the stamp's position within its category, so this row is 0 *
        // 1000 + 0 = 0.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00000,'star_yellow',0,0);");
        // Several rows share the same subject text, so subject does not identify a stamp. Within
        // this list, stamp_id and y_stamp_id are each distinct on every row.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00001,'star_green',0,0);");
        // sort_id is 0 on every seeded row, so ordering by sort_id alone ties across all 146
        // stamps. Any stable order among them has to come from another column.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00002,'star_blue',0,0);");
        // The blocks are grouped by category_id, with ids ascending inside each block. The insert
        // order matches the stamp_id order, 0 through 3026, though no statement here depends on
        // that order.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('デート',00003,'date',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('女子会',00004,'girls_party',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('秘密',00005,'secret',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00006,'note_pink',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00007,'note_purple',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00008,'note_green',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00009,'sparkle_yellow',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00010,'sparkle_pink',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00011,'sparkle_blue',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00012,'smile_pink',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00013,'smile_blue',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00014,'smile',0,0);");
        // A y_stamp_id need not match the subject or the id's position. It is a separate string
        // key stored next to stamp_id, and the two are not derived from each other.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('いぬ',00015,'pet',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ねこ',00016,'cat',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00017,'boy',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00018,'girl',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('飲み会',00019,'drinking',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('カフェ',00020,'cafe',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00021,'apple',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00022,'flower',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('お花見',00023,'cherry_blossoms',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予定',00024,'time',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('重要',00025,'important',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('未定',00026,'unfixed',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ひよこ',00027,'chick',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('こども',00028,'child',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('紅葉',00029,'red_leaves',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ハロウィン',00030,'halloween',0,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('その他',00031,'other',0,0);");
        // This is the last of the 33 category-0 rows, ids 0 to 32. A new category-0 stamp takes
        // the next position, 33. Reusing an id would make two rows share one stamp_id.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('トイレ',00032,'toilet',0,0);");

        // Category 1 starts its ids at 1000, following the rule on the first row: 1 * 1000 + 0.
        // Its positions run 0 to 57, so the ids run 1000 to 1057. Each category has room for
        // positions 0 to 999. A 1001st stamp in one category would take the first id of the next
        // category.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('結婚式',01000,'wedding',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('誕生日',01001,'birthday',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('休み',01002,'vacation',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('おでかけ',01003,'picnic',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('旅行',01004,'travel',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('野球',01005,'baseball',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('サッカー',01006,'sports',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ゴルフ',01007,'golf',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ボウリング',01008,'bowling',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('運動',01009,'gym',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('車',01010,'car',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バス',01011,'bus',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('電車',01012,'train',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('自転車',01013,'bicycle',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('飛行機',01014,'airplane',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('船',01015,'ship',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('カラオケ',01016,'karaoke',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('コンサート',01017,'concert',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('クリスマス',01018,'christmas',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('お正月',01019,'new_year',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('温泉',01020,'spa',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バスケ',01021,'basketball',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('パーティー',01022,'party',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('テレビ',01023,'tv',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('祝祭日',01024,'holiday',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('記念日',01025,'anniversary',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('同窓会',01026,'reunion',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('演劇',01027,'performance',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('チャット',01028,'chat',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('パソコン',01029,'netevent',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('カクテル',01030,'happyhour',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('習い事',01031,'lesson',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('予約',01032,'reserved',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('水泳',01033,'swimming',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('節分',01034,'setsubun',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バレンタイン',01035,'valentine',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ひなまつり',01036,'doll_festival',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ホワイトデー',01037,'whiteday',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バレーボール',01038,'volleyball',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('新幹線',01039,'bullettrain',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バイク',01040,'bike',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('釣り',01041,'fishing',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('子供の日',01042,'children_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('母の日',01043,'mother_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('撮影',01044,'camera',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('サーフィン',01045,'surfing',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('父の日',01046,'father_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('七夕',01047,'tanabata',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('海の日',01048,'marine_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('お祭り',01049,'festival',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('花火大会',01050,'fireworks',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('運動会',01051,'sports_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('法事',01052,'buddhist_service',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('BBQ',01053,'bbq',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('アメフト',01054,'rugby',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('敬老の日',01055,'aged_day',1,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('七五三',01056,'shichigosan',1,0);");
        // This is the last category-1 row, at position 57. A new category-1 stamp goes next as
        // 1058.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('大晦日',01057,'oomisoka',1,0);");

        // Category 2 begins at 2 * 1000 + 0 = 2000 and runs to 2027, which is 28 stamps.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('コスメ',02000,'beauty',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('美容',02001,'eye_makeup',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('美容院',02002,'beauty_parlor',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('生理',02003,'menstruation',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('買い物',02004,'shopping',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('洗濯',02005,'washing',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('薬',02006,'drug',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('病院',02007,'doctor',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('産婦人科',02008,'obstetrics_and_gynecology',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('歯医者',02009,'dentist',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('注射',02010,'injection',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('料理',02011,'cooking',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('食事',02012,'meal',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('映画',02013,'movie',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('宅配',02014,'delivery_product',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ゴミの日',02015,'garbage',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('支払い',02016,'bills',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ランニング',02017,'running',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('朝食',02018,'breakfast',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('昼食',02019,'lunch',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('夕食',02020,'dinner',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ホテル',02021,'hotel',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('オークション',02022,'auction',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ネイル',02023,'nail',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('家',02024,'house',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('郵便局',02025,'post',2,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('掃除',02026,'cleaning',2,0);");
        // This is the last category-2 row, at position 27. A new category-2 stamp goes next as
        // 2028.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('ヨガ',02027,'yoga',2,0);");

        // Category 3 begins at 3 * 1000 + 0 = 3000 and runs to 3026, which is 27 stamps.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('学校',03000,'school',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('部活',03001,'club',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('塾',03002,'crammer',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('テスト',03003,'test',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('弁当',03004,'box_lunch',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('遠足',03005,'excursion',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('早番',03006,'first_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('遅番',03007,'second_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('夜勤',03008,'night_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('バイト',03009,'part_time',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('給料日',03010,'payday',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('メール',03011,'mail',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('携帯',03012,'mobile',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('電卓',03013,'calculator',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('会社',03014,'company',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('銀行',03015,'bank',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('会議',03016,'meeting',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('仕事',03017,'work',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('面接',03018,'interview',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('授業',03019,'book',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('卒業',03020,'graduation',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('当番',03021,'duty',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('電話',03022,'call',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('出張',03023,'businesstrip',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('日勤',03024,'day_shift',3,0);");
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('締切り',03025,'deadline',3,0);");
        // This is the last category-3 row, at position 26. A new category-3 stamp goes next as
        // 3027. Across all four categories the method inserts 33 + 58 + 28 + 27 = 146 rows.
        database.execSQL("insert into stamp_table(subject,stamp_id,y_stamp_id,category_id,sort_id) values ('入学',03026,'entrance',3,0);");
    }
}
