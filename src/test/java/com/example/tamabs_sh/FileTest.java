/*
 * Tests the .bsc file screens file_write and file_read, and the reader common.g_file_read, against
 * files in the emptied storage root. Helpers build a UserSetting whose default folder is that
 * root, and session() also fills it with one complete game. Each test saves such settings, opens a
 * screen that reads them when it is created, then clicks buttons or list rows. It checks messages,
 * toasts, file contents, and the session that later screens see through gl(). The tests cover the
 * proposed name and written format, write refusals, deletion, the newest-first listing, a game
 * list that leaves the session alone, the folder dialog, and the reader's line rules.
 */
package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileTest extends AppTest {

    /**
     * The header as written for session(): tag, place, date, time, left lane, right lane, start
     * lane, oil feet, start and end comments, then the counts of throwing games and pin games.
     */
    private static final String HEADER = "BSC_V_01.001,中央ボウル,2024/01/05,10,11,12,2,40,開始,終了,1,1";

    /** Settings with the storage root as the default folder, as the main screen saves them at start. */
    private static UserSetting rootFolder() {
        // Starts from the saved settings and changes only the folder; the caller decides whether
        // to save.
        UserSetting gl = gl();
        gl.env_default_folder = BscFiles.root();
        return gl;
    }

    /** A complete one-game session: every throw entered, all strikes. */
    private static UserSetting session() {
        // One throwing game and one pin game. All 12 balls are filled with result 1 and the score
        // is 300, so the write finds nothing missing. The comment appears only in frame 1 so that
        // the written line shows where the comment field sits. The racks keep their defaults,
        // which the write turns into all pins down with the first ball.
        UserSetting gl = rootFolder();
        gl.c_et_basyo = "中央ボウル";
        gl.c_et_hiduke = "2024/01/05";
        gl.c_et_jikan = "10";
        gl.c_et_hidari_lane_no = "11";
        gl.c_et_migi_lane_no = "12";
        gl.c_ro_start_lane = 2;
        gl.c_et_oil_feet = "40";
        gl.c_et_start_comt = "開始";
        gl.c_et_end_comt = "終了";
        gl.c_game = 1;
        gl.c_pn_game = 1;
        gl.gm[0].c_et_score = "300";
        for (int j = 0; j < 12; j++) {
            gl.gm[0].c_et_ballno[j] = "1";
            gl.gm[0].c_et_spat[j] = "10";
            gl.gm[0].c_et_pos[j] = "15";
            gl.gm[0].c_et_dir[j] = "12";
            gl.gm[0].c_et_style[j] = "2";
            gl.gm[0].c_ro_ans[j] = 1;
        }
        gl.gm[0].c_et_comt[0] = "内ミス";
        return gl;
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static void tapFile(Activity a, int position) {
        // Tapping a row puts its name into et_filename, and the read, write and delete buttons
        // then use that name.
        ListView list = a.findViewById(R.id.file_list);
        shadowOf(list).performItemClick(position);
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void write_proposes_the_session_name_and_writes_the_bsc_format() throws Exception {
        save(session());
        file_write a = open(file_write.class);
        // The proposed name is the session's date with the slashes dropped, followed by its time
        // and ".bsc".
        assertEquals("2024010510.bsc", text(a, R.id.et_filename));
        assertEquals(BscFiles.root(), text(a, R.id.tw_dir_select));
        type(a, R.id.et_filename, "midori1105.bsc");
        // On file_write this button writes the file, and the screen finishes when the write
        // succeeds.
        a.findViewById(R.id.bn_file_read).performClick();
        assertTrue(a.isFinishing());
        // the main screen shows the written name, and the next write proposes it
        assertEquals("midori1105.bsc", text(open(MainActivity.class), R.id.tw_file_name));
        assertEquals("midori1105.bsc", text(open(file_write.class), R.id.et_filename));

        // Each game line is the score followed by 12 frames of seven fields; only frame 1 has a
        // comment. The pin line is 12 racks with every pin down by the first ball.
        String frame1 = "1,10,15,12,2,内ミス,1";
        String frame = ",1,10,15,12,2,,1";
        assertEquals(HEADER + "\r\n300," + frame1 + frame.repeat(11) + "\r\n" + BscFiles.pins("1111111111") + "\r\n",
                read(new File(STORAGE, "midori1105.bsc")));

        // Reading the file back into default settings gives the session's values again, down to
        // the last frame's style and result.
        UserSetting back = UserSetting.getDefaultInstance();
        assertTrue(common.g_file_read(BscFiles.root(), "midori1105.bsc", back));
        assertEquals("中央ボウル", back.c_et_basyo);
        assertEquals(2, back.c_ro_start_lane);
        assertEquals("終了", back.c_et_end_comt);
        assertEquals("300", back.gm[0].c_et_score);
        assertEquals("内ミス", back.gm[0].c_et_comt[0]);
        assertEquals("2", back.gm[0].c_et_style[11]);
        assertEquals(1, back.gm[0].c_ro_ans[11]);
    }

    @Test
    public void write_refusals_show_their_reason_and_write_nothing() {
        UserSetting gl = session();
        // Frame 4's spot is left empty; the write later asks for confirmation and names the gap
        // with a count of 1.
        gl.gm[0].c_et_spat[3] = "";
        save(gl);
        file_write a = open(file_write.class);
        ((EditText) a.findViewById(R.id.et_filename)).setText("");
        a.findViewById(R.id.bn_file_read).performClick();
        assertEquals("ファイル名が入力されていません。", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_filename)).setText("x.bsc");
        a.findViewById(R.id.bn_file_read).performClick();
        assertEquals("入力がされていない項目がありますが書込ますか？\n\n【1ゲーム】 ｽﾊﾟｯﾄ:1", message());
        // Answering no cancels the write; the check at the end confirms that nothing was written.
        press(AlertDialog.BUTTON_NEGATIVE);

        // Each case gives the left lane, right lane and score, then the expected dialog message.
        // In the last case only the left lane is given, and the message is about the score.
        String[][] cases = {
                {"", "", "300", "ゲームのレーンＮｏが入力されていません。"},
                {"11", "13", "300", "ゲームのレーンＮｏの左と右が連続したレーンになっていません。"},
                {"11", "", "301", "1ゲームのスコアが３００点より大きい数字になっています。"},
        };
        for (String[] c : cases) {
            gl = session();
            gl.c_et_hidari_lane_no = c[0];
            gl.c_et_migi_lane_no = c[1];
            gl.gm[0].c_et_score = c[2];
            save(gl);
            a = open(file_write.class);
            a.findViewById(R.id.bn_file_read).performClick();
            assertEquals(c[3], message());
            assertEquals("入力項目にエラーがある為、書込みができません。", text(a, R.id.tw_msg));
            assertFalse(a.isFinishing());
        }
        // No refusal above left a file in storage.
        assertEquals(0, STORAGE.list().length);
    }

    @Test
    public void delete_removes_the_file_from_folder_and_list() {
        // Two files, listed newest name first, so position 1 holds the earlier-named file.
        BscFiles.write(STORAGE.getPath(), "2024010510.bsc", HEADER);
        BscFiles.write(STORAGE.getPath(), "2024010610.bsc", HEADER);
        save(session());
        file_write a = open(file_write.class);
        ListView list = a.findViewById(R.id.file_list);
        tapFile(a, 1);
        assertEquals("2024010510.bsc", text(a, R.id.et_filename));
        // On file_write this button deletes the chosen file, after a confirmation dialog.
        a.findViewById(R.id.bn_game_list).performClick();
        assertEquals("ファイルを削除しますがよろしいでしょうか？", message());
        yes();
        assertFalse(new File(STORAGE, "2024010510.bsc").exists());
        // The list drops the deleted row in place, without the screen being reopened.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2024010610.bsc", list.getAdapter().getItem(0));
    }

    @Test
    public void read_lists_newest_first_and_loads_the_file_into_the_session() {
        // A valid new-format file, an old-format .bsc file and a non-.bsc file; only the two .bsc
        // files are listed, later name first.
        BscFiles.write(STORAGE.getPath(), "2024010510.bsc", HEADER, BscFiles.game(300, "1,10,15,12,2,,1"),
                BscFiles.pins("1111111111"));
        BscFiles.write(STORAGE.getPath(), "2024010610.bsc", "BSC_V_01.000,旧形式");
        BscFiles.write(STORAGE.getPath(), "memo.txt", "x");
        // The main screen chooses its read menu item and is paused here, so that resuming it after
        // the read shows the session file_read loaded.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.item_file_read));
        main.pause();
        file_read a = open(file_read.class);
        ListView list = a.findViewById(R.id.file_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2024010610.bsc", list.getAdapter().getItem(0));

        a.findViewById(R.id.bn_file_read).performClick();
        assertEquals("ファイル名が入力されていません。", ShadowToast.getTextOfLatestToast());
        // Position 0 is the old-format file: it is refused with a toast, and the screen stays
        // open.
        tapFile(a, 0);
        a.findViewById(R.id.bn_file_read).performClick();
        assertEquals("ファイル形式が違うかアクセスエラー", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // The valid file is loaded into the saved session; after resume the main screen shows its
        // place, date and file name, and the game count is 1.
        tapFile(a, 1);
        a.findViewById(R.id.bn_file_read).performClick();
        assertTrue(a.isFinishing());
        main.resume();
        assertEquals("中央ボウル", text(main.get(), R.id.et_basyo));
        assertEquals("2024/01/05", text(main.get(), R.id.et_hiduke));
        assertEquals("2024010510.bsc", text(main.get(), R.id.tw_file_name));
        assertEquals(1, gl().c_game);
    }

    @Test
    public void game_list_of_a_file_leaves_the_session_alone() {
        BscFiles.write(STORAGE.getPath(), "2024010510.bsc", HEADER, BscFiles.game(300, "1,10,15,12,2,,1"),
                BscFiles.pins("1111111111"));
        save(rootFolder());
        file_read a = open(file_read.class);
        tapFile(a, 0);
        a.findViewById(R.id.bn_game_list).performClick();
        // The game list gets an EXTRA_DATA of three newline-ended lines: a leading 2, the folder
        // and the file name. frame_list reads the file from these lines.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("2\n" + BscFiles.root() + "\n2024010510.bsc\n", next.getStringExtra(MainActivity.EXTRA_DATA));
        frame_list list = Robolectric.buildActivity(frame_list.class, next).setup().get();
        // The title joins the file name, place, both lanes and the oil value taken from the file.
        assertTrue(text(list, R.id.tw_s_game_tl).contains("【ﾌｧｲﾙ：2024010510.bsc 場所：中央ボウル ﾚｰﾝ：11,12 ｵｲﾙ：40】"));
        assertTrue(text(list, R.id.tw_s_game_list).contains("トータルスコア：300"));
        // The saved session stays empty: no place and no games.
        assertEquals("", gl().c_et_basyo);
        assertEquals(0, gl().c_game);
    }

    @Test
    public void folder_dialog_walks_into_a_sub_folder_and_sets_it() {
        // An empty folder "a" and a folder "b" holding a file.
        new File(STORAGE, "a").mkdirs();
        BscFiles.write(new File(STORAGE, "b").getPath(), "2024010510.bsc", HEADER);
        save(rootFolder());
        file_read a = open(file_read.class);
        a.findViewById(R.id.bn_filename_select).performClick();
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists ".." and then the sub-folders.
        assertEquals("..,a,b", String.join(",", (CharSequence[]) d.getItems()));
        // Item 2 is "b". Choosing it opens a new dialog titled with the full path; yes makes that
        // path the folder shown and refills the file list from it.
        d.clickOnItem(2);
        idle();
        assertEquals(BscFiles.root() + "b/", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        yes();
        assertEquals(BscFiles.root() + "b/", text(a, R.id.tw_dir_select));
        assertEquals("2024010510.bsc", ((ListView) a.findViewById(R.id.file_list)).getAdapter().getItem(0));
    }

    @Test
    public void file_rules_header_game_and_pin_lines() {
        String old = "BSC_V_01.000,中央ボウル,2024/01/05,10,11,12,1,40,1,1";
        BscFiles.write(STORAGE.getPath(), "old.bsc", old);
        // A header with the version-1.000 tag is refused, and g_file_read returns false.
        assertFalse(common.g_file_read(BscFiles.root(), "old.bsc", UserSetting.getDefaultInstance()));

        // two games, two pin lines; a result that is not a number reads as －(3)
        StringBuilder pins2 = new StringBuilder(BscFiles.pins("1111111111"));
        // The last digit is set to 0, so pin 10 of rack 12 is left standing in the second pin
        // game.
        pins2.setCharAt(pins2.length() - 1, '0');
        // The left lane is empty and the right lane is 7; the counts 2,2 mean two game lines
        // followed by two pin lines.
        BscFiles.write(STORAGE.getPath(), "two.bsc", "BSC_V_01.001,場所,2024/01/06,09,,7,1,38,,,2,2",
                BscFiles.game(300, "1,10,15,12,2,,1"), BscFiles.game(290, "2,11,16,13,1,外ミス,x"),
                BscFiles.pins("1111111111"), pins2.toString());
        UserSetting gl = UserSetting.getDefaultInstance();
        assertTrue(common.g_file_read(BscFiles.root(), "two.bsc", gl));
        assertEquals("7", gl.c_et_migi_lane_no);
        assertEquals(2, gl.c_pn_game);
        assertEquals("290", gl.gm[1].c_et_score);
        assertEquals("16", gl.gm[1].c_et_pos[11]);
        assertEquals("13", gl.gm[1].c_et_dir[11]);
        assertEquals("外ミス", gl.gm[1].c_et_comt[0]);
        // The last field "x" of the second game is not a number, so result 3 is stored.
        assertEquals(3, gl.gm[1].c_ro_ans[0]);
        assertEquals(0, gl.pn[1].c_pin[11][9]);
        assertEquals(1, gl.pn[1].c_pin[11][8]);
        // The reader also records the file's name in the session.
        assertEquals("two.bsc", gl.c_file_name);

        // no throwing game: the one line is a pin line
        BscFiles.write(STORAGE.getPath(), "pins.bsc", "BSC_V_01.001,場所,2024/01/06,09,,7,1,38,,,0,1", pins2.toString());
        assertTrue(common.g_file_read(BscFiles.root(), "pins.bsc", gl));
        assertEquals(0, gl.pn[0].c_pin[11][9]);
    }
}
