/*
 * Shows one tappable row per share target that ShareDialog returns for its fixed package list,
 * each with the app's label and icon. onCreate sets up the toolbar and back button, gets the share
 * text once and passes it with the targets to populateAppList. populateAppList rebuilds the
 * content area from rows made by createAppCell. A tap asks ShareDialog for an intent aimed at that
 * package with the shared text, starts it and logs the package name.
 */
package jp.co.weltalin.android.ycalendar.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.weltalin.android.ycalendar.BaseActivity2;
import jp.co.weltalin.android.ycalendar.R;
import jp.co.weltalin.android.ycalendar.common.smartsensor.SensorKeys.FriendShareLink;
import jp.co.weltalin.android.ycalendar.lib.SmartSensorClient;

/**
 * Friend share activity class.
 */
@SuppressLint("NewApi")
public class ShareActivity extends BaseActivity2 {

    private static final String TAG = ShareActivity.class.getSimpleName();
    final String screenName = "friendshare";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mSsClient = new SmartSensorClient(getApplicationContext(), screenName);

        setContentView(R.layout.activity_share);

        setupToolbar(getResources().getString(R.string.details_share_subject));
        // Any failure while wiring the back button, such as a missing view, is swallowed so the
        // screen still opens without it.
        try {
            View backButton = mToolbar.findViewById(R.id.toolbar_back);
            ImageView backIcon = (ImageView) mToolbar.findViewById(R.id.toolbar_back_icon);
            backIcon.setColorFilter(Color.WHITE);
            backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v){
                        finish();
                    }
                }
            );
        } catch (Exception e) { }


        // add view
        Context context = this;

        String subject = ShareDialog.getShareText(this);

        // Only apps from ShareDialog.sharePackages are listed.
        ArrayList<ShareTarget> shareIntentAppInfoList = ShareDialog.getShareTargets(context, ShareDialog.sharePackages);
        populateAppList(context, shareIntentAppInfoList, subject);
    }

    void setupToolbar(final String title) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar's own title is turned off and the title is written into the toolbar's
        // title view instead; a null title leaves that view as it is.
        actionBar.setDisplayShowTitleEnabled(false);
        if (title != null) {
            TextView titleView = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            titleView.setText(title);
        }
    }

    void populateAppList(final Context context, ArrayList<ShareTarget> shareIntentAppInfoList, final String shareText) {
        LinearLayout parent = (LinearLayout)findViewById(R.id.content_main);
        // Existing rows are cleared first, so repeated calls don't stack rows; a null list leaves
        // the area empty.
        parent.removeAllViews();
        if(shareIntentAppInfoList != null) {
            for(int i = 0; i < shareIntentAppInfoList.size(); i ++) {
                final ShareTarget app = shareIntentAppInfoList.get(i);
                ViewGroup cell = createAppCell(context, app, shareText);
                parent.addView(cell);
            }
        }
    }

    ViewGroup createAppCell(final Context context,final ShareTarget app, final String shareText) {
        final String label = app.getLabel();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the caller attaches the row with addView.
        ViewGroup composeAppLayout = (ViewGroup)inflater.inflate(R.layout.cell_list_app_activity, null);
        TextView textView = (TextView)composeAppLayout.findViewById(R.id.settings_button_label);
        textView.setText(label);
        ImageView imageView = (ImageView)composeAppLayout.findViewById(R.id.icon);
        imageView.setImageDrawable(app.getIcon());
        LinearLayout cellLayout = (LinearLayout)composeAppLayout.findViewById(R.id.content_main);
        cellLayout.setOnClickListener(
            new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent intent = ShareDialog.createShareIntent(context, app.getPackageName(), shareText);
                    // A null intent means the tap does nothing. A failure to start is swallowed,
                    // and the click is logged only after startActivity returns.
                    if(intent != null) {
                        try{
                            context.startActivity(intent);
                            mSsClient.logClickWithValue(FriendShareLink.FR_FRSR, app.getPackageName());
                        } catch (Exception e) { }
                    }
                }
            }
        );

        return composeAppLayout;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a view on every resume.
        mSsClient.logView();
    }
}
