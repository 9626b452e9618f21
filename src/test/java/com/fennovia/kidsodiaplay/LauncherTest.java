/*
 * Finds every activity the app's manifest offers under MAIN/LAUNCHER and starts each one through
 * Robolectric with the intent a launcher would send. After one second it records a line with the
 * entry's label, the activity class, the resource name of the centre picture and the two texts.
 * Each screen is torn down before the next one starts. The collected lines must equal the expected
 * list, which names the first screen of each of the four chains in Screens, in order.
 */
package com.fennovia.kidsodiaplay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does: every MAIN/LAUNCHER entry of the manifest, found through the
 * PackageManager, opens its screen, and what that first screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void eachLauncherEntryOpensItsChainsFirstScreen() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> shown = new ArrayList<>();
        // Holds frame callbacks to the main looper's clock, so screens only move as far as the
        // test idles the looper.
        ShadowChoreographer.setPaused(true);
        // The comparison at the end is order-sensitive, so the entries must come back in the order
        // listed there.
        for (ResolveInfo entry : pm.queryIntentActivities(main, 0)) {
            Intent start = new Intent(main).setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
            // The class is loaded by name from the resolved entry, and setup() takes the activity
            // through create, start, resume and becoming visible.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                    .loadClass(entry.activityInfo.name).asSubclass(Activity.class), start).setup();
            // One second on the clock, at which point the expected texts read TIME LEFT= 58.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Activity activity = screen.get();
            ImageView centre = activity.findViewById(R.id.a_middle);
            String line = entry.loadLabel(pm) + ": " + activity.getClass().getSimpleName()
                    + " shows " + activity.getResources().getResourceEntryName(shadowOf(centre.getDrawable()).getCreatedFromResId())
                    + ", \"" + ((TextView) activity.findViewById(R.id.timer)).getText()
                    + "\", \"" + ((TextView) activity.findViewById(R.id.time_left)).getText() + "\"";
            System.out.println(line);
            shown.add(line);
            screen.pause().stop().destroy();
        }
        assertEquals(Arrays.asList(
                "Odia Vowels: AA_GameScreen shows a_big, \"SCORE= 0\", \"TIME LEFT= 58\"",
                "Odia Counting: Count_One_GameScreen shows number_1, \"SCORE= 0\", \"TIME LEFT= 58\"",
                "Odia Numbers: Number_One_GameScreen shows big_1, \"SCORE= 0\", \"TIME LEFT= 58\"",
                "Odia Words: Word_Para_01 shows word_para, \"SCORE= 0\", \"TIME LEFT= 58\""), shown);
    }
}
