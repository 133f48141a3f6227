package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** Statistics ③ (toukei_shkey_3 / toukei_disp_3), ④ and ⑤, from the main menu. */
public class ToukeiDisp345Test extends AppTest {

    /** A game line: every frame ball 1, spat 10, pos 20, style 1, the result res; a comment only in one frame. */
    static String game(int score, int res, int frame, String comment) {
        // Field 0 is the score, then each of the 12 frames adds seven fields, so a line has 1 + 12
        // × 7 = 85 fields. A frame of 0 puts the comment in no frame.
        StringBuilder s = new StringBuilder(String.valueOf(score));
        for (int f = 1; f <= 12; f++) {
            s.append(",1,10,20,0,1,").append(f == frame ? comment : "").append(',').append(res);
        }
        return s.toString();
    }

    /** A pin line from 12 racks. */
    static String racks(String... r) {
        StringBuilder s = new StringBuilder();
        // Each character becomes one field, with no comma before the first, so 12 racks of 10 pins
        // give 120 fields.
        for (String k : r) for (char c : k.toCharArray()) s.append(s.length() == 0 ? "" : ",").append(c);
        return s.toString();
    }

    /*
     * 2024010110: 中央, lanes 1,2, oil 40, 2 games.
     *   game 1: all strikes = 300, results ○, comment "ﾅｲｽ" in frame 3.
     *   game 2: every rack leaves 7-10 (a split), not made: 8 a frame = 80; straight best 8/ each = 180; results ×.
     * 2024020514: 北, lane 3, oil 38, 1 game: every ball a gutter = 0, best 100 (G/ each); results －.
     */
    static void files(String folder) {
        // The header comes first, then one game line per game, then one pin line per game in the
        // same order.
        BscFiles.write(folder, "2024010110.bsc", "BSC_V_01.001,中央,2024/01/01,10,1,2,1,40,開始A,終了A,2,2",
                game(300, 1, 3, "ﾅｲｽ"), game(80, 2, 0, ""),
                BscFiles.pins("1111111111"), BscFiles.pins("1111110110"));
        // Lane 2 is left empty, so the place column shows only 3.
        BscFiles.write(folder, "2024020514.bsc", "BSC_V_01.001,北,2024/02/05,14,3,,1,38,開始B,終了B,1,1",
                game(0, 3, 0, ""), BscFiles.pins("0000000000"));
    }

