package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/** Base of the screen tests: one external-storage folder, emptied before each test, and the dialog steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // The app keeps the storage root in static fields (ROOT_PATH), so every test uses the same folder.
    static final File STORAGE = new File("target/external-storage").getAbsoluteFile();

    /**
     * Runs before every test. It removes whatever earlier tests left in the shared folder,
     * recreates the folder and points external storage at it, so no test sees another test's
     * files.
     */
    @Before
    public void emptyStorage() {
        delete(STORAGE);
        STORAGE.mkdirs();
        // BscFiles.root builds every path from Environment.getExternalStorageDirectory, so the app
        // and the test files meet in this folder.
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

    /**
     * Deletes depth first, children before their folder, because File.delete does not remove a
     * folder that still has entries. listFiles gives null for a plain file or a missing path,
     * which ends the recursion.
     */
    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    /** The message of the dialog shown last. */
    static String message() {
        // Fails with a NullPointerException when no dialog has been shown yet in this test.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE / BUTTON_NEGATIVE) of the dialog shown last. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs the work the click posted to the main looper, so the test checks the state after
        // that work has run.
        idle();
    }

    static void yes() {
        press(AlertDialog.BUTTON_POSITIVE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The saved settings and session, as the next screen reads them. */
    static UserSetting gl() {
        return UserSetting.getInstance(RuntimeEnvironment.getApplication());
    }

    static void save(UserSetting gl) {
        gl.saveInstance(RuntimeEnvironment.getApplication());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void select(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        idle();
    }

    /** The button of the screen that carries this label (the search screens give buttons no id). */
    static View button(Activity a, String label) {
        // Walks the view tree breadth first from the decor view. When labels repeat, the Button
        // nearest the top of the tree is returned.
        ArrayDeque<View> q = new ArrayDeque<>();
        q.add(a.getWindow().getDecorView());
        while (!q.isEmpty()) {
            View v = q.poll();
            // contentEquals takes a CharSequence, so styled button text also matches a plain
            // label.
            if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) q.add(((ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Chooses a menu item of the main screen and starts the screen it opens, checking its class. */
    static Activity openFromMenu(MainActivity main, int item, Class<?> expected) {
        main.onOptionsItemSelected(new RoboMenuItem(item));
        // This only reads the recorded Intent. The screen is not created until start builds it.
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return start(i);
    }

    /** Starts the screen that an Intent names, as the app's startActivity would. */
    static Activity start(Intent i) {
        try {
            // Passes the Intent so the screen sees its extras. setup runs create, start and
            // resume, and idle then drains what those steps posted.
            Activity a = (Activity) Robolectric.buildActivity((Class) Class.forName(i.getComponent().getClassName()), i).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The rows of a result screen's list. */
    static List<String> items(Activity a) {
        ListView lv = a.findViewById(R.id.lv_s_game_list);
        List<String> l = new ArrayList<>();
        // Each row is cast to String, so an adapter holding other item types fails here.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) l.add((String) lv.getAdapter().getItem(i));
        return l;
    }
}
