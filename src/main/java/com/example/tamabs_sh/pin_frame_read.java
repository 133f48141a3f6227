/*
 * Android activity for recording a bowling game frame by frame. Each frame has ten tappable pin
 * marks plus spinners for ball, spat, start position, direction, style and answer, and a comment,
 * all kept per game and frame in the shared UserSetting object gl. dis_To_gl_set copies the
 * widgets into gl for the game and frame typed in et_game and et_frame. gl_To_dis_set copies gl
 * back into the widgets and calls game_disp, which rebuilds the text score sheet and the game
 * total. The navigation buttons save the shown frame, change c_dis_pn_game or c_dis_pn_frame, then
 * redraw; game_ini must build the spinner lists before any redraw, because stored ball and style
 * numbers are turned into list positions.
 */
package com.example.tamabs_sh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The shown position lives twice, in gl.c_dis_pn_game/c_dis_pn_frame and in the et_game/et_frame
 * fields (both 1-based). dis_To_gl_set copies the fields into gl and gl_To_dis_set copies gl back,
 * so handlers call them in that order around any change of position.
 */
public class pin_frame_read extends AppCompatActivity {

    /**
     * Key of the string extra passed to frame_list when the game list is opened from the menu; the
     * value sent is "1" followed by a newline.
     */
    public final static String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";

    /**
     * While true, the next sr_Comt selection callback is consumed without touching et_Comt, such
     * as the one a Spinner reports after a new adapter and selection are set; game_ini and
     * onCreate set it back to true.
     */
    private boolean StartFlg = true;


    /**
     * Shared data from UserSetting.getInstance: games (gm), pin states (pn), ball (bo), style (st)
     * and comment (cm) tables, game counters, shown position and the frame copy buffer; fetched in
     * onCreate and again in onResume, persisted with saveInstance.
     */
    private UserSetting gl;

    /**
     * One listener serves both sr_Comt and sr_StartPosition and branches on the view id;
     * StartPosition_set detaches it while moving sr_StartPosition from code.
     */
    private AdapterView.OnItemSelectedListener mListener = new AdapterView.OnItemSelectedListener(){



        public void onItemSelected(AdapterView<?> spinner, View itemSelected, int selectedItemPosition, long selectedId){


            int intSpinnerID ;

            Spinner spr;

            spr = (Spinner) spinner;
            // Any other spinner id matches neither case and the callback does nothing.
            intSpinnerID = spinner.getId();

            switch (intSpinnerID){
                case R.id.sr_Comt:
                    Spinner sr_Comt = (Spinner)findViewById(R.id.sr_Comt);
                    EditText et_Comt = (EditText)findViewById(R.id.et_Comt);

                    // Loading a frame therefore never pre-fills the comment box from the comment
                    // spinner's initial selection.
                    if (StartFlg == true){
                        StartFlg = false;
                        break;
                    }

                    // An empty comment box is filled with c_cm_name of the first cm entry whose
                    // c_cm_disp equals the chosen label; with no match the box stays empty. A box
                    // that already holds text is not refilled by a new choice.
                    if(et_Comt.getText().length() == 0){
                        for(int i=0; i<gl.cm.length;i++){
                            if (gl.cm[i].c_cm_disp.equals(spr.getSelectedItem())) {
                                et_Comt.setText(gl.cm[i].c_cm_name);
                                break;
                            }
                        }

                    }else{
                        if(spr.getSelectedItem().toString() == ""){
                            et_Comt.setText("");
                        }
                    }

                    break;
                case R.id.sr_StartPosition:

                    Spinner sr_Direction = (Spinner)findViewById(R.id.sr_Direction) ;

                    // sr_StartPosition and sr_Direction share the same 0..40 list from game_ini,
                    // so one position means the same number in both. Example: choosing 17 as start
                    // position also selects 17 as direction, while the blank position 0 leaves the
                    // direction as it is.
                    if (spr.getSelectedItemPosition() != 0) {
                        sr_Direction.setSelection(spr.getSelectedItemPosition());
                    }
                    break;

            }

        }

        public void onNothingSelected(AdapterView<?> spinner){

        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, even though et_game, et_frame and
        // et_Comt are editable.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.pin_frame_read);

        // The display is kept on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // gl must be set before game_ini, which reads the tables to build the spinner lists and
        // then draws the stored frame.
        gl = UserSetting.getInstance(getApplicationContext());

        Spinner sr_StartPosition = (Spinner) findViewById(R.id.sr_StartPosition);
        // Listeners are attached before game_ini sets adapters and selections; StartFlg being true
        // makes the first comment callback that follows a no-op.
        sr_StartPosition.setOnItemSelectedListener(mListener);

        Spinner sr_Comt = (Spinner) findViewById(R.id.sr_Comt);
        sr_Comt.setOnItemSelectedListener(mListener);
        StartFlg = true;

        game_ini();




    }

    @Override
    protected void onPause() {
        super.onPause();

        // Order matters: the widgets are written into gl first, game_disp then recomputes the
        // sheet and stores the total in c_et_score, and only then is gl saved, so the saved score
        // matches the saved pins.
        dis_To_gl_set();

        game_disp();

        gl.saveInstance(getApplicationContext());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // gl is fetched again and the shown game and frame are redrawn from it, so the widgets
        // reflect whatever gl holds on return.
        gl = UserSetting.getInstance(getApplicationContext());
        gl_To_dis_set();
    }


    /**
     * Builds the list adapters from gl, then shows the stored frame. Position 0 of every list is a
     * blank meaning not set, which dis_To_gl_set stores as an empty string. Ball and style labels
     * are the entry's display text, or its 1-based index when that text is empty; entries with an
     * empty name are left out, so list positions differ from table indexes. Example: bo[0] named
     * with no display text, bo[1] unnamed, bo[2] with display "H" gives blank, "1", "H".
     */
    public void game_ini(){


        Spinner Sp_BallNo = (Spinner) findViewById(R.id.sr_BallNo);
        Spinner Sp_Spat = (Spinner) findViewById(R.id.sr_spat);
        Spinner Sp_StartPosition = (Spinner) findViewById(R.id.sr_StartPosition);
        Spinner Sp_Direction = (Spinner) findViewById(R.id.sr_Direction);
        Spinner Sp_Style = (Spinner) findViewById(R.id.sr_Style);
        Spinner Sp_Comt = (Spinner) findViewById(R.id.sr_Comt);

        ArrayAdapter<String> BallList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        BallList.add("");

        // With c_file_mode 1 only entries whose c_bo_select_disp is 0 are listed; ball_NoToDispNo
        // applies the same filter, so the two must change together.
        if (gl.c_file_mode == 1) {
            for (int i = 0; i < gl.bo.length; i++) {
                if (gl.bo[i].c_bo_name.length() != 0) {

                    if (gl.bo[i].c_bo_select_disp == 0) {
                        if (gl.bo[i].c_bo_disp.length() == 0) {
                            BallList.add(String.valueOf(i + 1));
                        } else {
                            BallList.add(gl.bo[i].c_bo_disp);
                        }
                    }
                }

            }
        }else{
            // In any other file mode every named entry is listed.
            for (int i = 0; i < gl.bo.length; i++) {
                if (gl.bo[i].c_bo_name.length() != 0) {

                    if (gl.bo[i].c_bo_disp.length() == 0) {
                        BallList.add(String.valueOf(i + 1));
                    } else {
                        BallList.add(gl.bo[i].c_bo_disp);
                    }
                }

            }
        }

        BallList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_BallNo.setAdapter(BallList);

        // Numbers 1 to 40 sit at positions 1 to 40, so for these spinners the list position is the
        // stored number itself; dis_To_gl_set and gl_To_dis_set rely on that.
        ArrayAdapter<String> SpatList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        SpatList.add("");

        for(int i=1; i<41; i++) {
            SpatList.add(String.valueOf(i));
        }

        SpatList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_Spat.setAdapter(SpatList);

        // One adapter instance backs spat, start position and direction, so their positions line
        // up; the start-position listener depends on this.
        Sp_StartPosition.setAdapter(SpatList);

        Sp_Direction.setAdapter(SpatList);

        ArrayAdapter<String> StyleList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        StyleList.add("");
        // Same filter rule as the ball list, mirrored in style_NoToDispNo.
        if (gl.c_file_mode == 1) {
            for (int i = 0; i < gl.st.length; i++) {
                if(gl.st[i].c_st_name.length() != 0){

                    if (gl.st[i].c_st_select_disp == 0) {
                        if (gl.st[i].c_st_disp.length() == 0) {
                            StyleList.add(String.valueOf(i + 1));
                        } else {
                            StyleList.add(gl.st[i].c_st_disp);
                        }
                    }
                }

            }
        }else{
            for (int i = 0; i < gl.st.length; i++) {
                if(gl.st[i].c_st_name.length() != 0){
                    if (gl.st[i].c_st_disp.length() == 0) {
                        StyleList.add(String.valueOf(i + 1));
                    } else {
                        StyleList.add(gl.st[i].c_st_disp);
                    }
                }

            }
        }

        StyleList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_Style.setAdapter(StyleList);

        ArrayAdapter<String> comtList = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);

        // The comment list applies the select_disp filter in every file mode, unlike the ball and
        // style lists; its labels are matched back to cm only in the listener, through c_cm_disp.
        comtList.add("");
        for(int i=0; i<gl.cm.length;i++){
            if (gl.cm[i].c_cm_name.length() != 0){
                if (gl.cm[i].c_cm_select_disp == 0) {

                    if (gl.cm[i].c_cm_disp.length() == 0) {
                        comtList.add(String.valueOf(i + 1));
                    }else{
                        comtList.add(gl.cm[i].c_cm_disp);
                    }
                }
            }

        }

        comtList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Sp_Comt.setAdapter(comtList);


        // Reset right before drawing so the comment callback caused by the new adapter and
        // selection is skipped.
        StartFlg =true;
        gl_To_dis_set();

    }

