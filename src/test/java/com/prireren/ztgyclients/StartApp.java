package com.prireren.ztgyclients;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.prireren.ztgyclients.activity.base.Backend;
import com.prireren.ztgyclients.activity.base.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): the backend stand-in, then the launcher activity under Robolectric, as a
 * user sees it; prints each screen's texts. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Started first, so the screens' requests have a server to reach.
        Backend.start();
        // The launcher intent from the manifest, as a home screen would start the app.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity guide = Screens.open(launcher);
        ViewPager pages = guide.findViewById(R.id.vp_ViewPager);
        System.out.println("== " + guide.getClass().getSimpleName() + ": " + pages.getAdapter().getCount() + " guide pages");
        // Going to the last page brings it in as a child; each child with a click listener is
        // clicked to leave the guide.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) {
                pages.getChildAt(i).performClick();
            }
        }
        Activity main = Screens.next(guide);
        // Prints the visible texts of the screen that follows the guide.
        System.out.println("== " + main.getClass().getSimpleName() + ": " + Screens.texts(main));
    }
}
