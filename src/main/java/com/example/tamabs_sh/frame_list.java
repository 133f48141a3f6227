/*
 * Shows a bowling report as text in a scrolling TextView: frame marks, running and best-case
 * scores and pin diagrams for each game with pin data, per-frame throw details for each game with
 * throw entries, season statistics, and strike tables grouped by ball, spat and position. onCreate
 * reads a newline-separated option string from the launching Intent; in modes other than 1 it
 * loads a file into the UserSetting object through common.g_file_read. It then writes a header and
 * has game_ini call gl_To_dis_set, which builds the whole report as one string. gl_To_dis_set
 * calls game_disp (which uses bst_sp_game_disp, bst_game_disp and the four pin_* row builders) and
 * toukyu_disp per game, then game_all_ans and toukyu_ans_disp for the summaries. Every method
 * reads the same UserSetting object through list_gl, so the file load must happen before the
 * report is built; the buttons only scroll the report or close the screen.
 */
package com.example.tamabs_sh;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class frame_list extends AppCompatActivity {
    /**
     * gl and list_gl end up referring to the same UserSetting object fetched in onCreate; every
     * report method reads through list_gl, so whatever common.g_file_read stores there is what
     * gets shown.
     */
    private UserSetting gl;
    private UserSetting list_gl;
    /**
     * option_list is the raw EXTRA_DATA string and opt_data its newline split: index 0 chooses the
     * mode, and outside mode 1 indices 1 and 2 are passed to common.g_file_read, with index 2 also
     * shown as the file name in the title.
     */
    String option_list;
    String[] opt_data;
    /**
     * list_disp receives one formatted row per key from each toukyu_ans_disp call and is replaced
     * on every call, so after gl_To_dis_set it holds the rows of the last table built; list_pos is
     * reset to 0 by that same method.
     */
    List<String> list_disp;
    int list_pos;
    int list_line_max = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when this screen opens, since the screen only displays
        // text.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.frame_list);

        Intent intent = getIntent();
        option_list = intent.getStringExtra(MainActivity.EXTRA_DATA);
        // split with limit 0 discards trailing empty entries, so "2\nx\ny\n" yields {"2","x","y"};
        // the else branch below reads indexes 1 and 2 and needs at least three elements.
        opt_data = option_list.split("\n", 0);

        // Keeps the display awake while this activity is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Fetched with the application context; list_gl is then pointed at the same object, so
        // both names see the same data.
        gl = UserSetting.getInstance(getApplicationContext());
        list_gl = gl;
        String c_game_all = "";
        // opt_data[0] must parse as an integer. Mode 1 uses whatever data the UserSetting object
        // already holds and leaves c_game_all empty, which also suppresses the title line below.
        if(Integer.parseInt(opt_data[0]) == 1) {
            //初期画面時
        } else {
            //設定期間指定時
            c_game_all = opt_data[2];
            // Loads data into list_gl before any view is filled; the title and the report both
            // read the lane, oil and game fields this call may set.
            common.g_file_read(opt_data[1], opt_data[2],list_gl);
        }

        TextView c_tw_s_game_list  = (TextView) findViewById(R.id.tw_s_game_list);
        // Lets the user drag-scroll the long report inside the TextView; the next and previous
        // buttons move the same scroll position.
        c_tw_s_game_list.setMovementMethod(ScrollingMovementMethod.getInstance());   // スクロールバーを設定
        // setTextSize(float) takes scaled pixels; the title view below uses the same
        // env_text_size_game setting.
        c_tw_s_game_list.setTextSize(list_gl.env_text_size_game);
        TextView c_tw_s_game_tl  = (TextView) findViewById(R.id.tw_s_game_tl);
        c_tw_s_game_tl.setTextSize(list_gl.env_text_size_game);
        String game_title = "";

        game_title += "【ﾌｧｲﾙ：" + c_game_all;
        game_title += " 場所：" + list_gl.c_et_basyo;
        game_title += " ﾚｰﾝ：";
        // Lane part of the title: both numbers give "3,4", one empty field shows only the other,
        // and with both empty nothing follows ﾚｰﾝ：.
        if (list_gl.c_et_hidari_lane_no.length() != 0) {
            if (list_gl.c_et_migi_lane_no.length() != 0) {
                game_title += list_gl.c_et_hidari_lane_no + "," + list_gl.c_et_migi_lane_no;
            } else {
                game_title +=  list_gl.c_et_hidari_lane_no;
            }
        } else {
            game_title += list_gl.c_et_migi_lane_no;
        }
        game_title += " ｵｲﾙ：" + list_gl.c_et_oil_feet + "】";
        // Only set when c_game_all is non-empty, that is outside mode 1 and with a non-empty
        // opt_data[2]; the text is appended to whatever the title view already shows.
        if (c_game_all.length() != 0) {
            c_tw_s_game_tl.setText(c_tw_s_game_tl.getText() + game_title);
        }
        // Must run after the data load above, because the report is built entirely from list_gl.
        game_ini();

    }

    /*-------------------------------
     *  イニシャル処理
     * -----------------------------*/
    public void game_ini(){
        // Initialisation consists only of building the full report text into the list view.
        gl_To_dis_set();
    }
    /*-------------------------------
     *  button/textview イベント
     * -----------------------------*/
    public void bn_next_onClick(View view) {
        TextView c_tw_s_game_list  = (TextView) findViewById(R.id.tw_s_game_list);

        // scrollTo takes absolute pixel offsets, so the step size is added to the current
        // getScrollY to move down by env_scroll_size_game pixels.
        c_tw_s_game_list.scrollTo(0,c_tw_s_game_list.getScrollY()+list_gl.env_scroll_size_game);

    }
    public void bn_previous_onClick(View view) {
        TextView c_tw_s_game_list  = (TextView) findViewById(R.id.tw_s_game_list);
        // Clamps at 0 so the report never scrolls above its first line; e.g. scrollY 30 with step
        // 50 goes to 0 rather than -20.
        if ((c_tw_s_game_list.getScrollY()-list_gl.env_scroll_size_game) < 0) {
            c_tw_s_game_list.scrollTo(0,0);

        } else {
            c_tw_s_game_list.scrollTo(0, c_tw_s_game_list.getScrollY() - list_gl.env_scroll_size_game);
        }
    }

    public void bn_return_list_onClick(View view){
        // Closes this screen and returns to the previous activity; nothing is saved here.
        finish();
    }



    /*--------------------------------------------------------------------
     *  gl から画面の一覧データを作成する
     * ------------------------------------------------------------------*/
    public void gl_To_dis_set() {
        String dis_line = "";
        int game_line_cant = 1;    //ゲーム数
        int left_right_lane = 0;   //レーン(1:1レーン、2:右 左2レーン)
        int hidari_right_sel = 0;  //右、左の選択(0:右から投球　1:左から投球)
        String[] work_s;
        // Running sums over the pin games, read back from the score line of each game_disp result
        // and divided by c_pn_game for the averages.
        int total_score = 0;
        int total_best_score = 0;
        int total_best_score_spare = 0;

        // Two-lane mode only when common.suuti_check accepts both lane numbers; if either is
        // rejected (for example an empty field) the games are treated as single-lane and the cell
        // sides never alternate.
        if(!common.suuti_check(list_gl.c_et_hidari_lane_no)||!common.suuti_check(list_gl.c_et_migi_lane_no)) {
            left_right_lane = 1; //1レーン
        } else {
            left_right_lane = 2; //左右レーン
        }

        // Start lane 1 maps to selector 0 and anything else to 1; toukyu_disp prints selector-0
        // values near the left of a cell and selector-1 values near the right.
        if(list_gl.c_ro_start_lane==1){
            hidari_right_sel = 0;
        }else{
            hidari_right_sel = 1;
        }

        TextView c_tw_s_game_list  = (TextView) findViewById(R.id.tw_s_game_list);

        // Runs to the larger of c_game and c_pn_game, so every game number gets a header even when
        // only one data set has it; e.g. c_game 3 and c_pn_game 2 gives three headers, the third
        // with throw rows only.
        for( int game=0;((game < list_gl.c_game)||(game < list_gl.c_pn_game));game++){
            dis_line += String.format("【%d ゲーム目】\n", game_line_cant);
            game_line_cant++;

            if (game < list_gl.c_pn_game) {
                String game_line = game_disp(game);
                dis_line +=  game_line;
                dis_line += "\n";
                // Parses the second line of game_disp, the running-score line: after nine
                // per-frame fields, '|' field 9 is the final score, field 10 the bst_sp_game_disp
                // value and field 11 the bst_game_disp value. trim removes the padding; changing
                // that line's columns in game_disp breaks this parse.
                work_s = game_line.split("\\n");
                work_s = work_s[1].split("\\|");
                total_score += Integer.parseInt(work_s[9].trim());
                // total_best_score therefore sums the bst_sp_game_disp results and
                // total_best_score_spare the bst_game_disp results; the summary below prints them
                // in that order.
                total_best_score += Integer.parseInt(work_s[10].trim());
                total_best_score_spare += Integer.parseInt(work_s[11].trim());

            }
            if ( game < list_gl.c_game) {
                dis_line +=  toukyu_disp(game,hidari_right_sel,left_right_lane);
                dis_line += "\n";
            }

            // The 0-or-1 test holds for every value hidari_right_sel takes, so in two-lane mode
            // the starting side flips after every game: game 1 uses the start-lane selector, game
            // 2 the other, and so on, matching the lane_count alternation in toukyu_ans_disp.
            if (((hidari_right_sel==0)||(hidari_right_sel==1))&&(left_right_lane ==2)) {
                hidari_right_sel=(hidari_right_sel==1?0:1);
            }
        }
        // Summary block only when pin games exist, which also keeps the averages below from
        // dividing by zero.
        if (list_gl.c_pn_game != 0) {
            for (int game = 0; game<list_gl.c_pn_game; game++) {
            }
            dis_line += String.format("  オイル：%sF ", list_gl.c_et_oil_feet);
            // Same lane display rule as the title: right only, left only, or both comma-separated.
            if(list_gl.c_et_hidari_lane_no.length()==0) {
                dis_line += String.format( "レーン：%s " ,  list_gl.c_et_migi_lane_no);
            } else {
                if(list_gl.c_et_migi_lane_no.length()==0) {
                    dis_line += String.format( "レーン：%s " ,  list_gl.c_et_hidari_lane_no);
                } else {
                    dis_line += String.format( "レーン：%s,%s " , list_gl.c_et_hidari_lane_no, list_gl.c_et_migi_lane_no);
                }
            }
            // Averages use integer division, e.g. a total of 451 over 3 games prints 150.
            dis_line += String.format("ゲーム数：%d   アベレージ：%d   トータルスコア：%d", list_gl.c_pn_game,
                    (total_score/list_gl.c_pn_game), total_score );
            dis_line += String.format("   ベストアベレージ：%d(%d)   ベストトータルスコア：%d(%d)",(total_best_score/list_gl.c_pn_game),(total_best_score_spare/list_gl.c_pn_game),total_best_score,total_best_score_spare );
            dis_line += "\n";
            dis_line += game_all_ans();
            dis_line += "\n";
        }
        if (list_gl.c_game != 0) {
            // Per-pattern table over both lanes first, using lane_sel 0, which counts every
            // tallied throw.
            dis_line += "\n" + toukyu_ans_disp(0);
            // In two-lane mode one table per lane follows; when c_ro_start_lane is 1 the 左レーン
            // table uses lane_sel 1, the lane of the first frame of the first game, otherwise it
            // uses lane_sel 2.
            if (((hidari_right_sel == 0) || (hidari_right_sel == 1)) && (left_right_lane == 2)) {
                if (list_gl.c_ro_start_lane==1){
                    dis_line += "【左レーン】\n" + toukyu_ans_disp(1);
                    dis_line += "【右レーン】\n" + toukyu_ans_disp(2);
                } else {
                    dis_line += "【左レーン】\n" + toukyu_ans_disp(2);
                    dis_line += "【右レーン】\n" + toukyu_ans_disp(1);
                }
            }
        }
        dis_line += "開始コメント：" + list_gl.c_et_start_comt + "\n";
        dis_line += "終了コメント：" + list_gl.c_et_end_comt + "\n";
        // Drops the final character, the newline after the end comment, so the TextView has no
        // blank last line.
        c_tw_s_game_list.setText(dis_line.substring(0,dis_line.length()-1));
    }



    public String toukyu_disp(int game,int hidari_right_sel,int left_right_lane){
        // Builds seven rows for one game from list_gl.gm[game]: ball, spat, position, direction,
        // style, answer mark and frame comments. Each frame is a 7-character cell ending in '|',
        // so the rows line up column by column. A cell stays blank unless its value passes
        // common.suuti_check and that frame's c_ro_ans is non-zero.
        String disp_line= "";
        int lane_cou= 0;
        /*ボール番号*/
        String disp_ball = "";
        for (int a = 0; a < list_gl.gm[game].c_et_ballno.length; a++) {
            disp_ball += " ";
            if ((common.suuti_check(list_gl.gm[game].c_et_ballno[a])) && (list_gl.gm[game].c_ro_ans[a] != 0)) {
                //ボール設定あり
                disp_ball += String.format("%-4.4s ", list_gl.bo[Integer.parseInt(list_gl.gm[game].c_et_ballno[a])-1].c_bo_disp);
            } else {
                disp_ball += "     ";
            }
            disp_ball += "|";
        }
        //-----------------------------------------------------------------------------------------
        /*到着点
         */
        lane_cou= hidari_right_sel;
        // lane_cou is restarted from the game's starting side for each of the three numeric rows,
        // so spat, position and direction use the same side for a given frame.
        String disp_spat = "";
        for (int a = 0; a < list_gl.gm[game].c_et_spat.length; a++ ) {
            if ((common.suuti_check(list_gl.gm[game].c_et_spat[a])) && (list_gl.gm[game].c_ro_ans[a] != 0)) {
                if( lane_cou == 0 ) {
                    // Side 0 gives " 07   |" and side 1 gives "   07 |" for a value of "7"; both,
                    // and the blank cell, are 7 characters.
                    disp_spat += String.format(" %1$02d", Integer.parseInt(list_gl.gm[game].c_et_spat[a]))+"   |";
                } else {
                    disp_spat += "   " + String.format("%1$02d", Integer.parseInt(list_gl.gm[game].c_et_spat[a])) + " |";
                }
            } else {
                disp_spat += "      |";
            }
            if (2 == left_right_lane ) {
                // Only frames 0 to 8 toggle, so frames 0 to 9 alternate and any later entries keep
                // frame 9's side; starting from side 0, frame 1 is side 1 and frame 9 is side 1.
                if(a<9) {
                    if ( lane_cou == 0 ) {
                        lane_cou = 1;
                    } else {
                        lane_cou = 0;
                    }
                }
            }
        }
        //-----------------------------------------------------------------------------------------
        /*位置
         */
        lane_cou= hidari_right_sel;
        String disp_pos = "";
        for (int a = 0; a < list_gl.gm[game].c_et_pos.length; a++) {
            if ((common.suuti_check(list_gl.gm[game].c_et_pos[a])) && (list_gl.gm[game].c_ro_ans[a] != 0)) {
                if( lane_cou == 0 ) {
                    disp_pos += String.format(" %1$02d", Integer.parseInt(list_gl.gm[game].c_et_pos[a]))+"   |";
                } else {
                    disp_pos += "   " + String.format("%1$02d", Integer.parseInt(list_gl.gm[game].c_et_pos[a])) + " |";
                }
            } else {
                disp_pos += "      |";
            }
            if (2 == left_right_lane) {
                if(a<9) {
                    if ( lane_cou == 0 ) {
                        lane_cou = 1;
                    } else {
                        lane_cou = 0;
                    }
                }
            }
        }
        //-----------------------------------------------------------------------------------------
        /*方向
        */
        lane_cou= hidari_right_sel;
        String disp_dir = "";
        for (int a = 0; a < list_gl.gm[game].c_et_dir.length; a++) {
            if ((common.suuti_check(list_gl.gm[game].c_et_dir[a]) && (list_gl.gm[game].c_ro_ans[a] != 0))) {
                if( lane_cou == 0 ) {
                    disp_dir += String.format(" %1$02d", Integer.parseInt(list_gl.gm[game].c_et_dir[a]))+"   |";
                } else {
                    disp_dir += "   " + String.format("%1$02d", Integer.parseInt(list_gl.gm[game].c_et_dir[a])) + " |";
                }
            } else {
                disp_dir += "      |";
            }
            if (2 == left_right_lane) {
                if(a<9) {
                    if ( lane_cou == 0 ) {
                        lane_cou = 1;
                    } else {
                        lane_cou = 0;
                    }
                }
            }
        }
        //-----------------------------------------------------------------------------------------
        /*投法
         */
        String disp_st = "";
        for (int a = 0; a < list_gl.gm[game].c_et_style.length; a++) {
            disp_st += " ";
            if ((common.suuti_check(list_gl.gm[game].c_et_style[a])) && (list_gl.gm[game].c_ro_ans[a] != 0)) {
                // Style numbers are 1-based indexes into list_gl.st, formatted to 4 characters
                // like the ball row.
                disp_st += String.format("%-4.4s ", list_gl.st[Integer.parseInt(list_gl.gm[game].c_et_style[a])-1].c_st_disp);
            } else {
                disp_st += "     ";
            }
            disp_st += "|";
        }
        //-----------------------------------------------------------------------------------------
        /*答え
         */
        String disp_answer = "";
        for (int a=0; a<list_gl.gm[game].c_ro_ans.length; a++) {
            disp_answer += "   ";
            // c_ro_ans codes: 1 prints O, 2 prints X, 3 prints '-' only when the ball number
            // passes the check; 0 and other codes leave a blank. Each cell is 3+1+3 = 7
            // characters.
            switch (list_gl.gm[game].c_ro_ans[a]) {
                case 1:
                    disp_answer += "O";
                    break;
                case 2:
                    disp_answer += "X";
                    break;
                case 3:
                    disp_answer += (common.suuti_check(list_gl.gm[game].c_et_ballno[a])? "-": " ");
                    break;
                default:
                    disp_answer += " ";
                    break;
            }
            disp_answer += "  |";
        }
        //-----------------------------------------------------------------------------------------
        /*コメント
         */
        String disp_comt = "";
        for (int a=0; a<list_gl.gm[game].c_et_comt.length; a++) {
            // Only non-empty frame comments are listed, numbered from 1: comments on frames 2 and
            // 5 give "2:... 5:... ".
            if (!(list_gl.gm[game].c_et_comt[a].length() == 0)) {
                disp_comt += String.format("%d:%s ",a+1,list_gl.gm[game].c_et_comt[a]);
            }
        }
        if (disp_comt.length() == 0) {
            // A full-width space is used when no frame has a comment, so the seventh row still has
            // content.
            disp_comt = "　";
        }
        //-----------------------------------------------------------------------------------------
        disp_line +=  disp_ball + "\n";
        disp_line +=  disp_spat + "\n";
        disp_line +=  disp_pos + "\n";
        disp_line +=  disp_dir + "\n";
        disp_line +=  disp_st + "\n";
        disp_line +=  disp_answer + "\n";
        disp_line +=  disp_comt + "\n";
        return disp_line;
    }
    /*--------------------------------------------------------------------
     * スコア表作成
    -------------------------------------------------------------------*/
    public String game_disp(int game) {

        // Twelve slots: 0-8 are frames 1-9, 9 is the tenth frame's first pair, and 10 and 11 hold
        // the tenth frame's later balls. common.pin_1_2_st fills first- and second-ball counts per
        // slot from the game's c_pin data.
        int[] c_score_one = new int[12];
        int[] c_score_two = new int[12];
        common.pin_1_2_st(c_score_one,c_score_two,list_gl.pn[game].c_pin);

        // disp collects the marks line; disp_score the running scores; disp_2 to disp_5 the four
        // pin-diagram rows; frame_10 the tenth frame's marks.
        String disp = "";
        String disp_2 = "";
        String disp_3 = "";
        String disp_4 = "";
        String disp_5 = "";
        String frame_10 = "";

        int score = 0;
        String disp_score = "";


        // The loop stops through break once the tenth frame has no further balls, so slots after
        // the last ball are neither scored nor drawn.
        for (int frame = 0; frame < list_gl.pn[game].c_pin.length; frame++) {
            if (frame < 9) {
                /*　フレームから投球内容を編集　*/
                disp += " " + common.frm_edit(c_score_one[frame],c_score_two[frame],list_gl,  game, frame) + " |";
                // Frames 1-9 score their two counts plus bonus: a strike adds the next two
                // first-ball counts when the next frame is also a strike, otherwise the next
                // frame's two counts; a spare adds the next first ball. e.g. X, X, 7 gives frame 1
                // = 10+10+7 = 27. For slot 8, frame+2 is slot 10.
                score = score + c_score_one[frame] + c_score_two[frame];
                if (c_score_one[frame] == 10) {
                    if (c_score_one[frame + 1] == 10) {
                        score += c_score_one[frame + 1];
                        score += c_score_one[frame + 2];
                    } else {
                        score += c_score_one[frame + 1];
                        score += c_score_two[frame + 1];
                    }
                } else {
                    if ((c_score_one[frame] + c_score_two[frame]) == 10) {
                        score += c_score_one[frame + 1];
                    }
                }
                // Cumulative score after each of frames 1-9, each cell "  %3d |" 7 wide; the final
                // total is printed only after the loop.
                disp_score += String.format("  %3d |",score);
                disp_2 += pin_7_10(game ,frame);
                disp_3 += pin_4_6(game ,frame);
                disp_4 += pin_2_3(game ,frame);
                disp_5 += pin_1(game ,frame);

            } else if (frame == 9) {
                disp_2 += pin_7_10(game ,frame);
                disp_3 += pin_4_6(game ,frame);
                disp_4 += pin_2_3(game ,frame);
                disp_5 += pin_1(game ,frame);
                // Tenth frame first pair: a strike shows X and continues to slot 10; otherwise
                // frm_edit_10st shows the pair, and an open pair ends the game here.
                if (c_score_one[frame] == 10) {
                    frame_10 += "X";
                    score += c_score_one[frame];
                } else {
                    frame_10 += common.frm_edit_10st(c_score_one[frame], c_score_two[frame], list_gl, game, frame).trim();
                    score += c_score_one[frame];
                    score += c_score_two[frame];
                    if ((c_score_one[frame] + c_score_two[frame]) != 10) {
                        break;
                    }
                }
            } else if (frame == 10) {
                disp_2 += pin_7_10(game, frame);
                disp_3 += pin_4_6(game, frame);
                disp_4 += pin_2_3(game, frame);
                disp_5 += pin_1(game, frame);

                // Slot 10: a strike after a tenth-frame spare is the final ball, while after a
                // tenth-frame strike the loop goes on to slot 11. A non-strike either completes
                // the second and third balls after a strike (both counts) or is the single bonus
                // ball after a spare, shown '-' when 0; either way the game ends.
                if (c_score_one[10] == 10) {
                    frame_10 += "X";
                    score += c_score_one[frame];
                    if (c_score_one[9] != 10) {
                        break;
                    }
                } else {
                    if (c_score_one[9] == 10) {
                        frame_10 += common.frm_edit_10st(c_score_one[frame],c_score_two[frame],list_gl,  game, frame).trim();
                        score += c_score_one[frame] + c_score_two[frame];
                    } else {
                        score += c_score_one[frame];
                        if (c_score_one[10] == 0){
                            frame_10 += "-";
                        }else{
                            frame_10 += common.sc_1st(list_gl, game, frame).trim();
                        }
                    }
                    break;
                }

            } else if (frame == 11) {
                disp_2 += pin_7_10(game ,frame);
                disp_3 += pin_4_6(game ,frame);
                disp_4 += pin_2_3(game ,frame);
                disp_5 += pin_1(game ,frame);
                // Slot 11 is only reached after strikes in slots 9 and 10; its first-ball count is
                // the last ball, shown as X, G for 0, or common.sc_1st text.
                if (c_score_one[11] == 10) {
                    frame_10 += "X";
                    score += c_score_one[frame];
                } else {
                    score += c_score_one[frame];
                    if ( c_score_one[11] == 0)  {
                        frame_10 += "G";
                    } else {
                        frame_10 += common.sc_1st(list_gl, game, frame).trim();
                    }
                }
            }
        }
        // Pads tenth-frame marks of 2 to 5 characters to one fixed width; e.g. a 3-character mark
        // gets two trailing spaces.
        if (frame_10.length() == 2) {
            disp += " " + frame_10 +"   ";
        } else if (frame_10.length() == 3) {
            disp += " " + frame_10 +"  ";
        } else if (frame_10.length() == 4) {
            disp += " " + frame_10 +" ";
        } else if ((frame_10.length() == 5) ){
            disp += " " + frame_10;
        }
        // Both best-case scores are recomputed from the pin data, and common.scr_100_get combines
        // the actual score with them for the last column of the marks line.
        int best_sp;
        best_sp = bst_sp_game_disp(game);
        int best;
        best = bst_game_disp(game);

        disp += String.format("|      |  %3d",common.scr_100_get(score,best_sp,best));
        // These three values must stay the last three '|' fields of the score line, because
        // gl_To_dis_set reads them back by index.
        disp_score += String.format("  %3d |  %3d |  %3d",score,best_sp,best);
        // Line order is marks, running scores, then pin rows for pins 7-10, 4-6, 2-3 and 1, so the
        // four rows draw each slot's rack as a triangle in a 7-character cell.
        disp += "\n" + disp_score +  "\n" + disp_2 +  "\n" + disp_3 +  "\n" +
                disp_4+ "\n" +disp_5 +  "\n";
        return disp;


    }
    /*----------------------------------
    *ベストスコア計算
    * スプリットプラス取った
    */
    public int bst_game_disp(int game) {

        // Best-case score: keeps each slot's first-ball count (pins in state 1) and assumes the
        // second ball takes every remaining pin, so each non-strike frame becomes a spare. e.g. a
        // first ball of 8 in every frame scores as spares with 8-pin bonuses.
        int score = 0;
        int[] c_b_score_one = new int[12];
        int[] c_b_score_two = new int[12];


        for (int frame = 0; frame < list_gl.pn[game].c_pin.length; frame++) {
            c_b_score_one[frame] = 0;
            for (int pin = 0; pin < list_gl.pn[game].c_pin[frame].length; pin++) {
                if ( list_gl.pn[game].c_pin[frame][pin] == 1) {
                    c_b_score_one[frame]++;
                }
            }
            // Slot 10 only gets an assumed second ball when the tenth frame opened with a strike;
            // after a tenth-frame spare it is a single bonus ball. Slot 11 gets one through the
            // else branch, but the scoring below only adds its first-ball count.
            if (frame == 10) {
                if (c_b_score_one[9] == 10) {
                    c_b_score_two[frame] = 10 - c_b_score_one[frame];
                }
            } else {
                c_b_score_two[frame] = 10 - c_b_score_one[frame];
            }
        }
        // Same frame rules and tenth-frame breaks as game_disp, applied to the assumed counts.
        for (int frame = 0; frame < list_gl.pn[game].c_pin.length; frame++) {
            /*　フレームから投球内容を編集　*/
            if ((frame >= 0) && (frame<= 8)) {
                score += c_b_score_one[frame] + c_b_score_two[frame];
                if (c_b_score_one[frame] == 10) {
                    if (c_b_score_one[frame+1] == 10) {
                        score += c_b_score_one[frame+1];
                        score += c_b_score_one[frame+2];
                    } else {
                        score += c_b_score_one[frame+1];
                        score += c_b_score_two[frame+1];
                    }
                } else {
                    if (c_b_score_one[frame] + c_b_score_two[frame] == 10) {
                        score += c_b_score_one[frame+1];
                    }
                }
            } else if (frame == 9) {
                if(c_b_score_one[frame]== 10) {
                    score += c_b_score_one[frame];
                } else {
                    score += c_b_score_one[frame] + c_b_score_two[frame];
                    if ((c_b_score_one[frame] + c_b_score_two[frame]) != 10) {
                        break;
                    }
                }
            } else if (frame == 10) {
                if (c_b_score_one[10]== 10) {
                    score += c_b_score_one[frame];
                    if (c_b_score_one[9] != 10) {
                        break;
                    }
                } else {
                    if (c_b_score_one[9] == 10) {
                        score += c_b_score_one[frame];
                        score += c_b_score_two[frame];
                    } else {
                        score += c_b_score_one[frame];
                    }
                    break;
                }
            } else if (frame == 11) {
                if (c_b_score_one[frame] == 10 ) {
                    score += c_b_score_one[frame];
                } else {
                    score += c_b_score_one[frame];
                }
            }
        }
        return score;
    }

    /*----------------------------------
     *ベストスペアスコア計算
     * スプリットマイナス取った
     */
    public int bst_sp_game_disp(int game){

        // Like bst_game_disp, but state-2 pins count as the actual second ball, and a full
        // conversion is assumed only where common.split_check returns false. Split frames keep
        // their real second-ball count, e.g. a 7 with a split leave where 1 more pin fell scores 8
        // for that frame.
        int score = 0;
        int[] c_b_score_one = new int[12];
        int[] c_b_score_two = new int[12];


        for (int frame = 0; frame < list_gl.pn[game].c_pin.length; frame++) {
            c_b_score_one[frame] = 0;
            c_b_score_two[frame] = 0;
            for (int pin = 0; pin < list_gl.pn[game].c_pin[frame].length; pin++) {
                switch (list_gl.pn[game].c_pin[frame][pin]) {
                    case 1:
                        c_b_score_one[frame]++;
                        break;
                    case 2:
                        c_b_score_two[frame]++;
                        break;
                }
            }
            if (frame == 10) {
                if (c_b_score_one[9] == 10) {
                    if (!(common.split_check(list_gl, game, frame))) {
                        c_b_score_two[frame] = 10 - c_b_score_one[frame];
                    }
                }
            } else {
                if (!(common.split_check(list_gl, game, frame))){
                    c_b_score_two[frame] = 10 - c_b_score_one[frame];
                }
            }
        }
        for (int frame = 0; frame < list_gl.pn[game].c_pin.length; frame++) {
            /*　フレームから投球内容を編集　*/
            if ((frame >= 0) && (frame<= 8)) {
                score += c_b_score_one[frame] + c_b_score_two[frame];
                if (c_b_score_one[frame] == 10) {
                    if (c_b_score_one[frame+1] == 10) {
                        score += c_b_score_one[frame+1];
                        score += c_b_score_one[frame+2];
                    } else {
                        score += c_b_score_one[frame+1];
                        score += c_b_score_two[frame+1];
                    }
                } else {
                    if (c_b_score_one[frame] + c_b_score_two[frame] == 10) {
                        score += c_b_score_one[frame+1];
                    }
                }
            } else if (frame == 9) {
                if(c_b_score_one[frame]== 10) {
                    score += c_b_score_one[frame];
                } else {
                    score += c_b_score_one[frame] + c_b_score_two[frame];
                    if ((c_b_score_one[frame] + c_b_score_two[frame]) != 10) {
                        break;
                    }
                }
            } else if (frame == 10) {
                if (c_b_score_one[10]== 10) {
                    score += c_b_score_one[frame];
                    if (c_b_score_one[9] != 10) {
                        break;
                    }
                } else {
                    if (c_b_score_one[9] == 10) {
                        score += c_b_score_one[frame];
                        score += c_b_score_two[frame];
                    } else {
                        score += c_b_score_one[frame];
                    }
                    break;
                }
            } else if (frame == 11) {
                if (c_b_score_one[frame] == 10 ) {
                    score += c_b_score_one[frame];
                } else {
                    score += c_b_score_one[frame];
                }
            }
        }
        return score;
    }
    /**
     * 統計情報
     */
    public String game_all_ans() {
        // Statistics over all pin games: strikes and spares per frame, opens as the remainder of
        // 10 frames per game, and counts of gutters, missed headpins and splits per thrown ball.
        String disp_answer = "";
        int total_strikes = 0;
        int total_spare = 0;
        int total_open = 0;
        int total_split = 0;
        int total_split_make = 0;
        int total_gutter = 0;
        int total_no_head = 0;

        for(int game = 0;game < list_gl.c_pn_game;game++) {

            int[] c_score_one = new int[12];
            int[] c_score_two = new int[12];
            common.pin_1_2_st(c_score_one, c_score_two, list_gl.pn[game].c_pin);

            // Frames 1-9: a strike is a first ball of 10 and a spare is a two-ball total of 10.
            for (int frame = 0; frame <9; frame++) {
                if (c_score_one[frame] == 10) {
                    total_strikes++;
                } else if ((c_score_one[frame] + c_score_two[frame]) == 10 ){
                    total_spare++;
                }
            }
            // The tenth frame counts as a strike only when slots 9, 10 and 11 all have 10
            // first-ball pins (30 in total), otherwise as a spare when its first pair totals 10.
            if (c_score_one[9] + c_score_one[10] + c_score_one[11]  == 30 ) {
                total_strikes++;
            } else if (c_score_one[9] + c_score_two[9] == 10){
                total_spare++;
            }
            // Gutter, headpin and split checks run for each slot holding a thrown ball: slots 0-9
            // always, slot 10 only after a tenth-frame pair totalling 10, slot 11 only after
            // strikes in slots 9 and 10. A gutter is a first-ball count of 0; a no-head is pin
            // index 0 not in state 1.
            for (int frame = 0; frame < 12; frame++) {
                if (frame <= 9 ){
                    if(c_score_one[frame] == 0) {
                        total_gutter++;
                    }
                    if(list_gl.pn[game].c_pin[frame][0] != 1) {
                        total_no_head++;
                    }
                    if(common.pin_split_check(list_gl.pn[game].c_pin[frame])) {
                        total_split++;
                        // A split counts as made when the slot's two counts total 10.
                        if((c_score_one[frame]+ c_score_two[frame])== 10){
                            total_split_make++;
                        }
                    }
                }else if(frame == 10){
                    if(c_score_one[9] + c_score_two[9] == 10) {
                        if(c_score_one[frame] == 0) {
                            total_gutter++;
                        }
                        if (list_gl.pn[game].c_pin[frame][0] != 1) {
                            total_no_head++;
                        }
                        if (common.pin_split_check(list_gl.pn[game].c_pin[frame])) {
                            total_split++;
                            if ((c_score_one[frame] + c_score_two[frame]) == 10) {
                                total_split_make++;
                            }
                        }
                    }
                }else if(frame == 11){
                    if((c_score_one[9] == 10) && (c_score_one[10] == 10)) {

                        if(c_score_one[frame] == 0) {
                            total_gutter++;
                        }
                        if(list_gl.pn[game].c_pin[frame][0] != 1) {
                            total_no_head++;
                        }
                        if(common.pin_split_check(list_gl.pn[game].c_pin[frame])) {
                            total_split++;
                            if((c_score_one[frame]+ c_score_two[frame])== 10){
                                total_split_make++;
                            }
                        }
                    }
                }
            }
        }
        // Ten frames per game is the base: total_open is what remains after strikes and spares, so
        // strikes+spares+opens equals total_frame; e.g. 3 games, 12 strikes and 9 spares give 9
        // opens and 12/30 = 40%.
        int total_frame = (list_gl.c_pn_game*10);
        double st_p = 0.0;
        double sp_p = 0.0;
        double no_p = 0.0;
        double st_tai_p = 0.0;
        double st_mk_p = 0.0;
        double gu_p = 0.0;
        double no_head_p = 0.0;

        st_p = total_strikes;
        sp_p = total_spare;
        total_open = total_frame - (total_strikes + total_spare);
        no_p = total_open;
        st_tai_p = total_split;
        st_mk_p = total_split_make;
        gu_p = total_gutter;
        no_head_p = total_no_head;

        // Percentages are truncated by the int cast, so 7 of 30 prints 23%. The split-make rate is
        // over total_split; with no splits 0.0/0 is NaN, which casts to 0.
        disp_answer = String.format("  X:%d(%d%%) /:%d(%d%%) -:%d(%d%%) スプリット:%d(%d%%) " +
                        "スプリットメイク:%d(%d%%) ガター:%d(%d%%) ノーヘッド:%d(%d%%)" , total_strikes,(int)((st_p/(total_strikes + total_spare + total_open))*100) ,
                total_spare,(int)((sp_p/(total_strikes + total_spare + total_open))*100),total_open,(int)((no_p/(total_strikes + total_spare + total_open))*100),
                total_split,(int)((st_tai_p/(total_strikes + total_spare + total_open))*100), total_split_make,(int)((st_mk_p/total_split)*100),
                total_gutter,(int)((gu_p/(total_strikes + total_spare + total_open))*100), total_no_head,(int)((no_head_p/(total_strikes + total_spare + total_open))*100));
        return disp_answer;
    }

    /**
     * 7、10マークセット
     */
    public String pin_7_10(int game,int frame) {
        // Top row of the rack diagram: pins 7-10 (indexes 6-9) separated by spaces, 7 characters.
        // State 1 prints '.', 2 prints 'o' and anything else 'x'; pin_4_6, pin_2_3 and pin_1 use
        // the same mapping.
        String dis = "";
        switch (list_gl.pn[game].c_pin[frame][6]) {
            case 1:
                dis = ".";
                break;
            case 2:
                dis = "o";
                break;
            default:
                dis = "x";
                break;
        }
        dis = dis+ " ";
        switch (list_gl.pn[game].c_pin[frame][7]) {
            case 1:
                dis += ".";
                break;
            case 2:
                dis += "o";
                break;
            default:
                dis += "x";
                break;
        }
        dis = dis+ " ";
        switch (list_gl.pn[game].c_pin[frame][8]) {
            case 1:
                dis += ".";
                break;
            case 2:
                dis += "o";
                break;
            default:
                dis += "x";
                break;
        }
        dis = dis+ " ";
        switch (list_gl.pn[game].c_pin[frame][9]) {
            case 1:
                dis += ".";
                break;
            case 2:
                dis += "o";
                break;
            default:
                dis += "x";
                break;
        }
        return dis;
    }

    /**
     * 4、6マークセット
     */
    public String pin_4_6(int game,int frame) {
        // Pins 4-6 (indexes 3-5), offset by one space so they sit between the pins above; the
        // trailing space keeps the row 7 characters.
        String dis = "";

        switch (list_gl.pn[game].c_pin[frame][3]) {
            case 1:
                dis = " " + ".";
                break;
            case 2:
                dis = " " + "o";
                break;
            default:
                dis = " " + "x";
                break;
        }
        dis = dis + " ";
        switch (list_gl.pn[game].c_pin[frame][4]) {
            case 1:
                dis += ".";
                break;
            case 2:
                dis += "o";
                break;
            default:
                dis += "x";
                break;
        }
        dis += " ";
        switch (list_gl.pn[game].c_pin[frame][5]) {
            case 1:
                dis += ".";
                break;
            case 2:
                dis += "o";
                break;
            default:
                dis += "x";
                break;
        }
        dis += " ";
        return dis;
    }

    /**
     * 2、3マークセット
     */
    public String pin_2_3(int game,int frame) {
        // Pins 2 and 3 (indexes 1-2), offset by two spaces with two trailing, 7 characters.
        String dis = "";

        switch (list_gl.pn[game].c_pin[frame][1]) {
            case 1:
                dis = "  " + ".";
                break;
            case 2:
                dis = "  " + "o";
                break;
            default:
                dis = "  " + "x";
                break;
        }
        dis += " ";
        switch (list_gl.pn[game].c_pin[frame][2]) {
            case 1:
                dis += ".";
                break;
            case 2:
                dis += "o";
                break;
            default:
                dis += "x";
                break;
        }
        dis += "  ";
        return dis;
    }

    /**
     * 1マークセット
     */
    public String pin_1(int game,int frame) {
        // Headpin (index 0), centred with three spaces on each side.
        String dis = "";

        switch (list_gl.pn[game].c_pin[frame][0]) {
            case 1:
                dis = "   " + ".";
                break;
            case 2:
                dis = "   " + "o";
                break;
            default:
                dis = "   " + "x";
                break;

        }
        dis += "   ";
        return dis;
    }

    /*-------------------------------------------------------
*　投球成績画面情報セット no answer
* -------------------------------------------------------*/
    public String toukyu_ans_disp(int lane_sel) {
        // Tallies throws by game, ball number, spat and position, and renders how often each
        // combination was thrown, how many had every pin of that slot in state 1 (the ストライク
        // column), and the same split by answer code 1, 2 and 3. lane_sel 0 counts every throw; 1
        // and 2 keep only throws on the first or second alternating lane.
        String ans_disp = "";
        String st_key ;
        List<String> list_key = new ArrayList<>();
        List<Integer> list_answer_O_count = new ArrayList<>();
        List<Integer> list_answer_X_count = new ArrayList<>();
        List<Integer> list_answer_no_count = new ArrayList<>();
        List<Integer> list_answer_pin_O_cou = new ArrayList<>();
        List<Integer> list_answer_pin_X_cou = new ArrayList<>();
        List<Integer> list_answer_pin_no_cou = new ArrayList<>();
        // list_disp is replaced here, so rows from earlier calls are discarded; the clear calls
        // below act on fresh, empty lists.
        list_disp = new ArrayList<>();
        int game_total_count = 0;
        // lane_count starts at 1 once per call and keeps toggling across games, so each new game
        // starts on the lane the previous one ended on: game 1's frames run 1,2,...,2 and game 2
        // starts on 2.
        int lane_count = 1;

        list_pos = 0;

        list_disp.clear();
        list_key.clear();
        list_answer_O_count.clear();
        list_answer_X_count.clear();
        list_answer_no_count.clear();
        list_answer_pin_O_cou.clear();
        list_answer_pin_X_cou.clear();
        list_answer_pin_no_cou.clear();

        for (int l = 0; l < list_gl.c_game; l++) {
            // A game is tallied if its score or its first frame's ball, spat, position or
            // direction is filled in; the first game with all five empty ends the scan, so any
            // games after it are ignored.
            if ((list_gl.gm[l].c_et_score.length() != 0) ||
                    (list_gl.gm[l].c_et_ballno[0].length() != 0)||
                    (list_gl.gm[l].c_et_spat[0].length() != 0) ||
                    (list_gl.gm[l].c_et_pos[0].length() != 0) ||
                    (list_gl.gm[l].c_et_dir[0].length() != 0)) {
                //空白以外だった場合集計
                game_total_count++;
                if ((list_gl.gm[l].c_et_score.length() != 0)){
                    Integer.parseInt(list_gl.gm[l].c_et_score);
                }
            }else{
                break;      //空白が出てきたらそこから終了
            }

            for (int b = 0; b < list_gl.gm[l].c_et_ballno.length; b++) {
                // A throw is tallied only with a non-zero answer code and ball, spat and position
                // all filled in, since each of those is parsed with Integer.parseInt to build the
                // key.
                if ((list_gl.gm[l].c_ro_ans[b] != 0)&&     //投球判定
                        (list_gl.gm[l].c_et_ballno[b].length() != 0)&&
                        (list_gl.gm[l].c_et_spat[b].length()!= 0)&&
                        (list_gl.gm[l].c_et_pos[b].length() != 0)) {
                    //右左の判定
                    switch (lane_sel) {
                        case 1:   //右だけ
                            if(( b >= 1)&&(b <= 9)){
                                lane_count = (lane_count==1?2:1);
                            }
                            if(lane_count !=1){ continue;}
                            break;
                        case 2:   //左だけ
                            if(( b >= 1)&&(b <= 9)){
                                lane_count = (lane_count==1?2:1);
                            }
                            if(lane_count !=2){continue;}
                            break;
                        case 0:   //結合
                            break;
                    }
                    st_key = "";

                    // The key is 9 digits: game (2), ball (3), spat (2), position (2); e.g. game
                    // 1, ball 5, spat 10, position 20 gives "010051020". The table below slices it
                    // back at these offsets, so values must fit their widths.
                    st_key = String.format("%1$02d", l + 1);                    // ゲーム数を編集
                    st_key += String.format("%1$03d",Integer.parseInt(list_gl.gm[l].c_et_ballno[b]));                  //ボール番号

                    st_key += String.format("%1$02d", Integer.parseInt(list_gl.gm[l].c_et_spat[b]));    //到着点

                    st_key += String.format("%1$02d", Integer.parseInt(list_gl.gm[l].c_et_pos[b]));    //立ち位置

                    //全ピン判定
                    int pin_chk = 1;
                    // pin_chk is 1 only when pin data exists for this game index and every pin of
                    // this slot has state 1; otherwise the throw adds nothing to the strike
                    // columns.
                    if(list_gl.c_pn_game > l) {
                        for (int p = 0; p < list_gl.pn[l].c_pin[b].length; p++) {
                            if (list_gl.pn[l].c_pin[b][p] != 1) {
                                pin_chk = 0;
                            }
                        }
                    }else{
                        pin_chk = 0;
                    }


                    boolean key_chk = false;
                    int a = 0;      //LOOP変数
                    // Linear search for an existing key; a is then that entry's index into the
                    // count lists, which for codes 1, 2 and 3 are appended in the same order as
                    // list_key.
                    for (a = 0; a < list_key.size(); a++) {
                        if (list_key.get(a).equals(st_key)) {
                            key_chk = true;
                            break;
                        }

                    }
                    int o_cou = 0;
                    int x_cou = 0;
                    int n_cou = 0;

                    if (key_chk) {
                        switch (list_gl.gm[l].c_ro_ans[b]) {
                            case 1:
                                o_cou = list_answer_O_count.get(a);
                                list_answer_O_count.set(a, o_cou+1);
                                o_cou = list_answer_pin_O_cou.get(a);
                                list_answer_pin_O_cou.set(a, o_cou + pin_chk);
                                break;
                            case 2:
                                x_cou = list_answer_X_count.get(a);
                                list_answer_X_count.set(a, x_cou+1);
                                x_cou = list_answer_pin_X_cou.get(a);
                                list_answer_pin_X_cou.set(a, x_cou + pin_chk);
                                break;
                            case 3:
                                n_cou = list_answer_no_count.get(a);
                                list_answer_no_count.set(a, n_cou+1);
                                n_cou = list_answer_pin_no_cou.get(a);
                                list_answer_pin_no_cou.set(a, n_cou + pin_chk);
                                break;
                        }
                    } else {
                        list_key.add(st_key);

                        switch (list_gl.gm[l].c_ro_ans[b]) {
                            case 1:
                                list_answer_O_count.add(1);
                                list_answer_X_count.add(0);
                                list_answer_no_count.add(0);

                                list_answer_pin_O_cou.add(pin_chk);
                                list_answer_pin_X_cou.add(0);
                                list_answer_pin_no_cou.add(0);

                                break;
                            case 2:
                                list_answer_O_count.add(0);
                                list_answer_X_count.add(1);
                                list_answer_no_count.add(0);

                                list_answer_pin_O_cou.add(0);
                                list_answer_pin_X_cou.add(pin_chk);
                                list_answer_pin_no_cou.add(0);

                                break;
                            case 3:
                                list_answer_O_count.add(0);
                                list_answer_X_count.add(0);
                                list_answer_no_count.add(1);
                                list_answer_pin_O_cou.add(0);
                                list_answer_pin_X_cou.add(0);
                                list_answer_pin_no_cou.add(pin_chk);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (( b >= 1)&&(b <= 9)) {   //投球が無くてもレーンは替わる
                    lane_count = (lane_count==1?2:1);
                }
            }
        }
        int st_t_o = 0;
        int st_t_X = 0;
        int st_t_n = 0;
        int st_p_t_o = 0;
        int st_p_t_X = 0;
        int st_p_t_n = 0;

        // One row per key in first-seen order: number, game, ball label (the bo entry for the
        // 1-based ball number), spat, position, throws, strikes and strike %, then count / strikes
        // (throw share % / strike %) for answers 1, 2 and 3.
        for (int p = 0; p < list_key.size(); p++) {
            int row_start = ans_disp.length();
            ans_disp += " " + String.format("%1$3d",(p + 1));
            ans_disp += "   "+ list_key.get(p).substring(0, 2);
            ans_disp += "  "+ String.format("%-4.4s",list_gl.bo[Integer.parseInt(list_key.get(p).substring(2, 5))-1].c_bo_disp);
            ans_disp += "    "+ list_key.get(p).substring(5, 7);
            ans_disp += "       "+ list_key.get(p).substring(7, 9);
            ans_disp += "   "+String.format("%1$3d",(list_answer_O_count.get(p) + list_answer_X_count.get(p) + list_answer_no_count.get(p)));

            ans_disp += " "+ String.format("%1$3d",(list_answer_pin_O_cou.get(p) + list_answer_pin_X_cou.get(p)+list_answer_pin_no_cou.get(p)));

            // Percentages are truncated by the int cast, e.g. 2 strikes in 3 throws shows 66; a
            // zero answer count gives 0.0/0.0, whose NaN casts to 0.
            ans_disp += " "+ String.format("(%1$3d)",(int)((((double)(list_answer_pin_O_cou.get(p) + list_answer_pin_X_cou.get(p) + list_answer_pin_no_cou.get(p)))/((double)(list_answer_O_count.get(p) + list_answer_X_count.get(p)+list_answer_no_count.get(p))))*100));

            //O
            ans_disp += " "+ String.format("%1$3d",(list_answer_O_count.get(p)));
            ans_disp += " / "+ String.format("%1$3d", (list_answer_pin_O_cou.get(p)));
            ans_disp += " "+ String.format("(%1$3d",(int)(
                    (((double)list_answer_O_count.get(p)) /
                            ((double) (list_answer_O_count.get(p) + list_answer_X_count.get(p) + list_answer_no_count.get(p))))*100));
            ans_disp += " / "+ String.format("%1$3d)",(int)((((double)list_answer_pin_O_cou.get(p)) / ((double)list_answer_O_count.get(p))) *100));

            //X
            ans_disp += " "+ String.format("%1$3d",list_answer_X_count.get(p));
            ans_disp += " / "+ String.format("%1$3d",list_answer_pin_X_cou.get(p));
            ans_disp += " "+ String.format("(%1$3d",(int)(
                    (((double)list_answer_X_count.get(p)) /
                            ((double) (list_answer_O_count.get(p) + list_answer_X_count.get(p) + list_answer_no_count.get(p))))*100));
            ans_disp += " / "+ String.format("%1$3d)",(int)((((double)list_answer_pin_X_cou.get(p)) / ((double)list_answer_X_count.get(p))) *100));

            //NO
            ans_disp += " "+ String.format("%1$3d",list_answer_no_count.get(p));
            ans_disp += " / "+ String.format("%1$3d",list_answer_pin_no_cou.get(p));
            ans_disp += " "+ String.format("(%1$3d",(int)(
                    (((double)list_answer_no_count.get(p)) /
                            ((double) (list_answer_O_count.get(p) + list_answer_X_count.get(p) + list_answer_no_count.get(p))))*100));
            ans_disp += " / "+ String.format("%1$3d)",(int)((((double)list_answer_pin_no_cou.get(p)) / ((double)list_answer_no_count.get(p))) *100));
            ans_disp += "\n";
            // row_start marks where this row began, so the substring is exactly this row including
            // its newline.
            list_disp.add(ans_disp.substring(row_start));             //編集した一つ分を格納する（表示リスト用）
            st_t_o += list_answer_O_count.get(p);
            st_t_X += list_answer_X_count.get(p);
            st_t_n += list_answer_no_count.get(p);
            st_p_t_o += list_answer_pin_O_cou.get(p);
            st_p_t_X += list_answer_pin_X_cou.get(p);
            st_p_t_n += list_answer_pin_no_cou.get(p);
        }
        // With no tallied game the whole result is just the message; otherwise a totals row is
        // appended and the column header is put in front last, after all rows exist.
        if (game_total_count == 0) {
            ans_disp = "ｹﾞｰﾑが登録されていません。";
        } else {
            ans_disp += "\n";
            // 33 spaces put the first totals number in characters 34-36, the same columns as each
            // row's throw count.
            ans_disp += "                                 "+String.format("%1$3d", ( st_t_o+st_t_X+st_t_n));
            ans_disp += " "+String.format("%1$3d", ( st_p_t_o+st_p_t_X+st_p_t_n));
            ans_disp += " "+String.format("(%1$3d)",(int)((((double)(st_p_t_o+st_p_t_X+st_p_t_n))/((double)(st_t_o + st_t_X + st_t_n)))*100));

            //O
            ans_disp += " "+ String.format("%1$3d",(st_t_o));
            ans_disp += " / "+ String.format("%1$3d", (st_p_t_o));

            ans_disp += " "+ String.format("(%1$3d",(int)(
                    (((double) st_t_o) /
                            ((double) (st_t_o + st_t_X + st_t_n)))*100));
            ans_disp += " / "+ String.format("%1$3d)",(int)((((double)st_p_t_o) / ((double)st_t_o)) *100));

            //X
            ans_disp += " "+ String.format("%1$3d",st_t_X);
            ans_disp += " / "+ String.format("%1$3d",st_p_t_X);
            ans_disp += " "+ String.format("(%1$3d",(int)(
                    (((double)st_t_X ) /
                            ((double) (st_t_o + st_t_X + st_t_n)))*100));
            ans_disp += " / "+ String.format("%1$3d)",(int)((((double)st_p_t_X) / ((double)st_t_X)) *100));

            //NO
            ans_disp += " "+ String.format("%1$3d",st_t_n);
            ans_disp += " / "+ String.format("%1$3d",st_p_t_n);
            ans_disp += " "+ String.format("(%1$3d",(int)((((double)st_t_n) /
                    ((double) (st_t_o + st_t_X + st_t_n)))*100));
            ans_disp += " / "+ String.format("%1$3d)",(int)((((double)st_p_t_n) / ((double)st_t_n)) *100));
            ans_disp += "\n";
            ans_disp = "  №  ゲーム ボール スパット 立ち位置 回数  ストライク   ◯  ｽﾄﾗｲｸ  (  ％  )     × "+" ｽﾄﾗｲｸ  (  ％  )     － "+" ｽﾄﾗｲｸ  (  ％  )\n" +
                    ans_disp + "\n" ;

        }
        return ans_disp;
    }
}
