/*
 * Settings screen that moves display sizes and four registration lists (balls, styles, comments,
 * place searches) between the shared UserSetting object and the on-screen widgets, and saves them.
 * Screen values reach gl through dis_To_gl_set or the register handlers, and gl_To_dis_set copies
 * them back to the widgets. The same settings can be exported to, or imported from, an XML file
 * named TamaBS.env in a folder chosen through a chain of dialogs. A conversion action rewrites
 * every .bsc score file in that folder from the BSC_V_01.000 line layout to BSC_V_01.001, using
 * gl's score fields as the buffer between read and write.
 */
package com.example.tamabs_sh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.os.Environment;
import android.util.Xml;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Activity whose handlers read or write the single UserSetting instance held in gl. Widgets are
 * looked up by id where they are used rather than kept in fields, so each method works with the
 * layout set in onCreate.
 */
public class env_set extends AppCompatActivity {

	// ルートパス
	private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

	/**
	 * Assigned in onCreate and assigned again in onResume; every handler below works on whichever
	 * instance UserSetting.getInstance returned most recently.
	 */
	private UserSetting gl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 強制初期表示(onCreate、onResume)時に、ソフトキーボードを表示させないようにする
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The layout must be set before any findViewById call below, because game_ini and the
		// spinner listeners all depend on it.
		setContentView(R.layout.env_set);

		// 画面スリープ無効
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// gl must be assigned before game_ini, which reads entry 0 of gl.bo, gl.st, gl.cm and
		// gl.bs and all the size fields.
		gl = UserSetting.getInstance(getApplicationContext());

		// game_ini runs before the listeners are attached, so its setSelection(0) calls do not
		// refill the fields through the listeners; it fills them directly instead.
		game_ini();

