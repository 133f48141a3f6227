package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class ToukeiDisp12Test extends AppTest {

    /** A game line: the score, n frames of throw t1, the rest of t2 ("ball,spat,pos,dir,style,comment,result"). */
    static String game(int score, int n, String t1, String t2) {
        StringBuilder s = new StringBuilder(String.valueOf(score));
        // Always 12 throws after the score, whatever n is.
        for (int i = 0; i < 12; i++) s.append(',').append(i < n ? t1 : t2);
        return s.toString();
    }

    /** A pin line from 12 marks: X = strike rack (all down with the 1st ball), - = 7 + 1, two standing. */
    static String pins(String marks) {
        StringBuilder s = new StringBuilder();
        for (char m : marks.toCharArray()) {
            // Each mark adds 10 comma-separated values, so 12 marks give 120.
            for (char c : (m == 'X' ? "1111111111" : "1111111200").toCharArray()) s.append(s.length() == 0 ? "" : ",").append(c);
        }
        return s.toString();
    }

    /*
     * The sessions the statistics read (default folder):
     * A 2024/03/05 10h, lanes 11,12, oil 40: game 1 score 150, frames 1-8 ball 1 spat 10 pos 15 style 1 result ○,
     *   frames 9-12 ball 2 spat 12 pos 20 style 2 result ×; strikes in racks 1-4 and 9.
     *   game 2 score 180, all ball 1 spat 12 pos 20 style 1 ○; strikes in racks 1-6.
     * C 2024/03/12 19h, lanes 5,6, oil 42: one game 200, all ball 1 spat 12 pos 20 ○; strikes in racks 1-9.
     * B 2024/04/01 18h, lane 7, oil 38: one game 120, all ball 2 spat 8 pos 10 style 2 result －; strike in rack 1.
     */
    static void sessions() {
        String root = BscFiles.root();
        BscFiles.write(root, "2024030510.bsc", "BSC_V_01.001,ボウル項目1,2024/03/05,10,11,12,1,40,s,e,2,2",
                game(150, 8, "1,10,15,,1,,1", "2,12,20,,2,,2"), BscFiles.game(180, "1,12,20,,1,,1"),
                pins("XXXX----X---"), pins("XXXXXX------"));
        BscFiles.write(root, "2024031219.bsc", "BSC_V_01.001,ボウル項目3,2024/03/12,19,5,6,2,42,,,1,1",
                BscFiles.game(200, "1,12,20,,1,,1"), pins("XXXXXXXXX---"));
        BscFiles.write(root, "2024040118.bsc", "BSC_V_01.001,ボウル項目2,2024/04/01,18,7,,2,38,,,1,1",
                BscFiles.game(120, "2,8,10,,2,,3"), pins("X-----------"));
    }

    /** Column c (trimmed) of list item i. */
    static String col(Activity a, int i, int c) {
        return items(a).get(i).split("\\|")[c].trim();
    }

    static Intent tap(Activity a, int i) {
        shadowOf(a).clearNextStartedActivities();
        ListView lv = a.findViewById(R.id.lv_s_game_list);
        // Item clicks go through the ListView with a null view, so no row needs to be laid out.
        lv.performItemClick(null, i, i);
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Column c (trimmed) of every data row, comma separated. */
    static String cols(Activity a, int c) {
        StringBuilder s = new StringBuilder();
        for (String r : items(a)) {
            String[] f = r.split("\\|");
            // The message row and the totals row (blank first column) are skipped; only rows with
            // more than 8 columns count.
            if (f.length > 8 && !f[0].trim().isEmpty()) s.append(s.length() == 0 ? "" : ",").append(f[c].trim());
        }
        return s.toString();
    }

    // Job 2: ① from the menu, sorted by score descending on the search screen; totals; a row opens
    // its file in frame_list, also from the folder of a file read; 次/前 page by the set step (3; rows
    // 150 px high, so 3 of the 7 lines show).
    @Test
    public void game_list_sorts_totals_opens_a_row_and_pages() {
        sessions();
        MainActivity main = ToukeiShkeyTest.main();
        UserSetting gl = UserSetting.getInstance(RuntimeEnvironment.getApplication());
        gl.env_takasa_size_toukei_1 = 150;
        gl.env_scroll_size_toukei_1 = 3;
        // Row height and page step are saved before ① opens, because it reads them when it starts.
        gl.saveInstance(RuntimeEnvironment.getApplication());
        Activity key = openFromMenu(main, R.id.item_toukei_1, toukei_shkey_1.class);
        ((Spinner) key.findViewById(R.id.sr_sort)).setSelection(1);       // スコア順
        ((Spinner) key.findViewById(R.id.sr_sort_list)).setSelection(1);  // 降順
        button(key, "検索").performClick();
        Activity d = start(shadowOf(key).getNextStartedActivity());

        assertEquals("200,180,150,120", cols(d, 5));
        // A game 1: balls 1 and 2; spat 10 / pos 15 in 8 of its 12 frames
        assertEquals("   3 | 2024/03/05 | 10 | 40 |   1 |   150 | B_01,B_02  | 10 | 15 |   8 | 11,12 | ボウル項目1【ﾚｰﾝ：11,12 ｵｲﾙ：40】",
                items(d).get(2));
        // B's single lane 7 is padded to two digits.
        assertEquals("07", col(d, 3, 10));
        // 4 games, 650 in all, 650 / 4 = 162
        assertEquals("ゲーム数 :  4  アベレージ : 162  スコア合計 ：  650", items(d).get(5));

        Intent i = tap(d, 2);
        // Row 2 is A's game 1, so the extra carries A's folder and file name.
        assertEquals("2\n" + BscFiles.root() + "\n2024030510.bsc\n", i.getStringExtra(toukei_disp_1.EXTRA_DATA));
        assertTrue(((TextView) start(i).findViewById(R.id.tw_s_game_tl)).getText().toString()
                .contains("【ﾌｧｲﾙ：2024030510.bsc 場所：ボウル項目1 ﾚｰﾝ：11,12 ｵｲﾙ：40】"));
        // Tapping the totals row starts nothing.
        assertNull(tap(d, 5));

        ListView lv = d.findViewById(R.id.lv_s_game_list);
        int[] first = new int[4];
        String[] clicks = {"次", "次", "前", "前"};
        for (int c = 0; c < 4; c++) {
            button(d, clicks[c]).performClick();
            idle();
            first[c] = lv.getFirstVisiblePosition();
        }
        // 0+3, then the list's end (7 lines - 3 shown), 4-3, and 1-3 held at the top
        assertEquals("[3, 4, 1, 0]", Arrays.toString(first));

        // a file of the sub folder kako/ read through ファイル読込 (80, lanes 9,10): ① lists kako/, and the row
        // of the other file there (300, lanes 3,4) opens that file
        BscFiles.write(BscFiles.root() + "kako", "2022082011.bsc", "BSC_V_01.001,ボウル項目4,2022/08/20,11,3,4,1,35,,,1,1",
                BscFiles.game(300, "1,10,15,,1,,1"), BscFiles.pins("1111111111"));
        BscFiles.write(BscFiles.root() + "kako", "2022082112.bsc", "BSC_V_01.001,ボウル項目4,2022/08/21,12,9,10,1,45,,,1,1",
                BscFiles.game(80, "1,10,15,,1,,1"), BscFiles.pins("1111111200"));
        Activity r = openFromMenu(main, R.id.item_file_read, file_read.class);
        click(r, R.id.bn_filename_select);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        yes();
        type(r, R.id.et_filename, "2022082112.bsc");
        click(r, R.id.bn_file_read);
        key = openFromMenu(main, R.id.item_toukei_1, toukei_shkey_1.class);
        button(key, "検索").performClick();
        // Row 0 in date order is the 2022/08/20 file, which was not read itself but shares its
        // folder with the one that was.
        Activity list = start(tap(start(shadowOf(key).getNextStartedActivity()), 0));
        assertTrue(text(list, R.id.tw_s_game_tl).contains("ﾚｰﾝ：3,4 ｵｲﾙ：35】"));
        assertTrue(text(list, R.id.tw_s_game_list).contains("トータルスコア：300"));
    }

    /** Starts a result screen directly on the keys that keys sets on default settings. */
    static Activity show(Class<?> disp, Consumer<UserSetting> keys) {
        // Default settings keep keys from earlier calls from narrowing the search.
        UserSetting gl = UserSetting.getDefaultInstance();
        gl.env_default_folder = BscFiles.root();
        keys.accept(gl);
        save(gl);
        // Starting the screen directly skips the search screen, so only the keys set above apply.
        return start(new Intent(RuntimeEnvironment.getApplication(), disp));
    }

    static String scores(Consumer<UserSetting> keys) {
        return cols(show(toukei_disp_1.class, keys), 5);
    }

    // ①'s search keys, each on its own (games in date order: A1 150, A2 180, C 200, B 120);
    // a file of the old format is skipped.
    @Test
    public void game_list_applies_each_search_key() {
        sessions();
        // Score 99 must never appear: this file's old header is skipped.
        BscFiles.write(BscFiles.root(), "2024050110.bsc", "BSC_V_01.000,ボウル項目1,2024/05/01,10,1,2,1,40,1,1",
                BscFiles.game(99, "1,10,15,,1,,1"), BscFiles.pins("1111111111"));
        assertEquals("150,180,200,120", scores(gl -> { }));
        // The place key is a regular expression; ボウル項目3 (C) does not match.
        assertEquals("150,180,120", scores(gl -> gl.s_key1_basyo = ".*項目(1|2)"));
        // Both ends of the date range are included.
        assertEquals("150,180,200", scores(gl -> { gl.s_key1_hidukeFm = "2024/03/05"; gl.s_key1_hidukeTo = "2024/03/12"; }));
        // Game numbers count within a session, so only A's 2nd game is 2 or more.
        assertEquals("180", scores(gl -> gl.s_key1_gameFm = "2"));
        assertEquals("150,200,120", scores(gl -> gl.s_key1_gameTo = "1"));
        // spat 12: 含む = some throw, 全て = every throw
        assertEquals("150,180,200", scores(gl -> gl.s_key1_spat = "12"));
        assertEquals("180,200", scores(gl -> { gl.s_key1_spat = "12"; gl.s_key1_spat_fukumu = 1; }));
        assertEquals("150", scores(gl -> gl.s_key1_pos = "15"));
        // Ball 2 in some throw: A's game 1 (frames 9-12) and B.
        assertEquals("150,120", scores(gl -> gl.s_key1_ballno = 2));
        // Ball 2 in every throw leaves only B.
        assertEquals("120", scores(gl -> { gl.s_key1_ballno = 2; gl.s_key1_ball_fukumu = 1; }));
        // A's game 1 has style 2 in frames 9-12, so it drops out.
        assertEquals("180,200", scores(gl -> { gl.s_key1_style = 1; gl.s_key1_style_fukumu = 1; }));
        // Only A has lane 12, and both its games match.
        assertEquals("150,180", scores(gl -> gl.s_key1_lane = "12"));
        assertEquals("200", scores(gl -> gl.s_key1_feet = "42"));
        assertEquals("対象となるゲームが存在しません。", items(show(toukei_disp_1.class, gl -> gl.s_key1_feet = "99")).get(0).trim());
    }

    // ① a game in which no frame has both spat and position: 0, 0 and 0 times
    @Test
    public void game_list_shows_a_game_without_spat_and_position() {
        BscFiles.write(BscFiles.root(), "2024060110.bsc", "BSC_V_01.001,ボウル項目1,2024/06/01,10,3,,1,40,,,1,1",
                BscFiles.game(100, "1,,15,,1,,1"), BscFiles.pins("1111111200"));
        assertEquals("   1 | 2024/06/01 | 10 | 40 |   1 |   100 | B_01       |  0 |  0 |   0 | 03    | ボウル項目1【ﾚｰﾝ：3 ｵｲﾙ：40】",
                items(show(toukei_disp_1.class, gl -> { })).get(0));
    }

    // Job 3: ② from the menu by month, oil not kept apart: C's 12 throws (oil 42) join A's game 2 (oil 40)
    // under 2024/03, ball 1, spat 12, pos 20. Totals: 48 throws, 21 strikes; ○ 32 (19 strikes),
    // × 4 (1), － 12 (1). Tapping the totals row, or a row that is not one session, does nothing.
    @Test
    public void ball_statistics_by_month_without_oil_with_totals() {
        sessions();
        MainActivity main = ToukeiShkeyTest.main();
        Activity key = openFromMenu(main, R.id.item_toukei_2, toukei_shkey_2.class);
        key.findViewById(R.id.ro_s_tani_tuki).performClick();
        key.findViewById(R.id.ro_s_feet_nasi).performClick();
        button(key, "検索").performClick();
        Activity d = start(shadowOf(key).getNextStartedActivity());

        List<String> l = items(d);
        // 12 + 12 = 24 throws, 6 + 9 = 15 strikes, 15 / 24 = 62.5%, shown as 62.
        assertEquals("   2 | 2024/03/** | ** | B_01 |   12 |    20 |    ** |    24 |    15 ( 62) |"
                + "    24 /    15 (100 /  62) |     0 /     0 (  0 /   0) |     0 /     0 (  0 /   0)", l.get(1));
        // B's one row: 12 throws, 1 strike, 1 / 12 = 8%.
        assertEquals("2024/04/** B_02 08 10 12 1 (  8)",
                col(d, 3, 1) + " " + col(d, 3, 3) + " " + col(d, 3, 4) + " " + col(d, 3, 5) + " " + col(d, 3, 7) + " " + col(d, 3, 8));
        // Rows 0-2 are A's 8 throws of 1/10/15, the joined 24 and A's 4 throws of 2/12/20.
        assertEquals("8 24 4", col(d, 0, 7) + " " + col(d, 1, 7) + " " + col(d, 2, 7));
        // 8 + 24 + 4 + 12 = 48 throws; 21 / 48 = 43%; ○ 32 / 48 = 66% and 19 / 32 = 59%; × 4 / 48
        // = 8%; － 1 / 12 = 8%.
        assertEquals("                                                       "
                + "   48 |    21 ( 43) |    32 /    19 ( 66 /  59) |     4 /     1 (  8 /  25) |    12 /     1 ( 25 /   8)", l.get(5));
        assertNull(tap(d, 5));
        assertNull(tap(d, 0));
    }

    // ②'s rules: per session (時) with oil kept apart, sorted by throws descending, a row opens its
    // session; then the ball range, spat, style and date keys (all periods, oil apart: keys in order
    // 1/10/15 oil 40, 1/12/20 oil 40, 1/12/20 oil 42, 2/8/10 oil 38, 2/12/20 oil 40).
    @Test
    public void ball_statistics_per_session_sorted_and_filtered() {
        sessions();
        Activity d = show(toukei_disp_2.class, gl -> { gl.s_key2_tani = 4; gl.s_key2_sort = 1; gl.s_key2_sort_list = 1; });
        assertEquals("12,12,12,8,4", cols(d, 7));
        assertEquals("2024/04/01,2024/03/12,2024/03/05,2024/03/05,2024/03/05", cols(d, 1));
        assertEquals("38,42,40,40,40", cols(d, 6));
        // Row 1 after sorting is C's only session, so it opens C's file.
        assertEquals("2\n" + BscFiles.root() + "\n2024031219.bsc\n", tap(d, 1).getStringExtra(toukei_disp_2.EXTRA_DATA));

        // From ball 2: B's 12 and A's 4 throws of 2/12/20.
        assertEquals("12,4", cols(show(toukei_disp_2.class, gl -> gl.s_key2_ballnoFm = 2), 7));
        assertEquals("8,12,12", cols(show(toukei_disp_2.class, gl -> gl.s_key2_ballnoTo = 1), 7));
        assertEquals("12,12,4", cols(show(toukei_disp_2.class, gl -> gl.s_key2_spat = "12"), 7));
        assertEquals("8,12,12", cols(show(toukei_disp_2.class, gl -> gl.s_key2_style = 1), 7));
        // The end date is inclusive, so all three of A's keys remain.
        assertEquals("8,12,4", cols(show(toukei_disp_2.class, gl -> gl.s_key2_hidukeTo = "2024/03/05"), 7));
        // left lane: A game 1 frames 1,3,5,7,9 (4 of 1/10/15, 1 of 2/12/20); A game 2 and C (both start right)
        // frames 2,4,6,8,10 and the two bonus balls; B (one lane) all 12
        assertEquals("4,7,7,12,1", cols(show(toukei_disp_2.class, gl -> gl.s_key2_Lane = 1), 7));
    }

    static graf_disp_1 graph(Activity d, String label) {
        shadowOf(d).clearNextStartedActivities();
        button(d, label).performClick();
        return (graf_disp_1) start(shadowOf(d).getNextStartedActivity());
    }

    // Job 7: the graph buttons of ① (score), ② (throws, strike %) and ③ (score) draw one bar a row.
    @Test
    public void graph_buttons_draw_one_bar_a_row() {
        sessions();
        graf_disp_1 g = graph(show(toukei_disp_1.class, gl -> { }), "グラフ");
        assertEquals("[150, 180, 200, 120] [1, 2, 3, 4] スコア（統計①）", g.graf_val + " " + g.graf_no + " " + g.getTitle());
        // ② in key order: 1/10/15/40 8 throws 4 strikes, 1/12/20/40 12 and 6, 1/12/20/42 12 and 9,
        // 2/8/10/38 12 and 1, 2/12/20/40 4 and 1
        Activity d2 = show(toukei_disp_2.class, gl -> { });
        assertEquals("[8, 12, 12, 12, 4]", graph(d2, "投球数グラフ").graf_val.toString());
        // 4 / 8 = 50, 6 / 12 = 50, 9 / 12 = 75, 1 / 12 = 8 (rounded down), 1 / 4 = 25.
        assertEquals("[50, 50, 75, 8, 25]", graph(d2, "ストライク率グラフ").graf_val.toString());
        // ③ scores the pins: A1 30+30+27+18+4*8+18+8 = 163, A2 4*30+27+18+4*8 = 197,
        // C 7*30+27+18+8 = 263, B 18+9*8 = 90
        g = graph(show(toukei_disp_3.class, gl -> { }), "グラフ");
        assertEquals("[163, 197, 263, 90] スコア（統計③）", g.graf_val + " " + g.getTitle());
    }

    // Job 8: with no .bsc in the folder read (c_file_path, set here, wins over the default folder that
    // holds the sessions) every result screen says so.
    @Test
    public void no_score_file_every_result_screen_says_so() {
        sessions();
        String empty = BscFiles.root() + "empty";
        // The folder exists but holds no .bsc, which is a different case from a missing folder.
        new File(empty).mkdirs();
        Class<?>[] disps = {toukei_disp_1.class, toukei_disp_2.class, toukei_disp_3.class, toukei_disp_4.class, toukei_disp_5.class};
        for (Class<?> c : disps) {
            // Resetting the toasts makes each screen's own toast the latest one.
            ShadowToast.reset();
            show(c, gl -> gl.c_file_path = empty);
            // The class name as the message shows which screen failed.
            assertEquals(c.getName(), "ファイルが存在しません。", ShadowToast.getTextOfLatestToast());
        }
    }
}
