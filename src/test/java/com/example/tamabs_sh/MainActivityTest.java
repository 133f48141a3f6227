/*
 * Tests for MainActivity, the session header screen. They cover the defaults on start, the header
 * surviving a destroyed and rebuilt activity, the reset and back-key confirmations, and the guard
 * on the game list button. Dialogs are read with message() and answered with yes() or press().
 * Menu actions are fired directly through onOptionsItemSelected with a RoboMenuItem instead of an
 * inflated menu.
 */
package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityTest extends AppTest {

    @Test
    public void start_shows_today_and_sets_default_folder() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Date now = new Date();
        // The date field uses yyyy/MM/dd and the hour field only the two-digit hour of the current
        // time.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(now), text(a, R.id.et_hiduke));
        assertEquals(new SimpleDateFormat("HH").format(now), text(a, R.id.et_jikan));
        // Starting the screen stores BscFiles.root() as the default folder in the saved settings.
        assertEquals(BscFiles.root(), gl().env_default_folder);
    }

    @Test
    public void header_is_kept_on_return_and_pickers_fill_date_and_hour() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_basyo)).setText("中央ボウル");
        ((EditText) a.findViewById(R.id.et_hidari_lane_no)).setText("11");
        ((EditText) a.findViewById(R.id.et_migi_lane_no)).setText("12");
        ((EditText) a.findViewById(R.id.et_oil_feet)).setText("40");
        ((EditText) a.findViewById(R.id.et_start_comt)).setText("開始");
        ((EditText) a.findViewById(R.id.et_end_comt)).setText("終了");
        // The right lane option is checked here and must still be checked after the rebuild below.
        a.findViewById(R.id.ro_migi_lane).performClick();

        a.findViewById(R.id.et_hiduke).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 0, 5);
        yes();
        a.findViewById(R.id.et_jikan).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 30);
        yes();
        // The full pause, stop, destroy sequence lets the screen store the header, so the second
        // activity must read every field back.
        c.pause().stop().destroy();

        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("中央ボウル", text(b, R.id.et_basyo));
        assertEquals("2024/01/05", text(b, R.id.et_hiduke));
        assertEquals("07", text(b, R.id.et_jikan));
        assertEquals("40", text(b, R.id.et_oil_feet));
        assertEquals("開始", text(b, R.id.et_start_comt));
        assertEquals("終了", text(b, R.id.et_end_comt));
        assertTrue(((RadioButton) b.findViewById(R.id.ro_migi_lane)).isChecked());
        assertEquals("12", text(b, R.id.et_migi_lane_no));
        // With the right lane checked, clicking the left lane field leaves it empty.
        b.findViewById(R.id.et_hidari_lane_no).performClick();
        assertEquals("", text(b, R.id.et_hidari_lane_no));
    }

    @Test
    public void reset_empties_the_session_only_after_yes() {
        UserSetting gl = gl();
        gl.c_game = 2;
        gl.c_pn_game = 2;
        gl.c_et_basyo = "中央ボウル";
        gl.c_et_hiduke = "2020/02/02";
        save(gl);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The negative button must leave the header untouched. Only yes clears it, resets the date
        // to today and removes the registered games, so the game list button then reports none.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_reset));
        assertEquals("初期化しますがよろしいですか？", message());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("中央ボウル", text(a, R.id.et_basyo));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_reset));
        yes();
        assertEquals("", text(a, R.id.et_basyo));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(a, R.id.et_hiduke));
        a.findViewById(R.id.bn_game_list).performClick();
        assertEquals("ゲームが登録されていません。", message());
    }

    @Test
    public void back_key_asks_and_finishes() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The back key only opens a confirmation, and the activity keeps running until yes.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("終了しますがよろしいですか？", message());
        assertFalse(a.isFinishing());
        yes();
        assertTrue(a.isFinishing());
    }

    @Test
    public void game_list_needs_a_game_then_opens_frame_list() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clearing earlier intents makes the null check below prove that the refused click started
        // nothing.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.bn_game_list).performClick();
        assertEquals("ゲームが登録されていません。", message());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        UserSetting gl = gl();
        // One registered game is enough; a new activity is built so it reads the saved value, and
        // its intent carries "1\n" for frame_list.
        gl.c_pn_game = 1;
        save(gl);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.bn_game_list).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(frame_list.class.getName(), next.getComponent().getClassName());
        assertEquals("1\n", next.getStringExtra(MainActivity.EXTRA_DATA));
    }
}