    /**
     * Moves to the previous game. When no game is counted yet (c_pn_game 0) both counters are
     * first raised to one game, as in every navigation button. The current frame is saved, scored
     * and persisted before moving; with game 1 shown, the redraw just shows the same frame again.
     */
    public void bn_game_mainasu_onClick(View view) {

        if (gl.c_pn_game == 0) {
            gl.c_pn_game++;
            gl.c_game++;
        }


        EditText et_game = (EditText)findViewById(R.id.et_game);

        dis_To_gl_set();

        game_disp();

        gl.saveInstance(getApplicationContext());

        // Example: et_game 3 sets c_dis_pn_game to 2 and the frame to 1.
        if(et_game.getText().length() != 0){
            if(Integer.parseInt(et_game.getText().toString()) > 1){
                gl.c_dis_pn_game = Integer.parseInt(et_game.getText().toString())-1;
                gl.c_dis_pn_frame = 1;
            }
        }
        gl_To_dis_set();


    }

    /**
     * Moves to the next game, or offers to add one when the shown game is the last counted one;
     * the current frame is saved, scored and persisted first.
     */
    public void bn_game_purasu_onClick(View view) {
        if (gl.c_pn_game == 0) {
            gl.c_pn_game++;
            gl.c_game++;
        }

        EditText et_game = (EditText)findViewById(R.id.et_game);

        dis_To_gl_set();

        game_disp();

        gl.saveInstance(getApplicationContext());

        // An empty game field is only filled with 1 and nothing is redrawn; from game 99 up
        // nothing happens.
        if(et_game.getText().length() == 0){
            et_game.setText("1");
        }else if(Integer.parseInt(et_game.getText().toString()) < 99) {
            // True when the shown game is the last one, e.g. c_pn_game 3 and et_game 3 gives 3 <
            // 4. The game is added through common.gl_game_add only if the user confirms, and
            // show() returns before that answer arrives.
            if(gl.c_pn_game < Integer.parseInt(et_game.getText().toString())+1){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("ゲームを追加しますがいいですか？");
                builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        common.gl_game_add(gl);
                        gl_To_dis_set();

                    }
                });
                builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create();
                builder.show();

            }else{
                // Not the last game: go one game on, starting at frame 1, without asking.
                gl.c_dis_pn_game = gl.c_dis_pn_game + 1;
                gl.c_dis_pn_frame = 1;
                gl_To_dis_set();

            }

        }
    }

    /**
     * Moves one frame back within the current game; frame 1 stays at 1. It saves without calling
     * game_disp first, but the redraw through gl_To_dis_set recomputes the sheet.
     */
    public void bn_frame_mainasu_onClick(View view) {

        if (gl.c_pn_game == 0) {
            gl.c_pn_game++;
            gl.c_game++;
        }

        EditText et_frame = (EditText)findViewById(R.id.et_frame);

        dis_To_gl_set();
        gl.saveInstance(getApplicationContext());

        if(et_frame.getText().length() != 0){
            if(Integer.parseInt(et_frame.getText().toString()) > 1){
                et_frame.setText(String.valueOf(Integer.parseInt(et_frame.getText().toString()) - 1));
            }
        }

        // The frame number is read back from et_frame after the decrement, so gl follows what the
        // field now shows. Example: frame 5 becomes 4.
        gl.c_dis_pn_frame = Integer.parseInt(et_frame.getText().toString());

        gl_To_dis_set();

    }

    /**
     * Moves one frame forward, up to frame 12; indexes 10 and 11 are the frames game_disp scores
     * after the tenth. With two lanes in use it may also seed frame 2 from the previous game.
     */
    public void bn_frame_purasu_onClick(View view) {

        EditText et_game = (EditText)findViewById(R.id.et_game);
        EditText et_frame = (EditText)findViewById(R.id.et_frame);

        int lane_cnt;

        if (gl.c_pn_game == 0) {
            gl.c_pn_game++;
            gl.c_game++;
        }



        dis_To_gl_set();

        gl.saveInstance(getApplicationContext());


        // At frame 12 neither branch runs and c_dis_pn_frame keeps the value dis_To_gl_set just
        // read, so the frame stays at 12. Example: 7 becomes 8.
        if(et_frame.getText().length() == 0){
            gl.c_dis_pn_frame = 1;
        }else if(Integer.parseInt(et_frame.getText().toString()) < 12 ) {
            gl.c_dis_pn_frame =  Integer.parseInt(et_frame.getText().toString()) + 1;
        }



        // Two lanes count as in use only when common.suuti_check accepts both c_et_hidari_lane_no
        // and c_et_migi_lane_no; gl_To_dis_set and game_disp use the same test.
        if (common.suuti_check(gl.c_et_hidari_lane_no) == true && common.suuti_check(gl.c_et_migi_lane_no) == true){
            lane_cnt = 2;
        }else{
            lane_cnt = 1;
        }

        // with two lanes, an empty 2nd frame takes over the 9th frame of the previous game
        if(lane_cnt == 2 && gl.c_dis_pn_frame == 2) {
            // Only a frame 2 with empty ball, spat and start position, in game 2 or later, is
            // filled. Index 8 of the game before supplies ball, spat, position, direction and
            // style; comment, answer and pin marks are not copied. The copy lands in gl before the
            // redraw, so it shows at once.
            if (gl.gm[gl.c_dis_pn_game - 1].c_et_ballno[gl.c_dis_pn_frame - 1].length() == 0
                    && gl.gm[gl.c_dis_pn_game - 1].c_et_spat[gl.c_dis_pn_frame - 1].length() == 0
                    && gl.gm[gl.c_dis_pn_game - 1].c_et_pos[gl.c_dis_pn_frame - 1].length() == 0
                    && Integer.parseInt(et_game.getText().toString()) >= 2) {
                gl.gm[gl.c_dis_pn_game - 1].c_et_ballno[gl.c_dis_pn_frame - 1] = gl.gm[gl.c_dis_pn_game - 2].c_et_ballno[8];
                gl.gm[gl.c_dis_pn_game - 1].c_et_spat[gl.c_dis_pn_frame - 1] = gl.gm[gl.c_dis_pn_game - 2].c_et_spat[8];
                gl.gm[gl.c_dis_pn_game - 1].c_et_pos[gl.c_dis_pn_frame - 1] = gl.gm[gl.c_dis_pn_game - 2].c_et_pos[8];
                gl.gm[gl.c_dis_pn_game - 1].c_et_dir[gl.c_dis_pn_frame - 1] = gl.gm[gl.c_dis_pn_game - 2].c_et_dir[8];
                gl.gm[gl.c_dis_pn_game - 1].c_et_style[gl.c_dis_pn_frame - 1] = gl.gm[gl.c_dis_pn_game - 2].c_et_style[8];

            }

        }
        gl_To_dis_set();

    }

    /**
     * Saves and scores the current frame, persists gl, then closes this screen.
     */
    public void bn_return_onClick(View view) {

        dis_To_gl_set();

        game_disp();

        gl.saveInstance(getApplicationContext());

        this.finish();
    }



    /**
     * Each pin handler cycles its own mark through pin_chg. The change reaches gl only on the next
     * dis_To_gl_set, which each navigation button, the return button and onPause perform.
     */
    public void tw_pin01_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin01);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin02_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin02);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin03_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin03);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin04_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin04);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin05_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin05);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin06_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin06);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin07_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin07);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin08_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin08);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin09_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin09);
        ptw.setText(pin_chg(ptw.getText().toString()));

    }

    public void tw_pin10_onClick(View view) {

        TextView ptw = (TextView)findViewById(R.id.tw_pin10);


        ptw.setText(pin_chg(ptw.getText().toString()));


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_pin_read; its items are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_pin_read, menu);

        return true;
    }



    /**
     * Menu actions: open the game list, copy or paste one frame through the frame_cp_* fields of
     * gl, mark every pin ○, or delete or insert a game. Copy, paste, delete and insert read
     * et_game and et_frame directly, so those fields must hold numbers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        EditText et_game = (EditText)findViewById(R.id.et_game);
        EditText et_frame = (EditText)findViewById(R.id.et_frame);



        switch (id){
            case R.id.game_list:

                // gl is saved as it stands; the current widgets are not copied into it first.
                gl.saveInstance(getApplicationContext());
                Intent intent = new Intent(this, frame_list.class);
                intent.putExtra(EXTRA_DATA, "1" + "\n" );
                startActivity(intent);


                return true;


            case R.id.frame_copy:

                // The widgets are written into gl first so the copy takes what is on screen; the
                // 1-based field values become array indexes.
                dis_To_gl_set();
                int int_et_game = Integer.parseInt(et_game.getText().toString())-1;
                int int_et_frame = Integer.parseInt(et_frame.getText().toString())-1;

                // Only these five fields are copied; pins, comment and answer are not.
                gl.frame_cp_ballno = gl.gm[int_et_game].c_et_ballno[int_et_frame];
                gl.frame_cp_spat = gl.gm[int_et_game].c_et_spat[int_et_frame];
                gl.frame_cp_pos = gl.gm[int_et_game].c_et_pos[int_et_frame];
                gl.frame_cp_dir = gl.gm[int_et_game].c_et_dir[int_et_frame];
                gl.frame_cp_style = gl.gm[int_et_game].c_et_style[int_et_frame];

                return true;



            case R.id.frame_paste:


                // An empty ball in the buffer counts as nothing copied, so copying a frame that
                // has no ball also leads to this message and no paste.
                if (gl.frame_cp_ballno.equals("")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("フレームコピーがされていません。");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                    builder.create();
                    builder.show();

                    return true;

                }


                int_et_game = Integer.parseInt(et_game.getText().toString())-1;
                int_et_frame = Integer.parseInt(et_frame.getText().toString())-1;


                Spinner sr_BallNo = (Spinner) findViewById(R.id.sr_BallNo);
                Spinner sr_spat = (Spinner) findViewById(R.id.sr_spat);
                Spinner sr_StartPosition = (Spinner) findViewById(R.id.sr_StartPosition);
                Spinner sr_Direction = (Spinner) findViewById(R.id.sr_Direction);
                Spinner sr_Style = (Spinner) findViewById(R.id.sr_Style);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The message turns the copied ball number into its bo display text and the style
                // number into its st display text, blank when no style was copied; spat, position
                // and direction show as stored numbers.
                builder.setMessage("フレームの情報をペーストしますがよろしいでしょうか？" + "\n"
                        + "ﾎﾞｰﾙNo : " + gl.bo[Integer.parseInt(gl.frame_cp_ballno)-1].c_bo_disp + "\n"
                        + "ｽﾊﾟｯﾄ : " + gl.frame_cp_spat + "\n"
                        + "立ち位置 : "  + gl.frame_cp_pos + "\n"
                        + "方向 : " + gl.frame_cp_dir + "\n"
                        + "ｽﾀｲﾙ : " + (gl.frame_cp_style.length() == 0 ? "" : gl.st[Integer.parseInt(gl.frame_cp_style)-1].c_st_disp)
                );


                builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stored numbers become spinner positions again: ball and style through
                        // the *_NoToDispNo helpers, spat and direction directly because their
                        // position equals the number, start position through StartPosition_set.
                        // The pasted frame is then written into gl and the sheet redrawn.
                        sr_BallNo.setSelection(Integer.parseInt(ball_NoToDispNo(gl.frame_cp_ballno)));
                        sr_spat.setSelection(gl.frame_cp_spat.length() == 0 ? 0 : Integer.parseInt(gl.frame_cp_spat));
                        StartPosition_set(gl.frame_cp_pos.length() == 0 ? 0 : Integer.parseInt(gl.frame_cp_pos));
                        sr_Direction.setSelection(gl.frame_cp_dir.length() == 0 ? 0 : Integer.parseInt(gl.frame_cp_dir));
                        sr_Style.setSelection(gl.frame_cp_style.length() == 0 ? 0 : Integer.parseInt(style_NoToDispNo(gl.frame_cp_style)));

                        dis_To_gl_set();

                        game_disp();



                    }
                });
                builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.create();
                builder.show();



                // show() returns without waiting for an answer, so these two calls run at once on
                // the screen as it is before pasting; the paste itself is stored by the Yes
                // handler.
                dis_To_gl_set();

                game_disp();

                return true;


            case R.id.frame_gutter:

                // On confirmation every pin mark on screen becomes ○, which dis_To_gl_set stores
                // as 2; gl is not touched until then.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage("ガーターにしますがよろしいでしょうか？");
                builder2.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TextView[] ptw = new TextView[10];

                        ptw[0] = (TextView)findViewById(R.id.tw_pin01);
                        ptw[1] = (TextView)findViewById(R.id.tw_pin02);
                        ptw[2] = (TextView)findViewById(R.id.tw_pin03);
                        ptw[3] = (TextView)findViewById(R.id.tw_pin04);
                        ptw[4] = (TextView)findViewById(R.id.tw_pin05);
                        ptw[5] = (TextView)findViewById(R.id.tw_pin06);
                        ptw[6] = (TextView)findViewById(R.id.tw_pin07);
                        ptw[7] = (TextView)findViewById(R.id.tw_pin08);
                        ptw[8] = (TextView)findViewById(R.id.tw_pin09);
                        ptw[9] = (TextView)findViewById(R.id.tw_pin10);



                        // The loop length comes from the first frame of the first game, so every
                        // frame is taken to have that many pins, no more than the ten views in
                        // ptw.
                        for(int i=0; i < gl.pn[0].c_pin[0].length; i++){
                            ptw[i].setText("○");
                        }

                    }
                });
                builder2.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder2.create();
                builder2.show();
                return true;

            // Deletes the shown game by moving every later game one slot down and clearing the
            // freed last slot; with a single game nothing happens. Example: 3 games with game 2
            // shown copies index 2 into index 1, lowers the count to 2 and clears index 2.
            case R.id.item_game_del:

                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setMessage("ゲームを削除しますがよろしいでしょうか？");
                builder3.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        EditText et_game = (EditText)findViewById(R.id.et_game);
                        TextView tw_game = (TextView)findViewById(R.id.tw_game);

                        if (gl.c_pn_game != 1){

                            // shift the following games down by one
                            for (int i= Integer.parseInt(et_game.getText().toString())-1; i < gl.c_pn_game-1;i++){
                                // Pins are copied value by value into the existing arrays of the
                                // lower slot.
                                for (int j=0; j<gl.pn[i].c_pin.length;j++){
                                    for (int k=0; k<gl.pn[i].c_pin[j].length; k++){
                                        gl.pn[i].c_pin[j][k] = gl.pn[i+1].c_pin[j][k] ;
                                    }
                                }
                                for (int l=0; l<gl.gm[i].c_et_ballno.length; l++){
                                    gl.gm[i].c_et_ballno[l] = gl.gm[i+1].c_et_ballno[l];
                                    gl.gm[i].c_et_spat[l] = gl.gm[i+1].c_et_spat[l];
                                    gl.gm[i].c_et_pos[l] = gl.gm[i+1].c_et_pos[l];
                                    gl.gm[i].c_et_dir[l] = gl.gm[i+1].c_et_dir[l];
                                    gl.gm[i].c_et_style[l] = gl.gm[i+1].c_et_style[l];
                                    gl.gm[i].c_et_comt[l] = gl.gm[i+1].c_et_comt[l];
                                    gl.gm[i].c_ro_ans[l] = gl.gm[i+1].c_ro_ans[l];
                                }
                                gl.gm[i].c_et_score = gl.gm[i+1].c_et_score;
                            }

                            // c_pn_game and c_game rise and fall together in every handler in this
                            // class.
                            gl.c_pn_game--;
                            gl.c_game--;
                            tw_game.setText(String.valueOf(gl.c_pn_game) + "ゲーム");

                            // Keeps the shown game in range when the last game was deleted.
                            if(gl.c_dis_pn_game > gl.c_pn_game){
                                gl.c_dis_pn_game--;
                            }


                            // After the decrement c_pn_game is the index of the old last slot,
                            // which now repeats its neighbour; its pins are reset to value 1 and
                            // its text fields and answer are emptied.
                            for (int j=0; j<gl.pn[gl.c_pn_game].c_pin.length;j++){
                                for (int k=0; k<gl.pn[gl.c_pn_game].c_pin[j].length; k++){
                                    gl.pn[gl.c_pn_game].c_pin[j][k] = 1;
                                }
                            }

                            int intGameNo = gl.c_pn_game;
                            for (int l=0; l<gl.gm[intGameNo].c_et_ballno.length; l++){
                                gl.gm[intGameNo].c_et_ballno[l] = "";
                                gl.gm[intGameNo].c_et_spat[l] = "";
                                gl.gm[intGameNo].c_et_pos[l] = "";
                                gl.gm[intGameNo].c_et_dir[l] = "";
                                gl.gm[intGameNo].c_et_style[l] = "";
                                gl.gm[intGameNo].c_et_comt[l] = "";
                                gl.gm[intGameNo].c_ro_ans[l] = 0;
                            }
                            // gl_To_dis_set below rewrites et_game from c_dis_pn_game as well.
                            if(Integer.parseInt(et_game.getText().toString()) > gl.c_pn_game) {
                                et_game.setText(String.valueOf(gl.c_pn_game));
                            }
                            gl_To_dis_set();





                        }





                    }
                });
                builder3.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder3.create();
                builder3.show();
                return true;

            // Inserts an empty game in front of the shown one. At 99 games nothing happens.
            case R.id.item_game_ins:

                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setMessage("ゲームを追加しますがよろしいでしょうか？");
                builder4.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        EditText et_game = (EditText)findViewById(R.id.et_game);

                        if (gl.c_pn_game >= 99){

                        }else{

                            // shift the games from the shown one up by one
                            for (int i= gl.c_pn_game-1; i > Integer.parseInt(et_game.getText().toString())-2; i--) {


                                // The shift runs from the last game down to the shown one, so each
                                // slot is copied up before it is overwritten. Example: 3 games
                                // with game 2 shown copies index 2 to 3, then index 1 to 2.
                                for (int j=0; j<gl.pn[i].c_pin.length;j++){
                                    for (int k=0; k<gl.pn[i].c_pin[j].length; k++){
                                        gl.pn[i+1].c_pin[j][k] = gl.pn[i].c_pin[j][k] ;
                                    }
                                }
                                for (int l=0; l<gl.gm[i].c_et_ballno.length; l++){
                                    gl.gm[i+1].c_et_ballno[l] = gl.gm[i].c_et_ballno[l];
                                    gl.gm[i+1].c_et_spat[l] = gl.gm[i].c_et_spat[l];
                                    gl.gm[i+1].c_et_pos[l] = gl.gm[i].c_et_pos[l];
                                    gl.gm[i+1].c_et_dir[l] = gl.gm[i].c_et_dir[l];
                                    gl.gm[i+1].c_et_style[l] = gl.gm[i].c_et_style[l];
                                    gl.gm[i+1].c_et_comt[l] = gl.gm[i].c_et_comt[l];
                                    gl.gm[i+1].c_ro_ans[l] = gl.gm[i].c_ro_ans[l];

                                }
                                gl.gm[i+1].c_et_score = gl.gm[i].c_et_score;
                            }

                            // The arrays need at least c_pn_game + 1 slots for that shift; the 99
                            // limit is the only bound checked here.
                            gl.c_pn_game++;
                            gl.c_game++;

                            gl.c_dis_pn_game = Integer.parseInt(et_game.getText().toString());
                            gl.c_dis_pn_frame = 1;

                            // The slot at the shown game's index still holds the old game and is
                            // cleared: pin value 1 everywhere, empty text fields and answer 0; the
                            // view then shows it at frame 1.
                            for (int j=0; j<gl.pn[Integer.parseInt(et_game.getText().toString())-1].c_pin.length;j++){
                                for (int k=0; k<gl.pn[Integer.parseInt(et_game.getText().toString())-1].c_pin[j].length; k++){
                                    gl.pn[Integer.parseInt(et_game.getText().toString())-1].c_pin[j][k] = 1;
                                }
                            }

                            int intGameNo = Integer.parseInt(et_game.getText().toString())-1;
                            for (int l=0; l<gl.gm[intGameNo].c_et_ballno.length; l++){
                                gl.gm[intGameNo].c_et_ballno[l] = "";
                                gl.gm[intGameNo].c_et_spat[l] = "";
                                gl.gm[intGameNo].c_et_pos[l] = "";
                                gl.gm[intGameNo].c_et_dir[l] = "";
                                gl.gm[intGameNo].c_et_style[l] = "";
                                gl.gm[intGameNo].c_et_comt[l] = "";
                                gl.gm[intGameNo].c_ro_ans[l] = 0;
                            }

                            gl_To_dis_set();

                        }


                    }
                });
                builder4.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder4.create();
                builder4.show();
                return true;



            default:
                return false;

        }


    }

    /**
     * Copies the screen into gl for the game and frame typed in et_game and et_frame, which must
     * parse as numbers from 1 up to the array sizes; it also sets c_dis_pn_game and c_dis_pn_frame
     * from those fields.
     */
    public void dis_To_gl_set(){
        TextView[] ptw = new TextView[10];

        ptw[0] = (TextView)findViewById(R.id.tw_pin01);
        ptw[1] = (TextView)findViewById(R.id.tw_pin02);
        ptw[2] = (TextView)findViewById(R.id.tw_pin03);
        ptw[3] = (TextView)findViewById(R.id.tw_pin04);
        ptw[4] = (TextView)findViewById(R.id.tw_pin05);
        ptw[5] = (TextView)findViewById(R.id.tw_pin06);
        ptw[6] = (TextView)findViewById(R.id.tw_pin07);
        ptw[7] = (TextView)findViewById(R.id.tw_pin08);
        ptw[8] = (TextView)findViewById(R.id.tw_pin09);
        ptw[9] = (TextView)findViewById(R.id.tw_pin10);

        EditText et_game = (EditText)findViewById(R.id.et_game);
        EditText et_frame = (EditText)findViewById(R.id.et_frame);

        Spinner sr_BallNo = (Spinner) findViewById(R.id.sr_BallNo);
        Spinner sr_spat = (Spinner) findViewById(R.id.sr_spat);
        Spinner sr_StartPosition = (Spinner) findViewById(R.id.sr_StartPosition);
        Spinner sr_Direction = (Spinner) findViewById(R.id.sr_Direction);
        Spinner sr_Style = (Spinner) findViewById(R.id.sr_Style);
        Spinner sr_Ans = (Spinner) findViewById(R.id.sr_Ans);
        EditText et_Comt = (EditText)findViewById(R.id.et_Comt);



        gl.c_dis_pn_game = Integer.parseInt(et_game.getText().toString());
        gl.c_dis_pn_frame = Integer.parseInt(et_frame.getText().toString());

        int intGameNo = gl.c_dis_pn_game - 1;
        int intFrameNo = gl.c_dis_pn_frame -1;


        // Marks are stored as ◎ 0, ● 1 and ○ 2; any other text, such as the empty string pin_chg
        // returns for an unknown mark, leaves the stored value unchanged.
        for (int i=0; i < gl.pn[intGameNo].c_pin[intFrameNo].length; i++){
            if(ptw[i].getText().toString().equals("◎")){
                gl.pn[intGameNo].c_pin[intFrameNo][i] = 0;
            }
            if(ptw[i].getText().toString().equals("●")){
                gl.pn[intGameNo].c_pin[intFrameNo][i] = 1;
            }
            if(ptw[i].getText().toString().equals("○")) {
                gl.pn[intGameNo].c_pin[intFrameNo][i] = 2;
            }

        }

        // Position 0 is the blank entry and is stored as an empty string; any other position is
        // turned back into the 1-based bo index through its label, since list positions skip
        // unlisted entries.
        if(sr_BallNo.getSelectedItemPosition() == 0){
            gl.gm[gl.c_dis_pn_game-1].c_et_ballno[gl.c_dis_pn_frame-1] = "";
        }else{
            gl.gm[gl.c_dis_pn_game-1].c_et_ballno[gl.c_dis_pn_frame-1] = String.valueOf(ball_NameToNo(sr_BallNo.getSelectedItem().toString()));
        }


        // Spat, start position and direction are stored as their list position, which equals the
        // number shown; e.g. position 12 is saved as "12".
        if(sr_spat.getSelectedItemPosition() == 0){
            gl.gm[gl.c_dis_pn_game-1].c_et_spat[gl.c_dis_pn_frame-1] = "";
        }else{
            gl.gm[gl.c_dis_pn_game-1].c_et_spat[gl.c_dis_pn_frame-1] = String.valueOf(sr_spat.getSelectedItemPosition());
        }

        if(sr_StartPosition.getSelectedItemPosition() == 0){
            gl.gm[gl.c_dis_pn_game-1].c_et_pos[gl.c_dis_pn_frame-1] = "";
        }else{
            gl.gm[gl.c_dis_pn_game-1].c_et_pos[gl.c_dis_pn_frame-1] = String.valueOf(sr_StartPosition.getSelectedItemPosition());
        }

        if(sr_Direction.getSelectedItemPosition() == 0){
            gl.gm[gl.c_dis_pn_game-1].c_et_dir[gl.c_dis_pn_frame-1] = "";
        }else{
            gl.gm[gl.c_dis_pn_game-1].c_et_dir[gl.c_dis_pn_frame-1] = String.valueOf(sr_Direction.getSelectedItemPosition());
        }

        // Style follows the ball rule, through style_NameToNo.
        if(sr_Style.getSelectedItemPosition() == 0){
            gl.gm[gl.c_dis_pn_game-1].c_et_style[gl.c_dis_pn_frame-1] = "";
        }else{
            gl.gm[gl.c_dis_pn_game-1].c_et_style[gl.c_dis_pn_frame-1] = String.valueOf(style_NameToNo(sr_Style.getSelectedItem().toString()));
        }
        // Comment and answer are taken from the widgets as they are; the answer keeps its raw list
        // position, with 0 read by game_disp as no answer.
        gl.gm[gl.c_dis_pn_game-1].c_et_comt[gl.c_dis_pn_frame-1] = et_Comt.getText().toString();

        gl.gm[gl.c_dis_pn_game-1].c_ro_ans[gl.c_dis_pn_frame-1] = sr_Ans.getSelectedItemPosition();
    }

    /**
     * Redraws the screen from gl for c_dis_pn_game and c_dis_pn_frame, which must be at least 1,
     * recomputes the sheet and fills the spinners. The game and frame fields are written before
     * game_disp because game_disp reads the game number from et_game.
     */
    public void gl_To_dis_set(){

        TextView[] ptw = new TextView[10];

        ptw[0] = (TextView)findViewById(R.id.tw_pin01);
        ptw[1] = (TextView)findViewById(R.id.tw_pin02);
        ptw[2] = (TextView)findViewById(R.id.tw_pin03);
        ptw[3] = (TextView)findViewById(R.id.tw_pin04);
        ptw[4] = (TextView)findViewById(R.id.tw_pin05);
        ptw[5] = (TextView)findViewById(R.id.tw_pin06);
        ptw[6] = (TextView)findViewById(R.id.tw_pin07);
        ptw[7] = (TextView)findViewById(R.id.tw_pin08);
        ptw[8] = (TextView)findViewById(R.id.tw_pin09);
        ptw[9] = (TextView)findViewById(R.id.tw_pin10);

        TextView tw_game = (TextView)findViewById(R.id.tw_game);

        EditText et_game = (EditText)findViewById(R.id.et_game);
        EditText et_frame = (EditText)findViewById(R.id.et_frame);

        Spinner sr_BallNo = (Spinner) findViewById(R.id.sr_BallNo);
        Spinner sr_spat = (Spinner) findViewById(R.id.sr_spat);
        Spinner sr_StartPosition = (Spinner) findViewById(R.id.sr_StartPosition);
        Spinner sr_Direction = (Spinner) findViewById(R.id.sr_Direction);
        Spinner sr_Style = (Spinner) findViewById(R.id.sr_Style);
        Spinner sr_Comt = (Spinner) findViewById(R.id.sr_Comt);
        Spinner sr_Ans = (Spinner) findViewById(R.id.sr_Ans);
        EditText et_Comt = (EditText)findViewById(R.id.et_Comt);

        // With no game counted yet the label still shows one game.
        if(gl.c_pn_game == 0) {
            tw_game.setText(String.valueOf(1) + "ゲーム");
        }else{
            tw_game.setText(String.valueOf(gl.c_pn_game) + "ゲーム");
        }

        et_game.setText(String.valueOf(gl.c_dis_pn_game));
        et_frame.setText(String.valueOf(gl.c_dis_pn_frame));

        int intGameNo = gl.c_dis_pn_game -1;
        int intFrameNo = gl.c_dis_pn_frame -1;

        for (int i=0; i < gl.pn[intGameNo].c_pin[intFrameNo].length; i++){
            // Inverse of the mapping in dis_To_gl_set; any other stored value shows as ◎.
            switch (gl.pn[intGameNo].c_pin[intFrameNo][i]){
                case 0:
                    ptw[i].setText("◎");
                    break;
                case 1:
                    ptw[i].setText("●");
                    break;
                case 2:
                    ptw[i].setText("○");
                    break;
                default:
                    ptw[i].setText("◎");
                    break;

            }
        }
        game_disp();

        int intLaneCnt;

        if(common.suuti_check(gl.c_et_hidari_lane_no) == true && common.suuti_check(gl.c_et_migi_lane_no) == true){
            intLaneCnt = 2;

        }else{
            intLaneCnt = 1;
        }

        intFrameNo = gl.c_dis_pn_frame-1;
        // The answer, and the comment at the end, always come from the frame itself; only the five
        // spinners below may come from an earlier frame.
        sr_Ans.setSelection(gl.gm[gl.c_dis_pn_game-1].c_ro_ans[gl.c_dis_pn_frame-1]);
        // without a start position, the spinners show the entry of the previous frame on the same lane
        if(common.suuti_check(gl.gm[gl.c_dis_pn_game-1].c_et_pos[intFrameNo]) == false){
            // Indexes 10 and 11 step back one frame; frames up to index 9 step back by the lane
            // count when possible. Example: two lanes, index 6 without a start position shows
            // index 4, while index 1 stays 1 because 1 < 2.
            if(intFrameNo > 9){
                intFrameNo--;
            }else{
                if (intFrameNo >= intLaneCnt){
                    intFrameNo = intFrameNo - intLaneCnt;
                }
            }

        }else{
            intFrameNo = gl.c_dis_pn_frame-1;
        }

        // Stored 1-based numbers become list positions through ball_NoToDispNo; a ball whose entry
        // has lost its name maps to position 0, the blank.
        if(gl.gm[gl.c_dis_pn_game-1].c_et_ballno[intFrameNo].length() == 0){
            sr_BallNo.setSelection(0);
        }else{
            sr_BallNo.setSelection(Integer.parseInt(ball_NoToDispNo(gl.gm[gl.c_dis_pn_game-1].c_et_ballno[intFrameNo])));
        }

        if(gl.gm[gl.c_dis_pn_game-1].c_et_spat[intFrameNo].length() == 0){
            sr_spat.setSelection(0);
        }else{
            // Spat and direction use the stored number as the position directly.
            sr_spat.setSelection(Integer.parseInt(gl.gm[gl.c_dis_pn_game-1].c_et_spat[intFrameNo]));
        }

        if(gl.gm[gl.c_dis_pn_game-1].c_et_pos[intFrameNo].length() == 0){
            sr_StartPosition.setSelection(0);
        }else{
            // Set without firing the listener, so the direction loaded next stays as stored.
            StartPosition_set(Integer.parseInt(gl.gm[gl.c_dis_pn_game-1].c_et_pos[intFrameNo]));
        }

        if(gl.gm[gl.c_dis_pn_game-1].c_et_dir[intFrameNo].length() == 0){
            sr_Direction.setSelection(0);
        }else{
            sr_Direction.setSelection(Integer.parseInt(gl.gm[gl.c_dis_pn_game-1].c_et_dir[intFrameNo]));
        }

        if(gl.gm[gl.c_dis_pn_game-1].c_et_style[intFrameNo].length() == 0){
            sr_Style.setSelection(0);
        }else{
            sr_Style.setSelection(Integer.parseInt(style_NoToDispNo(gl.gm[gl.c_dis_pn_game-1].c_et_style[intFrameNo])));
        }

        et_Comt.setText(gl.gm[gl.c_dis_pn_game-1].c_et_comt[gl.c_dis_pn_frame-1]);


    }

    /**
     * Cycles a pin mark ● → ○ → ◎ → ●; any other input gives an empty string, which dis_To_gl_set
     * ignores and the next gl_To_dis_set replaces with the stored mark.
     */
    public String pin_chg(String vPin){
        String ret_pin;

        ret_pin = "";

        if(vPin.equals("●")){
            ret_pin = "○";
        }else if (vPin.equals("◎")){
            ret_pin = "●";
        }else if (vPin.equals("○")){
            ret_pin = "◎";
        }


        return ret_pin;
    }

    /**
     * Builds the score sheet text for the game in et_game and stores its total in c_et_score. For
     * each frame, pins of value 1 are counted as the first-ball count and pins of value 2 as the
     * second-ball count. Indexes 0-8 are frames 1-9, index 9 is the tenth frame, and indexes 10
     * and 11 are the further balls after it.
     */
    public void game_disp(){

        // Sized 12, so a game can hold at most 12 frames in c_pin.
        int[] p_pin1 = new int[12];
        int[] p_pin2 = new int[12];
        int intGameScore = 0;


        EditText et_game = (EditText)findViewById(R.id.et_game);
        TextView tw_scr = (TextView)findViewById(R.id.tw_scr);


        int intGameNo = Integer.parseInt(et_game.getText().toString()) -1;

        String stScore1 = "";
        String stScore2 = "";
        String stScore3 = "";


        for (int i=0; i < gl.pn[intGameNo].c_pin.length; i++){
            p_pin1[i] = 0;
            p_pin2[i] = 0;
            // Values other than 1 and 2, such as 0, add to neither count.
            for (int j=0; j<gl.pn[intGameNo].c_pin[i].length;j++ ){

                switch (gl.pn[intGameNo].c_pin[i][j]){
                    case 1:
                        p_pin1[i]++;
                        break;
                    case 2:
                        p_pin2[i]++;
                        break;

                }


            }


        }


        for (int i=0; i <gl.pn[intGameNo].c_pin.length; i++) {

            if (i <= 8) {
                // Frames 1-9 add their mark text from common.frm_edit followed by a separator.
                stScore1 = stScore1 + common.frm_edit(p_pin1[i], p_pin2[i], gl, intGameNo, i) + "|";


                // The running total gets the frame's pins plus, for a strike, the next two
                // first-ball counts when the next frame is also a strike (otherwise the next
                // frame's two counts), and for a spare the next first-ball count. Example: 7 and
                // 3, then 5 in the next frame, gives 15; three strikes in a row give 30 for the
                // first.
                intGameScore = intGameScore + p_pin1[i] + p_pin2[i];

                // strike and spare bonuses from the following frames
                if (p_pin1[i] == 10){
                    if (p_pin1[i+1] == 10){
                        intGameScore = intGameScore + p_pin1[i+1];
                        intGameScore = intGameScore + p_pin1[i+2];

                    }else{

                        intGameScore = intGameScore + p_pin1[i+1] + p_pin2[i+1];

                    }

                }else{
                    if (p_pin1[i] + p_pin2[i] == 10){
                        intGameScore = intGameScore + p_pin1[i+1];
                    }
                }

                // The running total under each of frames 1-9 is right-aligned in three places.
                stScore3 = stScore3 + String.format(" %3d|", intGameScore);

            } else {

                // Tenth frame: a strike shows X and scoring goes on to index 10; an open frame
                // ends the loop here; a spare goes on so index 10 adds its first ball.
                if (i == 9) {

                    if (p_pin1[i] == 10){
                        stScore1 = stScore1 + "X";
                        intGameScore = intGameScore + p_pin1[i];

                    }else{
                        stScore1 = stScore1 + common.frm_edit_10st(p_pin1[i], p_pin2[i], gl, intGameNo, i).trim();

                        intGameScore = intGameScore + p_pin1[i] + p_pin2[i];

                        if (p_pin1[i]  + p_pin2[i] != 10){
                            break;
                        }
                    }

                } else if (i == 10) {
                    // After a tenth-frame strike, a strike here adds 10 and goes on to index 11,
                    // otherwise both counts of index 10 are added and the loop ends. After a spare
                    // only the first ball is added, shown as - when 0. Example: X, X, 7 gives 27
                    // for the tenth frame.
                    if (p_pin1[10] == 10) {
                        intGameScore = intGameScore + p_pin1[i];
                        stScore1 = stScore1 + "X";

                        if (p_pin1[i - 1] != 10) {
                            break;
                        }

                    } else {
                        if (p_pin1[i - 1] == 10) {
                            stScore1 = stScore1 + common.frm_edit_10st(p_pin1[i], p_pin2[i], gl, intGameNo, i).trim();
                            intGameScore = intGameScore + p_pin1[i] + p_pin2[i];
                            break;
                        } else {
                            intGameScore = intGameScore + p_pin1[i];
                            if (p_pin1[i] == 0) {
                                stScore1 = stScore1 + "-";

                            } else {
                                stScore1 = stScore1 + common.sc_1st(gl, intGameNo, i).trim();
                            }
                            break;
                        }
                    }

                } else if (i == 11) {

                    // Reached only after strikes at indexes 9 and 10; adds the first ball and
                    // shows G for 0. Example: all strikes through index 11 give 270 + 10 + 10 + 10
                    // = 300.
                    if (p_pin1[i] == 10) {
                        stScore1 = stScore1 + "X";
                        intGameScore = intGameScore + p_pin1[i];


                    } else {
                        intGameScore = intGameScore + p_pin1[i];
                        if (p_pin1[i] == 0) {
                            stScore1 = stScore1 + "G";
                        } else {
                            stScore1 = stScore1 + common.sc_1st(gl, intGameNo, i).trim();
                        }
                    }

                }

            }


        }



        // Below 100 the total gets one more leading space than from 100 up.
        if(intGameScore < 100) {
            stScore2 = stScore3 + String.format("  %3d", intGameScore);
        }else{
            stScore2 = stScore3 + String.format(" %3d", intGameScore);
        }
        // The total is stored as a plain decimal string, e.g. "157".
        gl.gm[intGameNo].c_et_score = String.format("%d",intGameScore);


        // Lane parity starts from the 1-based game number and is raised by one when two lanes are
        // used and c_ro_start_lane is 1, so consecutive games start on alternate sides.
        int int_hidari_lane = intGameNo + 1;


        if(common.suuti_check(gl.c_et_hidari_lane_no) == true && common.suuti_check(gl.c_et_migi_lane_no) == true){
            if(gl.c_ro_start_lane == 1){
                int_hidari_lane++;
            }
        }

        String f_st = " ";
        String e_st = " ";



        String stAns ="";
        String stBall = "";
        String stSpat = "";
        String stPos = "";
        String stDir = "";
        String stStyle = "";
        String stComt = "";


        for(int i=0; i< gl.gm[intGameNo].c_ro_ans.length;i++){

            // with two lanes, values are shifted towards the lane of the frame
            if(i < 10){
                if(common.suuti_check(gl.c_et_hidari_lane_no) == true && common.suuti_check(gl.c_et_migi_lane_no) == true){

                    // Even sums put the value on the left of its four-character cell and odd sums
                    // on the right. Example: game 1 with c_ro_start_lane not 1, spat 5 at index 0
                    // gives 1 + 0, odd, so "   5"; at index 1 it is " 5  ". Indexes 10 and 11 keep
                    // the padding set at index 9.
                    if((int_hidari_lane+i) % 2 == 0){
                        f_st  = "";
                        e_st  = "  ";
                    }else{
                        f_st  = "  ";
                        e_st  = "";
                    }




                }else{
                    f_st  = " ";
                    e_st = " ";
                }
            }


            // Frames 1-9 get four-character cells ending in |; answer 1 shows O, 2 X, 3 -, and a
            // cell stays blank when its field is empty or the answer is 0.
            if(i<=8){
                if(gl.gm[intGameNo].c_ro_ans[i] == 1){
                    stAns = stAns + " O  |";
                }else if(gl.gm[intGameNo].c_ro_ans[i] == 2){
                    stAns = stAns + " X  |";
                }else if(gl.gm[intGameNo].c_ro_ans[i] == 3){
                    stAns = stAns + " -  |";
                }else{
                    stAns = stAns + "    |";
                }

                if(gl.gm[intGameNo].c_et_ballno[i].length() == 0 || gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stBall = stBall + "    |";
                }else{
                    // The ball number is a 1-based bo index; %-4.4s left-aligns its display text
                    // and cuts it to four characters.
                    stBall = stBall + String.format("%-4.4s",gl.bo[Integer.parseInt(gl.gm[intGameNo].c_et_ballno[i])-1].c_bo_disp) + "|";

                }

                if(gl.gm[intGameNo].c_et_spat[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stSpat = stSpat + "    |";
                }else{
                    stSpat = stSpat + f_st + String.format("%2d", Integer.parseInt(gl.gm[intGameNo].c_et_spat[i])) + e_st + "|";

                }

                if(gl.gm[intGameNo].c_et_pos[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stPos = stPos + "    |";
                }else{
                    stPos = stPos + f_st + String.format("%2d", Integer.parseInt(gl.gm[intGameNo].c_et_pos[i])) + e_st + "|";
                }
                if(gl.gm[intGameNo].c_et_dir[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stDir = stDir + "    |";
                }else{
                    stDir = stDir + f_st + String.format("%2d", Integer.parseInt(gl.gm[intGameNo].c_et_dir[i])) + e_st + "|";
                }
                if(gl.gm[intGameNo].c_et_style[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stStyle = stStyle + "    |";
                }else{
                    stStyle = stStyle + String.format("%-4.4s",gl.st[Integer.parseInt(gl.gm[intGameNo].c_et_style[i])-1].c_st_disp) + "|";

                }
            }else{
                // From index 9 on the answers are written side by side after one leading space,
                // while the other rows keep one cell per index.
                if(i == 9){

                    stAns = stAns + " ";
                }

                if(gl.gm[intGameNo].c_ro_ans[i] == 1){
                    stAns = stAns + "O";
                }else if(gl.gm[intGameNo].c_ro_ans[i] == 2){
                    stAns = stAns + "X";
                }else if(gl.gm[intGameNo].c_ro_ans[i] == 3){
                    stAns = stAns + "-";
                }else{
                    stAns = stAns + " ";
                }

                if(gl.gm[intGameNo].c_et_ballno[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stBall = stBall + "    |";
                }else{
                    stBall = stBall + String.format("%-4.4s",gl.bo[Integer.parseInt(gl.gm[intGameNo].c_et_ballno[i])-1].c_bo_disp) + "|";
                }

                if(gl.gm[intGameNo].c_et_spat[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stSpat = stSpat + "    |";
                }else{
                    stSpat = stSpat + f_st + String.format("%2d", Integer.parseInt(gl.gm[intGameNo].c_et_spat[i])) + e_st + "|";
                }

                if(gl.gm[intGameNo].c_et_pos[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stPos = stPos + "    |";
                }else{
                    stPos = stPos + f_st + String.format("%2d", Integer.parseInt(gl.gm[intGameNo].c_et_pos[i])) + e_st + "|";
                }
                if(gl.gm[intGameNo].c_et_dir[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stDir = stDir + "    |";
                }else{
                    stDir = stDir + f_st + String.format("%2d", Integer.parseInt(gl.gm[intGameNo].c_et_dir[i])) + e_st + "|";
                }

                if(gl.gm[intGameNo].c_et_style[i].length() == 0|| gl.gm[intGameNo].c_ro_ans[i] == 0){
                    stStyle = stStyle + "    |";
                }else{
                    stStyle = stStyle + String.format("%-4.4s", gl.st[Integer.parseInt(gl.gm[intGameNo].c_et_style[i])-1].c_st_disp) + "|";
                }


            }

        }

        // Only non-empty comments are listed, each as its 1-based frame number, a colon and the
        // text.
        for(int i=0; i< gl.gm[intGameNo].c_et_comt.length; i++){

            if(gl.gm[intGameNo].c_et_comt[i].length() == 0){
            }else{
                stComt = stComt + String.format("%d:%s ", i+1,gl.gm[intGameNo].c_et_comt[i]);

            }

        }


        // Row order under the ten-frame header: marks, running totals with the game total at the
        // end, answers, ball, spat, position, direction, style, comments.
        tw_scr.setText("  1 |  2 |  3 |  4 |  5 |  6 |  7 |  8 |  9 | 10\n" + stScore1 + "\n" + stScore2
                + "\n" + stAns + "\n" + stBall + "\n" + stSpat + "\n" + stPos + "\n" + stDir + "\n" + stStyle+ "\n" + stComt);

    }

    /**
     * Turns a ball list label back into a 1-based bo index: the first entry whose c_bo_disp equals
     * the label, or a named entry with no display text whose 1-based index is the label. Example:
     * label "3" matches bo[2] if it is named with no display text, giving 3. With no match the
     * result is 1, since the counter starts at 0 and is incremented.
     */
    public int ball_NameToNo(String pName){
        int rBallNo = 0;

        for (int i=0; i<gl.bo.length; i++){
            if(gl.bo[i].c_bo_disp.equals(pName) || (gl.bo[i].c_bo_name.length() != 0 && gl.bo[i].c_bo_disp.length() == 0 && String.valueOf(i + 1).equals(pName))){
                rBallNo = i;
                break;
            }
        }
        rBallNo++;
        return rBallNo;

    }

    /**
     * Same lookup for the style list against st; with no match the result is also 1.
     */
    public int style_NameToNo(String pName){
        int rStyleNo = 0;

        for (int i=0; i<gl.st.length; i++){
            if(gl.st[i].c_st_disp.equals(pName) || (gl.st[i].c_st_name.length() != 0 && gl.st[i].c_st_disp.length() == 0 && String.valueOf(i + 1).equals(pName))){
                rStyleNo = i;
                break;
            }
        }
        rStyleNo++;
        return rStyleNo;

    }

    /**
     * Inverse of the ball list built in game_ini: counts the entries that list shows, up to and
     * including bo index pNo-1, giving the spinner position, where 0 is the blank. Number 0 or an
     * entry without a name gives "0". Example, file mode other than 1: bo[0] named, bo[1] unnamed,
     * bo[2] named, pNo "3" gives 2. pNo must parse as an integer.
     */
    public String ball_NoToDispNo(String pNo){

        int iDispNo = 0;
        int i = 0;

        if(Integer.parseInt(pNo) == 0){
            return "0";
        }

        if(gl.bo[Integer.parseInt(pNo)-1].c_bo_name.length() ==0){
            return "0";
        }

        if(gl.c_file_mode == 1) {

            iDispNo = 0;

            for (i = 0; i < gl.bo.length; i++) {
                if (gl.bo[i].c_bo_name.length() != 0 && gl.bo[i].c_bo_select_disp == 0) {
                    iDispNo++;
                }

                if (i == Integer.parseInt(pNo) - 1) {
                    break;
                }
            }
        }
        else{
            for (i = 0; i < gl.bo.length; i++) {
                if (gl.bo[i].c_bo_name.length() != 0) {
                    iDispNo++;
                }

                if (i == Integer.parseInt(pNo) - 1) {
                    break;
                }
            }

        }

        return String.valueOf(iDispNo);

    }
    /**
     * Same conversion for styles, using the st table and the same file-mode filter as the style
     * list in game_ini.
     */
    public String style_NoToDispNo(String pNo){

        int iDispNo = 0;
        int i = 0;

        if(Integer.parseInt(pNo) == 0){
            return "0";
        }

        if(gl.st[Integer.parseInt(pNo)-1].c_st_name.length() ==0){
            return "0";
        }

        if(gl.c_file_mode == 1) {
            for (i = 0; i < gl.st.length; i++) {
                if (gl.st[i].c_st_name.length() != 0 && gl.st[i].c_st_select_disp == 0) {
                    iDispNo++;
                }

                if (i == Integer.parseInt(pNo) - 1) {

                    break;
                }
            }
        }
        else{
            for (i=0; i < gl.st.length; i++) {
                if(gl.st[i].c_st_name.length() != 0){
                    iDispNo++;
                }

                if (i == Integer.parseInt(pNo)-1) {

                    break;
                }
            }
        }

        return String.valueOf(iDispNo);

    }

    public void StartPosition_set(int vNo){
        Spinner sr_StartPosition = (Spinner) findViewById(R.id.sr_StartPosition);
        // Nothing is done when vNo is already selected; otherwise setSelection is called with
        // animation off.
        if(sr_StartPosition.getSelectedItemPosition() == vNo){
        }else{
            // detach the listener so that the direction is not overwritten
            sr_StartPosition.setOnItemSelectedListener(null);
            sr_StartPosition.setSelection(vNo, false);
            sr_StartPosition.setOnItemSelectedListener(mListener);


        }
    }


}
