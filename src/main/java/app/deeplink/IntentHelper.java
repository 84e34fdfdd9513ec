package app.deeplink;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class IntentHelper {

    /**
     * check whether a uri can be launched by the phone.
     *
     * @param context
     * @param uri it is a url wrapped by a uri class
     * @return if any application can launch it
     */
    public static boolean canHandleUri(Context context, Uri uri) {
        // The intent carries only the data, with no action.
        Intent intent = new Intent();
        intent.setData(uri);
        return canResolve(context, intent);
    }

    /**
     * Build a intent for viewing the url
     * @param uri it is a url wrapped by a uri class
     * @return a intent to view the uri
     */
    public static Intent buildViewIntent(Uri uri) {
        Intent intent = new Intent();
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        return intent;
    }

    /**
     * create a new intent by a uri
     *
     * @param uri
     * @return a new intent that action is "android.intent.action.VIEW"
     */
    public static Intent newViewIntent(Uri uri) {
        // A null uri throws here, and this also applies to openUri and openUriWithPackage.
        if (uri == null) {
            throw new IllegalArgumentException("Invalid uri has given!");
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /*
     * check if there is any activity to handle the intent
     *
     * @param context
     * @param intent
     * @return if there is at least one application can handle it
     */
    public static boolean canResolve(Context context, Intent intent) {
        PackageManager mgr = context.getPackageManager();
        // Flags 0 do not restrict the results to activities with the default category.
        List<ResolveInfo> list = mgr.queryIntentActivities(intent, 0);
        //If the returned list is no empty , means can handle uri .
        return list != null && list.size() > 0;
    }

    /**
     * Open a url usually is a deeplink in this function
     *
     * @param uri
     * @param context
     */
    public static void openUri(Uri uri, Context context) {
        // An empty package name means the intent is not pinned to any package.
        String packageName = "";
        openUriWithPackage(uri, context, packageName);
    }

    /**
     * Open a url usually is a deeplink with a packageName In this function
     *
     * @param uri
     */
    public static void openUriWithPackage(Uri uri, Context context, String packageName) {
        try {
            Intent intent = newViewIntent(uri);
            if (!packageName.equals("")) {
                intent.setPackage(packageName);
            }
            // NEW_TASK is needed so a non-Activity context can start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = newViewIntent(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * No fallback here, so ActivityNotFoundException reaches the caller.
     */
    public static void openUriNewTask(Uri uri, Context context) {
        Intent intent = buildViewIntent(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
