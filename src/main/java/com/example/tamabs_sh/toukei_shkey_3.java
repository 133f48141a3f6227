/*
 * Search-criteria screen that holds a date range, a game range, a venue, a grouping unit and two
 * sort choices in the shared UserSetting singleton gl. onCreate gets gl and fills the venue
 * spinner from gl.bs in game_ini, which then copies gl's s_key3_* values onto the widgets through
 * gl_To_dis_set; onResume takes gl again and repeats that copy. Pausing, searching and returning
 * each run dis_To_gl_set and then gl.saveInstance, so gl and its saved copy match the widgets
 * whenever the screen is left. The venue spinner's listener turns a picked label back into that
 * venue's full name in the venue text field, and that field is what gets stored. The two date
 * fields are edited through DatePickerDialog and always hold yyyy/MM/dd text.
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

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class toukei_shkey_3 extends AppCompatActivity {
	/**
	 * Shared settings instance; it must be assigned before game_ini runs, because game_ini reads
	 * gl.bs and gl_To_dis_set reads the s_key3_* fields.
	 */
	private UserSetting gl;
	private boolean StartFlg=true;	//spinnerが起動時に読み込まれるのを回避する為

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.toukei_shkey_3);
        //起動中スリープにならない様に
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //インスタンス取得
        gl = UserSetting.getInstance(getApplicationContext());
        //*********************************************************************
        //スピナーからの情報取得をする
        //*********************************************************************
        Spinner  spinner;
        spinner = (Spinner) findViewById(R.id.sr_BasyoSh);
        //リスナーを登録
        spinner.setOnItemSelectedListener(mListener);
        // Armed just before game_ini attaches the adapter, so the first selection callback the
        // spinner fires for its blank first item is swallowed instead of emptying the venue text
        // that gl_To_dis_set has just restored.
        StartFlg=true;
	    game_ini();
	    //*********************************************************************
    }
    //*********************************************************************
   	//リスナー
   	//*********************************************************************
   	private AdapterView.OnItemSelectedListener mListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Spinner spinner = (Spinner) parent;
            int i;
            //会場の選択
           	if(parent.getId() == R.id.sr_BasyoSh){
	            //表示テキストの宣言
	        	EditText et_bs = (EditText) findViewById(R.id.et_s_basyo);
	        	//起動時に呼び出されない様にする
	        	if(StartFlg){
	        		// Only that first callback is skipped; every later selection, including
	        		// picking the blank item again, reaches the lookup or the clearing branch
	        		// below.
	        		StartFlg=false;
	        		return;
	        	}
	        	//情報の表示
            	if(spinner.getSelectedItem().toString() != ""){
                    // Reverses the labelling in game_ini: a venue listed by its c_bs_disp matches
                    // on that text, and a named venue with an empty c_bs_disp was listed as its
                    // 1-based index, so it matches on String.valueOf(i + 1). Example: bs[2] with a
                    // name and no disp label appears as "3"; picking "3" matches at i = 2 and
                    // writes bs[2].c_bs_name.
                    for(i=0; i < gl.bs.length; i++){
                        if(gl.bs[i].c_bs_disp.equals(spinner.getSelectedItem()) || (gl.bs[i].c_bs_disp.length()==0 && gl.bs[i].c_bs_name.length() != 0 && String.valueOf(i + 1).equals(spinner.getSelectedItem()))){
                          //会場情報表示
                            et_bs.setText(gl.bs[i].c_bs_name);
                           // The first match in array order wins; if no entry matches, the venue
                           // field keeps the text it already had.
                           break;
                        }
                    }
            	}else{
            		// The blank item empties the venue field, so an empty venue is what the next
            		// save stores.
            		et_bs.setText("");
            	}
        	}
        }
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    //*********************************************************************
    //一時停止時
    //*********************************************************************
    protected void onPause () {
        // Runs whenever the screen leaves the foreground, including after finish() from the return
        // button, so this save repeats the one the buttons already made.
        super.onPause();
        //*********************************************************************
        //データの保存(シングルトン)
		//画面→グローバル
		//*********************************************************************
        dis_To_gl_set();
        //シングルトンクラス変数保存
        gl.saveInstance(getApplicationContext());
        //*********************************************************************
    }
    //*********************************************************************
    //再開時
    //*********************************************************************
    protected void onResume() {
        // Taking the instance again and copying it onto the widgets makes values changed in gl
        // while this screen was hidden appear here.
        super.onResume();
        //インスタンス取得
        gl= UserSetting.getInstance(getApplicationContext());
        //グローバル→画面へ
        gl_To_dis_set();
    }
  //*********************************************************************
    //会場リストの初期化
    //*********************************************************************
    public void game_ini() {
    	Spinner  spinner;
    	// The list always starts with a blank entry, so position 0 means no venue is chosen.
    	spinner = (Spinner) findViewById(R.id.sr_BasyoSh);
    	//空白文字の追加
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
    	// アイテムを追加 会場情報表示
    	adapter.add("");
    	// Only venues with a non-empty c_bs_name and c_bs_select_disp equal to 0 are listed, in
    	// array order; mListener depends on the same label rule to find the entry again.
    	for(int i=0; i < gl.bs.length; i++){
	       	if((gl.bs[i].c_bs_name.length() != 0)&&(gl.bs[i].c_bs_select_disp==0)){
		        // A venue without a disp label is shown by its 1-based index, e.g. bs[0] appears
		        // as "1", while a venue with a label shows that label.
		        if(gl.bs[i].c_bs_disp.length()==0){
		        	adapter.add(String.valueOf(i + 1));
		        }else{
		        	adapter.add(gl.bs[i].c_bs_disp);
		        }
	       	}
    	}
    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	// アダプター設定
    	spinner.setAdapter(adapter);
    	//*********************************************************************
        //グローバル→画面へ
        //*********************************************************************
        gl_To_dis_set();
    }
	 //********************************************************
	 //日付選択クリック時の処理
	 //********************************************************
 	public void et_hidukeFm_onClick(View v){
 		String[] date;
 		int y,m,d;
 		final EditText et_date1;
 		final DatePickerDialog datePickerDialog1;
        //数値取得
 		et_date1 = (EditText) findViewById(R.id.et_s_hidukeFm);
 		// An empty field is first filled with today's date as yyyy/MM/dd, so the picker opens on
 		// today and the split below gets three parts.
 		if(et_date1.length()==0){
 	    	Date sysDate = new Date();
	 		et_date1.setText(new SimpleDateFormat("yyyy'/'MM'/'dd").format(sysDate));
 		}
 		// The text must be three slash-separated numbers; text of any other form makes parseInt
 		// throw or leaves date[1] or date[2] out of range.
 		date = et_date1.getText().toString().split( "/", 0 );
    	//日付の切り取り
 		y = Integer.parseInt(date[0]);
 		// DatePickerDialog counts months from 0, so a month field of 04 becomes 3 here, and the +1
 		// in onDateSet turns it back.
 		m = Integer.parseInt(date[1])-1;
 		d = Integer.parseInt(date[2]);
 		//ダイアログ表示
 		datePickerDialog1 = new DatePickerDialog(
            	this,
            	//コールバックメソッド
            	new DatePickerDialog.OnDateSetListener() {
            		// Rebuilds the text as year/MM/dd with a two-digit month and day, e.g.
            		// monthOfYear 3 and dayOfMonth 5 give "04" and "05", keeping the form this
            		// method parses on the next click.
            		public void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
 						EditText et_date2 = (EditText) findViewById(R.id.et_s_hidukeFm);
 						//表示させる時も2桁毎にする
 						et_date2.setText(String.valueOf(year)+"/"+
 						 String.format("%1$02d",monthOfYear+1)+"/"+
 						 String.format("%1$02d",dayOfMonth));
            		}
                },
                y, m, d);
 		// Cancelling the dialog leaves the field as it is, which for a field that was empty means
 		// today's date filled in above.
 		datePickerDialog1.show();
 	}
	 //********************************************************
	 //日付選択クリック時の処理
	 //********************************************************
 	public void et_hidukeTo_onClick(View v){
 		// Same steps as et_hidukeFm_onClick, applied to the end-date field et_s_hidukeTo.
 		String[] date;
 		int y,m,d;
         //数値取得
 		final EditText et_date1;
 		final DatePickerDialog datePickerDialog1;
 		et_date1 = (EditText) findViewById(R.id.et_s_hidukeTo);
 		if(et_date1.length()==0){
 	    	Date sysDate = new Date();
	 		et_date1.setText(new SimpleDateFormat("yyyy'/'MM'/'dd").format(sysDate));
 		}
 		date = et_date1.getText().toString().split( "/", 0 );
    	//日付の切り取り
 		y = Integer.parseInt(date[0]);
 		m = Integer.parseInt(date[1])-1;
 		d = Integer.parseInt(date[2]);
 		//ダイアログ表示
 		datePickerDialog1 = new DatePickerDialog(
            	this,
            	//コールバックメソッド
            	new DatePickerDialog.OnDateSetListener() {
            		public void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {
 						EditText et_date2 = (EditText) findViewById(R.id.et_s_hidukeTo);
 						//表示させる時も2桁毎にする
 						et_date2.setText(String.valueOf(year)+"/"+
 						 String.format("%1$02d",monthOfYear+1)+"/"+
 						 String.format("%1$02d",dayOfMonth));
            		}
                },
                y, m, d);
 		datePickerDialog1.show();
 	}
  //********************************************************
  //条件クリアクリック時
  //********************************************************
    public void bn_key_clear_onClick(View v){
        //**************************************************************************************************************
        //メッセージダイアログ表示
        //**************************************************************************************************************
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        //メッセージ表示
        alertDialogBuilder.setMessage("検索項目をクリアしますがよろしいでしょうか？");
        // ｢YES｣ボタンの設定
        alertDialogBuilder.setPositiveButton("はい",
            new DialogInterface.OnClickListener() {
                // Runs only on "はい": every criterion goes back to empty or its first choice, with
                // ro_s_tani_nasi checked (stored as 0) and both sort spinners at position 0, and
                // the result is saved at once so the cleared state persists even if no search
                // follows.
                public void onClick(final DialogInterface dialog, final int which) {
                	//*********************************************************************
           	 		//ﾃﾞｰﾀｸﾘｱ
           	 		//*********************************************************************
                    EditText et_s_hidukeFm = (EditText) findViewById(R.id.et_s_hidukeFm);
                    EditText et_s_hidukeTo = (EditText) findViewById(R.id.et_s_hidukeTo);
                    EditText et_s_gameFm = (EditText) findViewById(R.id.et_s_gameFm);
                    EditText et_s_gameTo = (EditText) findViewById(R.id.et_s_gameTo);
                    EditText et_s_basyo = (EditText) findViewById(R.id.et_s_basyo);
                    RadioButton ro_tani_nashi = (RadioButton) findViewById(R.id.ro_s_tani_nasi);
                    Spinner sr_sort = (Spinner) findViewById(R.id.sr_sort);
                    Spinner sr_sort_list = (Spinner) findViewById(R.id.sr_sort_list);
                    et_s_hidukeFm.setText("");
                    et_s_hidukeTo.setText("");
                    et_s_gameFm.setText("");
                    et_s_gameTo.setText("");
                    et_s_basyo.setText("");
                    ro_tani_nashi.setChecked(true);
                    sr_sort.setSelection(0);
                    sr_sort_list.setSelection(0);
                    //*********************************************************************
              		//画面→グローバル
              		//*********************************************************************
                    dis_To_gl_set();
                    //シングルトンクラス変数保存
                    gl.saveInstance(getApplicationContext());
                }
            });
        // ｢NO｣ボタンの設定
        alertDialogBuilder.setNegativeButton("いいえ",
            new DialogInterface.OnClickListener() {
                // The "いいえ" handler does nothing, so the dialog closes and no field changes.
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
        // メッセージダイアログの表示
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }
  //********************************************************
  //条件チェックﾎﾞﾀﾝ(詳細画面へ移行)
  //********************************************************
    public void bn_kensaku_onClick(View v){
        //*********************************************************************
        //画面→グローバル
        //*********************************************************************
        dis_To_gl_set();
        //シングルトンクラス変数保存
        gl.saveInstance(getApplicationContext());
        //次画面へ移行
        Intent intent = new Intent(this, toukei_disp_3.class);
        // Criteria are copied into gl and saved before toukei_disp_3 starts, so they are already
        // in gl when it opens; this screen stays underneath it.
        startActivity(intent);
    }
	//********************************************************
	//戻るボタンクリック時の処理
	//********************************************************
	public void bn_return_onClick(View v){
        //*********************************************************************
        //画面→グローバル
        //*********************************************************************
        dis_To_gl_set();
        //シングルトンクラス変数保存
        gl.saveInstance(getApplicationContext());
    	// finish() ends the screen; onPause then runs and saves the same values once more.
    	finish();
	}
    //*********************************************************************
    //グローバル→画面セット
    //*********************************************************************
    public void gl_To_dis_set() {
        // Inverse of dis_To_gl_set; a criterion added to one of the two methods has to be added to
        // the other, or it will not survive a pause.
        EditText et_s_hidukeFm = (EditText) findViewById(R.id.et_s_hidukeFm);
        EditText et_s_hidukeTo = (EditText) findViewById(R.id.et_s_hidukeTo);
        EditText et_s_gameFm = (EditText) findViewById(R.id.et_s_gameFm);
        EditText et_s_gameTo = (EditText) findViewById(R.id.et_s_gameTo);
        EditText et_s_basyo = (EditText) findViewById(R.id.et_s_basyo);
        RadioButton ro_tani_nashi = (RadioButton) findViewById(R.id.ro_s_tani_nasi);
        RadioButton ro_tani_jikan = (RadioButton) findViewById(R.id.ro_s_tani_jikan);
        RadioButton ro_tani_hi = (RadioButton) findViewById(R.id.ro_s_tani_hi);
        RadioButton ro_tani_tuki = (RadioButton) findViewById(R.id.ro_s_tani_tuki);
        RadioButton ro_tani_nen = (RadioButton) findViewById(R.id.ro_s_tani_nen);
        Spinner sr_sort = (Spinner) findViewById(R.id.sr_sort);
        Spinner sr_sort_list = (Spinner) findViewById(R.id.sr_sort_list);
        //画面に表示
        et_s_hidukeFm.setText(gl.s_key3_hidukeFm);
        et_s_hidukeTo.setText(gl.s_key3_hidukeTo);
        et_s_gameFm.setText(gl.s_key3_gameFm);
        et_s_gameTo.setText(gl.s_key3_gameTo);
        et_s_basyo.setText(gl.s_key3_basyo);
        // s_key3_tani codes: 0 ro_s_tani_nasi, 1 ro_s_tani_hi, 2 ro_s_tani_tuki, 3 ro_s_tani_nen,
        // 4 ro_s_tani_jikan; any other value leaves the radio buttons as they are.
        switch(gl.s_key3_tani){
	       case 0:
	    	   ro_tani_nashi.setChecked(true);
		       break;
	       case 1:
	    	   ro_tani_hi.setChecked(true);
		       break;
	       case 2:
	    	   ro_tani_tuki.setChecked(true);
		       break;
	       case 3:
	    	   ro_tani_nen.setChecked(true);
		       break;
	       case 4:
	    	   ro_tani_jikan.setChecked(true);
		       break;
        }
        // Sort choices are kept as positions, so stored values keep their meaning only while the
        // spinners' item lists keep their order.
        sr_sort.setSelection(gl.s_key3_sort);
        sr_sort_list.setSelection(gl.s_key3_sort_list);
    }
    //*********************************************************************
    //画面→グローバルセット
    //*********************************************************************
    public void dis_To_gl_set() {
        // Reads every widget back into gl; gl is only changed in memory here, and callers follow
        // it with gl.saveInstance.
        EditText et_s_hidukeFm = (EditText) findViewById(R.id.et_s_hidukeFm);
        EditText et_s_hidukeTo = (EditText) findViewById(R.id.et_s_hidukeTo);
        EditText et_s_gameFm = (EditText) findViewById(R.id.et_s_gameFm);
        EditText et_s_gameTo = (EditText) findViewById(R.id.et_s_gameTo);
        EditText et_s_basyo = (EditText) findViewById(R.id.et_s_basyo);
        RadioButton ro_tani_nashi = (RadioButton) findViewById(R.id.ro_s_tani_nasi);
        RadioButton ro_tani_hi = (RadioButton) findViewById(R.id.ro_s_tani_hi);
        RadioButton ro_tani_tuki = (RadioButton) findViewById(R.id.ro_s_tani_tuki);
        RadioButton ro_tani_nen = (RadioButton) findViewById(R.id.ro_s_tani_nen);
        Spinner sr_sort = (Spinner) findViewById(R.id.sr_sort);
        Spinner sr_sort_list = (Spinner) findViewById(R.id.sr_sort_list);
        //グローバルに保存
        gl.s_key3_hidukeFm = et_s_hidukeFm.getText().toString();
        gl.s_key3_hidukeTo = et_s_hidukeTo.getText().toString();
        gl.s_key3_gameFm = et_s_gameFm.getText().toString();
        gl.s_key3_gameTo = et_s_gameTo.getText().toString();
        gl.s_key3_basyo = et_s_basyo.getText().toString();
        // Buttons are tested in code order for codes 0 to 3; ro_s_tani_jikan being checked, or no
        // button being checked, falls through to 4, matching case 4 in gl_To_dis_set.
        if(ro_tani_nashi.isChecked()){
        	gl.s_key3_tani=0;
        }else 	if(ro_tani_hi.isChecked()){
        	gl.s_key3_tani=1;
        }else if(ro_tani_tuki.isChecked()){
        	gl.s_key3_tani=2;
        }else if(ro_tani_nen.isChecked()){
        	gl.s_key3_tani=3;
        }else{
        	gl.s_key3_tani=4;
        }
        // getSelectedItemPosition gives a zero-based position, which gl_To_dis_set passes back to
        // setSelection.
        gl.s_key3_sort= sr_sort.getSelectedItemPosition();
        gl.s_key3_sort_list= sr_sort_list.getSelectedItemPosition();
    }
}
