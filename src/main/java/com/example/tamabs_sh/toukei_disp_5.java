/*
 * Reads every .bsc game file in one folder, totals throw statistics from the files that pass the
 * filter settings held in gl, and shows the result as monospaced text rows in a list. onCreate
 * sets up the screen and calls game_ini, which calls gl_To_dis_set. gl_To_dis_set lists the files,
 * calls g_bsc_read once per file, sums the header line each call returns, and groups the
 * leftover-pin pattern lines. It then formats a pin-triangle table and a pattern ranking and feeds
 * the text lines to the ListView. The next, previous and return buttons only move through the list
 * or close the screen.
 */
package com.example.tamabs_sh;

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
 * gl is the only state kept between calls; onCreate sets it before any other method here reads it,
 * so both the click handler and g_bsc_read depend on onCreate having run.
 */
public class toukei_disp_5 extends AppCompatActivity {
    /**
     * Key for the single string extra passed to frame_list; its value is a newline-separated list
     * of a mode digit, a folder and a file name.
     */
    public final static String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";
    // アプリケーション変数
    private UserSetting gl;

    /**
     * Layout, window flags and list listeners are set up before game_ini, so the list is styled
     * before rows arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ソフトキーボードを表示させない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // View をセット
        setContentView(R.layout.toukei_disp_5);
        // スリープにしない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Every filter key and display size used below is read from this object, not from the
        // Intent.
        gl = UserSetting.getInstance(getApplicationContext());
        // 枠線消し
        ListView lvMenu = findViewById(R.id.lv_s_game_list);
        // With the divider transparent and zero high, the rows sit flush, so the multi-row text
        // table reads as one block.
        lvMenu.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lvMenu.setDividerHeight(0);
        //リストをタップでフレーム一覧を表示
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A row opens frame_list only when its text, split on '|', has at least three parts.
            // The second part is read as yyyy/mm/dd: characters 0-4, 5-7 and 8-10 give yyyymmdd.
            // The trimmed third part is appended, and the result must be exactly 10 characters.
            // For example, yyyymmdd plus "01" gives the name yyyymmdd01.bsc.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 選択した行のデータを読み込み
                ListView lvMenu = findViewById(R.id.lv_s_game_list);
                String[] c_wrk_day = lvMenu.getItemAtPosition(i).toString().split("\\|");
                String c_data = "";
                if(c_wrk_day.length >= 3) {
                    //投目が入っている場合
                    c_data = c_wrk_day[1].trim().substring(0,4) + c_wrk_day[1].trim().substring(5,7) + c_wrk_day[1].trim().substring(8,10) + c_wrk_day[2].trim();
                    // Ten characters means the third part was exactly two characters. Any other
                    // length ignores the tap.
                    if(c_data.length()==10){
                        if(common.suuti_check(c_data)){
                            //画面をフレーム編集に切り替え
                            Intent intent = new Intent(toukei_disp_5.this, frame_list.class);
                            // The fields are "2", the default folder and the built file name, each
                            // ending in "\n", so the receiver can split on newlines.
                            intent.putExtra(EXTRA_DATA, "2" + "\n" + gl.env_default_folder + "\n" + c_data + ".bsc" + "\n");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        TextView tw_s_game_tl = findViewById(R.id.tw_s_game_tl);
        // Monospace keeps the title aligned in columns with the list rows, which use the same size
        // and face in getView.
        tw_s_game_tl.setTextSize(gl.env_text_size_toukei_5);
        tw_s_game_tl.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
        //起動処理
        game_ini();
    }

    /**
     * Only entry point for loading; it rebuilds the whole list from files on each call.
     */
    public void game_ini(){
        gl_To_dis_set();
    }

    /**
     * Moves the list forward by env_scroll_size_toukei_5 rows, counted from the first visible row,
     * not from the current selection.
     */
    public void bn_next_onClick(View v) {
        ListView lvMenu = findViewById(R.id.lv_s_game_list);
        int c_idx = lvMenu.getFirstVisiblePosition();
        lvMenu.setSelection(c_idx + gl.env_scroll_size_toukei_5);
    }

    /**
     * Pages back by the same step but clamps at row 0. For example, with first visible row 3 and
     * step 10, 3 - 10 < 0, so it selects 0.
     */
    public void bn_previous_onClick(View v) {
        ListView lvMenu = findViewById(R.id.lv_s_game_list);
        int c_idx = lvMenu.getFirstVisiblePosition();
        if(c_idx - gl.env_scroll_size_toukei_5 < 0){
            lvMenu.setSelection(0);
        }else{
            lvMenu.setSelection(c_idx - gl.env_scroll_size_toukei_5);
        }
    }

    /**
     * Closing the activity returns to whichever screen started it; nothing is saved.
     */
    public void bn_return_list_onClick(View v) {
        finish();
    }

