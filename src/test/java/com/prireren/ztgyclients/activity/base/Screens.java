/*
 * Drives activities under Robolectric the way a user would and reads back what the screens show.
 * next takes the intent an activity has just started and builds its target through open. When that
 * start was for a result, next keeps the request code so deliverResult can later pass the child's
 * result code and data to the parent's onActivityResult. Each helper that acts on a screen calls
 * Backend.settle() before it returns, so callers assert on the state that follows. texts, find and
 * dialogWith walk view trees depth first to collect visible text, the first view of a type, or the
 * newest showing dialog with a text.
 */
package com.prireren.ztgyclients.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Moving through the screens as a user does, for the tests. */
public final class Screens {

    /**
     * Request codes of intents started for a result whose activity has not been opened yet. Keys
     * are the intent objects themselves, because IdentityHashMap compares keys with ==.
     */
    private static final Map<Intent, Integer> startedForResult = new IdentityHashMap<>();
    /**
     * Request codes of activities that next opened from a for-result start. Weak keys let an entry
     * go once its activity is no longer referenced.
     */
    private static final Map<Activity, Integer> requestCodes = new WeakHashMap<>();

    /** the activity that `from` started next, created, shown and settled */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Pops the oldest started intent, so each call moves forward one start; a second call on
        // the same parent returns the next start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
        ShadowActivity.IntentForResult forResult;
        // Drains the for-result queue in the same step as the plain one. Entries for intents not
        // yet opened wait in startedForResult for a later call.
        while ((forResult = shadowOf(from).getNextStartedActivityForResult()) != null) {
            startedForResult.put(forResult.intent, forResult.requestCode);
        }
        // Null when the intent was started without a result; deliverResult then refuses the opened
        // activity.
        Integer requestCode = startedForResult.remove(intent);
        Activity activity = open(intent);
        if (requestCode != null) {
            requestCodes.put(activity, requestCode);
        }
        return (T) activity;
    }

    /** the activity that handles the intent (by its class or by the manifest's filters), created, shown and settled */
    public static Activity open(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved against the manifest's filters. The chosen component is
        // written back so the built activity's getIntent() names it.
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity handles " + intent, info);
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent.setComponent(component);
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            // setup() runs create, start, post-create, resume and visible, so the views exist and
            // are attached when this returns.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Backend.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            // Reached only when the component names a class that is not on the test class path.
            throw new IllegalStateException(e);
        }
    }

    /** hands the result that `child` finished with to `parent`, as the system does */
    public static void deliverResult(Activity parent, Activity child) {
        Integer requestCode = requestCodes.get(child);
        // Holds only for a child that next opened from a startActivityForResult call.
        assertNotNull(child.getClass().getSimpleName() + " was not started for a result", requestCode);
        shadowOf(parent).callOnActivityResult(requestCode, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Backend.settle();
    }

    /**
     * Throws NullPointerException if the activity has no view with this id.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Backend.settle();
    }

    /** the texts of the visible text views under the view, in order */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view adds nothing, and neither do its descendants, because the
        // recursion stops here. For example, a layout holding a shown "a" and a gone "b" gives
        // ["a"].
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // A view's own text comes before its children's, and empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** the latest shown dialog that shows the text */
    public static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks back from the newest shown dialog and skips dismissed ones, so the latest match
        // wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && texts(dialogs.get(i).getWindow().getDecorView()).contains(text)) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /** taps the item of the first list under the view (a dialog's window, a screen) */
    public static void clickListItem(View root, int position) {
        // Throws NullPointerException if no ListView lies under root. root itself counts, so a
        // ListView can be passed directly.
        ListView list = find(root, ListView.class);
        // Builds a fresh row with no convertView. A click listener the adapter set on the row is
        // used if there is one; otherwise the tap goes through the list's item listener via the
        // shadow.
        View row = list.getAdapter().getView(position, null, list);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            shadowOf(list).performItemClick(position);
        }
        Backend.settle();
    }

    /** the first view of the type under the view, depth first */
    public static <V extends View> V find(View view, Class<V> type) {
        // Pre-order: the view itself is tested before its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing of the type is found, including for a leaf view of another type.
        return null;
    }

    /**
     * Reads from the decor view, so text in the window's own bars is included.
     */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
