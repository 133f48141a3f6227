package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The scoring rules of common.java that score entry and the game list rest on. */
public class CommonTest {

    /** Racks as 10 digits each (1 down with the 1st ball, 2 with the 2nd, 0 standing); missing racks all down. */
    private static int[][] racks(String... racks) {
        // Indexes 10 and 11 hold the racks thrown after the 10th frame's first rack, as the
        // bonus-ball cases below use them.
        int[][] pin = new int[12][10];
        for (int r = 0; r < 12; r++) {
            for (int p = 0; p < 10; p++) {
                // Subtracting '0' turns each digit into 0, 1 or 2. Racks not given count as all
                // down with the first ball, so score() with no racks is twelve strikes.
                pin[r][p] = r < racks.length ? racks[r].charAt(p) - '0' : 1;
            }
        }
        return pin;
    }

    private static int score(String... racks) {
        int[] b1 = new int[12];
        int[] b2 = new int[12];
        int[][] pin = racks(racks);
        // pin_1_2_st fills b1 and b2 from pin, and game_scr reads all three, so this order is
        // required.
        common.pin_1_2_st(b1, b2, pin);
        return common.game_scr(pin, b1, b2);
    }

    private static String[] times(int n, String rack) {
        String[] r = new String[n];
        java.util.Arrays.fill(r, rack);
        return r;
    }

    @Test
    public void game_score_counts_strike_and_spare_bonuses_and_the_tenth_frame() {
        // No racks are given, so every rack is a strike: the top score.
        assertEquals(300, score());
        // 9 and a spare in every frame, 9 with the bonus ball: 19 x 10
        String[] spares = times(12, "1111111112");
        // The rack after the 10th frame's spare is the bonus ball, with 9 down and one standing.
        spares[10] = "1111111110";
        assertEquals(190, score(spares));
        // 9 and a miss: no bonus ball
        assertEquals(90, score(times(12, "1111111110")));
        // gutters, then a strike, 9 and a spare in the 10th frame
        String[] tenth = times(12, "0000000000");
        tenth[9] = "1111111111";
        tenth[10] = "1111111112";
        // The 10th frame counts 10 for the strike plus the 9 and 1 of the spare after it: 20.
        assertEquals(20, score(tenth));
    }

    @Test
    public void split_needs_the_head_pin_down_and_a_gap() {
        // Each rack here is read as if after the first ball. The head pin is the first digit.
        assertTrue(common.pin_split_check(racks("1111110110")[0]));   // 7-10
        assertTrue(common.pin_split_check(racks("1001111111")[0]));   // 2-3
        assertFalse(common.pin_split_check(racks("1111111110")[0]));  // 10 pin alone
        assertFalse(common.pin_split_check(racks("0111111111")[0]));  // head pin alone
    }

    @Test
    public void frame_marks() {
        UserSetting gl = UserSetting.getDefaultInstance();
        gl.pn[0].c_pin = racks("1111112110", "0000000000", "1111111111", "1111111110");
        // The last argument picks the rack of c_pin. Every mark is four characters, padded with
        // leading spaces.
        assertEquals("   X", common.frm_edit(10, 0, gl, 0, 2));
        assertEquals(" G /", common.frm_edit(0, 10, gl, 0, 1));
        // After the first ball, rack 0 leaves the 7 and 10 pins standing, the split of the test
        // above, and its mark starts with @.
        assertEquals("@8 1", common.frm_edit(8, 1, gl, 0, 0));
        assertEquals(" 9 -", common.frm_edit(9, 0, gl, 0, 3));
        assertEquals("@8", common.sc_1st(gl, 0, 0));
    }

    @Test
    public void data_check_lists_missing_throw_data_up_to_the_last_ball() {
        UserSetting gl = UserSetting.getDefaultInstance();
        gl.c_game = 2;
        // game 1 all strikes: 12 balls; game 2 ends on an open 10th frame: 10 balls, all filled but the result
        gl.pn[1].c_pin[9] = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 0};
        // Only entries 0 to 9 are filled, because the open 10th frame ends game 2 at 10 balls.
        // c_ro_ans is left at 0, so only 結果 is reported.
        for (int j = 0; j < 10; j++) {
            gl.gm[1].c_et_ballno[j] = "1";
            gl.gm[1].c_et_spat[j] = "10";
            gl.gm[1].c_et_pos[j] = "15";
            gl.gm[1].c_et_dir[j] = "12";
            gl.gm[1].c_et_style[j] = "1";
        }
        assertEquals("\n【1ゲーム】 ﾎﾞｰﾙ:12 ｽﾊﾟｯﾄ:12 立ち位置:12 方向:12 ｽﾀｲﾙ:12 結果:12"
                + "\n【2ゲーム】 結果:10", common.g_data_check(gl));
    }

    @Test
    public void adding_a_game_carries_the_last_answered_throw() {
        UserSetting gl = UserSetting.getDefaultInstance();
        gl.c_game = 1;
        gl.c_pn_game = 1;
        gl.gm[0].c_et_ballno[10] = "2";
        gl.gm[0].c_et_spat[10] = "12";
        gl.gm[0].c_ro_ans[10] = 1;
        gl.gm[0].c_et_ballno[11] = "1";   // no result: not carried
        // All three game counters step from 1 to 2. Only index 10 has a c_ro_ans, so its throw
        // becomes entry 0 of the new game.
        common.gl_game_add(gl);
        assertEquals(2, gl.c_game);
        assertEquals(2, gl.c_pn_game);
        assertEquals(2, gl.c_dis_pn_game);
        assertEquals("2", gl.gm[1].c_et_ballno[0]);
        assertEquals("12", gl.gm[1].c_et_spat[0]);
    }
}
