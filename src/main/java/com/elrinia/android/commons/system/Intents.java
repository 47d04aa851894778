package com.elrinia.android.commons.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elrinia.android.commons.system.utils.PackageUtils;

import java.io.File;

/**
 * Utility class to quick access to some intents in different contexts
 * 
 * 
 */
public class Intents {

    public static Intent deletePackage(String packageName) {
        // For example "com.app" becomes "package:com.app", which asks the system to uninstall that
        // package.
        final Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        return intent;
    }

    public static Intent playMarket(Context context) {
        return playMarket(context.getPackageName());
    }

    public static Intent playMarket(String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PackageUtils.getPlayStoreUrl(packageName)));
        return intent;
    }

    public static Intent playMarketApps() {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PackageUtils.getOwnPlayStoreUrl()));
        return intent;
    }

    /**
     * Creates an intent intended for sharing the single text or csv file
     * 
     * @param context {@link Context}
     * @param file {@link File} object which will be sent. File must contain text or csv to be opened properly on clients Should exists at this
     *        moment
     * @return Share intent
     */
    public static Intent shareTextFile(Context context, File file) {
        Intent intent = new Intent();
        intent.setType("text/plain");
        intent.setAction(Intent.ACTION_SEND);

        // A file URI requires the receiving app to be able to read the file directly at that path.
        Uri uri = Uri.fromFile(file);

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        return intent;
    }
}
