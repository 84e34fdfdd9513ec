/*
 * A debug screen with three tappable rows that act on the key held by KeyStoreHelper: delete it,
 * fetch it and show it in a toast, or regenerate it. Each row is a layout whose develop_item_name
 * text is set from a string resource, and its click handler calls KeyStoreHelper with the
 * application context. Fetch and regenerate report their outcome in a toast and log any exception;
 * delete gives no feedback.
 */
package jp.co.weltalin.android.ycalendar.develop;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DebugLog;

import app.keystore.KeyStoreHelper;

import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.presentation.base.ToolbarActivity;

/**
 * デバッグメニュー - Android KeystoreのUI操作を行う.
 */
public class DevelopKeystoreActivity extends ToolbarActivity
{
    private static final String TAG = DevelopKeystoreActivity.class.getSimpleName();
    /**
     * Package-visible accessor for the log tag.
     */
    static String getTag() { return TAG; }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupItems, which looks up the three item views in it.
        setContentView(R.layout.develop_keystore);

        setToolbar(getResources().getString(R.string.develop_keystore_mgr_title));
        setBackBtn();
        setupItems();
    }

    private void setupItems()
    {
        // The three rows are independent, so their setup order does not matter.
        setupDeleteKeyItem();
        setupGetKeyItem();
        setupRegenerateItem();
    }

    private void setupGetKeyItem()
    {
        // Each item layout contains its own develop_item_name TextView, found inside the item
        // rather than the whole activity.
        LinearLayout item = (LinearLayout) findViewById(R.id.develop_keystore_get);
        ((TextView) item.findViewById(R.id.develop_item_name)).setText(getResources()
                .getString(R.string.develop_keystore_get));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    KeyStoreHelper ks = KeyStoreHelper.getInstance(getApplicationContext());
                    // The key bytes are turned into text with the platform default charset and
                    // shown as they are.
                    String key = new String(ks.getKey());
                    Toast.makeText(DevelopKeystoreActivity.this, key, Toast.LENGTH_LONG)
                            .show();
                    DebugLog.info(TAG, "get key");
                } catch (Exception e) {
                    Toast.makeText(DevelopKeystoreActivity.this,
                                   "キーが取得できませんでした。",
                                   Toast.LENGTH_LONG).show();
                    DebugLog.logThrowable(TAG, "get key error", e);
                }
            }
        });
    }

    private void setupDeleteKeyItem()
    {
        LinearLayout item = (LinearLayout) findViewById(R.id.develop_keystore_delete);
        ((TextView) item.findViewById(R.id.develop_item_name)).setText(getResources()
                .getString(R.string.develop_keystore_delete));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Not wrapped in try/catch and shows no toast, unlike the other two items.
                KeyStoreHelper.deleteKey(getApplicationContext());
            }
        });
    }

    private void setupRegenerateItem()
    {
        LinearLayout item = (LinearLayout) findViewById(R.id.develop_keystore_regenerate);
        ((TextView) item.findViewById(R.id.develop_item_name)).setText(getResources()
                .getString(R.string.develop_keystore_regenerate));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    // The success toast appears only if regenerateKey returns without throwing.
                    KeyStoreHelper.getInstance(getApplicationContext()).regenerateKey(DevelopKeystoreActivity.this);
                    Toast.makeText(DevelopKeystoreActivity.this,
                            "regenerateKeyが正常に完了しました。",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(DevelopKeystoreActivity.this,
                            "regenerateKeyが失敗しました。",
                            Toast.LENGTH_LONG).show();
                    DebugLog.logThrowable(TAG, "get key error", e);
                }
            }
        });
    }
}
