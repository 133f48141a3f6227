/*
 * Main screen that mirrors the fields of a UserSetting object (gl) into the form's views and back,
 * and opens the other screens. game_gl_To_dis_set paints gl onto the views and game_dis_To_gl_set
 * reads the views into gl. onCreate and onResume paint, while onPause reads and then calls
 * saveInstance, so edits are stored when the screen is left. game_ini resets gl to blank values
 * with the current date and hour. g_folder_get walks folders under external storage through
 * chained dialogs to choose gl.env_default_folder. On API 23 and later, storage permissions are
 * requested, and the screen closes if they are refused.
 */
package com.example.tamabs_sh;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Intent extra key under which bn_game_list_onClick passes its text to frame_list.
     */
    public static final String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";
    /**
     * Settings object from UserSetting.getInstance; handlers read and write its fields, and
     * saveInstance persists them.
     */
    private UserSetting gl;
    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_EX_STR = 1;
    /**
     * External storage root with a trailing slash; it is the fallback for env_default_folder and
     * the highest level the ".." entry in g_folder_get can reach.
     */
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        //共通情報初期化
        gl =  UserSetting.getInstance(getApplicationContext());

        //env取得
        getSharedPreferences("TamaBS_env",MODE_PRIVATE);

        // Views are filled from gl before anything reads them, so the first onPause copies back
        // these values rather than the layout's defaults.
        game_gl_To_dis_set();

        // An empty folder setting falls back to ROOT_PATH, and the saveInstance call right after
        // stores that fallback.
        if(gl.env_default_folder.length() == 0){
            gl.env_default_folder = ROOT_PATH;
        }
        //変数保存
        gl.saveInstance(getApplicationContext());

        //Marshmallow以上の場合Permission設定
        if (Build.VERSION.SDK_INT >= 23) {
            // Both storage permissions are requested together if either one is missing; the answer
            // arrives in onRequestPermissionsResult under PERMISSION_WRITE_EX_STR.
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                String perStr[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this,perStr,PERMISSION_WRITE_EX_STR);
            }
        }
    }

    protected void onPause (){
        super.onPause();
        // Screen values are pulled into gl before saveInstance, so what is saved matches what the
        // user typed.
        game_dis_To_gl_set();

        gl.saveInstance(getApplicationContext());

    }

    protected void onResume (){
        super.onResume();
        // gl is reassigned from UserSetting.getInstance before painting, so the views show
        // whatever that call returns after other screens have run.
        gl =  UserSetting.getInstance(getApplicationContext());
        game_gl_To_dis_set();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //パーミッションを許可しなかった場合は落とす
        if(grantResults.length<=0){
            // Android delivers empty result arrays when the request interaction is interrupted;
            // that case is ignored here.
            return;
        }
        if(requestCode == PERMISSION_WRITE_EX_STR){
            // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE by its order in
            // perStr; a denial shows a toast and closes the activity.
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this, "アプリを起動できません....", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    public void bn_pin_frame_read_onClick(View v) {
        //次ボタンの画面へ
        Intent intent = new Intent(this, pin_frame_read.class);
        startActivity(intent);
    }


    public void bn_game_list_onClick(View v) {

        // When both c_game and c_pn_game are 0 there is nothing to list, so an OK-only message
        // dialog is shown instead of opening frame_list.
        if (gl.c_game == 0 && gl.c_pn_game == 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("ゲームが登録されていません。");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }

            });
            builder.create();
            builder.show();
        }
        else{
            Intent intent = new Intent(this, frame_list.class);
            intent.putExtra(EXTRA_DATA, "1" + "\n");
            startActivity(intent);
        }

    }

    public void et_hiduke_onClick(View v) {
        EditText etHiduke = (EditText) findViewById(R.id.et_hiduke);

        // Expects text in the form yyyy/MM/dd, as written by game_ini or the date picker; other
        // text makes the index access or parseInt throw.
        String[] hiduke = etHiduke.getText().toString().split("/", 0);

        int year = Integer.parseInt(hiduke[0]);
        // DatePickerDialog months are zero-based, so the month is lowered by one here and raised
        // by one in onDateSet; for example "03" becomes 2 for the picker, and 2 comes back as
        // "03".
        int month = Integer.parseInt(hiduke[1]) -1;
        int day = Integer.parseInt(hiduke[2]);

        new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        EditText etHiduke = findViewById(R.id.et_hiduke);

                        // Rebuilds the slash-separated form with two-digit month and day, so
                        // et_hiduke_onClick can split and parse it on the next tap.
                        String date = String.valueOf(year) + "/"
                                + String.format("%1$02d",(monthOfYear + 1)) + "/"
                                + String.format("%1$02d",dayOfMonth);
                        etHiduke.setText(date);

                    }

                }

                , year, month, day).show();
    }


    public void et_jikan_onClick(View v) {

        EditText etJikan = findViewById(R.id.et_jikan);

        // The field holds only an hour; parseInt throws if the field is empty or not a number.
        int hour = Integer.parseInt(etJikan.getText().toString());

        // Opens a 24-hour picker at the stored hour with minutes at 0. Only the chosen hour is
        // written back, zero-padded (7 becomes "07"), and the minute is dropped.
        new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener(){
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        EditText etJikan = (EditText) findViewById(R.id.et_jikan);

                        String time = String.format("%1$02d",hourOfDay);

                        etJikan.setText(time);
                    }

                }, hour, 0, true).show();
    }

    public void et_hidari_lane_no_onClick(View v){
        // Tapping a lane-number field empties it for fresh input.
        EditText etHidariLaneNo = findViewById(R.id.et_hidari_lane_no);
        etHidariLaneNo.setText("");
    }

    public void et_migi_lane_no_onClick(View v){
        EditText etMigiLaneNo = findViewById(R.id.et_migi_lane_no);
        etMigiLaneNo.setText("");
    }

    public void ro_hidari_lane_onClick(View v){
        // Choosing a start lane copies every field into gl at once, which sets c_ro_start_lane to
        // 1 for the left button.
        game_dis_To_gl_set();
    }

    public void ro_migi_lane_onClick(View v){
        // Same copy; with the left button unchecked, c_ro_start_lane becomes 2.
        game_dis_To_gl_set();
    }

    /*
     * 戻るボタンを押下したときの処理
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back asks for confirmation first. finish() runs only from the positive button, and
        // super.onKeyDown is never reached for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("終了しますがよろしいですか？");
            builder.setPositiveButton("はい", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }

            });
            builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create();
            builder.show();


            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The message label is looked up so it can be cleared before any menu action runs.
        TextView twMsg = (TextView) findViewById(R.id.tw_msg);
        EditText etHiduke = (EditText) findViewById(R.id.et_hiduke);
        EditText etJikan = (EditText) findViewById(R.id.et_jikan);

        // Handle item selection

        //メッセージ削除
        twMsg.setText("");

        switch (item.getItemId()) {
            case R.id.item_file_read:
                //ファイル操作画面へ
                Intent intent = new Intent(this, file_read.class);
                startActivity(intent);
                // Repaints right after starting file_read; onResume repaints again when this
                // screen returns.
                game_gl_To_dis_set();
                return true;
            case R.id.item_file_write:
                // Fields are copied into gl before file_write starts, so gl holds what is on
                // screen at that moment.
                game_dis_To_gl_set();
                //ファイル操作画面へ
                intent = new Intent(this, file_write.class);
                startActivity(intent);
                return true;
            case R.id.item_reset:


                // The reset runs only from the positive button, which calls game_ini; the negative
                // button just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("初期化しますがよろしいですか？");
                builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        game_ini();

                    }

                });
                builder.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create();
                builder.show();


                return true;

            case R.id.item_toukei_1:
                //統計表示画面へ
                intent = new Intent(this, toukei_shkey_1.class);
                startActivity(intent);
                return true;
            case R.id.item_toukei_2:
                //統計表示画面へ
                intent = new Intent(this, toukei_shkey_2.class);
                startActivity(intent);
                return true;
            case R.id.item_toukei_3:
                //統計表示画面へ
                intent = new Intent(this, toukei_shkey_3.class);
                startActivity(intent);
                return true;
            case R.id.item_toukei_4:
                //統計表示画面へ
                intent = new Intent(this, toukei_shkey_4.class);
                startActivity(intent);
                return true;
            case R.id.item_toukei_5:
                //統計表示画面へ
                intent = new Intent(this, toukei_shkey_5.class);
                startActivity(intent);
                return true;
            case R.id.item_env:
                //環境設定画面へ
                intent = new Intent(this, env_set.class);
                startActivity(intent);
                return true;
            default:
                return false;
        }
    }


    /**
     * Queries every activity that answers a MAIN/LAUNCHER intent and returns true at the first one
     * whose package name equals packageName. An empty list, or no match, gives false.
     */
    public boolean isIntentAvailable(Context context, String packageName) {

        //packageManagerを取得
        PackageManager packageManager = getPackageManager();

        //packageのIntent取得
        List<ResolveInfo> list = new ArrayList<ResolveInfo>();

        Intent intent;
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        list = packageManager.queryIntentActivities(intent, 0);

        boolean isInstalled = false;

        for (ResolveInfo resolveInfo : list) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }

    /**
     * Returns gl to its starting state: both counters are set to 0, displayed game and frame
     * indexes to 1, the start lane to left, text fields to blank, and c_file_mode to 1. It builds
     * fresh gm and pn arrays, then repaints the views.
     */
    public void game_ini() {

        gl.c_dis_game = 1;
        gl.c_dis_frame = 1;

        gl.c_game = 0;
        gl.c_ro_start_lane = 1;
        gl.c_et_basyo = "";

        gl.c_dis_pn_game = 1;
        gl.c_dis_pn_frame = 1;

        gl.c_pn_game = 0;

        //今日の日付取得
        final Date date = new Date();
        // Quoted slashes produce the yyyy/MM/dd text that et_hiduke_onClick splits on "/".
        final SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy'/'MM'/'dd");

        gl.c_et_hiduke = sdfDate.format(date);

        SimpleDateFormat sdfTime = new SimpleDateFormat("HH");

        // Parsing and reformatting keeps a two-digit hour, as in "09" to 9 to "09", which matches
        // what et_jikan_onClick parses.
        gl.c_et_jikan = String.format("%1$02d",Integer.parseInt(sdfTime.format(date)));

        gl.c_et_hidari_lane_no = "";
        gl.c_et_migi_lane_no = "";
        gl.c_et_oil_feet = "";
        gl.c_et_start_comt = "";
        gl.c_et_end_comt = "";

        gl.c_tw_file_name = "";
        gl.c_tw_msg = "";

        gl.c_file_mode = 1;
        gl.c_file_name = "";
        gl.c_file_path = "";

        // Creates 99 entries, each with seven parallel 12-element arrays. The inner loop runs to
        // c_et_ballno's length, which equals that of the other six, and sets the strings to "" and
        // c_ro_ans to 0.
        gl.gm = new cls_gm[99];

        for (int i=0;i<gl.gm.length;i++){
            gl.gm[i] = new cls_gm();
            gl.gm[i].c_et_score = "";

            gl.gm[i].c_et_ballno =   new String[12];
            gl.gm[i].c_et_spat =   new String[12];
            gl.gm[i].c_et_pos =   new String[12];
            gl.gm[i].c_et_dir =   new String[12];
            gl.gm[i].c_et_style =   new String[12];
            gl.gm[i].c_et_comt =   new String[12];
            gl.gm[i].c_ro_ans =   new int[12];

            for(int j=0;j<gl.gm[i].c_et_ballno.length;j++){
                gl.gm[i].c_et_ballno[j] = "";
                gl.gm[i].c_et_spat[j] = "";
                gl.gm[i].c_et_pos[j] = "";
                gl.gm[i].c_et_dir[j] = "";
                gl.gm[i].c_et_style[j] = "";
                gl.gm[i].c_et_comt[j] = "";
                gl.gm[i].c_ro_ans[j] = 0;
            }
        }

        // Creates 99 entries, each with a 12 by 10 int grid that has every cell set to 1.
        gl.pn = new cls_pn[99];

        for (int i=0;i<gl.pn.length;i++){
            gl.pn[i] = new cls_pn();

            gl.pn[i].c_pin = new int[12][10];
            
            for(int j=0;j<gl.pn[i].c_pin.length;j++){
                for(int k=0;k<gl.pn[i].c_pin[j].length;k++){
                    gl.pn[i].c_pin[j][k] = 1;
                }
            }
        }

        //登録状態をディスプレイに表示
        game_gl_To_dis_set();
    }

    /**
     * Reads each form view into gl as raw text, with no parsing or checks. The start lane is
     * stored as 1 if the left button is checked, and 2 otherwise.
     */
    public void game_dis_To_gl_set(){
        EditText etBasyo = (EditText) findViewById(R.id.et_basyo);
        EditText etHiduke = (EditText) findViewById(R.id.et_hiduke);
        EditText etJikan = (EditText) findViewById(R.id.et_jikan);

        EditText etHidariLaneNo = (EditText) findViewById(R.id.et_hidari_lane_no);
        EditText etMigiLaneNo = (EditText) findViewById(R.id.et_migi_lane_no);

        RadioButton roHidariLane = (RadioButton) findViewById(R.id.ro_hidari_lane);

        EditText etOilFeet = (EditText) findViewById(R.id.et_oil_feet);
        EditText etStartComt = (EditText) findViewById(R.id.et_start_comt);
        EditText etEndComt = (EditText) findViewById(R.id.et_end_comt);

        TextView twFileName = (TextView) findViewById(R.id.tw_file_name);
        TextView twMsg = (TextView) findViewById(R.id.tw_msg);

        //共通変数
        gl.c_et_basyo = etBasyo.getText().toString();
        gl.c_et_hiduke = etHiduke.getText().toString();
        gl.c_et_jikan = etJikan.getText().toString();

        gl.c_et_hidari_lane_no = etHidariLaneNo.getText().toString();
        gl.c_et_migi_lane_no = etMigiLaneNo.getText().toString();

        gl.c_et_oil_feet = etOilFeet.getText().toString();
        gl.c_et_start_comt = etStartComt.getText().toString();
        gl.c_et_end_comt = etEndComt.getText().toString();

        // The file-name label goes into c_tw_file_name, while game_gl_To_dis_set fills that label
        // from c_file_name.
        gl.c_tw_file_name = twFileName.getText().toString();
        gl.c_tw_msg = twMsg.getText().toString();

        if (roHidariLane.isChecked()) {
            gl.c_ro_start_lane = 1;
        } else {
            gl.c_ro_start_lane = 2;
        }

    }

    /**
     * Writes gl's values into the same views that game_dis_To_gl_set reads.
     */
    public void game_gl_To_dis_set(){
        EditText etBasyo = (EditText) findViewById(R.id.et_basyo);
        EditText etHiduke = (EditText) findViewById(R.id.et_hiduke);
        EditText etJikan = (EditText) findViewById(R.id.et_jikan);

        EditText etHidariLaneNo = (EditText) findViewById(R.id.et_hidari_lane_no);
        EditText etMigiLaneNo = (EditText) findViewById(R.id.et_migi_lane_no);

        RadioButton roHidariLane = (RadioButton) findViewById(R.id.ro_hidari_lane);
        RadioButton roMigiLane = (RadioButton) findViewById(R.id.ro_migi_lane);

        EditText etOilFeet = (EditText) findViewById(R.id.et_oil_feet);
        EditText etStartComt = (EditText) findViewById(R.id.et_start_comt);
        EditText etEndComt = (EditText) findViewById(R.id.et_end_comt);

        TextView twFileName = (TextView) findViewById(R.id.tw_file_name);
        TextView twMsg = (TextView) findViewById(R.id.tw_msg);

        //共通変数
        etBasyo.setText(gl.c_et_basyo);
        etHiduke.setText(gl.c_et_hiduke);
        etJikan.setText(gl.c_et_jikan);

        etHidariLaneNo.setText(gl.c_et_hidari_lane_no);
        etMigiLaneNo.setText(gl.c_et_migi_lane_no);

        // Only the value 2 checks the right lane; any other value, including 0, checks the left
        // button.
        if (gl.c_ro_start_lane == 2) {
            roMigiLane.setChecked(true);
        } else {
            roHidariLane.setChecked(true);
        }

        etOilFeet.setText(gl.c_et_oil_feet);
        etStartComt.setText(gl.c_et_start_comt);
        etEndComt.setText(gl.c_et_end_comt);

        twFileName.setText(gl.c_file_name);
        twMsg.setText(gl.c_tw_msg);
    }

    /**
     * Shows one dialog per folder level. Its items are ".." followed by the sorted subfolder names
     * of parent_Path, and each tap opens a new dialog for the chosen level, so browsing is a chain
     * of recursive calls. parent_Path must end with "/", because child paths are built by
     * appending a name and "/". The positive button saves the level being shown as
     * env_default_folder and c_file_path.
     */
    public void g_folder_get(final Context context, final String parent_Path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(parent_Path);
        builder.setCancelable(false);

        builder.setPositiveButton("設定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //親パスを検索条件に設定
                gl.env_default_folder = parent_Path;
                gl.c_file_path = gl.env_default_folder;
                gl.saveInstance(getApplicationContext());
            }
        });
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        try {

            // Keeps only directories, so plain files never appear in the list.
            FilenameFilter filter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // フォルダの時だけ取得する
                    return new File(dir + "/" + filename).isDirectory();
                }
            };


            //フォルダ内のファイル一覧を取得
            File[] files = new File(parent_Path).listFiles(filter);

            //ファイル名配列
            ArrayList<String> fileNames = new ArrayList<String>();

            //ファイル名を配列にセット
            if (files != null) {
                // listFiles returns null when the path cannot be listed; in that case only ".." is
                // offered.
                for (File existingFile : files) {
                    fileNames.add(existingFile.getName());
                }
            }

            //ソート
            Collections.sort(fileNames);

            //親フォルダへの移動用
            fileNames.add(0, "..");

            // ".." is inserted after sorting, so it stays at index 0, which the click handler
            // relies on.
            String[] items = fileNames.toArray(new String[]{});


            //親フォルダを取得
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String path;

                    //..がクリックされた場合
                    if (which == 0) {

                        // At ROOT_PATH the same level is shown again with a toast, so browsing
                        // cannot climb above the storage root.
                        if (parent_Path.equals(ROOT_PATH)) {
                            //ルートパスの場合は上にいけない
                            Toast.makeText(context, "これ以上戻れません。", Toast.LENGTH_SHORT).show();
                            g_folder_get(context, parent_Path);

                        } else {

                            // Drops the trailing slash, then cuts just after the last slash that
                            // remains: "/a/b/" becomes "/a/b" and then "/a/".
                            path = parent_Path.substring(0, parent_Path.length() - 1);
                            //親のフォルダパスを取得するため、
                            //最後の「/」までをpathに設定する
                            path = path.substring(0, path.lastIndexOf("/") + 1);
                            g_folder_get(context, path);
                        }
                    }//フルパスをセット
                    else {
                        // which indexes straight into items, because ".." holds slot 0 of the same
                        // array that was shown; the added "/" keeps the trailing-slash rule for
                        // the next call.
                        path = parent_Path + items[which] + "/";
                        g_folder_get(context, path);
                    }
                }
            });

        } catch (Exception ex) {
            // A failure while listing only prints a stack trace; the dialog is still shown with
            // its buttons but possibly without a folder list.
            ex.printStackTrace();
        }
        builder.create().show();
    }

}
