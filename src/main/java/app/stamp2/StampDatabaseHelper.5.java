package app.stamp2;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper. The seed method below uses the database handle it is given and does
 * not open or close one itself.
 */
class StampDatabaseHelper extends SQLiteOpenHelper {

	// Fills the stamp category details table with its initial rows.
	public void seedStampCategoryDetails(SQLiteDatabase database) {
		// The stamp_id values are bare numeric literals inside the SQL text, so SQLite reads them
		// as decimal integers and drops the leading zeros. For example, 01002 is stored as 1002
		// and 00019 as 19. Even if the column has text affinity, the stored text is "1002", not
		// "01002". Lookups must therefore use the integer form. Java sees these values only as
		// string content, so Java's octal rule for a leading 0 never applies.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01002,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03017,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03000,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01001,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00019,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00003,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02012,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02007,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00025,9);");
		// 00000 is stored as the integer 0. A check that treats 0 as "no stamp" would skip this
		// row, even though it has sort 10 in bndl001 and sort 10 in bndl005.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00000,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00002,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00018,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01010,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01024,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00020,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00004,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00005,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01030,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01053,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01016,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01008,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02013,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01017,23);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01027,24);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01032,25);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01004,26);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01020,27);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02021,28);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01003,29);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01005,30);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01006,31);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01021,32);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01038,33);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01054,34);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01033,35);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01041,36);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01045,37);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01007,38);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',02017,39);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01009,40);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01025,41);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01000,42);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01022,43);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01026,44);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01052,45);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01019,46);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01034,47);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01035,48);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01036,49);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01037,50);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03020,51);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',03026,52);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00023,53);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01042,54);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01043,55);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01046,56);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01047,57);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01049,58);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01050,59);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01048,60);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01055,61);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01051,62);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00030,63);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01056,64);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',00029,65);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01018,66);");
		// This is the last bndl001 row. Its sort value of 67 equals the number of bndl001 rows
		// above it.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl001',01057,67);");
		// The bndl002 rows start here, and sort restarts at 1. Several of these stamps also appear
		// in bndl001 with different positions, for example 03017 is at sort 2 there and sort 8
		// here.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03006,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03007,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03024,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03008,4);");
		// The same stamp can sit at a different position in each category. 01002 has sort 1 in
		// bndl001, sort 5 here and sort 5 in bndl003.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01002,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03010,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03009,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03017,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03014,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03016,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03023,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03018,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03021,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03025,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',02016,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03015,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',00019,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01007,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01053,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03011,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03012,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01029,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',01028,23);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03022,24);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl002',03013,25);");
		// The bndl003 rows start here, and sort restarts at 1. The final rows, 03026 and 03020,
		// appear in reverse order compared with bndl001, where 03020 is at sort 51 and 03026 at
		// sort 52. The order is taken from sort, not from the stamp numbers.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03000,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03019,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03003,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03021,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01002,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01031,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03002,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',00027,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',00028,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03004,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03001,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01005,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01006,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01021,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01038,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01054,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01033,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01017,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01027,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03005,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',01051,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03026,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl003',03020,23);");
		// The bndl004 rows start here, and sort restarts at 1. This block has the most rows after
		// bndl001, ending at sort 45.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02024,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02011,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02012,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02018,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02019,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02020,6);");
		// 03004 also appears in bndl003 at sort 10. Shared stamps do not have to keep the same
		// position across categories.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03004,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02004,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02005,9);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02026,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02015,11);");
		// 00032 appears only in this category among the seeded rows. It is stored as 32.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',00032,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',00028,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02014,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01032,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02022,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02016,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03010,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03015,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02025,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02006,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02007,22);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02008,23);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02010,24);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02009,25);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02003,26);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02000,27);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02001,28);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02002,29);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02023,30);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02027,31);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',02017,32);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01013,33);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01040,34);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01010,35);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01011,36);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01012,37);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01039,38);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01014,39);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01015,40);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01044,41);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',01023,42);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03012,43);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03022,44);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl004',03011,45);");
		// The bndl005 rows start here, and sort restarts at 1. Every stamp_id in this block begins
		// with 00, so all of them are stored as plain small integers: 00025 becomes 25 and 00000
		// becomes 0.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00025,1);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00026,2);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00031,3);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00015,4);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00016,5);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00027,6);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00024,7);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00017,8);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00018,9);");
		// This is the second category containing stamp 0, after bndl001. Both rows carry sort 10,
		// but the positions are independent because sort is counted per category.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00000,10);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00001,11);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00002,12);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00006,13);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00007,14);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00008,15);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00009,16);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00010,17);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00011,18);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00012,19);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00013,20);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00014,21);");
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00021,22);");
		// This is the last seeded row. bndl005 ends at sort 23, the same count as bndl003. Any row
		// added after this point for a new category should start its own sort sequence at 1.
		database.execSQL("insert into stamp_category_details_table(category_id,stamp_id,sort) values ('bndl005',00022,23);");
	}
}
