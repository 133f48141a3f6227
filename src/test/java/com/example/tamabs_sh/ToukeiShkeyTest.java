package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ToukeiShkeyTest extends AppTest {

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the date field, checks the picker opens on the date shown, picks y/m/d (m 1-based). */
    static void pickDate(Activity a, int id, String shown, int y, int m, int d) {
        EditText et = a.findViewById(id);
        et.performClick();
        DatePickerDialog dlg = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker p = dlg.getDatePicker();
        // DatePicker months are 0-based, hence + 1 here and m - 1 below.
        assertEquals(shown, String.format("%d/%02d/%02d", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
        dlg.updateDate(y, m - 1, d);
        yes();
    }

    static Object key(int n, String name) throws Exception {
        // Reads a saved key by reflection. For example, n 3 and "basyo" read s_key3_basyo. A field
        // that does not exist throws.
        return UserSetting.class.getField("s_key" + n + "_" + name).get(gl());
    }

    // Job 1: the five search screens share date pickers, the place spinner, クリア, 戻る and 検索;
    // each screen is its own code, so each is driven the same way. Places are the defaults,
    // spinner "", 項目1のみ (.*項目1.*), 項目1と2 (.*(項目1|項目2).*), and a third with no display: shown as 3 (.*Lanes.*).
    @Test
    public void search_screens_pick_dates_and_place_clear_keep_and_search() throws Exception {
        int[] items = {R.id.item_toukei_1, R.id.item_toukei_2, R.id.item_toukei_3, R.id.item_toukei_4, R.id.item_toukei_5};
        Class<?>[] shkeys = {toukei_shkey_1.class, toukei_shkey_2.class, toukei_shkey_3.class, toukei_shkey_4.class, toukei_shkey_5.class};
        Class<?>[] disps = {toukei_disp_1.class, toukei_disp_2.class, toukei_disp_3.class, toukei_disp_4.class, toukei_disp_5.class};
        // Formatted the same way as the picker date built in pickDate, so the two compare equal.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        UserSetting gl = gl();
        // Spinner entry 0 is the empty one, so bs[2] appears as entry 3.
        gl.bs[2].c_bs_name = ".*Lanes.*";
        save(gl);
        // One main menu serves all five screens. Each screen keeps its keys under its own number
        // n.
        MainActivity main = main();

        for (int s = 0; s < 5; s++) {
            int n = s + 1;
            // shkey_3 and shkey_4 name their date fields et_s_hiduke*
            int fm = n == 3 || n == 4 ? R.id.et_s_hidukeFm : R.id.et_hidukeFm;
            int to = n == 3 || n == 4 ? R.id.et_s_hidukeTo : R.id.et_hidukeTo;

            Activity a = openFromMenu(main, items[s], shkeys[s]);
            // an empty date field opens the picker on today; the pick is written yyyy/MM/dd
            pickDate(a, fm, today, 2024, 3, 5);
            assertEquals("2024/03/05", text(a, fm));
            pickDate(a, to, today, 2024, 4, 30);
            // Once the field is set, the picker opens on its value instead of today.
            pickDate(a, to, "2024/04/30", 2024, 4, 30);
            // the place spinner fills the place pattern; the empty entry empties it
            select(a, R.id.sr_BasyoSh, 1);
            assertEquals(".*項目1.*", text(a, R.id.et_s_basyo));
            select(a, R.id.sr_BasyoSh, 0);
            assertEquals("", text(a, R.id.et_s_basyo));
            // The loop ends on entry 2, so the pattern 戻る saves differs from the .*項目1.* that 検索
            // saves later.
            select(a, R.id.sr_BasyoSh, 3);
            assertEquals(".*Lanes.*", text(a, R.id.et_s_basyo));
            select(a, R.id.sr_BasyoSh, 2);
            assertEquals(".*(項目1|項目2).*", text(a, R.id.et_s_basyo));

            // 戻る keeps the keys: saved, and shown on the next visit
            button(a, "戻る").performClick();
            // 戻る closes the screen, and the keys must already be saved when it does.
            assertTrue(a.isFinishing());
            assertEquals("2024/03/05", key(n, "hidukeFm"));
            assertEquals(".*(項目1|項目2).*", key(n, "basyo"));
            a = openFromMenu(main, items[s], shkeys[s]);
            assertEquals("2024/04/30", text(a, to));
            assertEquals(".*(項目1|項目2).*", text(a, R.id.et_s_basyo));

            // クリア asks first: いいえ keeps the keys, はい empties them
            button(a, "クリア").performClick();
            assertEquals("検索項目をクリアしますがよろしいでしょうか？", message());
            // The negative button is いいえ.
            press(AlertDialog.BUTTON_NEGATIVE);
            assertEquals("2024/03/05", text(a, fm));
            button(a, "クリア").performClick();
            yes();
            // The concatenation is empty only if all three fields are empty.
            assertEquals("", text(a, fm) + text(a, to) + text(a, R.id.et_s_basyo));
            // はい also empties the saved key, not only the fields.
            assertEquals("", key(n, "hidukeTo"));

            // 検索 stores the keys on the screen and opens the results
            select(a, R.id.sr_BasyoSh, 1);
            // After クリア the empty field opens the picker on today again.
            pickDate(a, fm, today, 2024, 1, 2);
            button(a, "検索").performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(disps[s].getName(), i.getComponent().getClassName());
            assertEquals("2024/01/02", key(n, "hidukeFm"));
            assertEquals(".*項目1.*", key(n, "basyo"));
        }
    }
}
