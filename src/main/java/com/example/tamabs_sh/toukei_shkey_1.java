/*
 * An Android screen for entering search keys for statistics, backed by the shared UserSetting
 * object held in gl. game_ini fills the ball, style and place spinners from gl.bo, gl.st and
 * gl.bs, each with a blank first entry. gl_To_dis_set copies the stored key values into the
 * widgets, and dis_To_gl_set copies the widgets back. The screen saves the values on pause, clear,
 * search and return. The spinner adapters must exist before gl_To_dis_set restores their
 * positions. Picking a place in the place spinner copies that place's name into the place text
 * field.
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

public class toukei_shkey_1 extends AppCompatActivity {

	private UserSetting gl ;
	/**
	 * Set to true before the place spinner gets its adapter, so that the first selection callback
	 * is skipped and the place text restored from gl is not overwritten; mListener clears it on
	 * that first call.
	 */
	private boolean StartFlg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed when the screen opens, even though the first field is an
		// EditText.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.toukei_shkey_1);
		// スリープ処理をオフにする
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		gl = UserSetting.getInstance(getApplicationContext());
		
		Spinner Sort = (Spinner) findViewById(R.id.sr_sort);
		// This default is replaced by gl.s_key1_sort once game_ini calls gl_To_dis_set.
		Sort.setSelection(0);
		
		// リスナー登録
		Spinner BasyoSh = (Spinner) findViewById(R.id.sr_BasyoSh);
		// The listener is registered before game_ini sets the adapter, so the selection event
		// raised by that setup reaches mListener and is absorbed by StartFlg.
		BasyoSh.setOnItemSelectedListener(mListener);

		StartFlg = true;
		game_ini();
	}

	// 画面遷移やホームキーでPause
	@Override
	protected void onPause() {
		super.onPause();
	 	// 画面からの値取得
	 	dis_To_gl_set();
		// 値をファイルへ出力
		gl.saveInstance(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the shared settings again and copies them into the widgets, so gl_To_dis_set
		// runs both at creation (through game_ini) and on each resume.
		gl = UserSetting.getInstance(getApplicationContext());
	 	gl_To_dis_set();
	}

	public void game_ini(){
		Spinner BallNo = (Spinner) findViewById(R.id.sr_BallNo);
		Spinner Style = (Spinner) findViewById(R.id.sr_Style);
		Spinner BasyoSh = (Spinner) findViewById(R.id.sr_BasyoSh);

		// Ballセッティング
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.add("");
		// Entries with an empty c_bo_name are skipped, and the label is c_bo_disp or else the
		// 1-based index. For example, bo[2] with a name but no display text is shown as "3".
		// Because of the blank entry and the skips, a spinner position is not an index into gl.bo.
		for(int i=0; i<gl.bo.length; i++ ){
			if(gl.bo[i].c_bo_name.length()!=0){
				if(gl.bo[i].c_bo_disp.length()==0){
					adapter.add(String.valueOf(i+1));
				}else{
					adapter.add(gl.bo[i].c_bo_disp);
				}
			}
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		BallNo.setAdapter(adapter);
	
		// スタイルセッティング
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter2.add("");
		for(int i=0; i<gl.st.length; i++ ){
			if(gl.st[i].c_st_name.length()!=0){
				// A style is listed only when c_st_select_disp is 0 and its name is non-empty,
				// with the same label rule as the balls.
				if(gl.st[i].c_st_select_disp==0){
					if(gl.st[i].c_st_disp.length()==0){
						adapter2.add(String.valueOf(i+1));
					}else{
						adapter2.add(gl.st[i].c_st_disp);
					}
				}
			}
		}
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Style.setAdapter(adapter2);
	
		// 場所セッティング
		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter3.add("");
		// Same filter and label rule as the styles; mListener later matches these labels to find
		// the chosen place.
		for(int i=0; i<gl.bs.length; i++ ){
			if(gl.bs[i].c_bs_name.length()!=0){
				if(gl.bs[i].c_bs_select_disp==0){
					if(gl.bs[i].c_bs_disp.length()==0){
						adapter3.add(String.valueOf(i+1));
					}else{
						adapter3.add(gl.bs[i].c_bs_disp);
					}
				}
			}
		}
		adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		BasyoSh.setAdapter(adapter3);
	
		// 画面へ値セット
		gl_To_dis_set();
	}

	/**
	 * Opens a date picker for the from-date field, which holds text as yyyy/MM/dd. An empty field
	 * is first filled with today's date so the split below always has three parts to parse.
	 * Integer.parseInt throws NumberFormatException if a part is not a number.
	 */
	public void et_hidukeFm_onClick(View v) {
		// カレンダーをコンポーネントにセットする
		final EditText et = (EditText) findViewById(R.id.et_hidukeFm);

		// 設定された日付の初期値セット
		if (et.length() == 0) {
			Date date = new Date();
			// The quoted slashes are literal, giving the same yyyy/MM/dd layout that the split and
			// onDateSet use.
			SimpleDateFormat out = new SimpleDateFormat("yyyy'/'MM'/'dd");
			et.setText(out.format(date));
		}

		String wkDate = et.getText().toString();
		String[] wkSplitDt = wkDate.split("/", 0);
		// カレンダー日付設定
		int year = Integer.parseInt( wkSplitDt[0]);
		// DatePickerDialog takes a 0-based month, so a month part of "03" becomes 2.
		int month = Integer.parseInt( wkSplitDt[1]) - 1;
		int day = Integer.parseInt( wkSplitDt[2]);

		// Create the DatePickerDialog instance
		DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			//DateSet listener
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The month from the picker is 0-based, so it is shifted back and zero-padded:
				// month 2 and day 5 give "/03/05" after the year.
				String date = (year +"/"+ String.format("%1$02d", month + 1)+ "/"+ String.format("%1$02d", day));
				EditText et = (EditText) findViewById(R.id.et_hidukeFm);

				et.setText(date);
			}
		}, year, month, day);

		datePicker.show();
	}

	/**
	 * Same as et_hidukeFm_onClick, but reads and writes the to-date field.
	 */
	public void et_hidukeTo_onClick(View v) {
		// カレンダーをコンポーネントにセットする
		final EditText et = (EditText) findViewById(R.id.et_hidukeTo);

		// 設定された日付の初期値セット
		if (et.length() == 0) {
			Date date = new Date();
			SimpleDateFormat out = new SimpleDateFormat("yyyy'/'MM'/'dd");
			et.setText(out.format(date));
		}

		String wkDate = et.getText().toString();
		String[] wkSplitDt = wkDate.split("/", 0);
		// カレンダー日付設定
		int year = Integer.parseInt( wkSplitDt[0]);
		int month = Integer.parseInt( wkSplitDt[1]) - 1;
		int day = Integer.parseInt( wkSplitDt[2]);

		// Create the DatePickerDialog instance
		DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			//DateSet listener
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				String date = (year +"/"+ String.format("%1$02d", month + 1)+ "/"+ String.format("%1$02d", day));
				EditText et = (EditText) findViewById(R.id.et_hidukeTo);

				et.setText(date);
			}
		}, year, month, day);

		datePicker.show();
	}

	/**
	 * Asks for confirmation, then on "はい" empties the text fields, checks each "fukumu" radio
	 * button, and moves the ball, style and sort spinners to position 0. Position 0 is the blank
	 * entry for ball and style. It then stores and saves the result right away; "いいえ" leaves
	 * everything unchanged.
	 */
	public void bn_key_clear_onClick(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("検索項目をクリアしますがよろしいでしょうか？");
        builder.setPositiveButton("はい", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
		        EditText hidukeFm = (EditText) findViewById(R.id.et_hidukeFm);
		        EditText hidukeTo = (EditText) findViewById(R.id.et_hidukeTo);
		        EditText s_gameFm = (EditText) findViewById(R.id.et_s_gameFm);
		        EditText s_gameTo = (EditText) findViewById(R.id.et_s_gameTo);
		        EditText s_spat = (EditText) findViewById(R.id.et_s_spat);
		        RadioButton s_spat_fukumu = (RadioButton) findViewById(R.id.ro_s_spat_fukumu);
		        EditText s_pos = (EditText) findViewById(R.id.et_s_pos);
		        RadioButton s_pos_fukumu = (RadioButton) findViewById(R.id.ro_s_pos_fukumu);

		        Spinner BallNo = (Spinner) findViewById(R.id.sr_BallNo);
		        RadioButton s_ball_fukumu = (RadioButton) findViewById(R.id.ro_s_ball_fukumu);

		        Spinner Style = (Spinner) findViewById(R.id.sr_Style);
		        RadioButton s_style_fukumu = (RadioButton) findViewById(R.id.ro_s_style_fukumu);
		        
		        TextView s_lane = (TextView)findViewById(R.id.et_s_lane);
		        TextView s_feet = (TextView)findViewById(R.id.et_s_feet);
		        TextView s_basyo = (TextView)findViewById(R.id.et_s_basyo);
		        Spinner Sort = (Spinner) findViewById(R.id.sr_sort);
		        Spinner SortList = (Spinner) findViewById(R.id.sr_sort_list);

				hidukeFm.setText("");
				hidukeTo.setText("");
				s_gameFm.setText("");
				s_gameTo.setText("");
				s_spat.setText("");
				s_spat_fukumu.setChecked(true);
				s_pos.setText("");
				s_pos_fukumu.setChecked(true);

				BallNo.setSelection(0);
				s_ball_fukumu.setChecked(true);
				
				Style.setSelection(0);
				s_style_fukumu.setChecked(true);
				s_lane.setText("");
				s_feet.setText("");
				s_basyo.setText("");
				Sort.setSelection(0);
				// The new values are copied into gl and written to file inside the click handler,
				// so the cleared state persists even if the screen is not left.
				SortList.setSelection(0);
			
			 	// 画面からの値取得
			 	dis_To_gl_set();
				// 値をファイルへ出力
				gl.saveInstance(getApplicationContext());
			}
		});
		builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
			}
		});

		builder.create();
		builder.show();
		
		
	}
	
	// 結果表示ボタン
		public void bn_kensaku_onClick(View v){
			// 画面からの値取得
		 	dis_To_gl_set();
		 	
			// 値をファイルへ出力
			gl.saveInstance(getApplicationContext());

			// 結果画面を開く
	        Intent intent = new Intent(toukei_shkey_1.this, toukei_disp_1.class);
	        // The keys are saved before the result screen starts; onPause then saves again when
	        // this screen goes to the background.
	        startActivity(intent);
		}

	/**
	 * Saves the keys and closes the screen; the onPause that follows finish saves them a second
	 * time.
	 */
	public void bn_return_onClick(View v){
		// 画面からの値取得
	 	dis_To_gl_set();
		// 値をファイルへ出力
		gl.saveInstance(getApplicationContext());
		// クラスの終了
		finish();
	}
	
	/**
	 * Copies the stored key values from gl into the widgets. For each "fukumu" flag, 0 checks the
	 * fukumu radio button and any other value checks the max radio button. Spinner positions are
	 * restored as stored, so they must lie within the lists that game_ini built.
	 */
	public void gl_To_dis_set(){
        EditText hidukeFm = (EditText) findViewById(R.id.et_hidukeFm);
        EditText hidukeTo = (EditText) findViewById(R.id.et_hidukeTo);
        EditText s_gameFm = (EditText) findViewById(R.id.et_s_gameFm);
        EditText s_gameTo = (EditText) findViewById(R.id.et_s_gameTo);
        EditText s_spat = (EditText) findViewById(R.id.et_s_spat);
        RadioButton s_spat_fukumu = (RadioButton) findViewById(R.id.ro_s_spat_fukumu);
        RadioButton s_spat_max = (RadioButton) findViewById(R.id.ro_s_spat_max);
        EditText s_pos = (EditText) findViewById(R.id.et_s_pos);
        RadioButton s_pos_fukumu = (RadioButton) findViewById(R.id.ro_s_pos_fukumu);
        RadioButton s_pos_max = (RadioButton) findViewById(R.id.ro_s_pos_max);

        Spinner BallNo = (Spinner) findViewById(R.id.sr_BallNo);
        RadioButton s_ball_fukumu = (RadioButton) findViewById(R.id.ro_s_ball_fukumu);
        RadioButton s_ball_max = (RadioButton) findViewById(R.id.ro_s_ball_max);

        Spinner Style = (Spinner) findViewById(R.id.sr_Style);
        RadioButton s_style_fukumu = (RadioButton) findViewById(R.id.ro_s_style_fukumu);
        RadioButton s_style_max = (RadioButton) findViewById(R.id.ro_s_style_max);
        
        TextView s_lane = (TextView)findViewById(R.id.et_s_lane);
        TextView s_feet = (TextView)findViewById(R.id.et_s_feet);
        TextView s_basyo = (TextView)findViewById(R.id.et_s_basyo);
        Spinner Sort = (Spinner) findViewById(R.id.sr_sort);
        Spinner SortList = (Spinner) findViewById(R.id.sr_sort_list);

		hidukeFm.setText(gl.s_key1_hidukeFm);           
		hidukeTo.setText(gl.s_key1_hidukeTo);
		s_gameFm.setText(gl.s_key1_gameFm);    
		s_gameTo.setText(gl.s_key1_gameTo);           
		s_spat.setText(gl.s_key1_spat);
		if(gl.s_key1_spat_fukumu==0){
			s_spat_fukumu.setChecked(true);
		}else{
			s_spat_max.setChecked(true);
		}
		s_pos.setText(gl.s_key1_pos);
		if(gl.s_key1_pos_fukumu==0){
			s_pos_fukumu.setChecked(true);
		}else{
			s_pos_max.setChecked(true);
		}
		// The stored value is a position in the filtered ball list, not an index into gl.bo.
		BallNo.setSelection(gl.s_key1_ballno);
		if(gl.s_key1_ball_fukumu==0){
			s_ball_fukumu.setChecked(true);
		}else{
			s_ball_max.setChecked(true);
		}
		Style.setSelection(gl.s_key1_style);
		if(gl.s_key1_style_fukumu==0){
			s_style_fukumu.setChecked(true);
		}else{
			s_style_max.setChecked(true);
		}
		s_lane.setText(gl.s_key1_lane);
		s_feet.setText(gl.s_key1_feet);
		s_basyo.setText(gl.s_key1_basyo);
		Sort.setSelection(gl.s_key1_sort);
		SortList.setSelection(gl.s_key1_sort_list);
	}
	
	/**
	 * The reverse of gl_To_dis_set: text is stored as entered, without parsing. Each flag becomes
	 * 0 when its fukumu button is checked and 1 otherwise, so any nonzero value read back is
	 * stored as 1. Spinners are stored by selected position.
	 */
	public void dis_To_gl_set(){
        EditText hidukeFm = (EditText) findViewById(R.id.et_hidukeFm);
        EditText hidukeTo = (EditText) findViewById(R.id.et_hidukeTo);
        EditText s_gameFm = (EditText) findViewById(R.id.et_s_gameFm);
        EditText s_gameTo = (EditText) findViewById(R.id.et_s_gameTo);
        EditText s_spat = (EditText) findViewById(R.id.et_s_spat);
        RadioButton s_spat_fukumu = (RadioButton) findViewById(R.id.ro_s_spat_fukumu);
        EditText s_pos = (EditText) findViewById(R.id.et_s_pos);
        RadioButton s_pos_fukumu = (RadioButton) findViewById(R.id.ro_s_pos_fukumu);

        Spinner BallNo = (Spinner) findViewById(R.id.sr_BallNo);
        RadioButton s_ball_fukumu = (RadioButton) findViewById(R.id.ro_s_ball_fukumu);

        Spinner Style = (Spinner) findViewById(R.id.sr_Style);
        RadioButton s_style_fukumu = (RadioButton) findViewById(R.id.ro_s_style_fukumu);
        
        TextView s_lane = (TextView)findViewById(R.id.et_s_lane);
        TextView s_feet = (TextView)findViewById(R.id.et_s_feet);
        TextView s_basyo = (TextView)findViewById(R.id.et_s_basyo);
        Spinner Sort = (Spinner) findViewById(R.id.sr_sort);
        Spinner SortList = (Spinner) findViewById(R.id.sr_sort_list);

		gl.s_key1_hidukeFm = hidukeFm.getText().toString();
		gl.s_key1_hidukeTo = hidukeTo.getText().toString();
		gl.s_key1_gameFm = s_gameFm.getText().toString();
		gl.s_key1_gameTo = s_gameTo.getText().toString();
		gl.s_key1_spat = s_spat.getText().toString();
		if(s_spat_fukumu.isChecked()){
			gl.s_key1_spat_fukumu = 0;
		}else{
			gl.s_key1_spat_fukumu = 1;
		}
		gl.s_key1_pos = s_pos.getText().toString();
		if(s_pos_fukumu.isChecked()){
			gl.s_key1_pos_fukumu = 0;
		}else{
			gl.s_key1_pos_fukumu = 1;
		}
		gl.s_key1_ballno = BallNo.getSelectedItemPosition();
		if(s_ball_fukumu.isChecked()){
			gl.s_key1_ball_fukumu = 0;
		}else{
			gl.s_key1_ball_fukumu = 1;
		}
		gl.s_key1_style = Style.getSelectedItemPosition();
		if(s_style_fukumu.isChecked()){
			gl.s_key1_style_fukumu = 0;
		}else{
			gl.s_key1_style_fukumu = 1;
		}
		gl.s_key1_lane = s_lane.getText().toString();
		gl.s_key1_feet = s_feet.getText().toString();
		gl.s_key1_basyo = s_basyo.getText().toString();
		gl.s_key1_sort = Sort.getSelectedItemPosition();
		gl.s_key1_sort_list = SortList.getSelectedItemPosition();
	}

	
	/**
	 * Fills the place text field with the full name of the place picked in the place spinner; only
	 * the sr_BasyoSh case is handled.
	 */
	private AdapterView.OnItemSelectedListener mListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Spinner spinner = (Spinner) parent;
			EditText et_basyo = (EditText) findViewById(R.id.et_s_basyo);

			switch (parent.getId()) {
			case R.id.sr_BasyoSh:
				// 初回の選択通知は無視する
				if (StartFlg){
					StartFlg = false;
					return;
				}

				if(spinner.getSelectedItem().toString() != ""){
					// Finds the gl.bs entry whose label produced the selected string: either its
					// c_bs_disp matches, or it has a name, no display text, and its 1-based index
					// matches. For example, bs[4] with an empty c_bs_disp matches "5". The first
					// match wins.
					for(int i=0; i<gl.bs.length; i++ ){
						if(gl.bs[i].c_bs_disp.equals(spinner.getSelectedItem()) || (gl.bs[i].c_bs_disp.length()==0 && gl.bs[i].c_bs_name.length()!=0 && String.valueOf(i+1).equals(spinner.getSelectedItem()))){
							et_basyo.setText(gl.bs[i].c_bs_name);
							break;
						}
					}
				}else{
					// Selecting the blank first entry empties the place text field.
					et_basyo.setText("");
				}

				break;
			}
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
}
