/*
 * A content provider used only as a startup hook. Android attaches providers before the
 * application's onCreate, and at that point this one registers activity lifecycle callbacks and
 * then runs YSSensInitializer. Its data methods all return null or zero.
 */
package jp.co.weltalin.android.yssens;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

public class YSSensActivityLifecycleContentProvider extends ContentProvider {

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		try {
			// Lifecycle callbacks need API level 14. Any failure, such as a context that is not an
			// Application, is swallowed so that super.attachInfo still runs.
			if (Build.VERSION.SDK_INT >= 14) {
				((Application) context).registerActivityLifecycleCallbacks(new YSSensLifecycleCallbacks());
			}
		} catch (Throwable t) {
			// nop
		}
		super.attachInfo(context, info);
	}

	@Override
	public boolean onCreate() {
		YSSensInitializer.initialize();
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

}
