/*
 * Drives the env_set settings screen through Robolectric and checks what it leaves in the saved
 * UserSetting and in the files it writes. Each test saves a starting UserSetting and opens
 * env_set, which loads those saved settings when it is created. The test then works the screen's
 * fields, spinners and dialogs through the AppTest helpers and presses 設定 or cancel. Results are
 * read back through gl() or from other screens (pin_frame_read, toukei_shkey_3, file_read) that
 * load the same saved settings. The tests cover the size fields, choosing and creating folders,
 * registering entries in four lists, writing and reading TamaBS.env, and the in-place rewrite of
 * old-format .bsc files.
 */
package com.example.tamabs_sh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class EnvSetTest extends AppTest {

    // ---- helpers -------------------------------------------------------------------------------

    /** Saves default settings whose default folder is the given one (as MainActivity would leave them). */
    private static UserSetting prepare(String folder) {
        // Starts from the defaults so that only the folder differs, and saves at once, because
        // env_set reads the saved settings when it opens.
        UserSetting gl = UserSetting.getDefaultInstance();
        gl.env_default_folder = folder;
        save(gl);
        return gl;
    }

    private static env_set open() {
        // setup() runs create, start and resume, so the returned screen has already filled its
        // fields from the saved UserSetting.
        return Robolectric.buildActivity(env_set.class).setup().get();
    }

    private static String[] items(Activity a, int id) {
        // Reads the spinner's choices as strings in adapter order, so the lists other screens
        // offer after registration can be compared whole, including the leading empty entry.
        Adapter ad = ((Spinner) a.findViewById(id)).getAdapter();
        String[] s = new String[ad.getCount()];
        for (int i = 0; i < s.length; i++) s[i] = ad.getItem(i).toString();
        return s;
    }

    /** フォルダ選択: opens the dialog on the shown folder, goes into sub-folder {@code name}, presses 設定. */
    private static void chooseFolder(Activity a, String name) {
        // The sub-folder is found by its name among the dialog's items, not by a fixed position.
        // idle() lets the dialog for that sub-folder open before yes() presses the positive button
        // of the latest dialog.
        click(a, R.id.bn_env_dir_select);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(name));
        idle();
        yes();
    }

    /** Registers number {@code no} (1-based) of one block through its fields, its 登録 button and はい. */
    private static void register(Activity a, int spinner, int name, int disp, int show, int button,
                                 int no, String n, String d, int hidden) {
        // Numbers are 1-based but spinner positions are 0-based, so number 3 is position 2.
        // Selecting first loads that number's stored fields, and the typed values then overwrite
        // them. In the show/hide spinner, 0 means shown and 1 means hidden, as the checks below
        // read it.
        select(a, spinner, no - 1);
        type(a, name, n);
        type(a, disp, d);
        select(a, show, hidden);
        // 登録 only asks for confirmation; the entry is stored in the screen after はい, and it is
        // saved only when 設定 is pressed later.
        click(a, button);
        yes();
    }

    private static String read(File f) throws IOException {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The two headers differ in the version tag and in two empty fields placed before the last two
     * fields, which are the counts of throwing games and pin games. Conversion is expected to turn
     * the first form into the second.
     */
    private static final String OLD_HEAD = "BSC_V_01.000,Lanes,2024/05/06,10,3,4,1,40,1,1";
    private static final String NEW_HEAD = "BSC_V_01.001,Lanes,2024/05/06,10,3,4,1,40,,,1,1";
    /**
     * One throwing-game line with score 180 and the same throw in all 12 frames. PINS is one pin
     * line whose racks have pins 9 and 10 down with the second ball.
     */
    private static final String GAME = BscFiles.game(180, "1,10,15,12,1,nice,1");
    private static final String PINS = BscFiles.pins("1111111122");

    // ---- job 1: sizes ---------------------------------------------------------------------------

    @Test
    public void sizes_are_shown_stored_by_settei_and_dropped_by_cancel() {
        // One non-default value of each kind (a float text size, an int height and an int scroll
        // size), so the screen's display can be told apart from the defaults.
        UserSetting gl = UserSetting.getDefaultInstance();
        gl.env_text_size_game = 12.5f;
        gl.env_takasa_size_toukei_3 = 60;
        gl.env_scroll_size_toukei_5 = 7;
        save(gl);

        env_set a = open();
        // The float is shown with its decimal ("12.5"); the ints are shown without one.
        assertEquals("12.5", text(a, R.id.et_text_size_game));
        assertEquals("60", text(a, R.id.et_takasa_size_toukei_3));
        assertEquals("7", text(a, R.id.et_scroll_size_toukei_5));
        type(a, R.id.et_text_size_game, "14");
        // Cancel finishes the screen without saving, so the saved size stays 12.5 although 14 was
        // typed.
        click(a, R.id.bn_cancel);
        assertTrue(a.isFinishing());
        assertEquals(12.5f, gl().env_text_size_game, 0f);

        a = open();
        assertEquals("12.5", text(a, R.id.et_text_size_game));
        type(a, R.id.et_scroll_size_toukei_5, "");          // a cleared field: told, nothing stored
        // With one field empty, 設定 refuses: the screen stays open and tw_msg carries the error,
        // while the values already saved are kept.
        click(a, R.id.bn_env_set);
        assertFalse(a.isFinishing());
        assertEquals("入力項目にエラーがある為、設定ができません。", text(a, R.id.tw_msg));
        type(a, R.id.et_text_size_game, "14.5");
        type(a, R.id.et_takasa_size_toukei_3, "80");
        type(a, R.id.et_scroll_size_toukei_5, "20");
        // Once every field is valid, the same button saves all three values and finishes the
        // screen.
        click(a, R.id.bn_env_set);
        assertTrue(a.isFinishing());
        UserSetting s = gl();
        assertEquals(14.5f, s.env_text_size_game, 0f);
        assertEquals(80, s.env_takasa_size_toukei_3);
        assertEquals(20, s.env_scroll_size_toukei_5);
    }

    // ---- job 2: folder --------------------------------------------------------------------------

    @Test
    public void folder_is_chosen_created_made_the_default_and_reset() throws Exception {
        // root ends in "/" and becomes the default folder. "sub" must exist before the screen
        // opens so that the folder dialog lists it.
        String root = BscFiles.root();
        new File(root, "sub").mkdirs();
        prepare(root);

        env_set a = open();
        chooseFolder(a, "sub");                             // フォルダ選択: root -> sub -> 設定
        assertEquals(root + "sub/", text(a, R.id.tw_env_dir_select));
        click(a, R.id.bn_env_folder_create);                // フォルダ作成 "made"
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("made");
        yes();
        assertTrue(new File(root + "sub/made").isDirectory());
        assertEquals("フォルダ作成に成功：" + root + "sub/made", text(a, R.id.tw_msg));
        click(a, R.id.bn_env_set);
        assertEquals(root + "sub/", gl().env_default_folder);
        // file_read opens on the default folder
        file_read r = Robolectric.buildActivity(file_read.class).setup().get();
        // file_read opens on the saved default folder, which shows that 設定 stored the chosen
        // folder.
        assertEquals(root + "sub/", text(r, R.id.tw_dir_select));

        a = open();
        // The reset button shows the storage root even though the saved default is now root +
        // "sub/".
        click(a, R.id.bn_env_dir_def);
        assertEquals(root, text(a, R.id.tw_env_dir_select));
    }

    // ---- job 3: registration --------------------------------------------------------------------

    @Test
    public void registered_entries_are_offered_as_their_show_hide_choice_says() {
        UserSetting gl = prepare(BscFiles.root());
        // bo[1] is ball number 2; a select_disp of 1 hides it from the lists of the other screens.
        gl.bo[1].c_bo_select_disp = 1;                      // ball 2 (B_02) hidden
        save(gl);

        env_set a = open();
        // Position 1 is number 2; selecting it fills the name and display fields and the show/hide
        // spinner from that stored entry.
        select(a, R.id.sr_BallNo, 1);                       // choosing number 2 fills its fields
        assertEquals("２個目のボールの名前", text(a, R.id.et_text_ball_name));
        assertEquals("B_02", text(a, R.id.et_text_ball_disp));
        assertEquals(1, ((Spinner) a.findViewById(R.id.sr_ball_select_disp)).getSelectedItemPosition());

        // Registers number 3 in each of the four lists. Only the style is hidden. The place name
        // is a regular expression and is kept exactly as typed.
        register(a, R.id.sr_BallNo, R.id.et_text_ball_name, R.id.et_text_ball_disp, R.id.sr_ball_select_disp,
                R.id.bn_Ball_touroku, 3, "Hammer", "HM", 0);
        register(a, R.id.sr_Style, R.id.et_text_Style_name, R.id.et_text_Style_disp, R.id.sr_style_select_disp,
                R.id.bn_Style_touroku, 3, "Stroker", "ST", 1);
        register(a, R.id.sr_Comt, R.id.et_text_Comt_name, R.id.et_text_Comt_disp, R.id.sr_Comt_select_disp,
                R.id.bn_Comt_touroku, 3, "Pulled", "PL", 0);
        register(a, R.id.sr_BasyoSh, R.id.et_text_BasyoSh_name, R.id.et_text_BasyoSh_disp,
                R.id.sr_BasyoSh_select_disp, R.id.bn_BasyoSh_touroku, 3, ".*Lanes.*", "LN", 0);
        // The other screens read the saved settings, so the registrations become visible to them
        // only after 設定.
        click(a, R.id.bn_env_set);

        pin_frame_read p = Robolectric.buildActivity(pin_frame_read.class).setup().get();
        // Each list shows "" and then the display texts of shown entries. Hidden ball 2 drops out
        // and HM is added. Style 3 is hidden, so only the two default styles are offered.
        assertArrayEquals(new String[] {"", "B_01", "HM"}, items(p, R.id.sr_BallNo));
        assertArrayEquals(new String[] {"", "S_01", "S_02"}, items(p, R.id.sr_Style));
        assertArrayEquals(new String[] {"", "内ミス", "外ミス", "PL"}, items(p, R.id.sr_Comt));
        toukei_shkey_3 k = Robolectric.buildActivity(toukei_shkey_3.class).setup().get();
        assertArrayEquals(new String[] {"", "項目1のみ", "項目1と2", "LN"}, items(k, R.id.sr_BasyoSh));
        // bs[2] is place number 3; the list shows LN, while the stored name keeps the pattern
        // unchanged.
        assertEquals(".*Lanes.*", gl().bs[2].c_bs_name);
    }

    @Test
    public void registering_fills_an_empty_display_with_the_number_clears_on_empty_name_and_swaps_commas() {
        prepare(BscFiles.root());
        env_set a = open();
        // ball 3 without display text: the display becomes "3"; commas would split the .bsc/.env lists
        register(a, R.id.sr_BallNo, R.id.et_text_ball_name, R.id.et_text_ball_disp, R.id.sr_ball_select_disp,
                R.id.bn_Ball_touroku, 3, "Urethane,15", "", 0);
        // ball 2 with an empty name is unregistered, whatever its display text
        register(a, R.id.sr_BallNo, R.id.et_text_ball_name, R.id.et_text_ball_disp, R.id.sr_ball_select_disp,
                R.id.bn_Ball_touroku, 2, "", "B_02", 0);
        // Comment number 1 has commas in both its name and its display text; each comma is stored
        // as ".", as the checks below show.
        register(a, R.id.sr_Comt, R.id.et_text_Comt_name, R.id.et_text_Comt_disp, R.id.sr_Comt_select_disp,
                R.id.bn_Comt_touroku, 1, "in,miss", "in,", 0);
        click(a, R.id.bn_env_set);
        UserSetting s = gl();
        // bo[2] is ball 3: its comma became "." and its empty display became its number, "3". Ball
        // 2's display was cleared because its name was empty.
        assertEquals("Urethane.15", s.bo[2].c_bo_name);
        assertEquals("3", s.bo[2].c_bo_disp);
        assertEquals("", s.bo[1].c_bo_disp);
        assertEquals("in.miss", s.cm[0].c_cm_name);
        assertEquals("in.", s.cm[0].c_cm_disp);
    }

    // ---- job 4: TamaBS.env ----------------------------------------------------------------------

    @Test
    public void env_write_and_read_bring_back_sizes_and_lists() {
        String dir = BscFiles.root() + "env/";
        new File(dir).mkdirs();
        // The "env/" sub-folder becomes the default and the shown folder. Ball 3 is saved as
        // hidden so that the file has to carry the show/hide flag.
        UserSetting gl = prepare(dir);
        gl.bo[2].c_bo_name = "Hammer";
        gl.bo[2].c_bo_disp = "HM";
        gl.bo[2].c_bo_select_disp = 1;
        save(gl);

        env_set a = open();
        // These values are only typed, never set, yet the file written next brings them back. 環境保存
        // therefore writes what the screen currently holds.
        type(a, R.id.et_text_size_game, "13.5");
        type(a, R.id.et_takasa_size_toukei_2, "55");
        click(a, R.id.bn_env_write);                        // 環境保存 -> はい
        yes();
        assertTrue(new File(dir, "TamaBS.env").isFile());

        // Changes made after the write (text size 9, ball 3 renamed and shown); reading the file
        // has to undo both.
        type(a, R.id.et_text_size_game, "9");
        register(a, R.id.sr_BallNo, R.id.et_text_ball_name, R.id.et_text_ball_disp, R.id.sr_ball_select_disp,
                R.id.bn_Ball_touroku, 3, "Other", "OT", 0);
        click(a, R.id.bn_env_read);                         // 環境読込 -> はい
        yes();
        // After reading, the screen holds the file's values, and the shown folder stays dir.
        assertEquals("13.5", text(a, R.id.et_text_size_game));
        assertEquals("55", text(a, R.id.et_takasa_size_toukei_2));
        assertEquals(dir, text(a, R.id.tw_env_dir_select));
        // Register left the spinner at position 2. Moving to 0 first makes the next selection a
        // change, because Android does not report a reselection of the current position; the
        // fields are then refilled from the list that was just read.
        select(a, R.id.sr_BallNo, 0);
        select(a, R.id.sr_BallNo, 2);                       // the list is back in the screen
        assertEquals("Hammer", text(a, R.id.et_text_ball_name));
        assertEquals(1, ((Spinner) a.findViewById(R.id.sr_ball_select_disp)).getSelectedItemPosition());

        // 設定 saves what was read, including ball 3's display text and hidden flag from the file.
        click(a, R.id.bn_env_set);
        UserSetting s = gl();
        assertEquals(13.5f, s.env_text_size_game, 0f);
        assertEquals("HM", s.bo[2].c_bo_disp);
        assertEquals(1, s.bo[2].c_bo_select_disp);
    }

    @Test
    public void env_read_drops_entries_not_in_the_file_and_a_missing_file_changes_nothing() {
        String dir = BscFiles.root() + "env/";
        new File(dir).mkdirs();
        prepare(dir);
        env_set a = open();
        // The file written here holds only the default entries.
        click(a, R.id.bn_env_write);                        // file holds 2 balls, 2 styles, 2 comments, 2 places
        yes();
        // Style 3 is registered after the write, so the file has no entry for it.
        register(a, R.id.sr_Style, R.id.et_text_Style_name, R.id.et_text_Style_disp, R.id.sr_style_select_disp,
                R.id.bn_Style_touroku, 3, "Stroker", "ST", 1);
        click(a, R.id.bn_env_read);
        yes();
        click(a, R.id.bn_env_set);
        UserSetting s = gl();
        // Reading empties style 3 completely (name, display and a flag of 0), while style 2 keeps
        // its default display.
        assertEquals("", s.st[2].c_st_name);
        assertEquals("", s.st[2].c_st_disp);
        assertEquals(0, s.st[2].c_st_select_disp);
        assertEquals("S_02", s.st[1].c_st_disp);

        // 初期フォルダ holds no TamaBS.env: reading leaves the registered entries as they are
        a = open();
        register(a, R.id.sr_Style, R.id.et_text_Style_name, R.id.et_text_Style_disp, R.id.sr_style_select_disp,
                R.id.bn_Style_touroku, 3, "Stroker", "ST", 1);
        // The reset button shows the storage root, where no TamaBS.env exists. Reading from there
        // leaves the freshly registered style 3 as it is.
        click(a, R.id.bn_env_dir_def);
        click(a, R.id.bn_env_read);
        yes();
        click(a, R.id.bn_env_set);
        assertEquals("ST", gl().st[2].c_st_disp);

        // a file saved while no ball was registered still brings back the style list
        a = open();
        // Ball 1 is unregistered with an empty name before the write. Style 4 is registered after
        // it, and reading still resets the style list, clearing style 4.
        register(a, R.id.sr_BallNo, R.id.et_text_ball_name, R.id.et_text_ball_disp, R.id.sr_ball_select_disp,
                R.id.bn_Ball_touroku, 1, "", "", 0);
        click(a, R.id.bn_env_write);
        yes();
        register(a, R.id.sr_Style, R.id.et_text_Style_name, R.id.et_text_Style_disp, R.id.sr_style_select_disp,
                R.id.bn_Style_touroku, 4, "Swing", "SW", 0);
        click(a, R.id.bn_env_read);
        yes();
        click(a, R.id.bn_env_set);
        assertEquals("", gl().st[3].c_st_disp);
    }

    // ---- job 5: file conversion -----------------------------------------------------------------

    @Test
    public void conversion_rewrites_every_old_file_of_the_chosen_folder_in_place() throws IOException {
        String root = BscFiles.root();
        // Both files are under root/old and end their header with 1,1: one throwing game and one
        // pin game each.
        File f1 = BscFiles.write(root + "old", "2024050610.bsc", OLD_HEAD, GAME, PINS);
        File f2 = BscFiles.write(root + "old", "2024050711.bsc", OLD_HEAD.replace("05/06,10", "05/07,11"), GAME, PINS);
        String pins3 = BscFiles.pins("1010101000");        // no throwing game, one pin game
        // The header's counts are 0,1, so the only data line is a pin line.
        File f3 = BscFiles.write(root + "old", "2024050812.bsc", "BSC_V_01.000,Lanes,2024/05/08,12,3,4,1,40,0,1", pins3);
        prepare(root);

        env_set a = open();
        chooseFolder(a, "old");
        // ファイル変換 works on every file in the folder shown, not on one chosen file.
        click(a, R.id.bn_file_conv);                        // ファイル変換 -> はい
        yes();

        // line 1 gains the two (empty) comment fields before the game counts; the rest is kept
        assertEquals(NEW_HEAD + "\r\n" + GAME + "\r\n" + PINS + "\r\n", read(f1));
        assertEquals(NEW_HEAD.replace("05/06,10", "05/07,11") + "\r\n" + GAME + "\r\n" + PINS + "\r\n", read(f2));
        assertEquals("BSC_V_01.001,Lanes,2024/05/08,12,3,4,1,40,,,0,1\r\n" + pins3 + "\r\n", read(f3));
        // No converted copy appears in the storage root; the files are rewritten where they are.
        assertFalse(new File(root, "2024050610.bsc").exists());
        assertFalse(new File(root, "2024050711.bsc").exists());
    }

    @Test
    public void conversion_refuses_new_files_skips_other_files_and_keeps_lane_2_and_every_game() throws IOException {
        String root = BscFiles.root();
        String newFile = NEW_HEAD + "\r\n" + GAME + "\r\n" + PINS + "\r\n";
        // "new" holds a file already in the new format, and memo.txt, whose content is an old
        // header but whose name is not .bsc.
        File fNew = BscFiles.write(root + "new", "2024050610.bsc", NEW_HEAD, GAME, PINS);
        File memo = BscFiles.write(root + "new", "memo.txt", OLD_HEAD);
        String game2 = BscFiles.game(95, "2,8,20,10,2,,3");
        String pins2 = BscFiles.pins("1010101000");
        // "lane2" holds an old file with start lane 2 and counts 2,2: two game lines followed by
        // two pin lines.
        File fOld = BscFiles.write(root + "lane2", "2024050812.bsc",
                "BSC_V_01.000,Lanes,2024/05/08,12,5,6,2,38,2,2", GAME, game2, PINS, pins2);
        prepare(root);

        env_set a = open();
        chooseFolder(a, "new");
        click(a, R.id.bn_file_conv);
        yes();
        // The already-new file is refused with a message in tw_msg and left unchanged, and
        // memo.txt keeps its old header.
        assertEquals("ファイルが違います。", text(a, R.id.tw_msg));
        assertEquals(newFile, read(fNew));
        assertEquals(OLD_HEAD + "\r\n", read(memo));

        a = open();
        chooseFolder(a, "lane2");
        click(a, R.id.bn_file_conv);
        yes();
        // All four data lines are kept in order, and the start lane field stays 2.
        assertEquals("BSC_V_01.001,Lanes,2024/05/08,12,5,6,2,38,,,2,2\r\n"
                + GAME + "\r\n" + game2 + "\r\n" + PINS + "\r\n" + pins2 + "\r\n", read(fOld));
    }
}
