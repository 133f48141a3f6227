/*
 * Builds and shows a statistics table from the .bsc files in the current data folder, which is
 * gl.c_file_path or gl.env_default_folder when that is empty. onCreate sets up the list and
 * header, then game_ini calls gl_To_dis_set, which runs g_bsc_read on each file in name order.
 * g_bsc_read filters and counts ball records by the filter settings held in the shared UserSetting
 * instance. gl_To_dis_set merges the per-file counts by key, sorts them, and formats fixed-width
 * rows plus a total row into the ListView. The row text without the total is kept in
 * disp_data_list for the two graph buttons, and tapping a row opens frame_list for one file.
 */
package com.example.tamabs_sh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Activity behind the toukei_disp_2 layout. The bn_*_onClick methods take a View argument, so they
 * can be bound as layout click handlers.
 */
public class toukei_disp_2 extends AppCompatActivity {

    /**
     * Settings singleton. It supplies the folder, every filter and sort option, the text and row
     * sizes, and the gl.bo, gl.gm and gl.pn tables used while reading and formatting.
     */
    private UserSetting gl;

    int list_line_max = 10; //1頁の行数
    List<String> list_disp;
    int list_pos;

    /**
     * Formatted table rows, one per aggregated key and each ending in a newline, without the total
     * row. It is set by gl_To_dis_set and sent to graf_disp_1 after a mode line. It stays null if
     * no file was found or a file error stopped the build.
     */
    String disp_data_list;

