/*
 * Lets the user pick a folder and a file name, then either loads that file through
 * common.g_file_read or opens frame_list with the path and name. onCreate shows the start folder
 * (the saved c_file_path, else env_default_folder) and lists its file names; tapping a row copies
 * that name into the edit field. The folder button starts a chain of dialogs in g_folder_get, one
 * per path, and its "設定" button makes that path current and reloads the list. Both action buttons
 * read the folder from tw_dir_select and the name from et_filename, so those views hold the
 * screen's state.
 */
package com.example.tamabs_sh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class file_read extends AppCompatActivity {

    //定数,共通変数領域
    public static final String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";
    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * Shared user settings, set in onCreate; the read button writes c_file_mode into it and saves
     * it.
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
        TextView    tw_msg          = (TextView)    findViewById(R.id.tw_msg);
        ListView    file_list       = (ListView)    findViewById(R.id.file_list);
        String g_dir_name ="";
        // An empty saved path means no folder has been used yet, so the default folder is shown
        // instead.
        if(gl.c_file_path.length() == 0){
            g_dir_name = gl.env_default_folder;
        }else {
            g_dir_name = gl.c_file_path ;
        }
        tw_dir_select.setText(g_dir_name);
        et_filename.setText("");
        tw_msg.setText("");
        ArrayList<String> g_name = common.file_name_get(g_dir_name);
        file_list.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,g_name));
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The views are looked up again here rather than reusing the locals from onCreate.
                ListView   file_list   = (ListView)    findViewById(R.id.file_list);
                EditText et_filename = (EditText) findViewById(R.id.et_filename);
                String g_name = (String)file_list.getItemAtPosition(position) ;
                et_filename.setText(g_name);
            }
        };
        file_list.setOnItemClickListener(listener);
    }

    // ボタンクリック時のアクション
    // ファイル選択ボタンが押された場合
    public void bn_filename_select_onClick(View v) {
        // 選択されたフォルダ名を変数に保存
        // テキストビューのオブジェクトを取得
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        // セットされたフォルダ名を取得
        String g_dir_name = tw_dir_select.getText().toString();
        g_folder_get(file_read.this,g_dir_name);
    }

    // ボタンクリック時のアクション
    //リストボタンが押された場合
    public void bn_game_list_onClick(View v) {
        // フレーム変数の変更
        // 次の画面('2'ファイルリスト)で必要になるファイルパスとファイル名を渡す
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        EditText    et_filename     = (EditText)    findViewById(R.id.et_filename);
        // The name field must not be empty; the folder text is always set in onCreate, so only the
        // name is checked.
        if(et_filename.getText().length() == 0) {
            Toast.makeText(this, "ファイル名が入力されていません。", Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this, frame_list.class);
            // Extra is mode, folder and name, each ended by a newline; folder "/sdcard/" and name
            // "a.txt" give "2\n/sdcard/\na.txt\n".
            intent.putExtra(EXTRA_DATA, "2" + "\n" + tw_dir_select.getText().toString() + "\n" + et_filename.getText().toString() + "\n");
            startActivity(intent);
        }
    }

    public void bn_file_read_onClick(View v){
        TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
        EditText    et_filename     = (EditText)    findViewById(R.id.et_filename);
        if(et_filename.getText().length() == 0) {
            Toast.makeText(this, "ファイル名が入力されていません。", Toast.LENGTH_SHORT).show();
        }else {
            // A false result keeps this screen open with a message; on success mode 2 is stored
            // and saved before the activity finishes.
            if(common.g_file_read(tw_dir_select.getText().toString(),et_filename.getText().toString(),gl)) {
                gl.c_file_mode = 2;
                gl.saveInstance(this.getApplicationContext());
                this.finish();
            }else{
                Toast.makeText(this, "ファイル形式が違うかアクセスエラー", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void bn_cancel_onClick(View v) {
        // Closes without changing or saving any setting.
        this.finish();
    }

    /**
     * Each chosen entry opens a new dialog for the new path, so parentPath is expected to end with
     * "/" because child names are appended straight after it.
     */
    public void  g_folder_get( final Context context,final String parentPath){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(parentPath);
        // Not cancelable, so the dialog closes only through a button or a list item.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("設定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextView    tw_dir_select   = (TextView)    findViewById(R.id.tw_dir_select);
                ListView	file_list	    = (ListView)	findViewById(R.id.file_list);
                // Only this button changes the shown folder; moving between dialogs leaves the
                // screen unchanged until it is pressed.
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
        // If listing the folder throws, the trace is printed and the dialog still shows, with only
        // its two buttons.
        try{
            List<String> list = common.folder_name_get(parentPath);
            dir_name = list.toArray(new String[0]);
            alertDialog.setItems(dir_name, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which)  {
                    // Entry 0 is the parent-folder item; any other index appends that name plus
                    // "/" and opens the child folder.
                    if(which != 0) {
                        g_folder_get(context,parentPath + dir_name[which] + "/");
                    }else{
                        // 先頭項目は親フォルダへ戻る
                        if (parentPath.equals("/")) {
                            Toast.makeText(context,"これ以上戻れません。",Toast.LENGTH_SHORT).show();
                            // Choosing an item closes the dialog, so at the root the same dialog
                            // is reopened to keep the user in the picker.
                            g_folder_get(context,parentPath);
                        }else {
                            //最後の区切り文字以外を取り出し再度同じ文字を探しその位置+1 でカットする
                            String temp = parentPath.substring(0, parentPath.length() - 1);
                            // Drops the trailing "/", then cuts after the last remaining one:
                            // "/sdcard/Download/" becomes "/sdcard/Download", and the last "/" at
                            // index 7 gives "/sdcard/".
                            temp = temp.substring(0, temp.lastIndexOf("/") + 1);
                            g_folder_get(context, temp);
                        }
                    }
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
        // The dialog is shown at once and does not block; the caller returns before the user
        // chooses.
        alertDialog.create().show();
    }
}
