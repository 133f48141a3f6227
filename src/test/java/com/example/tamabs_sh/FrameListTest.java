/*
 * Tests for the frame_list screen. Each test fills a session through gl() and stores it with
 * save(). It then starts frame_list with "1\n" as its EXTRA_DATA and reads the sheet text in
 * tw_s_game_list. The first test checks the game headings, the totals line, that no line wraps at
 * a phone width, and paging and return; the second checks how frames are split between two lanes.
 */
package com.example.tamabs_sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

public class FrameListTest extends AppTest {

    // at a phone's width each sheet line stays one line, and 次へ / 前へ still page the sheet
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void session_sheets_with_totals_and_paging() {
        UserSetting gl = gl();
        gl.c_game = 2;
        gl.c_pn_game = 2;
        gl.c_et_hidari_lane_no = "11";
        gl.c_et_oil_feet = "40";
        gl.pn[1].c_pin[0][9] = 2; // game 2 opens with 9 and a spare: 20 + 9 strikes of 30 = 290
        save(gl);
        frame_list a = Robolectric.buildActivity(frame_list.class,
                new Intent().putExtra(MainActivity.EXTRA_DATA, "1\n")).setup().get();
        TextView list = a.findViewById(R.id.tw_s_game_list);
        String text = list.getText().toString();
        assertTrue(text.contains("【1 ゲーム目】"));
        assertTrue(text.contains("【2 ゲーム目】"));
        // Game 1 keeps 300 and game 2 has 290, so the total is 590 and the average is 590 / 2 =
        // 295.
        assertTrue(text.contains("オイル：40F レーン：11 ゲーム数：2   アベレージ：295   トータルスコア：590"));
        // idle() lets layout run so getLineCount reflects the laid-out text, and split with -1
        // keeps a trailing empty piece, so equal counts mean no sheet line wrapped.
        idle();
        assertEquals(text.split("\n", -1).length, list.getLineCount());

        a.findViewById(R.id.bn_next).performClick();
        // 次へ scrolls the text down by one page for this screen size, and 前へ brings it back to the
        // top at 0.
        assertEquals(377, list.getScrollY());
        a.findViewById(R.id.bn_previous).performClick();
        assertEquals(0, list.getScrollY());
        a.findViewById(R.id.bn_return_list).performClick();
        assertTrue(a.isFinishing());
    }

    // on a pair of lanes the frames alternate even past a frame without a throw: 1 and 3 left, 2 and 4 right
    @Test
    public void per_lane_lists_alternate_past_a_frame_without_a_throw() {
        UserSetting gl = gl();
        gl.c_game = 1;
        gl.c_pn_game = 1;
        gl.c_et_hidari_lane_no = "11";
        gl.c_et_migi_lane_no = "12";
        // Frames 1, 3 and 4 get a throw and frame 2 stays empty; the positions 20, 22 and 23 tell
        // the rows apart.
        for (int f : new int[]{0, 2, 3}) {
            gl.gm[0].c_et_ballno[f] = "1";
            gl.gm[0].c_et_spat[f] = "10";
            gl.gm[0].c_et_pos[f] = String.valueOf(20 + f);
            gl.gm[0].c_ro_ans[f] = 1;
        }
        save(gl);
        frame_list a = Robolectric.buildActivity(frame_list.class,
                new Intent().putExtra(MainActivity.EXTRA_DATA, "1\n")).setup().get();
        // Only the text between the left and right lane headings is checked, so frames 1 and 3
        // must be there and frame 4 (position 23) must not.
        String left = text(a, R.id.tw_s_game_list).split("【左レーン】")[1].split("【右レーン】")[0];
        assertTrue(left.contains("    10       20 "));
        assertTrue(left.contains("    10       22 "));
        assertFalse(left.contains("    10       23 "));
    }
}