    /**
     * Intent extra key shared by every screen opened here. The payload is newline-separated text
     * whose first line is a mode code: "2" or "4" for graf_disp_1, and "2" for frame_list.
     */
    public static final String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the soft keyboard hidden, because this screen only displays data.
        getWindow().setSoftInputMode(WindowManager. LayoutParams. SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // 画面の設定
        setContentView(R.layout.toukei_disp_2);

        // Keeps the display awake while the table is shown.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );

        // グローバル変数インスタンス取得
        gl = UserSetting.getInstance(getApplicationContext());

        // リスト表示の設定
        ListView lv_s_game_list = findViewById(R.id.lv_s_game_list);
        // A transparent zero-height divider lets the rows stack with no gap, so the fixed-width
        // text lines up like one block.
        lv_s_game_list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lv_s_game_list.setDividerHeight(0);

        // リストクリック時の処理
        lv_s_game_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Parses the tapped row back into a file name. Column 1 holds the date and column
                // 2 the hour.
                ListView listView = (ListView) findViewById(R.id.lv_s_game_list);
                // 選択行の文字列を取得
                String selItem = (String)listView.getItemAtPosition(position);

                String[] strArray = selItem.split("\\|");
                String keystr;
                // Rows that lack a date column are ignored, such as the single-space blank row or
                // the rows produced when the list is empty.
                if(strArray.length >= 3 && strArray[1].trim().length() >= 10) {
                    // The slashes are dropped from the date and the hour is appended. For example
                    // "yyyy/mm/dd" with hour "hh" becomes "yyyymmddhh", which is 10 characters.
                    // Rows grouped by day, month, year or "all" carry '*' wildcards, and these are
                    // meant to fail the following checks.
                    keystr = strArray[1].trim().substring(0, 4) + strArray[1].trim().substring(5, 7) + strArray[1].trim().substring(8, 10) + strArray[2].trim();
                    if (keystr.length() == 10) {
                        if(common.suuti_check(keystr)) {      //数値チェック
                            Intent intent_frame_list = new Intent(toukei_disp_2.this, frame_list.class);
                            // The payload is mode "2", the folder chosen the same way as in
                            // gl_To_dis_set, and the key with ".bsc" appended as the file name.
                            intent_frame_list.putExtra(EXTRA_DATA, "2" + "\n" + (gl.c_file_path.length() == 0 ? gl.env_default_folder : gl.c_file_path) + "\n" + keystr + ".bsc" + "\n");
                            startActivity(intent_frame_list);
                        }
                    }
                }
            }
        });

        //フォント指定
        TextView tw_s_game_tl = findViewById(R.id.tw_s_game_tl);
        // The header uses the same monospace font and size as the list rows, so its columns stay
        // above the data columns.
        tw_s_game_tl.setTextSize(gl.env_text_size_toukei_2);
        tw_s_game_tl.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

        game_ini();

    }

    /**
     * Entry point for building the table. It is called once from onCreate.
     */
    public void game_ini() {
        gl_To_dis_set();    // gl→表示用
    }

    public void bn_graf1_onClick(android.view.View v) {

        // 次画面へ値を渡す
        Intent intent = new Intent(toukei_disp_2.this, graf_disp_1.class);
        // Mode "2" followed by the rows, without the total row.
        intent.putExtra(EXTRA_DATA, "2" + "\n" + disp_data_list);
        startActivity(intent);
    }
    public void bn_graf2_onClick(android.view.View v) {

        // 次画面へ値を渡す
        Intent intent = new Intent(toukei_disp_2.this, graf_disp_1.class);
        // The same rows as bn_graf1_onClick, but sent with mode "4".
        intent.putExtra(EXTRA_DATA, "4" + "\n" + disp_data_list);
        startActivity(intent);
    }

    public void bn_next_onClick(android.view.View v) {

        // リスト表示の設定
        ListView lv_s_game_list = findViewById(R.id.lv_s_game_list);
        // Scrolls forward by gl.env_scroll_size_toukei_2 rows from the current top row. ListView
        // clamps a position past the end.
        lv_s_game_list.setSelection(lv_s_game_list.getFirstVisiblePosition() + gl.env_scroll_size_toukei_2);

    }

    public void bn_previous_onClick(android.view.View v) {

        // リスト表示の設定
        ListView lv_s_game_list = findViewById(R.id.lv_s_game_list);
        int pos_now = lv_s_game_list.getFirstVisiblePosition();
        // 表示しているリストの一番上の位置

        if((pos_now-gl.env_scroll_size_toukei_2)<0){
            lv_s_game_list.setSelection(0);
        }else {
            lv_s_game_list.setSelection(pos_now - gl.env_scroll_size_toukei_2);
        }
    }

    public void bn_return_list_onClick(android.view.View v) {
        finish();       //前の画面へ戻る
    }


    //**********************************************************
    //gl→表示用
    //リストタイトル設定
	//**********************************************************
    @SuppressLint("DefaultLocale")
    public void gl_To_dis_set() {

        list_disp = new ArrayList<>();

        list_pos = 0; //開始位置は0

        String grs_key;
        int lp_O_count, lp_X_count, lp_no_count, lp_pin_O_cou, lp_pin_X_cou, lp_pin_no_cou;

        List<String> grs_key_tmp1 = new ArrayList<>();
        List<Integer> g_O_count_tmp = new ArrayList<>();
        List<Integer> g_X_count_tmp = new ArrayList<>();
        List<Integer> g_no_count_tmp = new ArrayList<>();
        List<Integer> g_pin_O_cou_tmp = new ArrayList<>();
        List<Integer> g_pin_X_cou_tmp = new ArrayList<>();
        List<Integer> g_pin_no_cou_tmp = new ArrayList<>();
        List<String> grs_key_tmp2 = new ArrayList<>();

        grs_key_tmp1.clear();
        g_O_count_tmp.clear();
        g_X_count_tmp.clear();
        g_no_count_tmp.clear();
        g_pin_O_cou_tmp.clear();
        g_pin_X_cou_tmp.clear();
        g_pin_no_cou_tmp.clear();
        grs_key_tmp2.clear();

        // filter
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String s) {   // .bscのみ
                // Accepts only regular files whose names end in ".bsc" and have at least one
                // character before the extension.
                return !(new File(dir + "/" + s).isDirectory())
                        && s.matches(".+\\.bsc");
            }
        };

        String bsc_directory;

        if(gl.c_file_path.length()==0){
            bsc_directory = gl.env_default_folder;

        }
        else{
            bsc_directory = gl.c_file_path;
        }

        // resultfileを読み込み
        File directory = new File(bsc_directory);
        // listFiles returns null when the folder is missing or unreadable. That case is handled
        // below as an empty list.
        File[] result_files = directory.listFiles(filter);

        List<String> result_filesnmlist = new ArrayList<>();
        if (result_files != null) {
            for (File temp : result_files) {
                result_filesnmlist.add(temp.getName());
            }
        }

        // Files are read in name order, so the merged keys keep first-seen order before the final
        // sort.
        Collections.sort(result_filesnmlist);    //並び替え

        if(result_filesnmlist.size() == 0) {
            Toast.makeText(this, "ファイルが存在しません。", Toast.LENGTH_SHORT).show();
        } else {

            for (int i = 0; i < result_filesnmlist.size(); i++) {
                List<String> tmplist = g_bsc_read(bsc_directory, result_filesnmlist.get(i));

                for (int j = 0; j < tmplist.size(); j++) {
                    String[] strArray = tmplist.get(j).split(",");

                    grs_key = strArray[0];    // キー
                    // g_bsc_read returns a single "error,message" record when reading fails. The
                    // message is shown and the whole build is abandoned.
                    if(grs_key.equals("error")){
                        Toast.makeText(this, String.format("ファイルデータエラー(%s)", strArray[1]), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    lp_O_count = Integer.parseInt(strArray[1].trim());
                    lp_X_count = Integer.parseInt(strArray[2].trim());
                    lp_no_count = Integer.parseInt(strArray[3].trim());
                    lp_pin_O_cou = Integer.parseInt(strArray[4].trim());
                    lp_pin_X_cou = Integer.parseInt(strArray[5].trim());
                    lp_pin_no_cou = Integer.parseInt(strArray[6].trim());


                    // 同じレコードが無いかチェック
                    boolean flag_dup = false;
                    // Keys in grs_key_tmp1 are unique, so at most one index matches and is summed.
                    for (int m = 0; m < grs_key_tmp1.size(); m++) {
                        if (grs_key_tmp1.get(m).equals(grs_key)) {
                            // 同じデータがあるので合計

                            g_O_count_tmp.set(m, g_O_count_tmp.get(m) + lp_O_count);
                            g_X_count_tmp.set(m, g_X_count_tmp.get(m) + lp_X_count);
                            g_no_count_tmp.set(m, g_no_count_tmp.get(m) + lp_no_count);
                            g_pin_O_cou_tmp.set(m, g_pin_O_cou_tmp.get(m) + lp_pin_O_cou);
                            g_pin_X_cou_tmp.set(m, g_pin_X_cou_tmp.get(m) + lp_pin_X_cou);
                            g_pin_no_cou_tmp.set(m, g_pin_no_cou_tmp.get(m) + lp_pin_no_cou);

                            flag_dup = true;
                        }
                    }

                    // 同じキーが無いので格納
                    if (!flag_dup) {
                        grs_key_tmp1.add(grs_key);    // キーを格納

                        g_O_count_tmp.add(lp_O_count);
                        g_X_count_tmp.add(lp_X_count);
                        g_no_count_tmp.add(lp_no_count);
                        g_pin_O_cou_tmp.add(lp_pin_O_cou);
                        g_pin_X_cou_tmp.add(lp_pin_X_cou);
                        g_pin_no_cou_tmp.add(lp_pin_no_cou);

                    }
                }

            }

            // 1レコード作成（先頭にソート用の値）
            for(int i=0;i<grs_key_tmp1.size();i++){
                // Each entry is a 5-character sort prefix, then the key, then the six counts. With
                // s_key2_sort 0 the prefix is "*****" on every entry, so the sort falls to key
                // order. Otherwise the prefix is the total count padded to 5 digits, which sorts
                // by total. For example, totals 42 and 7 give "00042" and "00007", and the total
                // of 7 comes first. This ordering holds for totals under 100000.
                grs_key_tmp2.add(String.format("%s%s,%d,%d,%d,%d,%d,%d",
                        gl.s_key2_sort==0?"*****" : String.format("%05d",g_O_count_tmp.get(i)+g_X_count_tmp.get(i)+ g_no_count_tmp.get(i)),
                        grs_key_tmp1.get(i),
                        g_O_count_tmp.get(i), g_X_count_tmp.get(i), g_no_count_tmp.get(i), g_pin_O_cou_tmp.get(i), g_pin_X_cou_tmp.get(i), g_pin_no_cou_tmp.get(i)));
            }

            //ソート
            Collections.sort(grs_key_tmp2);
            // With s_key2_sort_list set to 1 the ascending order is turned into descending.
            if(gl.s_key2_sort_list==1){
                Collections.reverse(grs_key_tmp2);
            }

            // 文字列を連結させる用の変数
            String s_text = "";

            int t_O_count=0, t_X_count=0, t_no_count=0,  t_pin_O_cou=0, t_pin_X_cou=0, t_pin_no_cou=0, t_total=0;

            int g_O_count, g_X_count, g_no_count,  g_pin_O_cou,g_pin_X_cou, g_pin_no_cou, g_total, g_hit;

            // リスト作成
            for(int i=0;i<grs_key_tmp1.size();i++) {

                // Field 0 is the prefix and the key, and fields 1 to 6 are the counts. The row
                // layout below reads fixed offsets from field 0: 0-4 prefix, 5-14 date, 16-17
                // hour, 18-20 ball number, 21-22 spat, 23-24 pos, and 25-26 the feet part.
                String[] strArray2 = grs_key_tmp2.get(i).split(",");

                g_O_count = Integer.parseInt(strArray2[1].trim());
                g_X_count = Integer.parseInt(strArray2[2].trim());
                g_no_count = Integer.parseInt(strArray2[3].trim());
                g_pin_O_cou = Integer.parseInt(strArray2[4].trim());
                g_pin_X_cou = Integer.parseInt(strArray2[5].trim());
                g_pin_no_cou = Integer.parseInt(strArray2[6].trim());

                // g_total counts the three kinds of records, and g_hit counts the records whose
                // pin flag was 1.
                g_total = g_O_count + g_X_count + g_no_count;
                g_hit = g_pin_O_cou + g_pin_X_cou + g_pin_no_cou;

                t_O_count = t_O_count + g_O_count;
                t_X_count = t_X_count + g_X_count;
                t_no_count = t_no_count + g_no_count;
                t_pin_O_cou = t_pin_O_cou + g_pin_O_cou;
                t_pin_X_cou = t_pin_X_cou + g_pin_X_cou;
                t_pin_no_cou = t_pin_no_cou + g_pin_no_cou;

                t_total = t_total + g_total;

                s_text = s_text + String.format("%1$4d", i + 1) + " | ";
                s_text = s_text + strArray2[0].substring(5,15) + " | ";    //日付
                s_text = s_text + strArray2[0].substring(16,18) + " | ";
                // The 3-digit ball number is a one-based index into gl.bo. Its display text is
                // padded or cut to exactly 4 characters, so the columns stay aligned.
                s_text = s_text + String.format("%-4.4s", gl.bo[Integer.parseInt(strArray2[0].substring(18, 21)) - 1].c_bo_disp) + " | ";
                s_text = s_text + "  " + strArray2[0].substring(21,23) + " | ";
                s_text = s_text + "   " + strArray2[0].substring(23,25) + " | ";
                s_text = s_text + "   " + strArray2[0].substring(25,27) + " | ";
                s_text = s_text + String.format("%1$5d", g_total) + " | ";
                s_text = s_text + String.format("%1$5d ", g_hit);
                // Percentages are truncated by the int cast. For example, 7 hits out of 9 gives
                // 77.7, which shows as 77. Each key holds at least one count, so g_total is never
                // zero.
                s_text = s_text + String.format("(%1$3d) | ", (int) ((double) (g_hit) / (double) (g_total) * 100));

                s_text = s_text + String.format("%1$5d / ", g_O_count);
                s_text = s_text + String.format("%1$5d ", g_pin_O_cou);
                s_text = s_text + String.format("(%1$3d / ", (int) ((double) (g_O_count) / (double) (g_total) * 100));
                // A kind count of zero always comes with a pin count of zero. In Java, 0.0/0.0 is
                // NaN and (int) NaN is 0, so such columns show 0.
                s_text = s_text + String.format("%1$3d) | ", (int) ((double) (g_pin_O_cou) / (double) (g_O_count) * 100));

                s_text = s_text + String.format("%1$5d / ", g_X_count);
                s_text = s_text + String.format("%1$5d ", g_pin_X_cou);
                s_text = s_text + String.format("(%1$3d / ", (int) ((double) (g_X_count) / (double) (g_total) * 100));
                s_text = s_text + String.format("%1$3d) | ", (int) ((double) (g_pin_X_cou) / (double) (g_X_count) * 100));

                s_text = s_text + String.format("%1$5d / ", g_no_count);
                s_text = s_text + String.format("%1$5d ", g_pin_no_cou);
                s_text = s_text + String.format("(%1$3d / ", (int) ((double) (g_no_count) / (double) (g_total) * 100));
                s_text = s_text + String.format("%1$3d)", (int) ((double) (g_pin_no_cou) / (double) (g_no_count) * 100));

                s_text = s_text + "\n";

            }

            // The rows are saved before the total is added, so the graph screens receive only the
            // per-key rows.
            disp_data_list = s_text;

            if(s_text.length()==0){
                // With no rows left after filtering, the message becomes the only list line.
                // disp_data_list stays empty in that case.
                s_text = "対象となるゲームが存在しません。";

            }else {

                int t_hit = t_pin_O_cou + t_pin_X_cou + t_pin_no_cou;

                // 最後の合計
                s_text = disp_data_list + "\n";
                // 55 spaces match the width of the columns before the total column: 4 + 3 + 10 + 3
                // + 2 + 3 + 4 + 3 + 4 + 3 + 5 + 3 + 5 + 3 = 55.
                s_text = s_text + "                                                       ";
                s_text = s_text + String.format("%1$5d", t_total) + " | ";
                s_text = s_text + String.format("%1$5d ", t_hit);
                s_text = s_text + String.format("(%1$3d) | ", (int) ((double) (t_hit) / (double) (t_total) * 100));

                s_text = s_text + String.format("%1$5d / ", t_O_count);
                s_text = s_text + String.format("%1$5d ", t_pin_O_cou);
                s_text = s_text + String.format("(%1$3d / ", (int) ((double) (t_O_count) / (double) (t_total) * 100));
                s_text = s_text + String.format("%1$3d) | ", (int) ((double) (t_pin_O_cou) / (double) (t_O_count) * 100));

                s_text = s_text + String.format("%1$5d / ", t_X_count);
                s_text = s_text + String.format("%1$5d ", t_pin_X_cou);
                s_text = s_text + String.format("(%1$3d / ", (int) ((double) (t_X_count) / (double) (t_total) * 100));
                s_text = s_text + String.format("%1$3d) | ", (int) ((double) (t_pin_X_cou) / (double) (t_X_count) * 100));

                s_text = s_text + String.format("%1$5d / ", t_no_count);
                s_text = s_text + String.format("%1$5d ", t_pin_no_cou);
                s_text = s_text + String.format("(%1$3d / ", (int) ((double) (t_no_count) / (double) (t_total) * 100));
                s_text = s_text + String.format("%1$3d)", (int) ((double) (t_pin_no_cou) / (double) (t_no_count) * 100));

                s_text = s_text + "\n";

            }

            // Adds a final row holding one space. split with limit 0 drops only empty trailing
            // strings, so this row survives as the last list item.
            s_text = s_text + " " + "\n";


            // 最大列を求める
            int g_text_size = 0;

            TextView tw_s_game_tl = findViewById(R.id.tw_s_game_tl);
            // The width starts at the header length. It is then raised to the longest table line
            // found below.
            if (g_text_size < tw_s_game_tl.getText().length()) {
                g_text_size = tw_s_game_tl.getText().length();
            }

            String[] strArray1 = s_text.split("\n", 0);
            for (int i = 0; i < strArray1.length; i++) {
                if (g_text_size < strArray1[i].length()) {
                    g_text_size = strArray1[i].length();
                }
            }

            //全データ桁数を決める
            if (g_text_size > tw_s_game_tl.getText().length()) {

                // new char[n] is filled with '\0'. Replacing each one with a full-width space
                // gives a run of n spaces.
                String createNewString = new String(new char[g_text_size]);
                String outStr = createNewString.replace("\0", "　");
                // The header is extended by g_text_size full-width spaces, so it ends up at least
                // as long as the longest row.
                tw_s_game_tl.setText(tw_s_game_tl.getText() + outStr);
            }



            // リスト設定
            ListView listView = (ListView) this.findViewById(R.id.lv_s_game_list);

            // The adapter styles each row with the configured size, the row height and a monospace
            // font, so the fixed-width columns line up with the header.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // 1行ごとレイアウト設定した行を表すViewを設定
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    // フォントサイズを設定
                    view.setTextSize(gl.env_text_size_toukei_2);
                    //最小の高さを0にする
                    view.setMinHeight(0);
                    // Both minimum heights are cleared, because otherwise the default row minimum
                    // could override a small gl.env_takasa_size_toukei_2.
                    view.setMinimumHeight(0);
                    //行の高さ設定
                    view.setHeight(gl.env_takasa_size_toukei_2);

                    //フォント指定
                    view.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

                    return view;
                }
            };

            // Each line becomes one list row. The blank separator line stays as an empty row.
            for (int i = 0; i < strArray1.length; i++) {
                adapter.add(strArray1[i]);
            }
            listView.setAdapter(adapter);

        }
    }

    //**********************************************************
    //bscファイル読み込みと集計
    //返り値：キー,件数(種別1～3),フラグ合計(種別1～3) の一覧
    //　　　　読込エラー時は "error,メッセージ"
    //**********************************************************
    public List<String> g_bsc_read(String in_path,String in_file){
        // Returns an empty list when the file is filtered out, has the wrong version tag, or is
        // empty. For an empty file, bsc_date is "" and "0000/01/01" compares greater than it, so
        // the date check returns early.
        List<String> outdata = new ArrayList<String>();
        outdata.clear();

        // These are parallel lists indexed by position in wk_key, holding counts and pin-flag sums
        // for record kinds 1, 2 and 3.
        List<String> wk_key = new ArrayList<>();
        List<Integer> wk_O_count = new ArrayList<>();
        List<Integer> wk_X_count = new ArrayList<>();
        List<Integer> wk_no_count = new ArrayList<>();
        List<Integer> wk_pin_O_cou = new ArrayList<>();
        List<Integer> wk_pin_X_cou = new ArrayList<>();
        List<Integer> wk_pin_no_cou = new ArrayList<>();

        wk_key.clear();
        wk_O_count.clear();
        wk_X_count.clear();
        wk_no_count.clear();
        wk_pin_O_cou.clear();
        wk_pin_X_cou.clear();
        wk_pin_no_cou.clear();

        // 絞り込み条件（未指定時は全範囲）
        String kei_fmch = gl.s_key2_hidukeFm.length() == 0 ? "0000/01/01" : gl.s_key2_hidukeFm;
        String kei_toch = gl.s_key2_hidukeTo.length() == 0 ? "9999/12/31" : gl.s_key2_hidukeTo;
        int i_no_fmch;
        if (gl.s_key2_ballnoFm == 0) {
            i_no_fmch = 1;
        } else {
            i_no_fmch = gl.s_key2_ballnoFm;
        }
        int i_no_toch;
        if (gl.s_key2_ballnoTo == 0) {
            i_no_toch = 999;
        } else {
            i_no_toch = gl.s_key2_ballnoTo;
        }
        int i_spat;
        if (gl.s_key2_spat.length() == 0) {
            i_spat = 0;
        } else {
            i_spat = Integer.parseInt(gl.s_key2_spat);
        }
        int i_pos;
        if (gl.s_key2_pos.length() == 0) {
            i_pos = 0;
        } else {
            i_pos = Integer.parseInt(gl.s_key2_pos);
        }

        String filename=in_path+"/"+in_file;
        File file =new File(filename);

        try{
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);

            String bsc_basyo;
            String bsc_date;
            String bsc_jikan;
            String bsc_lane_no1;
            String bsc_lane_no2;
            String bsc_feet;
            int bsc_start_lane;
            int bsc_max_rec;

            // The first line is the header. Fields used: 0 version tag, 1 place, 2 date, 3 time, 4
            // and 5 lane numbers, 6 start lane, 7 feet, and 10 the record count.
            String data_row = br.readLine();

            if (data_row == null) {
                bsc_basyo = "";
                bsc_date = "";
                bsc_jikan = "";
                bsc_lane_no1 = "";
                bsc_lane_no2 = "";
                bsc_feet = "";
                bsc_start_lane = 0;
                bsc_max_rec = 0;
            }
            else{
                //スペック情報を解析　BSC_V_01.001
                String[] strArray3 = data_row.split(",");
                if (!strArray3[0].equals("BSC_V_01.001")) {
                    //バージョンエラー
                    br.close();
                    return outdata;
                }
                bsc_basyo = strArray3[1];
                bsc_date = strArray3[2];
                bsc_jikan = strArray3[3];
                bsc_lane_no1 = strArray3[4];
                bsc_lane_no2 = strArray3[5];
                bsc_start_lane = Integer.parseInt(strArray3[6]);
                bsc_feet = strArray3[7];
                bsc_max_rec = Integer.parseInt(strArray3[10]);
            }

            //日付範囲チェック
            if ((kei_fmch.compareTo(bsc_date) > 0) || (kei_toch.compareTo(bsc_date) < 0)) {
                br.close();
                return outdata;
            }

            //場所コード
            if (gl.s_key2_basyo.length() != 0) {
                // String.matches requires the whole place code to match the pattern. An invalid
                // pattern throws PatternSyntaxException, which is caught at the end.
                if (!bsc_basyo.matches(gl.s_key2_basyo)) {       //場所コードが一致しない
                    br.close();
                    return outdata;
                }
            }

            if(gl.s_key2_feet.length()!=0){
                if(!bsc_feet.equals(gl.s_key2_feet)){
                    br.close();
                    return outdata;
                }
            }

            if(gl.s_key2_lane_no.length()!=0){
                // The file passes if either of its two lane numbers equals the filter.
                if (!gl.s_key2_lane_no.equals(bsc_lane_no1) && !gl.s_key2_lane_no.equals(bsc_lane_no2)) {
                    br.close();
                    return outdata;
                }
            }

            //集計単位のキー
            String tani_key;
            if(gl.s_key2_tani==0){         //全て
                tani_key = "****/**/**:**";
            }
            else if(gl.s_key2_tani==1){ //日
                tani_key = bsc_date + ":**";
            }
            else if(gl.s_key2_tani==2) { //月
                tani_key = bsc_date.substring(0, 7) + "/**:**";
            }
            else if(gl.s_key2_tani==3) { //年
                tani_key = bsc_date.substring(0, 4) + "/**/**:**";
            }
            else if(gl.s_key2_tani==4) { //時
                tani_key = bsc_date +":"+ bsc_jikan;
            }
            else{
                tani_key = "";
            }

            String feet_key;
            // Setting 0 merges all feet values under "**". Setting 1 keeps the file's feet value
            // as the last key part.
            if(gl.s_key2_feet_sel==0){
                feet_key = "**";
            }
            else if(gl.s_key2_feet_sel==1){
                feet_key = bsc_feet;
            }
            else{
                feet_key = "";
            }

            // 1行づつ読み込み（最大レコード数まで）
            List<String> bsc_raw_table = new ArrayList<>();
            bsc_raw_table.clear();

            int lp_bo=0;
            // Score section: up to bsc_max_rec lines, each holding c_et_ballno.length balls of 7
            // fields. Ball m (0-based) uses fields 7m+1, 7m+2, 7m+3, 7m+5 and 7m+7. For example,
            // m=1 reads fields 8, 9, 10, 12 and 14. Each saved entry is
            // "line,ball,ballno,spat,pos,style,kind".
            while ((data_row = br.readLine()) != null) {
                String[] strArray5 = data_row.split(",", 0);
                int  suuti_wk=0;
                for (int m=0;m<gl.gm[0].c_et_ballno.length;m++){
                    // 行番号,ボール番号,各項目
                    bsc_raw_table.add(String.format("%d",lp_bo+1)+","+String.format("%d",m+1)+","+strArray5[suuti_wk+1]+","+strArray5[suuti_wk+2]+","+strArray5[suuti_wk+3]+","+strArray5[suuti_wk+5]+","+strArray5[suuti_wk+7]);
                    suuti_wk = suuti_wk + 7;
                }
                lp_bo=lp_bo+1;
                if (lp_bo >= bsc_max_rec) {
                    break;
                }
            }


            List<String> bsc_raw_table2 = new ArrayList<>();
            bsc_raw_table2.clear();

            // ピン行を読み込み、全て1ならフラグ1を付けて残す
            lp_bo=0;
            int lp_line=0;
            // Pin section: it follows the score lines and is read line for line in the same order.
            // Ball aa takes the next c_pin[aa].length values, and its flag is 1 only if all of
            // them equal 1. lp_bo walks bsc_raw_table in order, so the pin balls must match the
            // score balls one for one.
            while ((data_row = br.readLine()) != null) {

                String[] strArray5 = data_row.split(",");

                int tmpcnt=0;
                boolean a_flag;
                for(int aa=0;aa<gl.pn[0].c_pin.length;aa++) {
                    a_flag=true;
                    for (int bb = 0; bb < gl.pn[0].c_pin[aa].length; bb++) {
                        if(Integer.parseInt(strArray5[tmpcnt])!=1){
                            a_flag = false;
                        }
                        tmpcnt++;
                    }
                    String[] strArray6 = bsc_raw_table.get(lp_bo).split(",");
                    lp_bo=lp_bo+1;

                    // The trailing comma leaves an empty last field, which split with limit 0
                    // drops. The entry therefore splits into 8 fields, with index 7 holding the
                    // flag.
                    bsc_raw_table2.add(strArray6[0] + "," + strArray6[1] + "," + strArray6[2] + "," + strArray6[3] + "," + strArray6[4] + "," + strArray6[5] + "," + strArray6[6] + "," + String.format("%d,",a_flag?1:0));
                }
                lp_line=lp_line+1;
                if (lp_line >= bsc_max_rec) {
                    break;
                }
            }

            // 2: レーン番号が両方数値
            int lane_kbn;
            // The lane filter below applies only when both lane numbers pass the check.
            if (common.suuti_check(bsc_lane_no1) && common.suuti_check(bsc_lane_no2)) {
                lane_kbn = 2;
            } else {
                lane_kbn = 1;
            }

            int lane_side;
            if (bsc_start_lane == 1) {
                lane_side = 0;
            } else {
                lane_side = 1;
            }

            for (int lll = 0; lll < bsc_raw_table2.size(); lll++) {

                String[] strArray5 = bsc_raw_table2.get(lll).split(",", 0);

                // Kind 0 records are skipped. Kinds 1, 2 and 3 go into the O, X and "no" counters.
                int kind_cd = Integer.parseInt(strArray5[6]);
                if (kind_cd == 0 || !common.suuti_check(strArray5[2])) {
                    continue;
                }
                int w_ballno = Integer.parseInt(strArray5[2]);
                if (!common.suuti_check(strArray5[3])) {
                    continue;
                }
                int w_spat = Integer.parseInt(strArray5[3]);
                if (!common.suuti_check(strArray5[4])) {
                    continue;
                }
                int w_pos = Integer.parseInt(strArray5[4]);

                if (w_ballno < i_no_fmch || w_ballno > i_no_toch) {
                    continue;
                }
                if (i_spat != 0 && i_spat != w_spat) {
                    continue;
                }
                if (i_pos != 0 && i_pos != w_pos) {
                    continue;
                }

                // A style filter of 0 accepts every record. Otherwise, records with an empty style
                // field are dropped.
                if(gl.s_key2_style!=0){
                    if(strArray5[5].length()==0){
                        continue;
                    }
                    if(gl.s_key2_style!=Integer.parseInt(strArray5[5])){
                        continue;
                    }
                }

                int pin_hit = Integer.parseInt(strArray5[7]);

                // レーン指定（1～9フレームで交互に切り替え、10フレームと続く投球は同じレーン、次のゲームは反対から）
                if (gl.s_key2_Lane != 0 && lane_kbn == 2) {
                    if ((lane_side + Integer.parseInt(strArray5[0]) + Math.min(Integer.parseInt(strArray5[1]), 10)) % 2 == 0) {
                        if (gl.s_key2_Lane == 2) {
                            continue;
                        }
                    } else {
                        if (gl.s_key2_Lane == 1) {
                            continue;
                        }
                    }
                }

                // The key is ball, spat and pos padded to 3, 2 and 2 digits. For example, ball 5,
                // spat 3 and pos 12 give "0050312".
                String w_key = String.format("%1$03d", w_ballno) + String.format("%1$02d", w_spat) + String.format("%1$02d", w_pos);

                // 同じキーがあれば加算
                boolean flag_dup = false;
                for (int n = 0; n < wk_key.size(); n++) {
                    if (wk_key.get(n).equals(w_key)) {
                        if (kind_cd == 1) {
                            wk_O_count.set(n, wk_O_count.get(n) + 1);
                            wk_pin_O_cou.set(n, wk_pin_O_cou.get(n) + pin_hit);
                        } else if (kind_cd == 2) {
                            wk_X_count.set(n, wk_X_count.get(n) + 1);
                            wk_pin_X_cou.set(n, wk_pin_X_cou.get(n) + pin_hit);
                        } else if (kind_cd == 3) {
                            wk_no_count.set(n, wk_no_count.get(n) + 1);
                            wk_pin_no_cou.set(n, wk_pin_no_cou.get(n) + pin_hit);
                        }
                        flag_dup = true;
                        break;
                    }
                }

                // キーが無いので追加
                if(!flag_dup) {
                    wk_key.add(w_key);
                    if (kind_cd == 1) {
                        wk_O_count.add(1);
                        wk_X_count.add(0);
                        wk_no_count.add(0);
                        wk_pin_O_cou.add(pin_hit);
                        wk_pin_X_cou.add(0);
                        wk_pin_no_cou.add(0);
                    } else if (kind_cd == 2) {
                        wk_O_count.add(0);
                        wk_X_count.add(1);
                        wk_no_count.add(0);
                        wk_pin_O_cou.add(0);
                        wk_pin_X_cou.add(pin_hit);
                        wk_pin_no_cou.add(0);
                    } else if (kind_cd == 3) {
                        wk_O_count.add(0);
                        wk_X_count.add(0);
                        wk_no_count.add(1);
                        wk_pin_O_cou.add(0);
                        wk_pin_X_cou.add(0);
                        wk_pin_no_cou.add(pin_hit);
                    }
                }

            }

            for(int i=0;i<wk_key.size();i++){
                // Each output record is grouping prefix + ball key + feet part, followed by the
                // six counts. gl_To_dis_set relies on this layout for both merging and display.
                outdata.add(tani_key + wk_key.get(i) + feet_key
                        + "," + String.format("%d", wk_O_count.get(i))
                        + "," + String.format("%d", wk_X_count.get(i))
                        + "," + String.format("%d", wk_no_count.get(i))
                        + "," + String.format("%d", wk_pin_O_cou.get(i))
                        + "," + String.format("%d", wk_pin_X_cou.get(i))
                        + "," + String.format("%d", wk_pin_no_cou.get(i)));
            }

            br.close();
            isr.close();
            fis.close();
            return outdata;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            outdata.add("error,ＳＤカードへ読込エラー（FileNotFoundException）");
            return outdata;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            outdata.add("error,ＳＤカードへ読込エラー（UnsupportedEncodingException）");
            return outdata;
        } catch (IOException e) {
            e.printStackTrace();
            outdata.add("error,ＳＤカードへ読込エラー（IOException）");
            return outdata;
        } catch (PatternSyntaxException e) {
            //場所が正規表現として不正な場合は一致しないものとする
            e.printStackTrace();
            return outdata;
        }

    }   //g_bsc_read処理

}