    /**
     * Builds the whole display. It lists the .bsc files, sorts them by name and sums each file's
     * header counters from g_bsc_read. It also pools each file's pattern lines, then formats text
     * and replaces the list adapter. If no file exists, it only shows a toast. If any file reports
     * an error, it returns at once and leaves the list untouched.
     */
    public void gl_To_dis_set(){
        // Keeps only non-directory entries whose whole name matches ".+\.bsc". At least one
        // character must precede ".bsc", so a file named just ".bsc" is rejected; the match is
        // case-sensitive.
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                File wrkFile = new File(dir + "/" + name);
                if(wrkFile.isDirectory()){
                    // ディレクトリ
                    return false;
                }else{
                    // ファイル
                    if (name.matches(".+\\.bsc")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        };
        /* ゲーム情報の読み込み */
        String gamePath;
        // An empty c_file_path falls back to env_default_folder; otherwise c_file_path wins.
        if (gl.c_file_path.length() == 0) {
            gamePath = gl.env_default_folder;
        } else {
            gamePath = gl.c_file_path;
        }
        File dir = new File(gamePath);
        // listFiles returns null when the path is not a listable directory; the null check turns
        // that into an empty item list.
        File[] files = dir.listFiles(filter);
        ArrayList<String> items = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                items.add(file.getName());
            }
        }
        /* アルファベットの昇順に並べる */
        Collections.sort(items);
        // With no matching files, only the toast appears and the list keeps whatever adapter it
        // had.
        if(items.size()==0) {
            Toast.makeText(toukei_disp_5.this,"ファイルが存在しません。",Toast.LENGTH_SHORT).show();
        }else {
            int i;
            // Index 0-9 stands for pins 1-10. al_ans_nokori counts how often a pin was left by the
            // first ball, and al_ans_miss how often it was still left after the second.
            ArrayList<Integer> al_ans_nokori = new ArrayList<Integer>();
            al_ans_nokori.clear();
            ArrayList<Integer> al_ans_miss = new ArrayList<Integer>();
            al_ans_miss.clear();
            for (i = 0; i < 10; i++) {
                al_ans_nokori.add(0);
                al_ans_miss.add(0);
            }
            // Pools the "pattern,flag" lines from every file so they can be grouped across all
            // files below.
            ArrayList<String> al_pattan_ans = new ArrayList<String>();
            al_pattan_ans.clear();
            //投球数
            int c_to_tama = 0;
            //ストライク数
            int c_str_suu = 0;
            //スペア数
            int c_spa_suu = 0;
            //ミス数
            int c_mis_suu = 0;
            int i2 = 0;
            List<String> lst = null;
            String[] c_file_data_s = null;
            for (i = 0; i < items.size(); i++) {
                // An empty list means the file was skipped, by header tag, date, place, oil or
                // lane filter, or by an invalid place regex, and it adds nothing.
                lst = g_bsc_read(gamePath, items.get(i));

                if (lst.size() != 0) {
                    // The header has 24 fields: four totals, ten leftover counts and ten miss
                    // counts, in the order g_bsc_read writes them.
                    c_file_data_s = lst.get(0).split(",");// 1行目はヘッダ
                    // A file read error gives "error,message"; the first such file ends the whole
                    // method before any display update.
                    if(!"error".equals(c_file_data_s[0])) {
                        //投球数
                        c_to_tama = c_to_tama + Integer.parseInt(c_file_data_s[0].trim());
                        //ストライク数
                        c_str_suu = c_str_suu + Integer.parseInt(c_file_data_s[1].trim());
                        //スペア数
                        c_spa_suu = c_spa_suu + Integer.parseInt(c_file_data_s[2].trim());
                        //ミス数
                        c_mis_suu = c_mis_suu + Integer.parseInt(c_file_data_s[3].trim());
                        // Fields 0-3 are the totals, so the per-pin leftover counts start at field
                        // 4. The first loop consumes fields 4-13 and the second consumes 14-23.
                        i2 = 4;
                        //１－１０投目nokori
                        for (int r = 0; r < al_ans_nokori.size(); r++) {
                            al_ans_nokori.set(r, al_ans_nokori.get(r) + Integer.parseInt(c_file_data_s[i2].trim()));
                            i2 = i2 + 1;
                        }

                        //１－１０投目miss
                        for (int r = 0; r < al_ans_miss.size(); r++) {
                            al_ans_miss.set(r, al_ans_miss.get(r) + Integer.parseInt(c_file_data_s[i2].trim()));
                            i2 = i2 + 1;
                        }

                        // Every line after the header is one spare or miss pattern line and is
                        // copied as is.
                        for (int r = 1; r < lst.size(); r++) {
                            al_pattan_ans.add(lst.get(r));
                        }
                    }else{
                        if("error".equals(c_file_data_s[0])){
                            Toast.makeText(toukei_disp_5.this,String.format("ファイルデータエラー(%s)",c_file_data_s[1]),Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
            String tekis_data = "";
            // Each percentage is cast to int, so it is truncated, not rounded. For example, 7
            // strikes out of 30 throws gives 23.33, shown as 23.
            tekis_data = "投球数：" + String.format("%1$4d",c_to_tama);
            tekis_data = tekis_data + "  ストライク数(%)：" + String.format("%1$4d",c_str_suu) + String.format("(%1$3d)",(int)(((double)c_str_suu)/((double)c_to_tama)*100.0));
            tekis_data = tekis_data + "  スペア数(%)：" + String.format("%1$4d",c_spa_suu) + String.format("(%1$3d)",(int)(((double)c_spa_suu)/((double)c_to_tama)*100.0));
            tekis_data = tekis_data + "  ミス数(%)：" + String.format("%1$4d",c_mis_suu) + String.format("(%1$3d)",(int)(((double)c_mis_suu)/((double)c_to_tama)*100.0));
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "表示：１投目の残りピン（％）/２投目のミスピン（％）" + "\n";
            // The pin table prints back row first: pins 7-10, then 4-6, then 2-3, then 1. The
            // indents grow on shorter rows so the rows form a centered triangle.
            tekis_data = tekis_data + "    【__________⑦__________】 【__________⑧__________】 【__________⑨__________】 【__________⑩__________】" + "\n";
            //７
            tekis_data = tekis_data + "      " + String.format("%1$4d",al_ans_nokori.get(6)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(6))/((double)c_to_tama)*100.0));
            // The miss percentage is measured against the times this pin was left by the first
            // ball, not against all throws. For example, pin 7 left 20 times and missed 5 times
            // shows 25.
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(6)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(6))/((double)al_ans_nokori.get(6))*100.0));
            //８
            tekis_data = tekis_data + "     " + String.format("%1$4d",al_ans_nokori.get(7)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(7))/((double)c_to_tama)*100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(7)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(7))/((double)al_ans_nokori.get(7))*100.0));
            //９
            tekis_data = tekis_data + "     " + String.format("%1$4d",al_ans_nokori.get(8)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(8))/((double)c_to_tama)*100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(8)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(8))/((double)al_ans_nokori.get(8))*100.0));
            //１０
            tekis_data = tekis_data + "     " + String.format("%1$4d",al_ans_nokori.get(9)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(9))/((double)c_to_tama)*100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(9)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(9))/((double)al_ans_nokori.get(9))*100.0));
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "                  【__________④__________】 【__________⑤__________】 【__________⑥__________】" + "\n";
            // This extra lead-in, together with the six spaces added before the figures, shifts
            // the three-pin row right so it centers under the four-pin row above.
            tekis_data = tekis_data + "              ";
            //４
            tekis_data = tekis_data + "      " + String.format("%1$4d",al_ans_nokori.get(3)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(3))/((double)c_to_tama) * 100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(3)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(3))/((double)al_ans_nokori.get(3))*100.0 ));
            //５
            tekis_data = tekis_data + "     " + String.format("%1$4d",al_ans_nokori.get(4)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(4))/((double)c_to_tama) * 100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(4)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(4))/((double)al_ans_nokori.get(4))*100.0 ));
            //６
            tekis_data = tekis_data + "     " + String.format("%1$4d",al_ans_nokori.get(5)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(5))/((double)c_to_tama) * 100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(5)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(5))/((double)al_ans_nokori.get(5))*100.0 ));
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "                                【__________②__________】 【__________③__________】" + "\n";
            // Larger lead-in than the row above, so the two-pin row stays centered.
            tekis_data = tekis_data + "                            ";
            //２
            tekis_data = tekis_data + "      " + String.format("%1$4d",al_ans_nokori.get(1)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(1))/((double)c_to_tama) * 100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(1)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(1))/((double)al_ans_nokori.get(1))*100.0 ));
            //３
            tekis_data = tekis_data + "     " + String.format("%1$4d",al_ans_nokori.get(2)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(2))/((double)c_to_tama) * 100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(2)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(2))/((double)al_ans_nokori.get(2))*100.0 ));
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "\n";
            tekis_data = tekis_data + "                                              【__________①__________】" + "\n";
            // Largest lead-in, placing the single head-pin figure at the apex of the triangle.
            tekis_data = tekis_data + "                                          ";
            //１
            tekis_data = tekis_data + "      " + String.format("%1$4d",al_ans_nokori.get(0)) + String.format("(%1$3d)",(int)(((double)al_ans_nokori.get(0))/((double)c_to_tama) * 100.0));
            tekis_data = tekis_data + " / " + String.format("%1$4d",al_ans_miss.get(0)) + String.format("(%1$3d)",(int)(((double)al_ans_miss.get(0))/((double)al_ans_nokori.get(0))*100.0 ));
            tekis_data = tekis_data + "\n";
            //　１投目の残りパターン
            ArrayList<Integer> al_r1_pat = new ArrayList<>();
            al_r1_pat.clear();
            ArrayList<Integer> al_r1_sum = new ArrayList<>();
            al_r1_sum.clear();
            ArrayList<String> al_r1_pat_wrk = new ArrayList<>();
            al_r1_pat_wrk.clear();

            String[] wrk_data = new String[0];
            int c_onaji = 0;
            // Groups the pooled lines by pattern text with a linear search. The cost grows with
            // lines times distinct patterns.
            for(int i6 = 0;i6 < al_pattan_ans.size(); i6++){
                wrk_data = al_pattan_ans.get(i6).split(",");
                c_onaji = 0;
                int i5;
                for(i5 = 0;i5 < al_r1_pat_wrk.size();i5++) {
                    // The break leaves i5 at the matching index, which the else branch below
                    // relies on to update the right entry.
                    if (wrk_data[0].equals(al_r1_pat_wrk.get(i5))){
                        c_onaji = 1;
                        break;
                    }
                }
                if(c_onaji == 0){
                    al_r1_pat_wrk.add(wrk_data[0]);
                    al_r1_pat.add(1);
                    // A new pattern starts with count 1 and its own flag as the first miss tally.
                    al_r1_sum.add(Integer.parseInt(wrk_data[1]));
                }else{
                    al_r1_pat.set(i5,al_r1_pat.get(i5) + 1);
                    al_r1_sum.set(i5,al_r1_sum.get(i5) + Integer.parseInt(wrk_data[1]));
                }
            }
            ArrayList<String> al_pattan_ans_2 = new ArrayList<String>();
            al_pattan_ans_2.clear();
            for(int i7 = 0;i7 < al_r1_pat.size();i7++){
                // Zero-padding the count and sum to six digits makes String sorting match numeric
                // order. For example, "000012" sorts after "000009", where "12" would sort before
                // "9".
                al_pattan_ans_2.add(String.format("%06d",al_r1_pat.get(i7)) + "," + al_r1_pat_wrk.get(i7) + "," + String.format("%06d",al_r1_sum.get(i7)));
            }
            Collections.sort(al_pattan_ans_2);
            // Sort then reverse gives descending count. Ties are ordered by pattern text, also
            // descending, because the pattern is the next field in the string.
            Collections.reverse(al_pattan_ans_2);

            tekis_data = tekis_data + "１投目の１\uff5e１０ピン残りパターン\n";
            tekis_data = tekis_data + "   回数（％）      パターン        ミス（％）\n";
            for (int i8 = 0;i8 < al_pattan_ans_2.size();i8++){
                wrk_data = al_pattan_ans_2.get(i8).split(",");
                // The count percentage uses all counted throws; the miss percentage on the next
                // line uses this pattern's own count. For example, a pattern seen 8 times with 2
                // misses shows 25.
                tekis_data = tekis_data + String.format("%1$6d",Integer.parseInt(wrk_data[0])) + String.format("(%1$3d)",(int)(((double)Integer.parseInt(wrk_data[0]))/((double)c_to_tama)*100.0 ));
                tekis_data = tekis_data + " " + wrk_data[1] + String.format("%1$6d",Integer.parseInt(wrk_data[2])) + String.format("(%1$3d)",(int)(((double)Integer.parseInt(wrk_data[2]))/((double)Integer.parseInt(wrk_data[0]))*100.0 )) + "\n";
            }

            // mainテキストを表示
            TextView tvMain = findViewById(R.id.tw_s_game_tl);
            // Starts from the current title length and finds the longest result line, so padding
            // below happens only when a result line is longer than the title.
            int wrk_len = tvMain.getText().length();
            String[] temp = null;
            temp = tekis_data.split("\n", 0);
            for(int i3 = 0;i3 < temp.length;i3++){
                if(wrk_len < temp[i3].length()){
                    wrk_len = temp[i3].length();
                }
            }
            // Appends wrk_len full-width spaces, the whole longest-line length rather than the
            // difference, so the title grows by that many characters.
            if(wrk_len > tvMain.getText().length()){
                // new char[n] is filled with '\0', so replacing '\0' turns it into n full-width
                // spaces.
                String wrk_sp = new String(new char[wrk_len]);//wrk_len分の文字列変数を準備
                wrk_sp = wrk_sp.replace('\0','　');//全角スペースで初期化

                tvMain.setText(tvMain.getText() + wrk_sp);
            }
            ListView lvMenu = findViewById(R.id.lv_s_game_list);
            // リストに表示させる内容を格納するArrayAdapter
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1){
                // すべてのアイテムの高さを設定

                /*
                 * getViewメソットをOverrideすることでListViewの行の高さを制御
                 */
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView dynamicText = (TextView)super.getView(position, convertView, parent);
                    dynamicText.setTextSize(gl.env_text_size_toukei_5);
                    // Both minimum heights are cleared so setHeight can make a row shorter than
                    // the list item layout's own minimum.
                    dynamicText.setMinHeight(0);
                    dynamicText.setMinimumHeight(0);
                    dynamicText.setHeight(gl.env_takasa_size_toukei_5);
                    dynamicText.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
                    return dynamicText;
                }
            };
            // ArrayAdapterに集計結果の各行を追加
            for(int i3 = 0;i3 < temp.length;i3++) {
                adapter.add(temp[i3]);
            }
            // アダプタをリストビューにセット
            lvMenu.setAdapter(adapter);
        }
    }

    public List<String> g_bsc_read(String c_path,String c_file_name){
        cls_gm[] c_gm = null;
        cls_pn[] c_pn = null;
        String[] c_wrk = null;
        List<String> data = new ArrayList<>();
        data.clear();
        String wrk_data = "";
        // 戻り値
        // 1行目：投球数,ストライク数,スペア数,ミス数,１～１０ピンの残り数,１～１０ピンのミス数
        // 2行目以降：残りピンパターン,区分（0:スペア 1:ミス）
        ArrayList<Integer> al_ans_nokori = new ArrayList<Integer>();
        al_ans_nokori.clear();
        ArrayList<Integer> al_ans_miss = new ArrayList<Integer>();
        al_ans_miss.clear();
        for(int i = 0;i<10;i++){
            al_ans_nokori.add(0);
            al_ans_miss.add(0);
        }
        ArrayList<String> al_pattan_ans = new ArrayList<String>();
        al_pattan_ans.clear();
        // Dates are compared as Strings, which orders correctly only for zero-padded yyyy/mm/dd.
        // These defaults span every such date.
        String s_hiduke_from = "0000/01/01";
        String s_hiduke_to = "9999/12/31";
        if((gl.s_key5_hidukeFm.length() == 0)){
        }else{
            s_hiduke_from = gl.s_key5_hidukeFm;
        }
        if((gl.s_key5_hidukeTo.length() == 0)){
        }else{
            s_hiduke_to = gl.s_key5_hidukeTo;
        }
        /* 対象データ抽出 */
        int key_ball_fm = 0;
        int key_ball_to = 0;
        // A ball number of 0 means no filter, so the range falls back to 1-999 inclusive.
        if(gl.s_key5_ballnoFm == 0){
            key_ball_fm = 1;
        }else{
            key_ball_fm = gl.s_key5_ballnoFm;
        }
        if(gl.s_key5_ballnoTo == 0){
            key_ball_to = 999;
        }else{
            key_ball_to = gl.s_key5_ballnoTo;
        }
        // key_spat and key_pos stay 0 for an empty setting, and 0 is read below as "match any".
        int key_spat = 0;
        if(gl.s_key5_spat.length() == 0){
        }else{
            key_spat = Integer.parseInt(gl.s_key5_spat);
        }
        int key_pos = 0;
        if(gl.s_key5_pos.length() == 0){
        }else{
            key_pos = Integer.parseInt(gl.s_key5_pos);
        }
        int c_cnt = 0;
        String s_buffer;
        File fname;
        FileInputStream is;
        BufferedReader in;
        fname = new File(c_path + "/" + c_file_name);
        try {
            is = new FileInputStream(fname);
            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String c_et_bowling_name = "";
            String c_et_ymd = "";            //"yyyy/mm/dd"
            String c_et_jikan = "";      // Key
            String c_et_lane_no1 = "";       // Key
            String c_et_lane_no2 = "";       // Key
            int c_ro_start_lane = 0;         // 1:左レーンから
            String c_et_oil_feet = "";
            int c_et_game_cnt = 0;
            // Header fields used are: 0 tag, 1 place, 2 date, 3 time, 4 and 5 lanes, 6 start lane,
            // 7 oil length and 10 game count; fields 8 and 9 are not read.
            s_buffer = in.readLine();
            if (s_buffer != null){
                c_wrk = s_buffer.split(",");
                //タイトル
                if(c_wrk[0].equals("BSC_V_01.001") == false) {
                    in.close();
                    return data;
                }
                c_et_bowling_name = c_wrk[1];
                c_et_ymd = c_wrk[2];
                c_et_jikan = c_wrk[3];
                c_et_lane_no1 = c_wrk[4];
                c_et_lane_no2 = c_wrk[5];
                c_ro_start_lane = Integer.parseInt(c_wrk[6]);
                c_et_oil_feet = c_wrk[7];
                c_et_game_cnt = Integer.parseInt(c_wrk[10]);
            }
            // The range check is inclusive at both ends. An empty file leaves c_et_ymd as "",
            // which sorts before "0000/01/01", so it falls to the else branch and returns an empty
            // list.
            if((s_hiduke_from.compareTo(c_et_ymd) <= 0) && (s_hiduke_to.compareTo(c_et_ymd) >= 0)){
                // The place setting is a regex matched against the whole place name. An invalid
                // pattern throws PatternSyntaxException, caught below as "no match".
                if(gl.s_key5_basyo.length() == 0) {
                }else if(c_et_bowling_name.matches(gl.s_key5_basyo)){
                }else{
                    in.close();
                    return data;
                }
                // Oil length must equal the setting exactly; no pattern or range is applied.
                if(gl.s_key5_feet.length() == 0) {
                }else if(c_et_oil_feet.equals(gl.s_key5_feet)){
                }else{
                    in.close();
                    //この時点でクローズ
                    return data;
                }
                // The lane setting passes if it equals either of the two header lanes.
                if(gl.s_key5_lane_no.length() == 0) {
                }else if((gl.s_key5_lane_no.equals(c_et_lane_no1))||(gl.s_key5_lane_no.equals(c_et_lane_no2))){
                }else{
                    in.close();
                    return data;
                }
                // There are 99 preallocated games, each with 12 slots, all initialized to empty
                // strings and result 0 so unread slots are never null.
                c_gm = new cls_gm[99];
                for(int i = 0;i < c_gm.length;i++){
                    c_gm[i] = new cls_gm();
                    c_gm[i].c_et_score = "";
                    c_gm[i].c_et_ballno = new String[12];
                    c_gm[i].c_et_spat = new String[12];
                    c_gm[i].c_et_pos = new String[12];
                    c_gm[i].c_et_dir = new String[12];
                    c_gm[i].c_et_style = new String[12];
                    c_gm[i].c_et_comt = new String[12];
                    c_gm[i].c_ro_ans = new int[12];
                    for(int i2 = 0;i2 < c_gm[i].c_et_ballno.length;i2++){
                        c_gm[i].c_et_ballno[i2] = "";
                        c_gm[i].c_et_spat[i2] = "";
                        c_gm[i].c_et_pos[i2] = "";
                        c_gm[i].c_et_dir[i2] = "";
                        c_gm[i].c_et_style[i2] = "";
                        c_gm[i].c_et_comt[i2] = "";
                        c_gm[i].c_ro_ans[i2] = 0;
                    }
                }
                // Each game row is field 0 the score, then 7 fields per slot in this order: ball,
                // spat, pos, dir, style, comment and result. That is 85 fields for 12 slots.
                while ((s_buffer = in.readLine()) != null ) {
                    c_wrk = s_buffer.split(",",0);
                    c_gm[c_cnt].c_et_score = c_wrk[0];
                    int i3 = 1;
                    // The loop runs over all 12 slots, since every slot array was created with
                    // length 12.
                    for(int i2 = 0;i2 < c_gm[i3].c_et_ballno.length;i2++){
                        c_gm[c_cnt].c_et_ballno[i2] = c_wrk[i3];
                        i3 = i3 + 1;
                        c_gm[c_cnt].c_et_spat[i2] = c_wrk[i3];
                        i3 = i3 + 1;
                        c_gm[c_cnt].c_et_pos[i2] = c_wrk[i3];
                        i3 = i3 + 1;
                        c_gm[c_cnt].c_et_dir[i2] = c_wrk[i3];
                        i3 = i3 + 1;
                        c_gm[c_cnt].c_et_style[i2] = c_wrk[i3];
                        i3 = i3 + 1;
                        c_gm[c_cnt].c_et_comt[i2] = c_wrk[i3];
                        i3 = i3 + 1;
                        //成否
                        if(common.suuti_check(c_wrk[i3])){
                            c_gm[c_cnt].c_ro_ans[i2] = Integer.parseInt(c_wrk[i3]);
                        }else{
                            //未記入
                            c_gm[c_cnt].c_ro_ans[i2] = 4;
                        }
                        i3 = i3 + 1;
                    }
                    c_cnt = c_cnt + 1;
                    // Stopping after c_et_game_cnt rows leaves the reader at the first pin row.
                    if(c_cnt >= c_et_game_cnt){
                        break;
                    }
                }
                //ピン
                c_pn = new cls_pn[99];
                for(int i = 0;i < c_pn.length;i++){
                    c_pn[i] = new cls_pn();
                    c_pn[i].c_pin = new int[12][10];
                    for(int i2 = 0;i2 < c_pn[i].c_pin.length;i2++){
                        for(int i3 = 0;i3 < c_pn[i].c_pin[i2].length;i3++) {
                            //初期値は１（倒れている）
                            c_pn[i].c_pin[i2][i3] = 1;
                        }
                    }
                }
                // 読み込み開始
                c_cnt = 0;
                // Each pin row holds 120 integers, slot by slot with pins 1-10 inside each slot.
                // Values are 0 standing, 1 knocked by the first ball and 2 knocked by the second.
                while ((s_buffer = in.readLine()) != null) {
                    // 読み込んだ内容を「,」で分割
                    c_wrk = s_buffer.split(",");
                    int c_pin_cnt = 0;
                    for (int i = 0; i < c_pn[c_cnt].c_pin.length; i++) {
                        for (int i2 = 0; i2 < c_pn[c_cnt].c_pin[i].length; i2++) {
                            c_pn[c_cnt].c_pin[i][i2] = Integer.parseInt(c_wrk[c_pin_cnt]);
                            c_pin_cnt = c_pin_cnt + 1;
                        }
                    }
                    c_cnt = c_cnt + 1;
                    if(c_cnt >= c_et_game_cnt){
                        break;
                    }
                }
                //レーン接続
                boolean wrk_b1 = common.suuti_check(c_et_lane_no1);
                boolean wrk_b2;
                // 1:単独 2:接続
                int c_lane_setuzoku;
                if(wrk_b1 == true) {
                    wrk_b2 = common.suuti_check(c_et_lane_no2);
                    if(wrk_b2 == true) {
                        //接続
                        c_lane_setuzoku = 2;
                    }else{
                        //単独
                        c_lane_setuzoku = 1;
                    }
                }else{
                    //未記入
                    c_lane_setuzoku = 1;
                }
                /*
                 * 最初のゲームの投球レーン 0:前半 1:後半
                 */
                int c_et_gm_status = 0;
                String wrk_pattan = "";
                int i5 = 0;
                // A start lane of 1 gives status 0; any other value gives 1. This status sets the
                // parity the lane filter starts from.
                if(c_ro_start_lane == 1) {
                    c_et_gm_status = 0;
                }else{
                    c_et_gm_status = 1;
                }
                int c_tai_game_sou = 0;
                int c_str_sou = 0;
                int c_spa_sou = 0;
                int c_min_sou_suu = 0;
                // Only the first c_et_game_cnt games are examined, matching the rows read above.
                for (int i = 0; i < c_et_game_cnt; i++) {
                    /* 枠毎の残りピンを探る */
                    ArrayList<Integer> al_ans = new ArrayList<Integer>();
                    al_ans.clear();
                    // For each slot, 1 means all ten pins were 1, a strike. 2 means the 1s and 2s
                    // add up to ten, a spare. 0 means pins were left, an open frame. These values
                    // are read only to decide the bonus slots below.
                    for (int i2 = 0; i2 < c_pn[i].c_pin.length; i2++) {
                        int c_ko_suu = 0;
                        int c_cn_suu = 0;
                        for (int i3 = 0; i3 < c_pn[i].c_pin[i2].length; i3++) {
                            switch (c_pn[i].c_pin[i2][i3]) {
                                case 0://倒れていない
                                    break;
                                case 1://倒れている
                                    c_ko_suu = c_ko_suu + 1;
                                    break;
                                case 2://２投目で倒れた
                                    c_cn_suu = c_cn_suu + 1;
                                    break;
                            }
                        }
                        //残りピン判定（ストライクOK）
                        if (c_ko_suu == 10) {
                            al_ans.add(1);
                        } else {
                            if (c_ko_suu +  c_cn_suu == 10) {
                                al_ans.add(2);
                            } else {
                                al_ans.add(0);
                            }
                        }
                    }
                    //ピン判定　ストライク：１　スペア：２　ミス：０
                    for (int i2 = 0; i2 < c_pn[i].c_pin.length; i2++) {
                        //１０枠目が０で終わったらブレイク
                        if(i2 == 10) {
                            if (al_ans.get(9) == 0) {
                                break;
                            }
                        }
                        //１１枠目が１，１で無かったらブレイク
                        if(i2 == 11) {
                            if (al_ans.get(9) != 1) {
                                break;
                            }
                            if (al_ans.get(10) != 1) {
                                break;
                            }
                        }
                        // Ball, spat and position must all pass common.suuti_check before any
                        // filter is tried; otherwise the slot is skipped without being counted.
                        if (common.suuti_check(c_gm[i].c_et_ballno[i2])) {
                            int wrk_ballno = Integer.parseInt(c_gm[i].c_et_ballno[i2]);
                            if (common.suuti_check(c_gm[i].c_et_spat[i2])) {
                                int wrk_spat = Integer.parseInt(c_gm[i].c_et_spat[i2]);
                                if (common.suuti_check(c_gm[i].c_et_pos[i2])) {
                                    int wrk_pos = Integer.parseInt(c_gm[i].c_et_pos[i2]);
                                    // ボールNo・スパット・ポジション
                                    if (key_ball_fm <= wrk_ballno
                                            && key_ball_to >= wrk_ballno
                                            && (key_spat == 0 || key_spat == wrk_spat)
                                            && (key_pos == 0 || key_pos == wrk_pos)) {
                                        //スタイル
                                        if (gl.s_key5_style != 0) {
                                            // With a style filter set, a blank style skips the
                                            // slot. Otherwise the style text is parsed and
                                            // compared as an int.
                                            if (c_gm[i].c_et_style[i2].length() == 0) {
                                                continue;
                                            }
                                            if (gl.s_key5_style != Integer.valueOf(c_gm[i].c_et_style[i2])) {
                                                //スタイルでエラー
                                                continue;
                                            }
                                        }
                                        //成否
                                        if (gl.s_key5_ans != 0 && c_gm[i].c_ro_ans[i2] != gl.s_key5_ans) {
                                            continue;
                                        }
                                        //レーン（接続時のみ前半・後半を1～9フレームで交互に切り替え、10フレームと続く投球は同じレーン、次のゲームは反対から）
                                        if (gl.s_key5_Lane != 0 && c_lane_setuzoku == 2) {
                                            // Parity is start status + game index + slot, with
                                            // slots 10 and 11 capped at 9, so they share slot 9's
                                            // lane. For example, status 0, game 0, slot 3 gives 3,
                                            // which is odd, so filter 1 skips it. The next game
                                            // flips every parity. Filter 1 keeps even, filter 2
                                            // keeps odd.
                                            if ((c_et_gm_status + i + Math.min(i2, 9)) % 2 == 0) {
                                                if (gl.s_key5_Lane == 2) {
                                                    continue;
                                                }
                                            } else {
                                                if (gl.s_key5_Lane == 1) {
                                                    continue;
                                                }
                                            }
                                        }
                                        // Every slot that passes all filters counts as one throw,
                                        // whether it is a strike, spare or miss.
                                        c_tai_game_sou = c_tai_game_sou + 1;
                                        wrk_pattan = "";
                                        //１投目の残りピン
                                        //２投目のミスピン
                                        int key_cnt_sa = 0;
                                        int key_cnt_mis = 0;
                                        // Per pin, a value of 0 or 2 means the first ball left it,
                                        // which is counted in al_ans_nokori. Only 0 means it was
                                        // still standing after the second ball, which is counted
                                        // in al_ans_miss.
                                        for (i5 = 0; i5 < c_pn[i].c_pin[i2].length; i5++) {
                                            if(c_pn[i].c_pin[i2][i5] == 1){
                                                key_cnt_sa = key_cnt_sa + 1;
                                            }
                                            if(c_pn[i].c_pin[i2][i5] == 2){
                                                key_cnt_mis = key_cnt_mis + 1;
                                            }
                                            //ピンに対する残りピン
                                            if ((c_pn[i].c_pin[i2][i5] == 0)
                                                    || (c_pn[i].c_pin[i2][i5] == 2)){
                                                al_ans_nokori.set(i5,al_ans_nokori.get(i5) + 1);
                                            }
                                            //ピンに対するミスピン
                                            if(c_pn[i].c_pin[i2][i5] == 0) {
                                                //カーソルあたっていなくて倒れていない場合
                                                al_ans_miss.set(i5,al_ans_miss.get(i5) + 1);
                                            }
                                            //ピン残り表示
                                            if(c_pn[i].c_pin[i2][i5] != 1) {
                                                // The pattern is always ten characters: the circled
                                                // pin number for any pin left by the first ball and
                                                // "－" for a pin it knocked. For example, leaving
                                                // pins 7 and 10 gives "－－－－－－⑦－－⑩".
                                                switch (i5) {
                                                    case 0:
                                                        wrk_pattan = wrk_pattan + "①";
                                                        break;
                                                    case 1:
                                                        wrk_pattan = wrk_pattan + "②";
                                                        break;
                                                    case 2:
                                                        wrk_pattan = wrk_pattan + "③";
                                                        break;
                                                    case 3:
                                                        wrk_pattan = wrk_pattan + "④";
                                                        break;
                                                    case 4:
                                                        wrk_pattan = wrk_pattan + "⑤";
                                                        break;
                                                    case 5:
                                                        wrk_pattan = wrk_pattan + "⑥";
                                                        break;
                                                    case 6:
                                                        wrk_pattan = wrk_pattan + "⑦";
                                                        break;
                                                    case 7:
                                                        wrk_pattan = wrk_pattan + "⑧";
                                                        break;
                                                    case 8:
                                                        wrk_pattan = wrk_pattan + "⑨";
                                                        break;
                                                    case 9:
                                                        wrk_pattan = wrk_pattan + "⑩";
                                                        break;
                                                }
                                            }else{
                                                wrk_pattan = wrk_pattan + "－";
                                            }
                                        }
                                        // Strikes are only counted. Spares add flag 0 and misses
                                        // add flag 1, so the pattern table lists only frames where
                                        // pins were left.
                                        if (key_cnt_sa == 10){
                                            //ストライク
                                            c_str_sou = c_str_sou + 1;
                                        }else if(key_cnt_sa + key_cnt_mis == 10){
                                            //スペア
                                            c_spa_sou = c_spa_sou + 1;
                                            al_pattan_ans.add(wrk_pattan + "," + "0");
                                        }else{
                                            //ミス
                                            c_min_sou_suu = c_min_sou_suu + 1;
                                            al_pattan_ans.add(wrk_pattan + "," + "1");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                //集計
                wrk_data = "";
                // The header line holds totals and per-pin counts as plain comma-separated
                // integers. This order must match the field indexes that gl_To_dis_set reads.
                wrk_data = wrk_data + String.format("%d",c_tai_game_sou);
                wrk_data = wrk_data + "," + String.format("%d",c_str_sou);
                wrk_data = wrk_data + "," + String.format("%d",c_spa_sou);
                wrk_data = wrk_data + "," + String.format("%d",c_min_sou_suu);
                for(int i = 0;i <al_ans_nokori.size();i++){
                    wrk_data = wrk_data + "," + String.format("%d",al_ans_nokori.get(i));
                }
                for(int i = 0;i <al_ans_miss.size();i++){
                    wrk_data = wrk_data + "," + String.format("%d",al_ans_miss.get(i));
                }
                data.add(wrk_data);
                for(int i = 0;i < al_pattan_ans.size();i++){
                    data.add(al_pattan_ans.get(i));
                }
                // On success both the reader and the stream are closed before the data is
                // returned.
                in.close();
                is.close();
            }else{
                in.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            data.add("error," + "ＳＤカードへ読込エラー（FileNotFoundException）");
            return data;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            data.add("error," + "ＳＤカードへ読込エラー（UnsupportedEncodingException）");
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            data.add("error," + "ＳＤカードへ読込エラー（IOException）");
            return data;
        } catch (PatternSyntaxException e) {
            //場所が正規表現として不正な場合は一致しないものとする
            e.printStackTrace();
            // An invalid place regex is treated as a non-matching file: an empty list with no
            // error line, so the caller keeps going.
            return data;
        }
        return data;
    }
}
