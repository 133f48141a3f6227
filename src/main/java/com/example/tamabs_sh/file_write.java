/*
 * Saves the current scoring session, held in the shared UserSetting object, as a comma-separated
 * text file in a chosen folder. onCreate fills the folder and file name from the last save, or
 * builds a name from the date and time, and lists the folder's files; tapping a file copies its
 * name into the name field. The folder picker opens a new dialog for each step up or down, and the
 * delete button asks first, then removes the file and reloads the list. The write button runs
 * common.g_data_check and asks the user if items are missing; g_data_write then checks the data
 * with g_data_chk and writes a header line, one line per entered game and one line per pin map.
 * After a successful write the settings are saved and the screen closes.
 */
package com.example.tamabs_sh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class file_write extends AppCompatActivity {

    //定数,共通変数領域
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * Shared session object obtained in onCreate; its fields are the data that gets written, and
     * c_file_path/c_file_name remember the last folder and name.
     */
    private UserSetting gl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //キーボードを常に非表示にする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setContentView(R.layout.filename_get);

        //　画面スリープ解除
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //ユーザ利用変数の利用申請
        gl = UserSetting.getInstance(this.getApplicationContext());
        //画面項目のインスタンス取得
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        EditText    et_filename     = (EditText)    findViewById(R.id.et_filename);
        Button      bn_game_list    = (Button) 	    findViewById(R.id.bn_game_list);
        Button      bn_file_read    = (Button)      findViewById(R.id.bn_file_read);
        TextView    tw_msg          = (TextView)    findViewById(R.id.tw_msg);
        ListView	file_list	    = (ListView)	findViewById(R.id.file_list);

        String f_name = "";
        String f_dir = "";

        bn_game_list.setText("ファイル削除");

        // ファイル名を前回に合わせる
        if(gl.c_file_name.length() == 0){
            // No previous file: the date with its slashes removed, then the time, then .bsc, e.g.
            // hiduke "12/34" and jikan "56" give "123456.bsc".
            f_name = gl.c_et_hiduke.replaceAll("/","") + gl.c_et_jikan + ".bsc";
        }else {
            // Keeps only the text before the first dot and forces the .bsc extension, e.g.
            // "game.v1.txt" becomes "game.bsc".
            f_name = gl.c_file_name.split("\\.",0)[0] + ".bsc";
        }
        if(gl.c_file_path.length() == 0) {
            // The folder text is later joined to the file name with no separator added, so it must
            // end with "/"; the picker always builds paths that do.
            f_dir = gl.env_default_folder;
        }else {
            f_dir = gl.c_file_path ;
        }
        bn_file_read.setText("書込");
        tw_dir_select.setText(f_dir);
        et_filename.setText(f_name);
        tw_msg.setText("");
        ArrayList<String> g_name = common.file_name_get(f_dir);
        // The list shows the names returned by common.file_name_get for the folder; each is used
        // as a bare file name relative to that folder.
        file_list.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,g_name));
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView   file_list   = (ListView)    findViewById(R.id.file_list);
                EditText et_filename = (EditText) findViewById(R.id.et_filename);
                String g_name = (String)file_list.getItemAtPosition(position) ;
                // Selecting a file only fills the name field, so pressing write afterwards
                // overwrites that file.
                et_filename.setText(g_name);
            }
        };
        file_list.setOnItemClickListener(listener);
    }

    public void bn_filename_select_onClick(View v) {
        // 選択されたフォルダ名を変数に保存
        // テキストビューのオブジェクトを取得
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        // セットされたフォルダ名を取得
        String g_dir_name = tw_dir_select.getText().toString();
        // The picker starts at the folder currently shown, not at ROOT_PATH.
        g_folder_get(file_write.this,g_dir_name);
    }

    // ボタンクリック時のアクション
    //ファイル削除ボタンが押された場合
    public void bn_game_list_onClick(View v) {
        // 選択中のフォルダとファイル名で削除確認を行う
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        EditText    et_filename     = (EditText)    findViewById(R.id.et_filename);
        ListView	file_list	    = (ListView)	findViewById(R.id.file_list);
        if(et_filename.getText().length() == 0) {
            Toast.makeText(this, "ファイル名が入力されていません。", Toast.LENGTH_SHORT).show();
        }else {
            // Deletion targets folder text plus file name, so the name may be any typed text, not
            // only a listed file.
            g_data_delete(this,tw_dir_select.getText().toString(),et_filename.getText().toString());
        }
    }

    public void bn_file_read_onClick(View v){
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        EditText    et_filename     = (EditText)    findViewById(R.id.et_filename);
        if(et_filename.getText().length() == 0) {
            Toast.makeText(this, "ファイル名が入力されていません。", Toast.LENGTH_SHORT).show();
        }else {
            // Stored into gl before any check, so the chosen path and name stay in gl even if the
            // user declines or validation fails.
            gl.c_file_path = tw_dir_select.getText().toString();
            gl.c_file_name = et_filename.getText().toString();
            // An empty result means nothing is missing and the write goes ahead without asking;
            // otherwise the text lists the missing items for the dialog.
            String temp = common.g_data_check(gl);
            if(temp.length() == 0){
                // The screen closes only when the write succeeds; on failure it stays open so
                // tw_msg can show the error.
                if(g_data_write(gl.c_file_path,gl.c_file_name))
                    this.finish();
            }else{
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setMessage("入力がされていない項目がありますが書込ますか？\n" + temp);
                ad.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Uses the gl path and name set above, read when the button is pressed.
                        if(g_data_write(gl.c_file_path,gl.c_file_name))
                            finish();
                    }
                });

                ad.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // 他のボタンが押された場合
                        // "Do nothing"：何もしない設定なので以後処理なし
                    }
                });
                ad.create();
                ad.show();
            }
        }
    }

    public void bn_cancel_onClick(View v){
        // 画面を終了
        this.finish();
    }

    /**
     * Shows one level of the folder tree as a non-cancelable dialog titled with parentPath;
     * picking a folder or the first entry opens a fresh dialog for the new path, and "設定" adopts
     * parentPath as the folder and reloads the file list.
     */
    public void  g_folder_get( final Context context,final String parentPath){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(parentPath);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("設定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
                ListView	file_list	    = (ListView)	findViewById(R.id.file_list);
                tw_dir_select.setText(parentPath);
                ArrayList<String> g_name = common.file_name_get(parentPath);
                file_list.setAdapter(new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,g_name));
            }
        });
        alertDialog.setNegativeButton("キャンセル",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        String[] dir_name;
        try{
            List<String> list = common.folder_name_get(parentPath);
            dir_name = list.toArray(new String[0]);
            // Entry 0 is treated as "go to parent"; every other entry is a file or a subfolder of
            // parentPath.
            alertDialog.setItems(dir_name, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which)  {
                    if(which != 0) {
                        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
                        EditText    et_filename     = (EditText)    findViewById(R.id.et_filename);
                        // A file sets the folder and name fields directly without closing the
                        // screen; anything else is opened as a folder with "/" appended so later
                        // joins stay valid.
                        boolean flg = new File(parentPath + dir_name[which]).isFile();
                        if (!flg) {
                            g_folder_get(context, parentPath + dir_name[which] + "/");
                        }else{
                            tw_dir_select.setText(parentPath);
                            et_filename.setText(dir_name[which]);
                        }
                    }else{
                        // 先頭項目は親フォルダへ戻る
                        if (parentPath.equals("/")) {
                            Toast.makeText(context,"これ以上戻れません。",Toast.LENGTH_SHORT).show();
                            // Tapping an item closes the dialog, so at the root the same dialog is
                            // shown again.
                            g_folder_get(context,parentPath);
                        }else {
                            //最後の区切り文字以外を取り出し再度同じ文字を探しその位置+1 でカットする
                            String temp = parentPath.substring(0, parentPath.length() - 1);
                            // Trims the trailing "/" and cuts after the previous one, e.g.
                            // "/sdcard/data/" becomes "/sdcard/data", lastIndexOf gives 7, result
                            // "/sdcard/".
                            temp = temp.substring(0, temp.lastIndexOf("/") + 1);
                            g_folder_get(context, temp);
                        }
                    }
                }
            });
        } catch (Exception e){
            // If the listing fails, the dialog below is still shown, but only with its two
            // buttons.
            e.printStackTrace();
        }
        alertDialog.create().show();
    }

    public void g_data_delete(final Context context,final String folder, final String f_name){
        //ファイル削除確認
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage("ファイルを削除しますがよろしいでしょうか？" );
        ad.setPositiveButton("はい", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // delete() returns false when the file can't be removed or doesn't exist; the list
                // is reloaded either way.
                if (!new File(folder + f_name).delete()) {
                    Toast.makeText(context, "ファイルを削除できませんでした。", Toast.LENGTH_SHORT).show();
                }
                ListView	file_list	    = (ListView)	findViewById(R.id.file_list);
                ArrayList<String> g_name = common.file_name_get(folder);
                file_list.setAdapter(new ArrayAdapter<String>(context,android.R.layout.simple_list_item_1,g_name));
            }
        });

        ad.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // 他のボタンが押された場合
                // "Do nothing"：何もしない設定なので以後処理なし
            }
        });
        ad.create();
        ad.show();
    }

    public boolean g_data_write (String folder,String filename){
        TextView    tw_msg          = (TextView)    findViewById(R.id.tw_msg);
        tw_msg.setText("");
        // エラーがないか確認
        if (!g_data_chk()){
            tw_msg.setText("入力項目にエラーがある為、書込みができません。");
            return false;
        }

        //ファイルパスを設定
        String file_p  = folder  + filename ;
        File   file    = new File(file_p);
        // FileOutputStream replaces any existing file with the same path.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            String sData = "";
            // Header record: a format tag, then the session fields in fixed order, ended by CRLF;
            // readers depend on this order.
            sData += "BSC_V_01.001";
            sData += "," + gl.c_et_basyo;
            sData += "," + gl.c_et_hiduke;
            sData += "," + gl.c_et_jikan;
            sData += "," + gl.c_et_hidari_lane_no;
            sData += "," + gl.c_et_migi_lane_no;
            sData += "," + gl.c_ro_start_lane;
            sData += "," + gl.c_et_oil_feet;
            sData += "," + gl.c_et_start_comt;
            sData += "," + gl.c_et_end_comt;
            sData += "," + gl.c_game;
            sData += "," + gl.c_pn_game;
            sData += "\r\n";
            //データ出力
            byte[] data = sData.getBytes("UTF-8");
            fileOutputStream.write(data);
            //各ゲーム保存
            for (int i = 0; i < gl.c_game; ) {
                //スコアの保存
                sData = "";
                //入力データ確認
                if ((gl.gm[i].c_et_score.length() == 0) &&
                        (gl.gm[i].c_et_ballno[0].length() == 0) &&
                        (gl.gm[i].c_et_spat[0].length() == 0) &&
                        (gl.gm[i].c_et_pos[0].length() == 0) &&
                        (gl.gm[i].c_et_dir[0].length() == 0)) {
                    break;
                } else {
                    sData += gl.gm[i].c_et_score;
                    // Each frame adds seven fields, so a game line is the score followed by 7 ×
                    // c_et_ballno.length values.
                    for (int j = 0; j < gl.gm[i].c_et_ballno.length; j++) {
                        sData += "," + gl.gm[i].c_et_ballno[j];
                        sData += "," + gl.gm[i].c_et_spat[j];
                        sData += "," + gl.gm[i].c_et_pos[j];
                        sData += "," + gl.gm[i].c_et_dir[j];
                        sData += "," + gl.gm[i].c_et_style[j];
                        sData += "," + gl.gm[i].c_et_comt[j];
                        sData += "," + gl.gm[i].c_ro_ans[j];
                    }
                    sData += "\r\n";
                    //データ出力
                    data = sData.getBytes("UTF-8");
                    fileOutputStream.write(data);
                }
                i = i + 1;
            }
            //パネルマップの保存
            int r = 0;
            int c = 0;
            // One line per pin map, c_pn_game lines in total, with the cells written row by row
            // and separated by commas.
            for (int i = 0; i < gl.c_pn_game;) {
                sData = "";
                for (r = 0; r < gl.pn[i].c_pin.length;r++) {
                    for (c = 0; c < gl.pn[i].c_pin[r].length;c++) {
                        sData += String.valueOf(gl.pn[i].c_pin[r][c]) + ",";
                    }
                }
                //最後のカンマを除外
                sData = sData.substring(0, sData.length() - 1) + "\r\n";
                //データ出力
                data = sData.getBytes("UTF-8");
                fileOutputStream.write(data);
                i++;
            }
            fileOutputStream.flush();
            // Forces the bytes onto storage before success is reported and the settings are saved.
            fileOutputStream.getFD().sync();
            fileOutputStream.close();
        } catch (UnsupportedEncodingException e) {
            tw_msg.setText("ＳＤカードへ書込エラー（UnsupportedEncodingException）");
            e.printStackTrace();
            // Any failure returns false with the exception type in tw_msg; lines already written
            // stay in the file.
            return false;
        }catch (FileNotFoundException e) {
            tw_msg.setText("ＳＤカードへ書込エラー（FileNotFoundException）");
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            tw_msg.setText("ＳＤカードへ書込エラー（IOException）");
            e.printStackTrace();
            return false;
        }
        tw_msg.setText(file_p + "への書込が終了しました。");
        // Settings are saved only after a full write, so a failed write doesn't store the new path
        // and name.
        gl.saveInstance(getApplicationContext());
        return true;
    }

    // エラーを見つけるとその旨表示し書き込みを禁止
    public boolean g_data_chk(){
        // A blank first game means no games at all, so nothing may be written.
        if(    (gl.gm[0].c_et_score.length() == 0) &&
                (gl.gm[0].c_et_ballno[0].length() == 0) &&
                (gl.gm[0].c_et_spat[0].length() == 0) &&
                (gl.gm[0].c_et_pos[0].length() == 0) &&
                (gl.gm[0].c_et_dir[0].length() == 0) &&
                (gl.gm[0].c_et_style[0].length() == 0)){
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("玉ころがしＢＳ統計");     // タイトル設定
            ad.setMessage("ゲームが登録されていません。"); // 内容(メッセージ)設定
            ad.setPositiveButton("OK", null);         // OKボタンを設定
            ad.show();                                // AlertDialogを表示
            return false;
        }
        //レーン番号の取り扱いをチェック
        if (gl.c_et_hidari_lane_no.length() == 0 && gl.c_et_migi_lane_no.length() == 0){
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle("玉ころがしＢＳ統計");     // タイトル設定
            ad.setMessage("ゲームのレーンＮｏが入力されていません。"); // 内容(メッセージ)設定
            ad.setPositiveButton("OK", null);         // OKボタンを設定
            ad.show();                                // AlertDialogを表示
            return false;
        }
        if (gl.c_et_hidari_lane_no.length() != 0 && gl.c_et_migi_lane_no.length() != 0){
            // When both lanes are set, the right lane must be the left lane plus one, e.g. 11 and
            // 12 pass, 11 and 13 fail; text that isn't a number makes parseInt throw.
            int temp1 = Integer.parseInt(gl.c_et_hidari_lane_no) + 1;
            int temp2 = Integer.parseInt(gl.c_et_migi_lane_no);
            if (temp1 != temp2){
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setTitle("玉ころがしＢＳ統計");     // タイトル設定
                ad.setMessage("ゲームのレーンＮｏの左と右が連続したレーンになっていません。"); // 内容(メッセージ)設定
                ad.setPositiveButton("OK", null);         // OKボタンを設定
                ad.show();                                // AlertDialogを表示
                return false;
            }
        }
        //各ゲーム確認
        for (int i = 0; i < gl.c_game;) {
            //入力データ確認
            if ((gl.gm[i].c_et_score.length() == 0) &&
                    (gl.gm[i].c_et_ballno[0].length() == 0) &&
                    (gl.gm[i].c_et_spat[0].length() == 0) &&
                    (gl.gm[i].c_et_pos[0].length() == 0) &&
                    (gl.gm[i].c_et_dir[0].length() == 0) &&
                    (gl.gm[i].c_et_style[0].length() == 0)) {
                break;
            } else {
                //スコア入力確認
                if(gl.gm[i].c_et_score.length() == 0){
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle("玉ころがしＢＳ統計");     // タイトル設定
                    ad.setMessage(String.valueOf(i + 1) + "ゲームのスコアが入力されていません。"); // 内容(メッセージ)設定
                    ad.setPositiveButton("OK", null);         // OKボタンを設定
                    ad.show();                                // AlertDialogを表示
                    return false;
                }
                //スコア入力エラー確認
                if(Integer.parseInt(gl.gm[i].c_et_score) > 300){
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle("玉ころがしＢＳ統計");     // タイトル設定
                    ad.setMessage(String.valueOf(i + 1) + "ゲームのスコアが３００点より大きい数字になっています。"); // 内容(メッセージ)設定
                    ad.setPositiveButton("OK", null);         // OKボタンを設定
                    ad.show();                                // AlertDialogを表示
                    return false;
                }
            }
            i++;
        }
        return true;
    }
}