		// スピナー（ボール番号）セレクトイベント
    	Spinner sr_BallNo = findViewById(R.id.sr_BallNo);
        // When a ball number is picked, the three fields below are refilled from that slot of
        // gl.bo, so anything typed for the previous number is replaced on screen unless the
        // register button stored it first.
        sr_BallNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> ad, View v, int position, long id) {
        		// The item text is a 1-based number from the shared "1".."99" adapter, so it is
        		// parsed and reduced by one to index gl.bo; picking "5" loads gl.bo[4].
        		String c_str_selected = ad.getSelectedItem().toString();
        		EditText et_text_ball_name	= findViewById(R.id.et_text_ball_name);
        		EditText et_text_ball_disp = findViewById(R.id.et_text_ball_disp);
        		Spinner sr_ball_select_disp = findViewById(R.id.sr_ball_select_disp);
        		et_text_ball_name.setText(gl.bo[Integer.parseInt(c_str_selected) - 1].c_bo_name);
        		et_text_ball_disp.setText(gl.bo[Integer.parseInt(c_str_selected) - 1].c_bo_disp);
        		// c_bo_select_disp is used directly as a position in the display-choice spinner,
        		// so it must stay below that spinner's item count.
        		sr_ball_select_disp.setSelection(gl.bo[Integer.parseInt(c_str_selected) - 1].c_bo_select_disp);
            }
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });

		// スピナー（スタイル番号）セレクトイベント
    	Spinner sr_Style = findViewById(R.id.sr_Style);
        // Same refill logic as the ball spinner, applied to the style array gl.st.
        sr_Style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> ad, View v, int position, long id) {
        		// Picking "12" here loads gl.st[11].
        		String c_str_selected = ad.getSelectedItem().toString();
        		EditText et_text_Style_name	= findViewById(R.id.et_text_Style_name);
        		EditText et_text_Style_disp = findViewById(R.id.et_text_Style_disp);
        		Spinner sr_style_select_disp = findViewById(R.id.sr_style_select_disp);
        		et_text_Style_name.setText(gl.st[Integer.parseInt(c_str_selected) - 1].c_st_name);
        		et_text_Style_disp.setText(gl.st[Integer.parseInt(c_str_selected) - 1].c_st_disp);
        		sr_style_select_disp.setSelection(gl.st[Integer.parseInt(c_str_selected) - 1].c_st_select_disp);
            }
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });

		// スピナー（コメント番号）セレクトイベント
    	Spinner sr_Comt = findViewById(R.id.sr_Comt);
        // Same refill for the comment array gl.cm; the chosen label maps to index label minus one.
        sr_Comt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> ad, View v, int position, long id) {
        		String c_str_selected = ad.getSelectedItem().toString();
        		EditText et_text_Comt_name	= findViewById(R.id.et_text_Comt_name);
        		EditText et_text_Comt_disp = findViewById(R.id.et_text_Comt_disp);
        		Spinner sr_Comt_select_disp = findViewById(R.id.sr_Comt_select_disp);
        		et_text_Comt_name.setText(gl.cm[Integer.parseInt(c_str_selected) - 1].c_cm_name);
        		et_text_Comt_disp.setText(gl.cm[Integer.parseInt(c_str_selected) - 1].c_cm_disp);
        		sr_Comt_select_disp.setSelection(gl.cm[Integer.parseInt(c_str_selected) - 1].c_cm_select_disp);
            }
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });

		// スピナー（場所検索番号）セレクトイベント
    	Spinner sr_BasyoSh = findViewById(R.id.sr_BasyoSh);
        // Same refill for the place-search array gl.bs.
        sr_BasyoSh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	@Override
            public void onItemSelected(AdapterView<?> ad, View v, int position, long id) {
        		String c_str_selected = ad.getSelectedItem().toString();
        		EditText et_text_BasyoSh_name	= findViewById(R.id.et_text_BasyoSh_name);
        		EditText et_text_BasyoSh_disp = findViewById(R.id.et_text_BasyoSh_disp);
        		Spinner sr_BasyoSh_select_disp = findViewById(R.id.sr_BasyoSh_select_disp);
        		et_text_BasyoSh_name.setText(gl.bs[Integer.parseInt(c_str_selected) - 1].c_bs_name);
        		et_text_BasyoSh_disp.setText(gl.bs[Integer.parseInt(c_str_selected) - 1].c_bs_disp);
        		// As with the other three lists, the stored choice index becomes the spinner
        		// position.
        		sr_BasyoSh_select_disp.setSelection(gl.bs[Integer.parseInt(c_str_selected) - 1].c_bs_select_disp);
            }
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
	}

	// ＯＮＲＥＳＵＭＥ
	@Override
	protected void onResume() {
		// onResume also follows onCreate, so on first display gl_To_dis_set runs twice; this later
		// call shows the values current whenever the screen comes back to the foreground.
		super.onResume();
		// The instance is fetched again, and gl_To_dis_set then overwrites the folder text and
		// size fields with its values, discarding unsaved edits to those fields.
		gl = UserSetting.getInstance(getApplicationContext());
		// 制御項目の表示
        gl_To_dis_set();
	}

	/**************************************** 環境設定画面の初期処理呼び出し ****************************/
	public void game_ini() {

    	// Resets the screen from gl: clears the message, reloads the folder text and size fields,
    	// and shows entry 0 of each list. It also runs at the start of every g_data_read, so a
    	// conversion resets the screen once per file.
    	TextView	tw_msg				= findViewById(R.id.tw_msg);
        Spinner 	sr_BallNo			= findViewById(R.id.sr_BallNo);
        EditText 	et_text_ball_name	= findViewById(R.id.et_text_ball_name);
        EditText 	et_text_ball_disp	= findViewById(R.id.et_text_ball_disp);
        Spinner		sr_ball_select_disp	= findViewById(R.id.sr_ball_select_disp);
        Spinner 	sr_Style			= findViewById(R.id.sr_Style);
        EditText 	et_text_Style_name	= findViewById(R.id.et_text_Style_name);
        EditText 	et_text_Style_disp	= findViewById(R.id.et_text_Style_disp);
        Spinner		sr_style_select_disp= findViewById(R.id.sr_style_select_disp);
        Spinner 	sr_Comt				= findViewById(R.id.sr_Comt);
        EditText 	et_text_Comt_name	= findViewById(R.id.et_text_Comt_name);
        EditText 	et_text_Comt_disp	= findViewById(R.id.et_text_Comt_disp);
        Spinner		sr_Comt_select_disp	= findViewById(R.id.sr_Comt_select_disp);
        Spinner 	sr_BasyoSh			= findViewById(R.id.sr_BasyoSh);
        EditText 	et_text_BasyoSh_name= findViewById(R.id.et_text_BasyoSh_name);
        EditText 	et_text_BasyoSh_disp= findViewById(R.id.et_text_BasyoSh_disp);
        Spinner		sr_BasyoSh_select_disp= findViewById(R.id.sr_BasyoSh_select_disp);

		// メッセージのクリア
        tw_msg.setText("");

        // 制御項目の表示
        gl_To_dis_set();

		// 番号1～99のアダプタ（全スピナーで共用）
		ArrayAdapter<String> AA_ball_No = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		// The loop yields 99 items, "1" through "99", so spinner position p maps to array index p
		// and label p+1. Picking "99" reads index 98, so each of the four arrays needs at least 99
		// entries.
		for (int i = 1; i < 100; i++) {
			AA_ball_No.add(String.valueOf(i));
		}

		// attach the adapter to the spinner
		AA_ball_No.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// One adapter instance serves all four number spinners; selection is kept per spinner, and
		// the adapter is not changed after this loop.
		sr_BallNo.setAdapter(AA_ball_No);
		sr_BallNo.setSelection(0);
		et_text_ball_name.setText(gl.bo[0].c_bo_name);
        et_text_ball_disp.setText(gl.bo[0].c_bo_disp);
        // The display-choice spinner is reset to position 0 here, not to gl.bo[0].c_bo_select_disp
        // as the item listener would set it.
        sr_ball_select_disp.setSelection(0);

		// attach the adapter to the spinner
		sr_Style.setAdapter(AA_ball_No);
		// Style, comment and place-search spinners repeat the same setup with entry 0 of their own
		// arrays and choice position 0.
		sr_Style.setSelection(0);
		et_text_Style_name.setText(gl.st[0].c_st_name);
        et_text_Style_disp.setText(gl.st[0].c_st_disp);
        sr_style_select_disp.setSelection(0);

		// attach the adapter to the spinner
		sr_Comt.setAdapter(AA_ball_No);
		sr_Comt.setSelection(0);
		et_text_Comt_name.setText(gl.cm[0].c_cm_name);
        et_text_Comt_disp.setText(gl.cm[0].c_cm_disp);
        sr_Comt_select_disp.setSelection(0);

		// attach the adapter to the spinner
		sr_BasyoSh.setAdapter(AA_ball_No);
		sr_BasyoSh.setSelection(0);
		et_text_BasyoSh_name.setText(gl.bs[0].c_bs_name);
        et_text_BasyoSh_disp.setText(gl.bs[0].c_bs_disp);
        sr_BasyoSh_select_disp.setSelection(0);
	}

	/**************************************** 環境設定フォルダ検索ボタン押下時の呼び出しメソッド定義 ****/
    public void bn_env_dir_select_onClick(View v) {
    	// 選択している環境設定ファイルの保存フォルダを取得し、その配下のフォルダを表示する
    	final TextView	tw_env_dir_select	= findViewById(R.id.tw_env_dir_select);
    	// Opens the browser at the folder currently shown, which may be ROOT_PATH, the stored
    	// default, or a folder picked earlier; g_folder_get builds child paths by appending to it,
    	// so it is expected to end with "/".
    	g_folder_get(this, tw_env_dir_select.getText().toString());		// フォルダ情報を取得
    }
	/**************************************** 環境設定フォルダ作成ボタン押下時の呼び出しメソッド定義 ****/
    public void bn_env_folder_create_onClick(View v) {
		// The dialog's text box collects only the new folder's name; it is appended directly to
		// the displayed folder path.
		final EditText editView = new EditText(this);
        AlertDialog.Builder dlog = new AlertDialog.Builder(this);
        dlog.setIcon(android.R.drawable.ic_dialog_info);
        dlog.setTitle( "作成するフォルダ名" );
        dlog.setView( editView );
        dlog.setPositiveButton(
            "OK",
            new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog,int which){
                	TextView tw_env_dir_select	= findViewById(R.id.tw_env_dir_select);
                	TextView tw_msg				= findViewById(R.id.tw_msg);

                	// 作成するフォルダのパス
                	String	new_folder_path;
                	// Example: displayed "/storage/emulated/0/" plus typed "scores" gives
                	// "/storage/emulated/0/scores". Without a trailing "/" on the displayed path
                	// the name would be glued onto the last folder name.
                	new_folder_path = tw_env_dir_select.getText().toString() + editView.getText().toString();
            		//フォルダ作成
                	File newDir = new File(new_folder_path);
                	// An existing folder produces no message. mkdirs also creates missing parents,
                	// so a typed name such as "a/b" creates both levels.
                	if(!newDir.exists() ){
                		if(newDir.mkdirs()){
                			tw_msg.setText("フォルダ作成に成功：" + new_folder_path);
                		}else{
                			tw_msg.setText("フォルダ作成に失敗：" + new_folder_path);
                		}
                	}
                }
            }
        );
        dlog.setNegativeButton(
        		"キャンセル",
    	        new DialogInterface.OnClickListener(){
    	             public void onClick(DialogInterface dialog, int whichButton){
    	             }
    	        }
    	       );

       // Nothing is created until OK is pressed; the cancel button does nothing.
       dlog.show();

    }
	// 環境設定保存先フォルダクリアボタン押下
    public void bn_env_dir_def_onClick(View v) {

    	// 環境設定ファイルの保存フォルダをルートパスとする
    	TextView	tw_env_dir_select	= findViewById(R.id.tw_env_dir_select);
    	// ROOT_PATH is computed once, when the class loads, from the external storage directory,
    	// and ends with "/", matching the form g_folder_get produces.
    	tw_env_dir_select.setText(ROOT_PATH);

    }
    /**
     * Finishes without calling dis_To_gl_set or saveInstance; changes that register buttons
     * already wrote into gl stay in the in-memory object.
     */
    public void bn_cancel_onClick(View v) {

    	// 制御画面終了
    	finish();

    }
    /**
     * Copies the screen into gl and saves it only when every numeric field parses; otherwise the
     * error message is shown and the screen stays open.
     */
    public void bn_env_set_onClick(View v) {

		// 移し替え処理（数値でない項目があれば設定しない）
        try {
        	// dis_To_gl_set assigns fields one at a time, so when a later field fails to parse,
        	// the earlier ones are already changed in gl even though saveInstance is skipped.
        	dis_To_gl_set();
        } catch (NumberFormatException e) {
        	((TextView) findViewById(R.id.tw_msg)).setText("入力項目にエラーがある為、設定ができません。");
        	// Returning here keeps the activity open so the input can be corrected and submitted
        	// again.
        	return;
        }

        // 設定環境情報のインスタンス保存
        gl.saveInstance(getApplicationContext());

        // 環境設定画面の終了
    	finish();

    }
    /**
     * Register buttons first open a confirmation dialog. They change gl only in memory; the set
     * button's saveInstance, or a file read, saves it.
     */
    public void bn_Ball_touroku_onClick(View v) {
    	// ボール種類の登録処理を呼び出す
        ball_touroku_shori_dlog();
    }
    public void bn_Style_touroku_onClick(View v) {
    	// スタイル種類の登録処理を呼び出す
        style_touroku_shori_dlog();
    }
    public void bn_Comt_touroku_onClick(View v) {
    	// コメント種類の登録処理を呼び出す
        comt_touroku_shori_dlog();
    }
    public void bn_BasyoSh_touroku_onClick(View v) {
    	// 場所検索種類の登録処理を呼び出す
        BasyoSh_touroku_shori_dlog();
    }

    /**
     * After confirmation, exports the widgets' current text for the scalar settings plus gl's four
     * lists.
     */
    public void bn_env_write_onClick(View v) {
    	// 環境設定の保存処理を呼び出す
        env_file_write_shori_dlog();
    }
    /**
     * After confirmation, imports TamaBS.env from the displayed folder into gl, then redisplays
     * and saves gl.
     */
    public void bn_env_read_onClick(View v) {
    	// 環境設定の読込処理を呼び出す
        env_file_read_shori_dlog();
    }
    /**
     * After confirmation, converts every .bsc file in the displayed folder.
     */
    public void bn_file_conv_onClick(View v) {
    	// ファイル変換を呼び出す
        file_conv_shori_dlog();
    }

    /**
     * Pushes gl into the folder text and the seventeen size fields (two for the game view, three
     * for each of five statistics views). Floats go through String.valueOf, so a text size of 14
     * shows as "14.0".
     */
    public void gl_To_dis_set() {

        final TextView	tw_env_dir_select				= findViewById(R.id.tw_env_dir_select);
        final TextView	et_text_size_game				= findViewById(R.id.et_text_size_game);
        final TextView	et_scroll_size_game				= findViewById(R.id.et_scroll_size_game);

        final TextView	et_text_size_toukei_1			= findViewById(R.id.et_text_size_toukei_1);
        final TextView	et_takasa_size_toukei_1			= findViewById(R.id.et_takasa_size_toukei_1);
        final TextView	et_scroll_size_toukei_1			= findViewById(R.id.et_scroll_size_toukei_1);

        final TextView	et_text_size_toukei_2			= findViewById(R.id.et_text_size_toukei_2);
        final TextView	et_takasa_size_toukei_2			= findViewById(R.id.et_takasa_size_toukei_2);
        final TextView	et_scroll_size_toukei_2			= findViewById(R.id.et_scroll_size_toukei_2);

        final TextView	et_text_size_toukei_3			= findViewById(R.id.et_text_size_toukei_3);
        final TextView	et_takasa_size_toukei_3			= findViewById(R.id.et_takasa_size_toukei_3);
        final TextView	et_scroll_size_toukei_3			= findViewById(R.id.et_scroll_size_toukei_3);

        final TextView	et_text_size_toukei_4			= findViewById(R.id.et_text_size_toukei_4);
        final TextView	et_takasa_size_toukei_4			= findViewById(R.id.et_takasa_size_toukei_4);
        final TextView	et_scroll_size_toukei_4			= findViewById(R.id.et_scroll_size_toukei_4);

        final TextView	et_text_size_toukei_5			= findViewById(R.id.et_text_size_toukei_5);
        final TextView	et_takasa_size_toukei_5			= findViewById(R.id.et_takasa_size_toukei_5);
        final TextView	et_scroll_size_toukei_5			= findViewById(R.id.et_scroll_size_toukei_5);

        // 環境設定ファイルの保存フォルダ設定
		tw_env_dir_select.setText(gl.env_default_folder);

		// スクロールするボーリングゲーム欄の文字の大きさ・横軸のスクロールサイズの設定
        et_text_size_game.setText(String.valueOf(gl.env_text_size_game));
        // Scroll and height sizes are ints, so they display without a decimal point.
        et_scroll_size_game.setText(String.valueOf(gl.env_scroll_size_game));

		// 統計情報①の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        et_text_size_toukei_1.setText(String.valueOf(gl.env_text_size_toukei_1));
        et_takasa_size_toukei_1.setText(String.valueOf(gl.env_takasa_size_toukei_1));
        et_scroll_size_toukei_1.setText(String.valueOf(gl.env_scroll_size_toukei_1));

		// 統計情報②の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        et_text_size_toukei_2.setText(String.valueOf(gl.env_text_size_toukei_2));
        et_takasa_size_toukei_2.setText(String.valueOf(gl.env_takasa_size_toukei_2));
        et_scroll_size_toukei_2.setText(String.valueOf(gl.env_scroll_size_toukei_2));

		// 統計情報③の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        et_text_size_toukei_3.setText(String.valueOf(gl.env_text_size_toukei_3));
        et_takasa_size_toukei_3.setText(String.valueOf(gl.env_takasa_size_toukei_3));
        et_scroll_size_toukei_3.setText(String.valueOf(gl.env_scroll_size_toukei_3));

		// 統計情報④の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        et_text_size_toukei_4.setText(String.valueOf(gl.env_text_size_toukei_4));
        et_takasa_size_toukei_4.setText(String.valueOf(gl.env_takasa_size_toukei_4));
        et_scroll_size_toukei_4.setText(String.valueOf(gl.env_scroll_size_toukei_4));

		// 統計情報⑤の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        et_text_size_toukei_5.setText(String.valueOf(gl.env_text_size_toukei_5));
        et_takasa_size_toukei_5.setText(String.valueOf(gl.env_takasa_size_toukei_5));
        et_scroll_size_toukei_5.setText(String.valueOf(gl.env_scroll_size_toukei_5));

    }
    /**
     * Reverse of gl_To_dis_set. Text sizes parse as float and heights and scroll sizes as int, so
     * "14" or "14.0" is accepted for a text size, but "300.5" or an empty field in an int field
     * throws NumberFormatException, which bn_env_set_onClick catches.
     */
    public void dis_To_gl_set() {

        final TextView	tw_env_dir_select				= findViewById(R.id.tw_env_dir_select);
        final TextView	et_text_size_game				= findViewById(R.id.et_text_size_game);
        final TextView	et_scroll_size_game				= findViewById(R.id.et_scroll_size_game);

        final TextView	et_text_size_toukei_1			= findViewById(R.id.et_text_size_toukei_1);
        final TextView	et_takasa_size_toukei_1			= findViewById(R.id.et_takasa_size_toukei_1);
        final TextView	et_scroll_size_toukei_1			= findViewById(R.id.et_scroll_size_toukei_1);

        final TextView	et_text_size_toukei_2			= findViewById(R.id.et_text_size_toukei_2);
        final TextView	et_takasa_size_toukei_2			= findViewById(R.id.et_takasa_size_toukei_2);
        final TextView	et_scroll_size_toukei_2			= findViewById(R.id.et_scroll_size_toukei_2);

        final TextView	et_text_size_toukei_3			= findViewById(R.id.et_text_size_toukei_3);
        final TextView	et_takasa_size_toukei_3			= findViewById(R.id.et_takasa_size_toukei_3);
        final TextView	et_scroll_size_toukei_3			= findViewById(R.id.et_scroll_size_toukei_3);

        final TextView	et_text_size_toukei_4			= findViewById(R.id.et_text_size_toukei_4);
        final TextView	et_takasa_size_toukei_4			= findViewById(R.id.et_takasa_size_toukei_4);
        final TextView	et_scroll_size_toukei_4			= findViewById(R.id.et_scroll_size_toukei_4);

        final TextView	et_text_size_toukei_5			= findViewById(R.id.et_text_size_toukei_5);
        final TextView	et_takasa_size_toukei_5			= findViewById(R.id.et_takasa_size_toukei_5);
        final TextView	et_scroll_size_toukei_5			= findViewById(R.id.et_scroll_size_toukei_5);

        // 環境設定ファイルの保存フォルダ設定
		gl.env_default_folder = tw_env_dir_select.getText().toString();

		// スクロールするボーリングゲーム欄の文字の大きさ・横軸のスクロールサイズの設定
        gl.env_text_size_game = Float.parseFloat(et_text_size_game.getText().toString());
        // The folder path was stored just above, before any parsing, so it reaches gl even when
        // one of these numbers fails to parse.
        gl.env_scroll_size_game = Integer.parseInt(et_scroll_size_game.getText().toString());

		// 統計情報①の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        gl.env_text_size_toukei_1 = Float.parseFloat(et_text_size_toukei_1.getText().toString());
        gl.env_takasa_size_toukei_1 = Integer.parseInt(et_takasa_size_toukei_1.getText().toString());
        gl.env_scroll_size_toukei_1 = Integer.parseInt(et_scroll_size_toukei_1.getText().toString());

		// 統計情報②の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        gl.env_text_size_toukei_2 = Float.parseFloat(et_text_size_toukei_2.getText().toString());
        gl.env_takasa_size_toukei_2 = Integer.parseInt(et_takasa_size_toukei_2.getText().toString());
        gl.env_scroll_size_toukei_2 = Integer.parseInt(et_scroll_size_toukei_2.getText().toString());

		// 統計情報③の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        gl.env_text_size_toukei_3 = Float.parseFloat(et_text_size_toukei_3.getText().toString());
        gl.env_takasa_size_toukei_3 = Integer.parseInt(et_takasa_size_toukei_3.getText().toString());
        gl.env_scroll_size_toukei_3 = Integer.parseInt(et_scroll_size_toukei_3.getText().toString());

		// 統計情報④の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        gl.env_text_size_toukei_4 = Float.parseFloat(et_text_size_toukei_4.getText().toString());
        gl.env_takasa_size_toukei_4 = Integer.parseInt(et_takasa_size_toukei_4.getText().toString());
        gl.env_scroll_size_toukei_4 = Integer.parseInt(et_scroll_size_toukei_4.getText().toString());

		// 統計情報⑤の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
        gl.env_text_size_toukei_5 = Float.parseFloat(et_text_size_toukei_5.getText().toString());
        gl.env_takasa_size_toukei_5 = Integer.parseInt(et_takasa_size_toukei_5.getText().toString());
        gl.env_scroll_size_toukei_5 = Integer.parseInt(et_scroll_size_toukei_5.getText().toString());
    }

	// フォルダ選択ダイアログ
	public void g_folder_get(Context context , final String parentPath){

		// アラートダイアログのビルダーAlertDialog.Builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		//タイトル設定
		builder.setTitle(parentPath);

		//BACKボタンでキャンセルできないように設定
		builder.setCancelable(false);

        // 「設定」ボタン
        builder.setPositiveButton("設定",
            new DialogInterface.OnClickListener(){
                // Each call shows one dialog titled with parentPath. Picking a list item closes it
                // and calls g_folder_get again with the new path, so browsing is a chain of
                // dialogs. The BACK key cannot dismiss them; only the two buttons or a list item
                // do.
                @Override
                public void onClick(DialogInterface dialog, int which){
                	TextView tw_env_dir_select	= findViewById(R.id.tw_env_dir_select);
                    // parentPath is final and captured per dialog, so the folder stored is the one
                    // this dialog was opened for.
                    tw_env_dir_select.setText(parentPath);
                }
            }
        );
        // 「キャンセル」ボタン
        builder.setNegativeButton("キャンセル",
            new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which){

                }
            }
        );

        //リスト表示
		String[] items;
		try {
			// common.folder_name_get supplies the entries. Item 0 is always handled as "up one
			// level", so the list it returns is expected to begin with such an entry. If it
			// throws, the trace is printed and the dialog still opens with its buttons but no
			// list.
			items = common.folder_name_get(parentPath).toArray(new String[] { });

			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
		        // リスト選択時の処理（先頭項目は一つ上のフォルダへ戻る）
			    	String	s_new;
			    	// Any other item moves down a level: "/sdcard/" plus "DCIM" gives
			    	// "/sdcard/DCIM/", keeping the trailing "/" that the next level relies on.
			    	if (which != 0) {
				    	s_new = parentPath + items[which] + "/";
				    	g_folder_get(context,s_new);
			    	} else {
			    		// At "/" there is no parent, so the same dialog is reopened after the
			    		// toast.
			    		if (parentPath.equals("/")) {
					    	Toast toast = Toast.makeText(context, "これ以上戻れません。", Toast.LENGTH_SHORT);
					    	toast.show();
					    	g_folder_get(context,parentPath);
			    		} else {
				    	    // Moving up drops the trailing "/" and then cuts after the last
				    	    // remaining "/": "/sdcard/DCIM/" becomes "/sdcard/DCIM" and then
				    	    // "/sdcard/".
				    	    String parentPath_1 = parentPath.substring(0,parentPath.length()-1);
				    	    String parentPath_2 = parentPath_1.substring(0,parentPath_1.lastIndexOf("/")+1);
					    	g_folder_get(context,parentPath_2);
			    		}

			    	}
			    }
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

        //AlertDialogを作成・表示
        AlertDialog alert = builder.create();
        // A new dialog is built on every call, so each level's listeners capture that level's own
        // parentPath.
        alert.show();
	}

	// ボール登録ボタン処理確認ダイアログ
	public void ball_touroku_shori_dlog()
	{
		// Confirmation only; the work happens in ball_touroku_shori when "はい" is pressed.
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("ボウル登録をしますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// ボウル登録処理を実行
				ball_touroku_shori();
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}

	// ボール登録ボタン押下時の処理
	public void ball_touroku_shori() {
     	// Stores the three fields into the slot chosen by the ball number spinner: position p
     	// writes gl.bo[p], whose label is p+1.
     	Spinner 	sr_BallNo			= findViewById(R.id.sr_BallNo);
        EditText 	et_text_ball_name	= findViewById(R.id.et_text_ball_name);
        EditText 	et_text_ball_disp	= findViewById(R.id.et_text_ball_disp);
        Spinner		sr_ball_select_disp	= findViewById(R.id.sr_ball_select_disp);

		// 表示文字（登録名）
        gl.bo[sr_BallNo.getSelectedItemPosition()].c_bo_name = et_text_ball_name.getText().toString().replaceAll(",", ".");

        //共用するので、,ではなく.に変換
        if (et_text_ball_name.getText().toString().length() == 0) {
        	// Name and display text have commas turned into periods before they are stored. The
        	// emptiness test uses the raw name, which has the same length either way. An empty
        	// name also clears the display text, which ends the exported lists at this slot,
        	// because env_file_write_shori stops at the first empty entry.
        	gl.bo[sr_BallNo.getSelectedItemPosition()].c_bo_disp = "";
        }
        else {
        	if (et_text_ball_disp.getText().toString().length() == 0) {
        		// When a name is given but the display text is empty, the 1-based slot number is
        		// used; position 4 stores "5".
        		gl.bo[sr_BallNo.getSelectedItemPosition()].c_bo_disp = String.valueOf(sr_BallNo.getSelectedItemPosition() + 1);
        	}
        	else {
        		gl.bo[sr_BallNo.getSelectedItemPosition()].c_bo_disp = et_text_ball_disp.getText().toString().replaceAll(",", ".");
        	}
        }
        // The choice is stored as a spinner position; the item listener later feeds it back
        // through setSelection.
        gl.bo[sr_BallNo.getSelectedItemPosition()].c_bo_select_disp	= sr_ball_select_disp.getSelectedItemPosition();
		return;
	}

	// スタイル登録ボタン確認ダイアログ
	public void style_touroku_shori_dlog()
	{
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("スタイル登録をしますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// スタイル登録処理を実行
				style_touroku_shori();
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}
	// スタイル登録ボタン押下時の処理
	public void style_touroku_shori() {
     	// Same storage rules as ball_touroku_shori, applied to gl.st.
     	Spinner 	sr_Style			= findViewById(R.id.sr_Style);
        EditText 	et_text_Style_name	= findViewById(R.id.et_text_Style_name);
        EditText 	et_text_Style_disp	= findViewById(R.id.et_text_Style_disp);
        Spinner		sr_style_select_disp= findViewById(R.id.sr_style_select_disp);

		// 表示文字（登録名）
        gl.st[sr_Style.getSelectedItemPosition()].c_st_name = et_text_Style_name.getText().toString().replaceAll(",", ".");

     	//共用するので、,ではなく.に変換
        if (et_text_Style_name.getText().toString().length() == 0) {
        	gl.st[sr_Style.getSelectedItemPosition()].c_st_disp = "";
        }
        else {
        	if (et_text_Style_disp.getText().toString().length() == 0) {
        		// With an empty display text, position 0 stores "1".
        		gl.st[sr_Style.getSelectedItemPosition()].c_st_disp = String.valueOf(sr_Style.getSelectedItemPosition() + 1);
        	}
        	else {
        		gl.st[sr_Style.getSelectedItemPosition()].c_st_disp = et_text_Style_disp.getText().toString().replaceAll(",", ".");
        	}
        }
        gl.st[sr_Style.getSelectedItemPosition()].c_st_select_disp = sr_style_select_disp.getSelectedItemPosition();
		return;
	}

	// コメント登録ボタン確認ダイアログ
	public void comt_touroku_shori_dlog()
	{
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("コメント登録をしますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// コメント登録処理を実行
				comt_touroku_shori();
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}
	// コメント登録ボタン押下時の処理
	public void comt_touroku_shori() {
     	// Same storage rules as ball_touroku_shori, applied to gl.cm.
     	Spinner 	sr_Comt				= findViewById(R.id.sr_Comt);
        EditText 	et_text_Comt_name	= findViewById(R.id.et_text_Comt_name);
        EditText 	et_text_Comt_disp	= findViewById(R.id.et_text_Comt_disp);
        Spinner		sr_Comt_select_disp	= findViewById(R.id.sr_Comt_select_disp);

		// 表示文字（登録名）
        gl.cm[sr_Comt.getSelectedItemPosition()].c_cm_name= et_text_Comt_name.getText().toString().replaceAll(",", ".");

     	//共用するので、,ではなく.に変換
        if (et_text_Comt_name.getText().toString().length() == 0) {
        	gl.cm[sr_Comt.getSelectedItemPosition()].c_cm_disp = "";
        }
        else {
        	if (et_text_Comt_disp.getText().toString().length() == 0) {
        		gl.cm[sr_Comt.getSelectedItemPosition()].c_cm_disp = String.valueOf(sr_Comt.getSelectedItemPosition() + 1);
        	}
        	else {
        		gl.cm[sr_Comt.getSelectedItemPosition()].c_cm_disp = et_text_Comt_disp.getText().toString().replaceAll(",", ".");
        	}
        }
        gl.cm[sr_Comt.getSelectedItemPosition()].c_cm_select_disp = sr_Comt_select_disp.getSelectedItemPosition();
		return;
	}

	// 場所検索登録ボタン確認ダイアログ
	public void BasyoSh_touroku_shori_dlog()
	{
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("場所検索登録をしますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			// "はい" runs BashoSh_touroku_shori, the handler that writes into gl.bs.
			public void onClick(DialogInterface dialog, int which)
			{
				// 場所検索登録処理を実行
				BashoSh_touroku_shori();
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}
	// 場所検索登録ボタン押下時の処理
	public void BashoSh_touroku_shori() {
     	// Same storage rules as ball_touroku_shori, applied to gl.bs.
     	Spinner 	sr_BasyoSh				= findViewById(R.id.sr_BasyoSh);
        EditText 	et_text_BasyoSh_name	= findViewById(R.id.et_text_BasyoSh_name);
        EditText 	et_text_BasyoSh_disp	= findViewById(R.id.et_text_BasyoSh_disp);
        Spinner		sr_BasyoSh_select_disp	= findViewById(R.id.sr_BasyoSh_select_disp);

		// 表示文字（登録名）
        gl.bs[sr_BasyoSh.getSelectedItemPosition()].c_bs_name= et_text_BasyoSh_name.getText().toString().replaceAll(",", ".");

     	//共用するので、,ではなく.に変換
        if (et_text_BasyoSh_name.getText().toString().length() == 0) {
        	gl.bs[sr_BasyoSh.getSelectedItemPosition()].c_bs_disp = "";
        }
        else {
        	if (et_text_BasyoSh_disp.getText().toString().length() == 0) {
        		gl.bs[sr_BasyoSh.getSelectedItemPosition()].c_bs_disp = String.valueOf(sr_BasyoSh.getSelectedItemPosition() + 1);
        	}
        	else {
        		gl.bs[sr_BasyoSh.getSelectedItemPosition()].c_bs_disp = et_text_BasyoSh_disp.getText().toString().replaceAll(",", ".");
        	}
        }
        gl.bs[sr_BasyoSh.getSelectedItemPosition()].c_bs_select_disp = sr_BasyoSh_select_disp.getSelectedItemPosition();
		return;
	}

	// 環境設定保存処理確認ダイアログ
	public void env_file_write_shori_dlog()
	{
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("環境設定情報を保存しますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// 環境設定情報保存処理の実行
				env_file_write_shori();
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}

	// 環境設定保存処理
	public void env_file_write_shori() {
		// 環境設定情報保存

        final TextView	tw_env_dir_select				= findViewById(R.id.tw_env_dir_select);
        // Writes TamaBS.env into the displayed folder as UTF-8 XML with root element TamaBS. The
        // scalar settings come from the widgets' current text without parsing, so a value not yet
        // applied with the set button is exported exactly as typed; the four lists come from gl.
        final TextView	et_text_size_game				= findViewById(R.id.et_text_size_game);
        final TextView	et_scroll_size_game				= findViewById(R.id.et_scroll_size_game);

        final TextView	et_text_size_toukei_1			= findViewById(R.id.et_text_size_toukei_1);
        final TextView	et_takasa_size_toukei_1			= findViewById(R.id.et_takasa_size_toukei_1);
        final TextView	et_scroll_size_toukei_1			= findViewById(R.id.et_scroll_size_toukei_1);

        final TextView	et_text_size_toukei_2			= findViewById(R.id.et_text_size_toukei_2);
        final TextView	et_takasa_size_toukei_2			= findViewById(R.id.et_takasa_size_toukei_2);
        final TextView	et_scroll_size_toukei_2			= findViewById(R.id.et_scroll_size_toukei_2);

        final TextView	et_text_size_toukei_3			= findViewById(R.id.et_text_size_toukei_3);
        final TextView	et_takasa_size_toukei_3			= findViewById(R.id.et_takasa_size_toukei_3);
        final TextView	et_scroll_size_toukei_3			= findViewById(R.id.et_scroll_size_toukei_3);

        final TextView	et_text_size_toukei_4			= findViewById(R.id.et_text_size_toukei_4);
        final TextView	et_takasa_size_toukei_4			= findViewById(R.id.et_takasa_size_toukei_4);
        final TextView	et_scroll_size_toukei_4			= findViewById(R.id.et_scroll_size_toukei_4);

        final TextView	et_text_size_toukei_5			= findViewById(R.id.et_text_size_toukei_5);
        final TextView	et_takasa_size_toukei_5			= findViewById(R.id.et_takasa_size_toukei_5);
        final TextView	et_scroll_size_toukei_5			= findViewById(R.id.et_scroll_size_toukei_5);

        final TextView	tw_msg				= findViewById(R.id.tw_msg);
        String path;
        FileOutputStream fos = null;

        // Clearing first means only an error from this call can appear in the message.
        tw_msg.setText("");
        //保存する先のファイルパス
        path = tw_env_dir_select.getText().toString() + "/" + "TamaBS.env";
        XmlSerializer serializer = Xml.newSerializer();
        try {
            //FileOutputStream：ファイル出力ストリーム
            fos = new FileOutputStream(path);

            serializer.setOutput(fos, "UTF-8");

            // ここからタグの設定
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "TamaBS");
            // i and c_wk are reused by every list loop below; c_wk is reset before each list.
            int i = 0; // 繰り返し回数のカウント用
            String c_wk = "";

            // 環境設定ファイルの保存フォルダ設定
    		serializer.startTag("", "env_dir_select");
            serializer.text(tw_env_dir_select.getText().toString());
            serializer.endTag("", "env_dir_select");

            // スクロールするボーリングゲーム欄の文字の大きさ・横軸のスクロールサイズの設定
    		serializer.startTag("", "text_size_game");
            serializer.text(et_text_size_game.getText().toString());
            serializer.endTag("", "text_size_game");
    		serializer.startTag("", "scroll_size_game");
            serializer.text(et_scroll_size_game.getText().toString());
            serializer.endTag("", "scroll_size_game");

    		// 統計情報①の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
    		serializer.startTag("", "text_size_toukei_1");
            serializer.text(et_text_size_toukei_1.getText().toString());
            serializer.endTag("", "text_size_toukei_1");
    		serializer.startTag("", "takasa_size_toukei_1");
            serializer.text(et_takasa_size_toukei_1.getText().toString());
            serializer.endTag("", "takasa_size_toukei_1");
            serializer.startTag("", "scroll_size_toukei_1");
            serializer.text(et_scroll_size_toukei_1.getText().toString());
            serializer.endTag("", "scroll_size_toukei_1");

    		// 統計情報②の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
    		serializer.startTag("", "text_size_toukei_2");
            serializer.text(et_text_size_toukei_2.getText().toString());
            serializer.endTag("", "text_size_toukei_2");
    		serializer.startTag("", "takasa_size_toukei_2");
            serializer.text(et_takasa_size_toukei_2.getText().toString());
            serializer.endTag("", "takasa_size_toukei_2");
            serializer.startTag("", "scroll_size_toukei_2");
            serializer.text(et_scroll_size_toukei_2.getText().toString());
            serializer.endTag("", "scroll_size_toukei_2");

    		// 統計情報③の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
    		serializer.startTag("", "text_size_toukei_3");
            serializer.text(et_text_size_toukei_3.getText().toString());
            serializer.endTag("", "text_size_toukei_3");
    		serializer.startTag("", "takasa_size_toukei_3");
            serializer.text(et_takasa_size_toukei_3.getText().toString());
            serializer.endTag("", "takasa_size_toukei_3");
            serializer.startTag("", "scroll_size_toukei_3");
            serializer.text(et_scroll_size_toukei_3.getText().toString());
            serializer.endTag("", "scroll_size_toukei_3");

    		// 統計情報④の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
    		serializer.startTag("", "text_size_toukei_4");
            serializer.text(et_text_size_toukei_4.getText().toString());
            serializer.endTag("", "text_size_toukei_4");
    		serializer.startTag("", "takasa_size_toukei_4");
            serializer.text(et_takasa_size_toukei_4.getText().toString());
            serializer.endTag("", "takasa_size_toukei_4");
            serializer.startTag("", "scroll_size_toukei_4");
            serializer.text(et_scroll_size_toukei_4.getText().toString());
            serializer.endTag("", "scroll_size_toukei_4");

    		// 統計情報⑤の枠の枠の幅・文字の大きさ・横軸のスクロールサイズの設定
    		serializer.startTag("", "text_size_toukei_5");
            serializer.text(et_text_size_toukei_5.getText().toString());
            serializer.endTag("", "text_size_toukei_5");
    		serializer.startTag("", "takasa_size_toukei_5");
            serializer.text(et_takasa_size_toukei_5.getText().toString());
            serializer.endTag("", "takasa_size_toukei_5");
            serializer.startTag("", "scroll_size_toukei_5");
            serializer.text(et_scroll_size_toukei_5.getText().toString());
            serializer.endTag("", "scroll_size_toukei_5");

            // ボール種類の保存
            // 表示文字（登録名）
            serializer.startTag("", "ball_name_list");
            c_wk = "";
            // Lists are tab-joined up to the first empty name, with a tab after each entry: names
            // "A", "B", "" give "A\tB\t". Later slots are not written even if they are filled.
            for(i = 0; i < gl.bo.length ; i++) {
            	if (gl.bo[i].c_bo_name.length() == 0) break;
    		    c_wk = c_wk + gl.bo[i].c_bo_name + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "ball_name_list");

	        // 表示文字（表示名）
            serializer.startTag("", "ball_disp_list");
            c_wk = "";
            // The display list stops at the first empty display text rather than the first empty
            // name; the register handlers keep the two empty together, so the lists normally have
            // equal length.
            for(i = 0; i < gl.bo.length ; i++) {
            	if (gl.bo[i].c_bo_disp.length() == 0) break;
    		    c_wk = c_wk + gl.bo[i].c_bo_disp + "\t";

    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "ball_disp_list");

	        // 表示選択
            serializer.startTag("", "ball_select_disp_list");
            c_wk = "";
            // Choice indexes use the display list's stop test, so both lists always have the same
            // length: two display texts with choices 0 and 2 give "0\t2\t".
            for(i = 0; i < gl.bo.length ; i++) {
            	if (gl.bo[i].c_bo_disp.length() == 0) break;
    		    c_wk = c_wk + String.valueOf(gl.bo[i].c_bo_select_disp) + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "ball_select_disp_list");

            // スタイル種類の保存
            // 表示文字（登録名）
            serializer.startTag("", "style_name_list");
            c_wk = "";
            // Styles are written with the same three-list pattern as balls.
            for(i = 0; i < gl.st.length ; i++) {
            	if (gl.st[i].c_st_name.length() == 0) break;
    		    c_wk = c_wk + gl.st[i].c_st_name + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "style_name_list");

	        // 表示文字（表示名）
            serializer.startTag("", "style_disp_list");
            c_wk = "";
            for(i = 0; i < gl.st.length ; i++) {
            	if (gl.st[i].c_st_disp.length() == 0) break;
    		    c_wk = c_wk + gl.st[i].c_st_disp + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "style_disp_list");

	        // 表示選択
            serializer.startTag("", "style_select_disp_list");
            c_wk = "";
            for(i = 0; i < gl.st.length ; i++) {
            	if (gl.st[i].c_st_disp.length() == 0) break;
    		    c_wk = c_wk + String.valueOf(gl.st[i].c_st_select_disp) + "\t";

            }
	        serializer.text(c_wk);
	        serializer.endTag("", "style_select_disp_list");

            // コメント種類の保存
            // 表示文字（登録名）
            serializer.startTag("", "comt_name_list");
            // Comments are written with the same three-list pattern.
            c_wk = "";
            for(i = 0; i < gl.cm.length ; i++) {
            	if (gl.cm[i].c_cm_name.length() == 0) break;
    		    c_wk = c_wk + gl.cm[i].c_cm_name + "\t";

    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "comt_name_list");

	        // 表示文字（表示名）
            serializer.startTag("", "comt_disp_list");
            c_wk = "";
            for(i = 0; i < gl.cm.length ; i++) {
            	if (gl.cm[i].c_cm_disp.length() == 0) break;
    		    c_wk = c_wk + gl.cm[i].c_cm_disp + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "comt_disp_list");

	        // 表示選択
            serializer.startTag("", "comt_select_disp_list");
            c_wk = "";
            for(i = 0; i < gl.cm.length ; i++) {
            	if (gl.cm[i].c_cm_disp.length() == 0) break;
    		    c_wk = c_wk + String.valueOf(gl.cm[i].c_cm_select_disp) + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "comt_select_disp_list");

            // 場所検索種類の保存
            // 表示文字（登録名）
            serializer.startTag("", "basyobs_name_list");
            // Place searches are written with the same three-list pattern, under tags prefixed
            // "basyobs".
            c_wk = "";
            for(i = 0; i < gl.bs.length ; i++) {
            	if (gl.bs[i].c_bs_name.length() == 0) break;
    		    c_wk = c_wk + gl.bs[i].c_bs_name + "\t";

    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "basyobs_name_list");

	        // 表示文字（表示名）
            serializer.startTag("", "basyobs_disp_list");
            c_wk = "";
            for(i = 0; i < gl.bs.length ; i++) {
            	if (gl.bs[i].c_bs_disp.length() == 0) break;
    		    c_wk = c_wk + gl.bs[i].c_bs_disp + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "basyobs_disp_list");

	        // 表示選択
            serializer.startTag("", "basyobs_select_disp_list");
            c_wk = "";
            for(i = 0; i < gl.bs.length ; i++) {
            	if (gl.bs[i].c_bs_disp.length() == 0) break;
    		    c_wk = c_wk + String.valueOf(gl.bs[i].c_bs_select_disp) + "\t";
    	    }
	        serializer.text(c_wk);
	        serializer.endTag("", "basyobs_select_disp_list");

            serializer.endTag("", "TamaBS");

            //以上の内容をXMLファイルに書き込み
            serializer.endDocument();
            // flush pushes the serializer's buffer into the stream before it is closed; on success
            // the message stays empty.
            serializer.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing folder, is reported by exception class name, and the
            // stream is closed if it was opened.
            tw_msg.setText("ＳＤカードへ書込エラー（" + e.getClass().getSimpleName() + "）");
            try { if (fos != null) fos.close(); } catch (IOException e1) { }
        }
	}

	// 環境設定読込処理確認ダイアログ
	public void env_file_read_shori_dlog()
	{
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("環境設定情報を読込みますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			// gl_To_dis_set and saveInstance run even when the read reported an error, so any
			// values applied before the error are still shown and saved.
			public void onClick(DialogInterface dialog, int which)
			{
				// 環境設定情報読込処理の実行
				env_file_read_shori();
				// 移し替え処理
		        gl_To_dis_set();
		        // 設定環境情報のインスタンス保存
		        gl.saveInstance(getApplicationContext());
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}
	// 環境設定読込処理
	public void env_file_read_shori() {
		// 環境設定情報読込

        final TextView	tw_env_dir_select				= findViewById(R.id.tw_env_dir_select);
        // Reads the XML that env_file_write_shori produces. Tags are matched by name in any order
        // and unknown tags are ignored, so a file missing a tag leaves that gl field unchanged.
        final TextView	tw_msg				= findViewById(R.id.tw_msg);

        String path;
        FileInputStream fis = null;

        // Cleared first so a leftover message does not look like a result of this read.
        tw_msg.setText("");
        //読み込むファイルパス
		try {
        	path = tw_env_dir_select.getText().toString() + "/" + "TamaBS.env";
        	fis= new FileInputStream(path);
        	XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");
            int eventType = parser.getEventType();
            int i = 0; // 繰り返し回数のカウント用
            // Only START_TAG events are inspected. nextText() consumes the element text up to its
            // END_TAG, and next() then moves past it.
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	if (eventType == XmlPullParser.START_TAG) {
            		if (parser.getName().equals("env_dir_select")) {
            			// The folder stored in the file replaces gl.env_default_folder, so after
            			// the dialog's gl_To_dis_set the displayed folder can change to the one
            			// recorded in the file.
            			gl.env_default_folder = parser.nextText();
            		}
            		else if (parser.getName().equals("text_size_game"))
            		{
            			// A value that fails to parse throws and ends the whole read at that tag;
            			// fields read before it keep their new values.
            			gl.env_text_size_game = Float.parseFloat(parser.nextText());
            		}
            		else if (parser.getName().equals("scroll_size_game"))
            		{
            			gl.env_scroll_size_game = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("text_size_toukei_1"))
            		{
            			gl.env_text_size_toukei_1 = Float.parseFloat(parser.nextText());
            		}
            		else if (parser.getName().equals("takasa_size_toukei_1"))
            		{
            			gl.env_takasa_size_toukei_1 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("scroll_size_toukei_1"))
            		{
            			gl.env_scroll_size_toukei_1 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("text_size_toukei_2"))
            		{
            			gl.env_text_size_toukei_2 = Float.parseFloat(parser.nextText());
            		}
            		else if (parser.getName().equals("takasa_size_toukei_2"))
            		{
            			gl.env_takasa_size_toukei_2 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("scroll_size_toukei_2"))
            		{
            			gl.env_scroll_size_toukei_2 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("text_size_toukei_3"))
            		{
            			gl.env_text_size_toukei_3 = Float.parseFloat(parser.nextText());
            		}
            		else if (parser.getName().equals("takasa_size_toukei_3"))
            		{
            			gl.env_takasa_size_toukei_3 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("scroll_size_toukei_3"))
            		{
            			gl.env_scroll_size_toukei_3 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("text_size_toukei_4"))
            		{
            			gl.env_text_size_toukei_4 = Float.parseFloat(parser.nextText());
            		}
            		else if (parser.getName().equals("takasa_size_toukei_4"))
            		{
            			gl.env_takasa_size_toukei_4 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("scroll_size_toukei_4"))
            		{
            			gl.env_scroll_size_toukei_4 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("text_size_toukei_5"))
            		{
            			gl.env_text_size_toukei_5 = Float.parseFloat(parser.nextText());
            		}
            		else if (parser.getName().equals("takasa_size_toukei_5"))
            		{
            			gl.env_takasa_size_toukei_5 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("scroll_size_toukei_5"))
            		{
            			gl.env_scroll_size_toukei_5 = Integer.parseInt(parser.nextText());
            		}
            		else if (parser.getName().equals("ball_name_list")) { // 登録ボウルの名称のセット
	                    // split with limit 0 drops trailing empty strings, so "A\tB\t" gives
	                    // ["A","B"]; an empty element text gives [""], which stores "" at slot 0.
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    // All slots are cleared first, so entries beyond the file's list do not
	                    // keep old values.
	                    for(i = 0; i < gl.bo.length ; i++) {
	                    	gl.bo[i].c_bo_name = "";
	            	    }
	                    // A list longer than gl.bo throws ArrayIndexOutOfBoundsException, which
	                    // the catch below reports as a read error.
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.bo[i].c_bo_name = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("ball_disp_list")) { // 登録ボウルの表示名のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.bo.length ; i++) {
	                    	gl.bo[i].c_bo_disp = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.bo[i].c_bo_disp = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("ball_select_disp_list")) { // 登録ボウルの数値のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.bo.length ; i++) {
	                    	gl.bo[i].c_bo_select_disp = 0;
	            	    }
	                    // The length test stops at an empty piece, such as the [""] an empty
	                    // element produces, so Integer.parseInt is never given "".
	                    for(i = 0; i < str_ResultArray.length && str_ResultArray[i].length() > 0 ; i++) {
	                    	gl.bo[i].c_bo_select_disp = Integer.parseInt(str_ResultArray[i]);
	            	    }
	            	}

            		else if (parser.getName().equals("style_name_list")) { // 登録スタイルの名称のセット
	                    // Style, comment and place-search lists use the same clear-then-fill logic
	                    // as the ball lists.
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.st.length ; i++) {
	                    	gl.st[i].c_st_name = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.st[i].c_st_name = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("style_disp_list")) { // 登録スタイルの表示名のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.st.length ; i++) {
	                    	gl.st[i].c_st_disp = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.st[i].c_st_disp = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("style_select_disp_list")) { // 登録スタイルの数値のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.st.length ; i++) {
	                    	gl.st[i].c_st_select_disp = 0;
	            	    }
	                    for(i = 0; i < str_ResultArray.length && str_ResultArray[i].length() > 0 ; i++) {
	                    	gl.st[i].c_st_select_disp = Integer.parseInt(str_ResultArray[i]);
	            	    }
	            	}

            		else if (parser.getName().equals("comt_name_list")) { // 登録コメントの名称のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.cm.length ; i++) {
	                    	gl.cm[i].c_cm_name = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.cm[i].c_cm_name = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("comt_disp_list")) { // 登録コメントの表示名のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.cm.length ; i++) {
	                    	gl.cm[i].c_cm_disp = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.cm[i].c_cm_disp = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("comt_select_disp_list")) { // 登録コメントの数値のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.cm.length ; i++) {
	                    	gl.cm[i].c_cm_select_disp = 0;
	            	    }
	                    for(i = 0; i < str_ResultArray.length && str_ResultArray[i].length() > 0 ; i++) {
	                    	gl.cm[i].c_cm_select_disp = Integer.parseInt(str_ResultArray[i]);
	            	    }
	            	}

            		else if (parser.getName().equals("basyobs_name_list")) { // 登録場所検索の名称のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.bs.length ; i++) {
	                    	gl.bs[i].c_bs_name = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.bs[i].c_bs_name = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("basyobs_disp_list")) { // 登録場所検索の表示名のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.bs.length ; i++) {
	                    	gl.bs[i].c_bs_disp = "";
	            	    }
	                    for(i = 0; i < str_ResultArray.length ; i++) {
	                    	gl.bs[i].c_bs_disp = str_ResultArray[i];
	            	    }
	            	}
            		else if (parser.getName().equals("basyobs_select_disp_list")) { // 登録場所検索の数値のセット
	                    String[] str_ResultArray = parser.nextText().split("\t", 0);
	                    for(i = 0; i < gl.bs.length ; i++) {
	                    	gl.bs[i].c_bs_select_disp = 0;
	            	    }
	                    for(i = 0; i < str_ResultArray.length && str_ResultArray[i].length() > 0 ; i++) {
	                    	gl.bs[i].c_bs_select_disp = Integer.parseInt(str_ResultArray[i]);
	            	    }
	            	}

            	}
            	eventType = parser.next();
            }
            fis.close();
    	} catch (Exception e) {
    		System.out.printf("env_file_read_shori error\n");
    	    e.printStackTrace();
    	    // The message shows the exception's class name; gl keeps whatever was applied before
    	    // the failure.
    	    tw_msg.setText("ＳＤカードへ読込エラー（" + e.getClass().getSimpleName() + "）");
    	    try { if (fis != null) fis.close(); } catch (IOException e1) { }
    	}

	}

	// ファイル変換確認ダイアログ
	public void file_conv_shori_dlog()
	{
		AlertDialog.Builder dlog = new AlertDialog.Builder(this);
		dlog.setMessage("最新ファイルに変換しますがよろしいでしょうか？");
		dlog.setPositiveButton("はい", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				// ファイル変換処理を実行
				file_conv_shori();
			}
		});
		dlog.setNegativeButton("いいえ", new OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {

		           }
		   });

		// Screenを作成
		dlog.create();

		// Screenを表示
		dlog.show();
	}

	// ファイル変換処理
	public void file_conv_shori() {
		// ファイル（変換）

        final TextView	tw_msg				= findViewById(R.id.tw_msg);
        // The folder path is captured before the loop because each g_data_read calls game_ini,
        // whose gl_To_dis_set resets the folder text to gl.env_default_folder.
        final TextView	tw_env_dir_select				= findViewById(R.id.tw_env_dir_select);

        // 選択したフォルダ（g_data_readの初期処理で画面の表示が戻るため保持する）
        final String c_dir_path = tw_env_dir_select.getText().toString();
     // ファイル一覧を取得するFileクラス生成
        File dir_file = new File(tw_env_dir_select.getText().toString());
        // ファイルの一覧を取得
        File[] dirFiles = dir_file.listFiles();

		tw_msg.setText("");

		// フォルダが存在しない・読めない場合は何もしない
		if (dirFiles == null) {
			// listFiles returns null when the path is missing or is not a folder, so nothing is
			// done and the message stays cleared. Otherwise each plain file ending in ".bsc" is
			// read, and only files that read successfully are passed, with the same folder and
			// name, to g_data_write.
			return;
		}

		// ファイルの数だけ行う
        for(int i = 0; i < dirFiles.length; i++){

            // .bscファイルの場合のみ変換
            if(dirFiles[i].isFile() && dirFiles[i].getName().endsWith(".bsc")){
            	// スコアファイルの読込
            	if (g_data_read(c_dir_path , dirFiles[i].getName())) {
            		// スコアファイルの書出
            		g_data_write(c_dir_path , dirFiles[i].getName());
            	}
            }

        }

	}

	//スコアファイル読込
	public boolean g_data_read(String c_file_path, String c_file_name){

		// Loads one score file in the BSC_V_01.000 layout into gl's score fields and returns true
		// once both sections are parsed. Side effects: game_ini resets the screen, and
		// gl.c_file_name and gl.c_file_path point to this file.
		TextView	tw_msg		= findViewById(R.id.tw_msg);

		// 制御項目の初期化
		game_ini();

		//呼び出し元ファイル名の決定
		gl.c_file_name = c_file_name;

		//呼び出し元ファイルパスの決定
		gl.c_file_path = c_file_path;
		System.out.printf("gl.c_file_name[%s]gl.c_file_path[%s]\n",gl.c_file_name,gl.c_file_path);

		//読込ファイルのフルパス
		String file_name = c_file_path + "/" + c_file_name;

		//スコアファイル読み込み
		String str = null;
		String[] str_ResultArray = null;
		//ファイルオブジェクト作成
		File file = new File(file_name);

		try{
			//ファイルインプットストリームの生成
			FileInputStream fis = new FileInputStream(file);
			//エラー無し

			//（文字コード,インプットストリーム)
			InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
			//オブジェクトを生成
			BufferedReader br = new BufferedReader(isr);

			// バージョンチエック
			str = br.readLine();
			str_ResultArray = null;
			if(str != null){
				// The header line reads: version, place, date, time, left lane, right lane, start
				// lane, oil length, game count, pin-game count, taken from indexes 0 to 9.
				str_ResultArray = str.split(",", 0);

				// Only the exact version "BSC_V_01.000" is accepted; a file already in the
				// BSC_V_01.001 layout is rejected with the message, so running the conversion
				// again does not rewrite converted files.
				if (!str_ResultArray[0].equals("BSC_V_01.000")) {
					//ファイルが違う。
					tw_msg.setText("ファイルが違います。");
					br.close();
					return false;

				} else {
					// 最初の行のデータを取得
					gl.c_et_basyo= str_ResultArray[1];     // 場所
					gl.c_et_hiduke = str_ResultArray[2];    // 日付
					gl.c_et_jikan = str_ResultArray[3];   // 時間
					gl.c_et_hidari_lane_no = str_ResultArray[4];   // レーン番号（左）
					gl.c_et_migi_lane_no = str_ResultArray[5];   // レーン番号（右）
					gl.c_ro_start_lane = Integer.parseInt(str_ResultArray[6]);   // 開始レーン
					gl.c_et_oil_feet = str_ResultArray[7]; // オイルの長さ
					// The old layout has no start or end comments, so both are blanked and the new
					// header writes empty fields for them.
					gl.c_et_start_comt = ""; // スタートコメント
					gl.c_et_end_comt = "";   // エンドコメント
					gl.c_game = Integer.parseInt(str_ResultArray[8]);           // 1日に行った投球ゲーム数
					gl.c_pn_game = Integer.parseInt(str_ResultArray[9]);           // 1日に行ったピン倒しゲーム数
				}
			}

            // 投球ゲームごとのデータを取得
			int i = 0;
    		// Reads up to c_game score lines, stopping early at end of file.
    		while (i != gl.c_game) {
    			str = br.readLine();
    			if(str == null){
    				break;
    			}
    			str_ResultArray = null;
    			str_ResultArray = str.split(",", 0);
    			gl.gm[i].c_et_score		= str_ResultArray[0];     // 得点
    			// Each line holds the score followed by seven fields per frame. iii starts at 1
    			// and advances by seven per frame, so frame 0 uses indexes 1 to 7 and frame 1 uses
    			// 8 to 14. The frame count is the length of c_et_ballno.
    			for (int ii = 0, iii=1; ii < gl.gm[i].c_et_ballno.length; ii++,iii++) {
    				gl.gm[i].c_et_ballno[ii]	= str_ResultArray[iii];    // 使用ボール
    				gl.gm[i].c_et_spat[ii]	= str_ResultArray[++iii];    // スペア/タップ
    				gl.gm[i].c_et_pos[ii]	= str_ResultArray[++iii];    // 平行位置
    				gl.gm[i].c_et_dir[ii]	= str_ResultArray[++iii];    // 入射方向
    				gl.gm[i].c_et_style[ii]	= str_ResultArray[++iii];    // 起点
    				gl.gm[i].c_et_comt[ii]	= str_ResultArray[++iii];    // コメント
    				iii++;
    				// A lock field that common.suuti_check rejects as non-numeric is stored as 3.
    				if (common.suuti_check(str_ResultArray[iii])) {
    					gl.gm[i].c_ro_ans[ii]	= Integer.parseInt(str_ResultArray[iii]);     // ロック
    				}
    				else {
	    				gl.gm[i].c_ro_ans[ii]	= 3;     // ロック
    				}
				}
    			i++;
    		}

            // ピン倒しゲームごとのデータを取得
			i = 0;
    		// Pin lines come next. The body runs before the count test, so at least one line is
    		// attempted even when c_pn_game is 0; end of file ends the loop.
    		do {
    			//1行データ取得する
		        str = br.readLine();
				if(str == null){
					break;
				}
				str_ResultArray = null;
				str_ResultArray = str.split(",", 0);

				int ii=0;
				// Values fill c_pin row by row from one comma-separated list; for a 2x3 array,
				// items 0 to 5 go to [0][0], [0][1], [0][2], [1][0], [1][1], [1][2].
				for (int iii = 0; iii < gl.pn[i].c_pin.length; iii++) {
					for (int iiii = 0; iiii < gl.pn[i].c_pin[iii].length; iiii++) {
						gl.pn[i].c_pin[iii][iiii] = Integer.parseInt(str_ResultArray[ii++]);
					}
    			}
				i++;
    		} while (i != gl.c_pn_game);
        	// 終了処理
			br.close();
			isr.close();
			fis.close();
    		// Display positions are reset to the first game and frame of each kind.
    		gl.c_dis_game = 1;
    		gl.c_dis_frame = 1;
    		gl.c_dis_pn_game = 1;
    		gl.c_dis_pn_frame = 1;

	        return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The I/O failures below each set a message naming the exception and return false, so
			// file_conv_shori skips writing that file.
			tw_msg.setText("ＳＤカードへ読込エラー（FileNotFoundException）");
			return false;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			tw_msg.setText("ＳＤカードへ読込エラー（UnsupportedEncodingException）");
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			tw_msg.setText("ＳＤカードへ読込エラー（IOException）");
			return false;
		}
	}

	// スコアファイル書き込みサブルーチン
	public boolean g_data_write(String c_file_path, String c_file_name){

		// Writes gl's score data in the BSC_V_01.001 layout: UTF-8 text with CRLF line endings, a
		// header line, one line per game, then one line per pin game.
		final TextView	tw_msg				= findViewById(R.id.tw_msg);

		// Folder and name are joined directly, so c_file_path must end with a separator, as
		// ROOT_PATH and the paths built by g_folder_get do.
		String file_name = c_file_path + c_file_name;

		File file = null;
		FileOutputStream fos = null;
		try {
			//ファイルのオブジェクトを生成
			file = new File(file_name);
			//出力ストリームの生成
			fos = new FileOutputStream(file);
			String wStr = null;

			// バージョン
			wStr = "BSC_V_01.001";
			// The new header adds start and end comments before the two counts, so the counts move
			// from indexes 8 and 9 to 10 and 11: "BSC_V_01.001,place,date,time,L,R,1,oil,,,3,2".
			wStr = wStr + "," + gl.c_et_basyo;     // 場所
			wStr = wStr + "," + gl.c_et_hiduke;    // 日付
			wStr = wStr + "," + gl.c_et_jikan;     // 時間
			wStr = wStr + "," + gl.c_et_hidari_lane_no;     // レーン番号（左）
			wStr = wStr + "," + gl.c_et_migi_lane_no;     // レーン番号（右）
			// The start lane is normalised: 1 stays "1", and any other value is written as "2".
			if (gl.c_ro_start_lane == 1) {
				wStr = wStr + ",1";     // 開始レーン
			}
			else {
				wStr = wStr + ",2";     // 開始レーン
			}
			wStr = wStr + "," + gl.c_et_oil_feet;  // オイルの長さ
			wStr = wStr + "," + gl.c_et_start_comt;     // スタートコメント
			wStr = wStr + "," + gl.c_et_end_comt;   // エンドコメント
			wStr = wStr + "," + String.valueOf(gl.c_game);   // 投球ゲーム数
			wStr = wStr + "," + String.valueOf(gl.c_pn_game);   // ピン倒しゲーム数

			wStr = wStr + "\r\n";
	        byte[] bytes = null;
	        bytes = wStr.getBytes("UTF-8");
	        // 1ブロック処理
	        fos.write(bytes);

			boolean    suu;
			suu = true;
			for (int i = 0; i < gl.c_game; i++) {
				// Game lines stop at the first game whose score and first-frame ball, spare/tap,
				// position and direction are all empty; no later games are written.
				if (gl.gm[i].c_et_score.length() == 0&&
					gl.gm[i].c_et_ballno[0].length() == 0&&
					gl.gm[i].c_et_spat[0].length() == 0&&
					gl.gm[i].c_et_pos[0].length() == 0&&
					gl.gm[i].c_et_dir[0].length() == 0) {
					break;
				}
	        	wStr = gl.gm[i].c_et_score;     // 得点
	        	// Frame fields follow the seven-field order that g_data_read expects: ball,
	        	// spare/tap, position, direction, style, comment, lock.
	        	for (int ii = 0; ii < gl.gm[i].c_et_ballno.length; ii++) {
	        		wStr = wStr + "," + gl.gm[i].c_et_ballno[ii];    // 使用ボール
	        		wStr = wStr + "," + gl.gm[i].c_et_spat[ii];    // スペア/タップ
	        		wStr = wStr + "," + gl.gm[i].c_et_pos[ii];    // 平行位置
	        		wStr = wStr + "," + gl.gm[i].c_et_dir[ii];    // 入射方向
	        		wStr = wStr + "," + gl.gm[i].c_et_style[ii];    // 起点
	        		wStr = wStr + "," + gl.gm[i].c_et_comt[ii];    // コメント
					wStr = wStr + "," + String.valueOf(gl.gm[i].c_ro_ans[ii]);     // ロック
				}

				wStr = wStr + "\r\n";
		        bytes = null;
		        bytes = wStr.getBytes("UTF-8");
		        // 1ブロック処理
		        fos.write(bytes);
	        }
			for (int i = 0; i < gl.c_pn_game; i++) {
				wStr = "";
				for (int ii = 0; ii < gl.pn[i].c_pin.length; ii++) {
					for (int io = 0; io < gl.pn[i].c_pin[ii].length; io++) {
						wStr = wStr + String.valueOf(gl.pn[i].c_pin[ii][io]) + ",";
					}
				}
				// Removes the comma added after the last value, so "1,0,1," becomes "1,0,1".
				wStr = wStr.substring(0, wStr.length() - 1);
				wStr = wStr+ "\r\n";

		        bytes = null;
		        bytes = wStr.getBytes("UTF-8");
		        // 1ブロック処理
		        fos.write(bytes);
	        }
			fos.flush();
			// sync forces the bytes onto the storage device before close, so the rewritten file is
			// on disk when true is returned.
			fos.getFD().sync();
			fos.close();
			// suu is never changed after being set to true, so a run that reaches this point
			// always returns true.
			return suu;

		} catch (UnsupportedEncodingException e1) {
			// Each caught failure sets a message naming the exception and falls through to return
			// false.
			tw_msg.setText("ＳＤカードへ書込エラー（UnsupportedEncodingException）");
			e1.printStackTrace();
		} catch (FileNotFoundException e1) {
			tw_msg.setText("ＳＤカードへ書込エラー（FileNotFoundException）");
			e1.printStackTrace();
		} catch (IOException e1) {
			tw_msg.setText("ＳＤカードへ書込エラー（IOException）");
			e1.printStackTrace();
		}

		return false;

	}
}
