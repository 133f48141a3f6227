package com.example.tamabs_sh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Base of the screen tests: one external-storage folder, emptied before each test, and the dialog steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // The app keeps the storage root in static fields (ROOT_PATH), so every test uses the same folder.
    static final File STORAGE = new File("target/external-storage").getAbsoluteFile();

    @Before
    public void emptyStorage() {
        delete(STORAGE);
        STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
    }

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
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE / BUTTON_NEGATIVE) of the dialog shown last. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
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
}
