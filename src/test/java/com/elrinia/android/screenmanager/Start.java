/*
 * Opens the launcher activity the way a device would and records what it shows. The launch intent
 * is looked up in the package manager for the running application's package, its activity class is
 * loaded by name, and the activity is built through setup. The decor view is then drawn into a
 * bitmap that is written as a PNG, and the texts of its visible views are printed depth-first.
 * Native graphics mode lets the drawing produce real pixels.
 */
package com.elrinia.android.screenmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in Robolectric as a user would (README): the application is created, the manifest's
 * launcher activity is opened and resumed, its screen is saved as target/launcher.png and the texts it
 * shows are printed. Not a test: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void tearDown() {
        // Resets Parse through its test support after the run; every test class in this document
        // does the same in its tear-down.
        ParseTestSupport.reset();
    }

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next statement would then throw.
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the decor view is attached and laid out before it is measured.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out size of the decor view; createBitmap throws when either
        // size is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            // The quality argument has no effect on PNG, which is lossless; the target directory
            // must already exist or the stream fails to open.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher screen " + launcherClass.getSimpleName() + " saved as target/launcher.png; it shows:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so returning here also skips its
        // children, even visible ones.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only the type is checked, so buttons and other TextView subclasses print too; empty
        // texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Children are visited in index order, so a parent's text prints before the texts of its
        // descendants.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
