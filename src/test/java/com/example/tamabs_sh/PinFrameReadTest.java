/*
 * Tests for pin_frame_read, the per-frame score entry screen. Each test opens the screen with
 * open() and drives its spinners, pin views, frame and game buttons and menu items. It then reads
 * the score sheet in tw_scr line by line. Stored values are checked after c.pause() and read
 * through gl(): frame fields, game scores, and games moved by delete and insert. threeGames()
 * prepares a three-game session shown at game 2 for the delete and insert tests.
 */
package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class PinFrameReadTest extends AppTest {

    /**
     * The controller is kept beside the activity so tests can pause it before reading the stored
     * session.
     */
    private ActivityController<pin_frame_read> c;
    private pin_frame_read a;

    private void open() {
        c = Robolectric.buildActivity(pin_frame_read.class).setup();
        a = c.get();
        // idle() runs the work queued during setup, so the views hold their first values before
        // any assertion.
        idle();
    }

    private Spinner spinner(int id) {
        return (Spinner) a.findViewById(id);
    }

    private String scoreLine(int line) {
        // The lines used here are 1 for the frame marks, 2 for the running totals, and 4, which
        // begins with the first frame's ball.
        return text(a, R.id.tw_scr).split("\n")[line];
    }

    @Test
    public void pins_cycle_and_the_sheet_scores_spares_and_strikes() {
        open();
        assertEquals("1ゲーム", text(a, R.id.tw_game));
        assertEquals("●", text(a, R.id.tw_pin10));
        // Each click moves the pin through three marks: ● then ○ then ◎ and back to ●.
        click(a, R.id.tw_pin10);
        assertEquals("○", text(a, R.id.tw_pin10));
        click(a, R.id.tw_pin10);
        assertEquals("◎", text(a, R.id.tw_pin10));
        click(a, R.id.tw_pin10);
        assertEquals("●", text(a, R.id.tw_pin10));
        // a new game has every pin down with the first ball: a strike game
        assertEquals("   X|   X|   X|   X|   X|   X|   X|   X|   X|XXX", scoreLine(1));
        // Ten strikes give 30 a frame, reaching 300 at frame 10.
        assertEquals("  30|  60|  90| 120| 150| 180| 210| 240| 270| 300", scoreLine(2));

        // nine pins then the 10 pin with the 2nd ball in frames 1-10, nine with the bonus ball: 19 a frame
        for (int frame = 1; frame <= 11; frame++) {
            click(a, R.id.tw_pin10);
            click(a, R.id.bn_frame_purasu);
        }
        assertEquals(" 9 /| 9 /| 9 /| 9 /| 9 /| 9 /| 9 /| 9 /| 9 /|9/9", scoreLine(1));
        // Each frame is 9 + 1 + the next frame's first 9 = 19, so frame 10 reaches 19 × 10 = 190,
        // and its bonus ball shows as 9/9.
        assertEquals("  19|  38|  57|  76|  95| 114| 133| 152| 171| 190", scoreLine(2));
    }

    @Test
    public void a_frame_keeps_its_throw_and_the_direction_follows_the_position() {
        open();
        // Picking comment item 2 copies its text into the comment field.
        select(a, R.id.sr_Comt, 2);
        assertEquals("外ミス", text(a, R.id.et_Comt));
        select(a, R.id.sr_BallNo, 2);
        select(a, R.id.sr_spat, 10);
        select(a, R.id.sr_StartPosition, 15);
        // Picking start position 15 moves the direction spinner to 15 as well, and it can still be
        // set to 12 on its own.
        assertEquals(15, spinner(R.id.sr_Direction).getSelectedItemPosition());
        select(a, R.id.sr_Direction, 12);
        select(a, R.id.sr_Style, 1);
        select(a, R.id.sr_Ans, 1);
        click(a, R.id.bn_frame_purasu);
        assertEquals("2", text(a, R.id.et_frame));
        // Frame + stores frame 1 and moves to frame 2, and the sheet's ball line starts with B_02
        // for frame 1.
        assertEquals("B_02|", scoreLine(4).substring(0, 5));
        c.pause();

        cls_gm gm = gl().gm[0];
        // The spinner choices are stored as number text, while the result is stored as an int.
        assertEquals("2", gm.c_et_ballno[0]);
        assertEquals("10", gm.c_et_spat[0]);
        assertEquals("15", gm.c_et_pos[0]);
        assertEquals("12", gm.c_et_dir[0]);
        assertEquals("1", gm.c_et_style[0]);
        assertEquals("外ミス", gm.c_et_comt[0]);
        assertEquals(1, gm.c_ro_ans[0]);
    }

    @Test
    public void frames_stay_in_1_to_12_and_plus_past_the_last_game_adds_one() {
        open();
        // Frame − at frame 1 stays at 1, and 12 presses of frame + stop at 12.
        click(a, R.id.bn_frame_mainasu);
        assertEquals("1", text(a, R.id.et_frame));
        for (int i = 0; i < 12; i++) {
            click(a, R.id.bn_frame_purasu);
        }
        assertEquals("12", text(a, R.id.et_frame));

        // Game + on the last game asks first; yes adds game 2 and starts it at frame 1.
        click(a, R.id.bn_game_purasu);
        assertEquals("ゲームを追加しますがいいですか？", message());
        yes();
        assertEquals("2ゲーム", text(a, R.id.tw_game));
        assertEquals("2", text(a, R.id.et_game));
        assertEquals("1", text(a, R.id.et_frame));
        // Between existing games, − and + just move: back to game 1, then on to game 2.
        click(a, R.id.bn_game_mainasu);
        assertEquals("1", text(a, R.id.et_game));
        click(a, R.id.bn_game_purasu);
        assertEquals("2", text(a, R.id.et_game));
    }

    // the game left by game ＋ keeps the score of its pins: the 2nd bonus ball of a strike game takes 9
    @Test
    public void a_pin_changed_on_the_last_frame_is_in_the_left_games_score() {
        open();
        // Eleven presses reach frame 12, the second bonus ball of frame 10.
        for (int i = 0; i < 11; i++) {
            click(a, R.id.bn_frame_purasu);
        }
        // One click leaves the 10 pin standing there, so 300 − 1 = 299, which is stored once game
        // + leaves the game.
        click(a, R.id.tw_pin10);
        click(a, R.id.bn_game_purasu);
        yes();
        c.pause();
        assertEquals("299", gl().gm[0].c_et_score);
    }

    @Test
    public void copy_paste_and_gutter() {
        save(gl()); // the main screen saves the session before score entry opens
        open();
        // Paste before any copy only shows a message.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.frame_paste));
        assertEquals("フレームコピーがされていません。", message());

        select(a, R.id.sr_BallNo, 2);
        select(a, R.id.sr_spat, 10);
        select(a, R.id.sr_StartPosition, 15);
        select(a, R.id.sr_Direction, 12);
        select(a, R.id.sr_Style, 2);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.frame_copy));
        // The copy taken in game 1 is pasted into game 2, whose spat starts at 0. Every copied
        // spinner comes back, and the ball line then shows B_02.
        click(a, R.id.bn_game_purasu);
        yes();
        assertEquals("2", text(a, R.id.et_game));
        assertEquals(0, spinner(R.id.sr_spat).getSelectedItemPosition());

        select(a, R.id.sr_Ans, 1);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.frame_paste));
        yes();
        assertEquals(2, spinner(R.id.sr_BallNo).getSelectedItemPosition());
        assertEquals(10, spinner(R.id.sr_spat).getSelectedItemPosition());
        assertEquals(15, spinner(R.id.sr_StartPosition).getSelectedItemPosition());
        assertEquals(12, spinner(R.id.sr_Direction).getSelectedItemPosition());
        assertEquals(2, spinner(R.id.sr_Style).getSelectedItemPosition());
        assertEquals("B_02|", scoreLine(4).substring(0, 5));

        // Gutter, after yes, sets the pins to ○.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.frame_gutter));
        yes();
        for (int id : new int[]{R.id.tw_pin01, R.id.tw_pin05, R.id.tw_pin10}) {
            assertEquals("○", text(a, id));
        }

        // a frame with only its ball is copied and pasted as it is
        for (int id : new int[]{R.id.sr_spat, R.id.sr_StartPosition, R.id.sr_Direction, R.id.sr_Style}) {
            select(a, id, 0);
        }
        a.onOptionsItemSelected(new RoboMenuItem(R.id.frame_copy));
        click(a, R.id.bn_frame_purasu);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.frame_paste));
        // With style at 0, the paste confirmation ends with an empty style value, and spat stays
        // at 0 after the paste.
        assertTrue(message().endsWith("ｽﾀｲﾙ : "));
        yes();
        assertEquals(2, spinner(R.id.sr_BallNo).getSelectedItemPosition());
        assertEquals(0, spinner(R.id.sr_spat).getSelectedItemPosition());
    }

    // a ball and a style registered without a display label are offered, kept and shown by their number
    @Test
    public void a_ball_and_a_style_without_a_label_are_kept_by_their_number() {
        UserSetting gl = gl();
        // The labels of the first two balls and styles are cleared.
        gl.bo[0].c_bo_disp = gl.bo[1].c_bo_disp = gl.st[0].c_st_disp = gl.st[1].c_st_disp = "";
        save(gl);
        open();
        select(a, R.id.sr_BallNo, 2);
        select(a, R.id.sr_Style, 2);
        // Leaving frame 1 and coming back reloads it from stored data, so both spinners must still
        // show "2" by number.
        click(a, R.id.bn_frame_purasu);
        click(a, R.id.bn_frame_mainasu);
        assertEquals("2", spinner(R.id.sr_BallNo).getSelectedItem());
        assertEquals("2", spinner(R.id.sr_Style).getSelectedItem());
        c.pause();
        assertEquals("2 2", gl().gm[0].c_et_ballno[0] + " " + gl().gm[0].c_et_style[0]);
    }

    // the spinner that fires again on the same item does nothing while it has no listener
    @Test
    public void the_same_item_again_without_a_listener() {
        open();
        CustomSpinner s = (CustomSpinner) spinner(R.id.sr_Comt);
        // With no listener, selecting the same item twice, once animated, must neither fail nor
        // move the selection.
        s.setOnItemSelectedListener(null);
        s.setSelection(0);
        s.setSelection(0, true);
        assertEquals(0, s.getSelectedItemPosition());
    }

    /** Three games whose first frames leave 1, 2 and 3 pins standing (279, 278, 277), shown at game 2. */
    private void threeGames() {
        UserSetting gl = gl();
        gl.c_game = 3;
        gl.c_pn_game = 3;
        // Game 2 is the one shown when the screen opens.
        gl.c_dis_pn_game = 2;
        for (int g = 0; g < 3; g++) {
            gl.gm[g].c_et_comt[0] = "G" + (g + 1);
            gl.gm[g].c_et_score = String.valueOf(279 - g);
            for (int p = 0; p <= g; p++) {
                // Game g gets 0 on pins 0 to g, so its first frame leaves g + 1 pins standing,
                // matching scores 279, 278 and 277.
                gl.pn[g].c_pin[0][p] = 0;
            }
        }
        save(gl);
        open();
    }

    @Test
    public void deleting_a_game_moves_the_later_ones_down() {
        threeGames();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_game_del));
        assertEquals("ゲームを削除しますがよろしいでしょうか？", message());
        yes();
        assertEquals("2ゲーム", text(a, R.id.tw_game));
        assertEquals("G3", ((EditText) a.findViewById(R.id.et_Comt)).getText().toString());
        c.pause();
        UserSetting gl = gl();
        assertEquals(2, gl.c_game);
        assertEquals(2, gl.c_pn_game);
        assertEquals("G1", gl.gm[0].c_et_comt[0]);
        assertEquals(0, gl.pn[1].c_pin[0][2]);
        assertEquals("", gl.gm[2].c_et_comt[0]);
        assertEquals(1, gl.pn[2].c_pin[0][0]);
    }

    @Test
    public void inserting_a_game_moves_the_shown_one_up() {
        threeGames();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_game_ins));
        yes();
        assertEquals("4ゲーム", text(a, R.id.tw_game));
        assertEquals("●", text(a, R.id.tw_pin01));
        c.pause();
        UserSetting gl = gl();
        assertEquals(4, gl.c_game);
        assertEquals(4, gl.c_pn_game);
        assertEquals("", gl.gm[1].c_et_comt[0]);
        assertEquals("G2", gl.gm[2].c_et_comt[0]);
        assertEquals("G3", gl.gm[3].c_et_comt[0]);
        assertEquals(0, gl.pn[3].c_pin[0][2]);
    }

    // deleting game 2, then inserting a game (all strikes) at game 1: each stored score goes with its pins
    @Test
    public void deleting_then_inserting_keeps_each_score_with_its_pins() {
        // After the delete, the scores are 279 and 277. − goes to game 1, where a strike game of
        // 300 is inserted, giving 300 279 277.
        threeGames();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_game_del));
        yes();
        click(a, R.id.bn_game_mainasu);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.item_game_ins));
        yes();
        c.pause();
        UserSetting gl = gl();
        assertEquals("300 279 277", gl.gm[0].c_et_score + " " + gl.gm[1].c_et_score + " " + gl.gm[2].c_et_score);
    }
}