    static Activity open(int menu, Class<? extends Activity> shkey) {
        return openFromMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), menu, shkey);
    }

    /** Taps 検索 and returns the rows of the result screen it opens. */
    static List<String> search(Activity shkey, Class<? extends Activity> disp) {
        button(shkey, "検索").performClick();
        // This takes the intent that 検索 started. If nothing was started it is null and the next
        // line fails.
        Intent it = shadowOf(shkey).getNextStartedActivity();
        assertEquals(disp.getName(), it.getComponent().getClassName());
        return items(start(it));
    }

    static void assertStarts(String expected, String row) {
        // Math.min keeps substring from throwing on a shorter row. A short row then fails as an
        // unequal comparison that shows the whole row.
        assertEquals(expected, row.substring(0, Math.min(expected.length(), row.length())));
    }

    static void check(Activity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
    }

    @Test
    public void toukei3_lists_each_game_by_score_with_footer() {
        files(BscFiles.root());
        Activity k = open(R.id.item_toukei_3, toukei_shkey_3.class);
        select(k, R.id.sr_sort, 1);        // スコア順, 昇順
        List<String> r = search(k, toukei_disp_3.class);
        // 0: 10 gutters, 10 no-heads; 80: 10 splits, none made, 10 opens; 300: 10 strike frames, 12 strike balls
        assertEquals("   1 | 2024/02/05 | 14 |    1 |   0 | 100 ( 100 ) |    0 |    0 |   10 |    0 (   0 ) |   10 |   10 |   12 |    0 |    0 |    0 |   12 | 北【ﾚｰﾝ：3 ｵｲﾙ：38】", r.get(0));
        assertEquals("   2 | 2024/01/01 | 10 |    2 |  80 |  80 ( 180 ) |    0 |    0 |   10 |   10 (   0 ) |    0 |    0 |   12 |    0 |    0 |   12 |    0 | 中央【ﾚｰﾝ：1,2 ｵｲﾙ：40】", r.get(1));
        assertEquals("   3 | 2024/01/01 | 10 |    1 | 300 | 300 ( 300 ) |   10 |    0 |    0 |    0 (   0 ) |    0 |    0 |   12 |   12 |   12 |    0 |    0 | 中央【ﾚｰﾝ：1,2 ｵｲﾙ：40】", r.get(2));
        // 380/3 = 126; best 480/3 = 160, 580/3 = 193; of 30 frames: X 10, - 20, splits 10, gutters 10, no-heads 10
        assertEquals("ゲーム：3 AV：126 スコア：380 ベストAV：160 ( 193 ) ベストスコア：480( 580 )", r.get(4));
        // Rates are truncated, not rounded: 20 of 30 frames is 66%, not 67%.
        assertEquals("X:10(33%) /:0(0%) -:20(66%) スプリット:10(33%) スプリットメイク:0(0%) ガター:10(33%) ノーヘッド:10(33%)", r.get(5));
    }

    @Test
    public void toukei3_groups_by_month_and_takes_game_range_in_game_order() {
        files(BscFiles.root());
        Activity k = open(R.id.item_toukei_3, toukei_shkey_3.class);
        // With month grouping there is one row per month, and the day and hour show as **.
        check(k, R.id.ro_s_tani_tuki);
        List<String> r = search(k, toukei_disp_3.class);
        // January: 2 games, average (300+80)/2 = 190, best (300+80)/2 ( (300+180)/2 ), results 12 ○ + 12 ×
        assertEquals("   1 | 2024/01/** | ** |    2 | 190 | 190 ( 240 ) |   10 |    0 |   10 |   10 (   0 ) |    0 |    0 |   24 |   12 |   12 |   12 |    0 | 中央【ﾚｰﾝ：1,2 ｵｲﾙ：40】", r.get(0));
        assertStarts("   2 | 2024/02/** | ** |    1 |   0 |", r.get(1));

        // a 12-game session of perfect games; games 2 to 10 of every session, by date
        String[] l = new String[25];
        // The header says 12 games, so the 25 lines are the header, 12 game lines and 12 pin
        // lines.
        l[0] = "BSC_V_01.001,東,2024/03/01,19,5,6,1,40,,,12,12";
        for (int g = 1; g <= 12; g++) {
            l[g] = BscFiles.game(300, "1,10,20,0,1,,0");
            l[12 + g] = BscFiles.pins("1111111111");
        }
        // This file is written after the first search, and the next search lists it, so the files
        // are read again on every search.
        BscFiles.write(BscFiles.root(), "2024030119.bsc", l);
        check(k, R.id.ro_s_tani_nasi);
        // The range counts game numbers within each session. January keeps only game 2 (80),
        // February's single game 1 drops out, and March gives games 2 to 10.
        type(k, R.id.et_s_gameFm, "2");
        type(k, R.id.et_s_gameTo, "10");
        r = search(k, toukei_disp_3.class);
        assertStarts("   1 | 2024/01/01 | 10 |    2 |  80 |", r.get(0));
        assertStarts("   2 | 2024/03/01 | 19 |    2 | 300 |", r.get(1));
        assertStarts("  10 | 2024/03/01 | 19 |   10 | 300 |", r.get(9));
        // A blank row separates the games from the footer, which starts at the next index.
        assertEquals("", r.get(10));
        assertStarts("ゲーム：10 AV：278 スコア：2780", r.get(11));  // 80 + 9 × 300
    }

    @Test
    public void toukei4_lists_place_comments_and_frame_comments_per_session() {
        files(BscFiles.root());
        // Each session gives three title rows (place, start comment, end comment) and then one row
        // per game: 3 + 2 and 3 + 1 = 9.
        List<String> r = search(open(R.id.item_toukei_4, toukei_shkey_4.class), toukei_disp_4.class);
        assertEquals(9, r.size());
        // 190(  380) is the session average and total: (300 + 80) / 2 and 300 + 80. Title rows
        // show --- for the score and -- for the game number.
        assertEquals("   1 | 2024/01/01 | 10 | 190(  380) | --- |  2 | -- | 【場所】中央【ﾚｰﾝ】1,2 【ｵｲﾙ】40", r.get(0));
        assertEquals("   2 | 2024/01/01 | 10 | 190(  380) | --- |  2 | -- | 【開始ｺﾒﾝﾄ】開始A", r.get(1));
        assertEquals("   3 | 2024/01/01 | 10 | 190(  380) | --- |  2 | -- | 【終了ｺﾒﾝﾄ】終了A", r.get(2));
        assertEquals("   4 | 2024/01/01 | 10 | 190(  380) | 300 |  2 |  1 | 3:ﾅｲｽ", r.get(3));
        // A game without a comment still gets a row, ending in "| ".
        assertEquals("   5 | 2024/01/01 | 10 | 190(  380) |  80 |  2 |  2 | ", r.get(4));
        assertEquals("   6 | 2024/02/05 | 14 |   0(    0) | --- |  1 | -- | 【場所】北【ﾚｰﾝ】3 【ｵｲﾙ】38", r.get(5));
        assertEquals("   9 | 2024/02/05 | 14 |   0(    0) |   0 |  1 |  1 | ", r.get(8));
    }

    @Test
    public void toukei4_end_comments_by_average_descending_from_the_chosen_folder() {
        // ev is a folder under the root. Only the folder set in c_file_path is read.
        String ev = BscFiles.root() + "ev/";
        files(ev);
        // outside the chosen folder: not read
        BscFiles.write(BscFiles.root(), "2024050120.bsc", "BSC_V_01.001,南,2024/05/01,20,7,,1,40,s,e,1,1",
                game(250, 0, 0, ""), BscFiles.pins("1111111111"));
        UserSetting gl = gl();
        gl.c_file_path = ev;
        // The setting is saved before the screen opens, so the screen reads the new folder.
        save(gl);
        Activity k = open(R.id.item_toukei_4, toukei_shkey_4.class);
        // With end comments only, each session gives its place title and its end comment: 2 + 2 =
        // 4 rows.
        check(k, R.id.ro_s_w_tani_end);
        select(k, R.id.sr_sort, 1);        // アベレージ順
        select(k, R.id.sr_sort_list, 1);   // 降順: sessions reversed, each still title then comment
        List<String> r = search(k, toukei_disp_4.class);
        assertEquals(4, r.size());
        // Numbering starts again from 1 in the reversed order, so the 190 session comes first.
        assertEquals("   1 | 2024/01/01 | 10 | 190(  380) | --- |  2 | -- | 【場所】中央【ﾚｰﾝ】1,2 【ｵｲﾙ】40", r.get(0));
        assertEquals("   2 | 2024/01/01 | 10 | 190(  380) | --- |  2 | -- | 【終了ｺﾒﾝﾄ】終了A", r.get(1));
        assertEquals("   3 | 2024/02/05 | 14 |   0(    0) | --- |  1 | -- | 【場所】北【ﾚｰﾝ】3 【ｵｲﾙ】38", r.get(2));
        assertEquals("   4 | 2024/02/05 | 14 |   0(    0) | --- |  1 | -- | 【終了ｺﾒﾝﾄ】終了B", r.get(3));
    }

    // an empty .bsc and one that cannot be read (a link to nothing) are skipped, the reading error shown;
    // a file with fewer game lines than its header says lists the games it has
    @Test
    public void toukei4_skips_empty_and_unreadable_files_and_lists_the_games_a_file_has() throws Exception {
        String root = BscFiles.root();
        new File(root, "2024010110.bsc").createNewFile();
        // Opening a link whose target is missing throws FileNotFoundException, and the toast shows
        // that class name.
        Files.createSymbolicLink(Paths.get(root, "2024010211.bsc"), Paths.get(root, "none"));
        // The header says 2 games, but only one game line and no pin lines follow.
        BscFiles.write(root, "2024010312.bsc", "BSC_V_01.001,南,2024/01/03,12,7,,1,40,s,e,2,2", game(150, 1, 2, "ok"));
        List<String> r = search(open(R.id.item_toukei_4, toukei_shkey_4.class), toukei_disp_4.class);
        // Only the readable file is listed: 3 title rows + 1 game.
        assertEquals(4, r.size());
        assertEquals("   4 | 2024/01/03 | 12 | 150(  150) | 150 |  1 |  1 | 2:ok", r.get(3));
        assertEquals("ＳＤカードへ読込エラー（FileNotFoundException）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toukei5_rates_pin_leaves_and_patterns() {
        files(BscFiles.root());
        List<String> r = search(open(R.id.item_toukei_5, toukei_shkey_5.class), toukei_disp_5.class);
        // throws: 12 (perfect game) + 10 (7-10 split, missed) + 10 (gutter, missed) = 32; 12 strikes, 20 misses
        assertEquals("投球数：  32  ストライク数(%)：  12( 37)  スペア数(%)：   0(  0)  ミス数(%)：  20( 62)", r.get(0));
        // pins 7 and 10 stand 20 times (62%), never converted (100%); pins 8 and 9 stand 10 times (the gutters)
        assertEquals("        20( 62) /   20(100)       10( 31) /   10(100)       10( 31) /   10(100)       20( 62) /   20(100)", r.get(4));
        // This single centred entry stands only in the 10 gutter frames.
        assertEquals("                                                  10( 31) /   10(100)", r.get(13));
        assertEquals("    10( 31) －－－－－－⑦－－⑩    10(100)", r.get(16));
        assertEquals("    10( 31) ①②③④⑤⑥⑦⑧⑨⑩    10(100)", r.get(17));
        // Leave patterns take one row each from index 16: the 7-10 split and the full rack, so 18
        // rows.
        assertEquals(18, r.size());
    }

    @Test
    public void toukei5_takes_the_left_lane_of_a_pair_and_the_result_key() {
        // lanes 5,6, starting on the left. Game 1: strikes on the left frames (1,3,5,7,9), 10-pin spares on the
        // right; game 2 starts on the right: 1-pin misses (A) on the right frames, 10-pin misses (B) on the left.
        String A = "0111111111", B = "1111111110", X = "1111111111", S = "1111111112";
        BscFiles.write(BscFiles.root(), "2024030119.bsc", "BSC_V_01.001,西,2024/03/01,19,5,6,1,40,,,2,2",
                game(200, 1, 0, ""), game(90, 2, 0, ""),
                racks(X, S, X, S, X, S, X, S, X, S, X, X), racks(A, B, A, B, A, B, A, B, A, B, X, X));
        Activity k = open(R.id.item_toukei_5, toukei_shkey_5.class);
        check(k, R.id.ro_s_LaneHidari);
        List<String> r = search(k, toukei_disp_5.class);
        // Counted here are game 1's 5 left strikes and game 2's 5 left B misses: 5 / 10 = 50%.
        assertEquals("投球数：  10  ストライク数(%)：   5( 50)  スペア数(%)：   0(  0)  ミス数(%)：   5( 50)", r.get(0));
        assertEquals("     5( 50) －－－－－－－－－⑩     5(100)", r.get(16));
        // Only the ⑩ leave occurs, so there is one pattern row and 17 rows in all.
        assertEquals(17, r.size());

        // all lanes, results × only: the 10 frames of game 2
        check(k, R.id.ro_s_LaneAll);
        // Only result × (res 2) counts, so game 1 is left out.
        check(k, R.id.ro_s_ans_batu);
        r = search(k, toukei_disp_5.class);
        assertEquals("投球数：  10  ストライク数(%)：   0(  0)  スペア数(%)：   0(  0)  ミス数(%)：  10(100)", r.get(0));
        // The 5 A misses leave ①, which is 5 of 10 throws = 50%.
        assertEquals("     5( 50) ①－－－－－－－－－     5(100)", r.get(17));

        // left lane, results × only: game 1's frames are not counted but still alternate, so game 2's left frames are B
        check(k, R.id.ro_s_LaneHidari);
        r = search(k, toukei_disp_5.class);
        // 5 of the 5 throws counted leave ⑩.
        assertEquals("     5(100) －－－－－－－－－⑩     5(100)", r.get(16));
    }
}
