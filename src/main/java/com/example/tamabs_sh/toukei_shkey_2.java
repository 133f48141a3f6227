/*
 * Edits a set of statistics search keys kept in the shared UserSetting object gl. Drop-down lists
 * for the ball number range, style and location are built from gl's bo, st and bs arrays.
 * gl_To_dis_set then copies the stored keys onto the widgets. Each way of leaving the screen first
 * copies the widgets back with dis_To_gl_set and then calls gl.saveInstance: on pause, on the show
 * button before toukei_disp_2 opens, on the return button before finishing, and after a confirmed
 * clear. Spinner choices are stored as list positions, not as text, so a stored value means
 * whatever item sits at that position when the lists are rebuilt.
 */
package com.example.tamabs_sh;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class toukei_shkey_2 extends AppCompatActivity {

    /**
     * Taken from UserSetting.getInstance in onCreate and again in onResume; all reads and writes
     * of the search keys go through it.
     */
    private UserSetting gl;
    /**
     * Set true just before the location spinner gets its adapter, so the listener skips the first
     * selection event. gl_To_dis_set does not restore that spinner, so it starts on the blank
     * first item, and that event would otherwise clear the place name just restored into
     * et_s_basyo.
     */
    private boolean  StartFlg = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.toukei_shkey_2);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // UserSettingクラス(gl）呼出
        gl = UserSetting.getInstance(getApplicationContext());

        //spinner関連
        Spinner sp_ba = (Spinner) findViewById(R.id.sr_BasyoSh);
        // The listener is attached before game_ini gives the spinner items; the selection event
        // fired once the items are there is the one StartFlg absorbs.
        sp_ba.setOnItemSelectedListener(mListener);

        //一覧表示(ドロップダウンリスト設定)
        StartFlg = true;
        // game_ini ends by restoring the stored keys, and onResume restores them again right after
        // creation.
        this.game_ini();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Widgets are copied into gl before saving; saving first would persist the values from
        // before this visit's edits.
        this.dis_To_gl_set();
        // UserSettingクラス(gl)の内容をﾌｧｲﾙに保存
        gl.saveInstance(getApplicationContext());
    }


    //復帰
    @Override
    protected void onResume() {
        super.onResume();

        // UserSettingクラス(gl）呼出
        gl = UserSetting.getInstance(getApplicationContext());
        // Re-applies the keys held in gl to the widgets each time the screen comes back to the
        // foreground.
        gl_To_dis_set();
    }

    //画面初期化
    public void game_ini() {

        Spinner sp1;
        Spinner sp2;

        //投球number-From/Toの設定
        sp1 = (Spinner) findViewById(R.id.sr_BallNoFm);
        sp2 = (Spinner) findViewById(R.id.sr_BallNoTo);
        // アダプターを作成
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item );
        // スピナーに選択肢を追加
        int i;
        String s;

        // Position 0 is always a blank item, and the clear button selects it.
        adapter.add("");
        // Each bo entry with a non-empty c_bo_name adds one item, shown by its c_bo_disp or, when
        // that is empty, by its 1-based index. For example, index 4 with a name but no display
        // text appears as "5". Unnamed entries are skipped, so adapter positions need not equal
        // array indices.
        for (i=0; i<gl.bo.length; i++) {
            if (gl.bo[i].c_bo_name.length() != 0) {
                if (gl.bo[i].c_bo_disp.length() == 0) {
                    s = String.valueOf(i + 1);
                    adapter.add(s);
                } else {
                    adapter.add(gl.bo[i].c_bo_disp);
                }
            }
        }

        // リストから選ぶ形式のアダプターを設定
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // スピナーにアダプターを設定
        sp1.setAdapter(adapter);
        // From and To share a single adapter, so both always offer the same list and the same
        // positions.
        sp2.setAdapter(adapter);

        //styleの設定
        sp1 = (Spinner) findViewById(R.id.sr_Style);
        // アダプターを作成
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item );
        // スピナーに選択肢を追加

        adapter.add("");
        for (i=0; i<gl.st.length; i++) {
            if (gl.st[i].c_st_name.length() != 0) {
                // A style entry is listed only when it has a name and c_st_select_disp is 0;
                // otherwise it is left out even when named.
                if (gl.st[i].c_st_select_disp == 0) {
                    if (gl.st[i].c_st_disp.length() == 0) {
                        s = String.valueOf(i + 1);
                        adapter.add(s);
                    } else {
                        adapter.add(gl.st[i].c_st_disp);
                    }
                }
            }
        }
        // リストから選ぶ形式のアダプターを設定
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // スピナーにアダプターを設定
        sp1.setAdapter(adapter);

        //場所の設定
        sp2 = (Spinner) findViewById(R.id.sr_BasyoSh);
        // アダプターを作成
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item );
        // スピナーに選択肢を追加

        adapter.add("");
        for (i=0; i<gl.bs.length; i++) {
            if (gl.bs[i].c_bs_name.length() != 0) {
                // Location entries follow the same rule with c_bs_select_disp. The item text built
                // here must match what the listener compares against when it looks the name back
                // up.
                if (gl.bs[i].c_bs_select_disp == 0) {
                    if (gl.bs[i].c_bs_disp.length() == 0) {
                        s = String.valueOf(i + 1);
                        adapter.add(s);
                    } else {
                        adapter.add(gl.bs[i].c_bs_disp);
                    }
                }
            }
        }

        // リストから選ぶ形式のアダプターを設定
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // スピナーにアダプターを設定
        sp2.setAdapter(adapter);

        // グローバル変数の内容を画面に設定
        gl_To_dis_set();
    }


    //共通リスナー
    private AdapterView.OnItemSelectedListener mListener = new AdapterView.OnItemSelectedListener() {

        // Reacts to a change of location by copying the matching location name into the free-text
        // place field et_s_basyo.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {

            // 選択されたアイテムを取得します
            Spinner spinner = (Spinner) parent;

            // Only the location spinner is wired to this listener in onCreate. The id check still
            // keeps any other spinner from changing et_s_basyo.
            if (parent.getId() == R.id.sr_BasyoSh) {
                int i;
                EditText et;
                //共通場所名項目を取得
                et = (EditText) findViewById(R.id.et_s_basyo);

                // 初回(画面生成時)の選択イベントは無視する
                if (StartFlg) {
                    // Clearing the flag here means every later selection is acted on.
                    StartFlg = false;
                } else {

                    if(spinner.getSelectedItem().toString()!= "") {

                        for (i = 0; i < gl.bs.length; i++) {
                            // Finds the bs entry whose item text matches the selection, using the
                            // two forms game_ini builds. Either its c_bs_disp equals the text, or
                            // it has a name, no display text, and its 1-based index text equals
                            // the selection. For example, index 2 with a name and empty display
                            // shows as "3", and choosing "3" matches String.valueOf(2 + 1). The
                            // first match wins. If nothing matches, the field keeps its old text.
                            if (gl.bs[i].c_bs_disp.equals(spinner.getSelectedItem()) || (gl.bs[i].c_bs_disp.length() == 0 && gl.bs[i].c_bs_name.length() != 0 && String.valueOf(i + 1).equals(spinner.getSelectedItem()))) {
                                et.setText(gl.bs[i].c_bs_name);
                                break;
                            }
                        }
                    }else{
                        // Choosing the blank item empties the place name.
                        et.setText("");
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    //日付(From)設定ボタンを押した
    public void et_hidukeFm_onClick(View view){
        EditText editText;
        String[] date;
        int year;
        int month;
        int day;
        DatePickerDialog datePicker;

        editText = (EditText)findViewById(R.id.et_hidukeFm);
        // An empty field is first filled with today's date in the same yyyy/MM/dd form that
        // onDateSet writes, so the parse below has three parts to work with.
        if (editText.length()==0){
            final Date mDate = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy'/'MM'/'dd");
            editText.setText(df.format(mDate));
        }
        // The text is split on "/" into year, month and day. If it is not in that form,
        // Integer.parseInt throws NumberFormatException, or the indexing fails when fewer than
        // three parts come back.
        date = editText.getText().toString().split("/",0);
        year = Integer.parseInt(date[0]);
        // DatePickerDialog counts months from 0 to 11, so month text "04" becomes 3 here.
        month = Integer.parseInt(date[1]) - 1;
        day = Integer.parseInt(date[2]);

        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
                EditText editText = (EditText)findViewById(R.id.et_hidukeFm);
                monthOfYear++;    //  1月が０なので１を加える
                // The date is written back with month and day zero-padded to two digits by %1$02d.
                // For example, monthOfYear 3 becomes 4 and then "04", keeping the form the parse
                // above reads.
                editText.setText(
                        String.valueOf(year) + "/" +
                                String.format("%1$02d",monthOfYear) + "/" +
                                String.format("%1$02d",dayOfMonth));
            }

        },year, month, day );

        datePicker.show();

    }

    //日付(To)設定ボタンを押した
    public void et_hidukeTo_onClick(View view){
        EditText editText;
        String[] date;
        int year;
        int month;
        int day;
        DatePickerDialog datePicker;

        // Same steps as the From picker, applied to et_hidukeTo.
        editText = (EditText)findViewById(R.id.et_hidukeTo);
        if (editText.length()==0){
            final Date mDate = new Date();
            SimpleDateFormat df = new SimpleDateFormat("yyyy'/'MM'/'dd");
            editText.setText(df.format(mDate));
        }
        date = editText.getText().toString().split("/",0);
        year = Integer.parseInt(date[0]);
        month = Integer.parseInt(date[1]) - 1;
        day = Integer.parseInt(date[2]);

        datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
                EditText editText = (EditText)findViewById(R.id.et_hidukeTo);
                monthOfYear++;    //  1月が０なので１を加える
                editText.setText(
                        String.valueOf(year) + "/" +
                                String.format("%1$02d",monthOfYear) + "/" +
                                String.format("%1$02d",dayOfMonth));
            }

        },year, month, day );

        datePicker.show();

    }

    //ｸﾘｱﾎﾞﾀﾝを押した
    public void bn_key_clear_onClick(View view) {
        //確認ﾀﾞｲｱﾛｸﾞ表示
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Nothing is reset unless the user confirms with the positive button.
        alertDialogBuilder.setMessage("検索項目をクリアしますがよろしいでしょうか？");
        // ｢はい｣が押された時の処理'
        alertDialogBuilder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EditText et_hidukeFm = (EditText)findViewById(R.id.et_hidukeFm);
                EditText et_hidukeTo = (EditText)findViewById(R.id.et_hidukeTo);
                Spinner sr_BallNoFm = (Spinner) findViewById(R.id.sr_BallNoFm);
                Spinner sr_BallNoTo = (Spinner) findViewById(R.id.sr_BallNoTo);
                Spinner sr_Style = (Spinner) findViewById(R.id.sr_Style);
                RadioButton ro_s_LaneAll = (RadioButton) findViewById(R.id.ro_s_LaneAll);
                TextView et_s_lane_no = (TextView) findViewById(R.id.et_s_lane_no);
                EditText et_s_spat = (EditText) findViewById(R.id.et_s_spat);
                EditText et_s_pos = (EditText) findViewById(R.id.et_s_pos);
                EditText et_s_feet = (EditText) findViewById(R.id.et_s_feet);
                RadioButton ro_s_feet_ari = (RadioButton) findViewById(R.id.ro_s_feet_ari);
                EditText et_s_basyo = (EditText) findViewById(R.id.et_s_basyo);
                RadioButton ro_s_tani_nasi = (RadioButton) findViewById(R.id.ro_s_tani_nasi);
                Spinner sr_sort = (Spinner) findViewById(R.id.sr_sort);
                Spinner sr_sort_list = (Spinner) findViewById(R.id.sr_sort_list);

                //画面クリア
                et_hidukeFm.setText("");
                et_hidukeTo.setText("");
                // Position 0 selects the blank item that game_ini puts first in the ball number
                // and style lists.
                sr_BallNoFm.setSelection(0);
                sr_BallNoTo.setSelection(0);
                sr_Style.setSelection(0);
                // After a clear the radio groups fall back to all lanes, ari for feet and nasi for
                // unit. The confirmed clear then copies these values into gl and saves them
                // straight away.
                ro_s_LaneAll.setChecked(true);
                et_s_lane_no.setText("");
                et_s_spat.setText("");
                et_s_pos.setText("");
                et_s_feet.setText("");
                ro_s_feet_ari.setChecked(true);
                et_s_basyo.setText("");
                ro_s_tani_nasi.setChecked(true);
                sr_sort.setSelection(0);
                sr_sort_list.setSelection(0);

                //変数に格納
                dis_To_gl_set();
                //変数を保存
                gl.saveInstance(getApplicationContext());
            }
        });

        // ｢いいえ｣が押された時の処理
        alertDialogBuilder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
            // The negative button only closes the dialog and leaves the widgets and gl unchanged.
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alertDialogBuilder.create();
        // ﾀﾞｲｱﾛｸﾞ表示
        alertDialogBuilder.show();
    }

    //表示ﾎﾞﾀﾝを押した
    public void bn_kensaku_onClick(View view){
        //変数に格納
        dis_To_gl_set();
        //変数を保存
        gl.saveInstance(getApplicationContext());
        //一覧表示へ
        Intent intent = new Intent(this,toukei_disp_2.class);
        // The keys are copied and saved before starting toukei_disp_2, so gl matches the screen as
        // the user left it when that activity starts.
        startActivity(intent);

    }

    //戻るボタンを押した
    public void bn_return_onClick(View view){

        //変数に格納
        dis_To_gl_set();
        //変数を保存
        gl.saveInstance(getApplicationContext());
        //戻る
        finish();

    }


    //グローバル変数の設定→画面
    public void gl_To_dis_set(){

        // Copies each s_key2_ field of gl onto its widget. The codes used in the switches below
        // must stay the same as those written by dis_To_gl_set.
        EditText et_hidukeFm = (EditText)findViewById(R.id.et_hidukeFm);
        EditText et_hidukeTo = (EditText)findViewById(R.id.et_hidukeTo);
        Spinner sr_BallNoFm = (Spinner) findViewById(R.id.sr_BallNoFm);
        Spinner sr_BallNoTo = (Spinner) findViewById(R.id.sr_BallNoTo);
        Spinner sr_Style = (Spinner) findViewById(R.id.sr_Style);
        RadioButton ro_s_LaneAll = (RadioButton) findViewById(R.id.ro_s_LaneAll);
        RadioButton ro_s_LaneHidari = (RadioButton) findViewById(R.id.ro_s_LaneHidari);
        RadioButton ro_s_LaneMigi = (RadioButton) findViewById(R.id.ro_s_LaneMigi);
        TextView et_s_lane_no = (TextView) findViewById(R.id.et_s_lane_no);
        EditText et_s_spat = (EditText) findViewById(R.id.et_s_spat);
        EditText et_s_pos = (EditText) findViewById(R.id.et_s_pos);
        EditText et_s_feet = (EditText) findViewById(R.id.et_s_feet);
        RadioButton ro_s_feet_ari = (RadioButton) findViewById(R.id.ro_s_feet_ari);
        RadioButton ro_s_feet_nasi = (RadioButton) findViewById(R.id.ro_s_feet_nasi);
        EditText et_s_basyo = (EditText) findViewById(R.id.et_s_basyo);
        RadioButton ro_s_tani_nasi = (RadioButton) findViewById(R.id.ro_s_tani_nasi);
        RadioButton ro_s_tani_jikan = (RadioButton) findViewById(R.id.ro_s_tani_jikan);
        RadioButton ro_s_tani_hi = (RadioButton) findViewById(R.id.ro_s_tani_hi);
        RadioButton ro_s_tani_tuki = (RadioButton) findViewById(R.id.ro_s_tani_tuki);
        RadioButton ro_s_tani_nen = (RadioButton) findViewById(R.id.ro_s_tani_nen);
        Spinner sr_sort = (Spinner) findViewById(R.id.sr_sort);
        Spinner sr_sort_list = (Spinner) findViewById(R.id.sr_sort_list);

        et_hidukeFm.setText(gl.s_key2_hidukeFm);
        et_hidukeTo.setText(gl.s_key2_hidukeTo);
        // These are list positions. A stored position selects whichever item is at that index in
        // the lists game_ini just rebuilt.
        sr_BallNoFm.setSelection(gl.s_key2_ballnoFm);
        sr_BallNoTo.setSelection(gl.s_key2_ballnoTo);
        sr_Style.setSelection(gl.s_key2_style);
        // Lane code 0 checks all, 1 hidari and 2 migi. Any other value leaves the radio group as
        // it was.
        switch (gl.s_key2_Lane){
            case 0:
                ro_s_LaneAll.setChecked(true);
                break;
            case 1:
                ro_s_LaneHidari.setChecked(true);
                break;
            case 2:
                ro_s_LaneMigi.setChecked(true);
                break;
        }
        et_s_lane_no.setText(gl.s_key2_lane_no);
        et_s_spat.setText(gl.s_key2_spat);
        et_s_pos.setText(gl.s_key2_pos);
        et_s_feet.setText(gl.s_key2_feet);
        // feet_sel 0 checks nasi and 1 checks ari, the reverse of the order the buttons are looked
        // up in.
        switch (gl.s_key2_feet_sel){
            case 0:
                ro_s_feet_nasi.setChecked(true);
                break;
            case 1:
                ro_s_feet_ari.setChecked(true);
                break;
        }
        et_s_basyo.setText(gl.s_key2_basyo);

        // Unit codes are 0 nasi, 1 hi, 2 tuki, 3 nen and 4 jikan. Jikan gets the last code even
        // though its button is fetched second, so both methods must keep this exact numbering.
        switch (gl.s_key2_tani){
            case 0:
                ro_s_tani_nasi.setChecked(true);
                break;
            case 1:
                ro_s_tani_hi.setChecked(true);
                break;
            case 2:
                ro_s_tani_tuki.setChecked(true);
                break;
            case 3:
                ro_s_tani_nen.setChecked(true);
                break;
            case 4:
                ro_s_tani_jikan.setChecked(true);
                break;
        }

        sr_sort.setSelection(gl.s_key2_sort);
        sr_sort_list.setSelection(gl.s_key2_sort_list);

    }

    //画面→グローバル変数の設定
    public void dis_To_gl_set(){
        // Reads every widget back into the s_key2_ fields of gl without saving; callers follow it
        // with gl.saveInstance.
        EditText et_hidukeFm = (EditText)findViewById(R.id.et_hidukeFm);
        EditText et_hidukeTo = (EditText)findViewById(R.id.et_hidukeTo);
        Spinner sr_BallNoFm = (Spinner) findViewById(R.id.sr_BallNoFm);
        Spinner sr_BallNoTo = (Spinner) findViewById(R.id.sr_BallNoTo);
        Spinner sr_Style = (Spinner) findViewById(R.id.sr_Style);
        RadioButton ro_s_LaneAll = (RadioButton) findViewById(R.id.ro_s_LaneAll);
        RadioButton ro_s_LaneHidari = (RadioButton) findViewById(R.id.ro_s_LaneHidari);
        TextView et_s_lane_no = (TextView) findViewById(R.id.et_s_lane_no);
        EditText et_s_spat = (EditText) findViewById(R.id.et_s_spat);
        EditText et_s_pos = (EditText) findViewById(R.id.et_s_pos);
        EditText et_s_feet = (EditText) findViewById(R.id.et_s_feet);
        RadioButton ro_s_feet_nasi = (RadioButton) findViewById(R.id.ro_s_feet_nasi);
        EditText et_s_basyo = (EditText) findViewById(R.id.et_s_basyo);
        RadioButton ro_s_tani_nasi = (RadioButton) findViewById(R.id.ro_s_tani_nasi);
        RadioButton ro_s_tani_hi = (RadioButton) findViewById(R.id.ro_s_tani_hi);
        RadioButton ro_s_tani_tuki = (RadioButton) findViewById(R.id.ro_s_tani_tuki);
        RadioButton ro_s_tani_nen = (RadioButton) findViewById(R.id.ro_s_tani_nen);
        Spinner sr_sort = (Spinner) findViewById(R.id.sr_sort);
        Spinner sr_sort_list = (Spinner) findViewById(R.id.sr_sort_list);

        gl.s_key2_hidukeFm = et_hidukeFm.getText().toString();
        gl.s_key2_hidukeTo = et_hidukeTo.getText().toString();
        // Spinner choices are stored as positions, so 0 stands for the blank first item.
        gl.s_key2_ballnoFm = sr_BallNoFm.getSelectedItemPosition();
        gl.s_key2_ballnoTo = sr_BallNoTo.getSelectedItemPosition();
        gl.s_key2_style = sr_Style.getSelectedItemPosition();
        // When neither all nor hidari is checked, the lane is stored as 2 without testing migi
        // itself.
        if (ro_s_LaneAll.isChecked()){
            gl.s_key2_Lane = 0;
        }else if ( ro_s_LaneHidari.isChecked()){
            gl.s_key2_Lane = 1;
        }else {
            gl.s_key2_Lane  = 2;
        }
        gl.s_key2_lane_no = et_s_lane_no.getText().toString();
        gl.s_key2_spat = et_s_spat.getText().toString();
        gl.s_key2_pos = et_s_pos.getText().toString();
        gl.s_key2_feet = et_s_feet.getText().toString();
        // Any state other than nasi checked is stored as 1, the code gl_To_dis_set maps to ari.
        if (ro_s_feet_nasi.isChecked()){
            gl.s_key2_feet_sel = 0;
        }else {
            gl.s_key2_feet_sel = 1;
        }
        gl.s_key2_basyo = et_s_basyo.getText().toString();
        // Tested in the order nasi, hi, tuki, nen. Anything else is stored as 4, which
        // gl_To_dis_set maps back to jikan.
        if (ro_s_tani_nasi.isChecked()){
            gl.s_key2_tani = 0;
        }else if(ro_s_tani_hi.isChecked()){
            gl.s_key2_tani = 1;
        }else if (ro_s_tani_tuki.isChecked()){
            gl.s_key2_tani = 2;
        }else if (ro_s_tani_nen.isChecked()){
            gl.s_key2_tani = 3;
        }else{
            gl.s_key2_tani = 4;
        }
        // The two sort spinners are also saved as positions, restored in gl_To_dis_set with
        // setSelection.
        gl.s_key2_sort = sr_sort.getSelectedItemPosition();
        gl.s_key2_sort_list = sr_sort_list.getSelectedItemPosition();

    }



}
