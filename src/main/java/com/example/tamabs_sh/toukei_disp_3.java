/*
 * Builds a bowling statistics table from score-card files. It lists the .bsc files in a folder.
 * g_bsc_read turns each game that passes the place, date and game-number filters from UserSetting
 * into one pipe-separated row. gl_To_dis_set either keeps one row per game or merges adjacent rows
 * that share a date key into rows holding a count and averages. It then sorts and numbers the
 * rows, adds a totals footer, shows everything in a monospace ListView and pads the title to the
 * same width. The rendered rows kept in buf feed the graph button, and tapping a row rebuilds a
 * ten-digit score ID from its columns to open that card's frame list.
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
 * Activity whose state carried between calls is the settings handle in gl and the rendered table
 * text in buf.
 */
public class toukei_disp_3 extends AppCompatActivity {

    // データを格納するインテントのキー
    public final static String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";

    /**
     * Table rows as last rendered by gl_To_dis_set, one line per row, each ending in a newline,
     * without the footer; bn_graf_onClick sends this text on unchanged. It stays null until
     * gl_To_dis_set gets past its empty-folder check.
     */
    String buf;

    /**
     * Shared settings instance from UserSetting.getInstance; it supplies folder paths, filters,
     * grouping and sort modes, scroll step and text sizes.
     */
    private UserSetting gl;

    int list_pos;
    int list_line_max = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //　キーボードを自動的に出さない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.toukei_disp_3);

        //　画面をスリープさせない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Has to be fetched before game_ini runs, because gl_To_dis_set and g_bsc_read read their
        // folder, filters and display sizes from it.
        gl = UserSetting.getInstance(this.getApplicationContext());

        ListView lvp = findViewById(R.id.lv_s_game_list);

        // セパレータを消す
        lvp.setDivider(new ColorDrawable(Color.TRANSPARENT));
        // セパレータの幅を指定
        lvp.setDividerHeight(0);

        // Tapped rows are display lines such as "   1 | AAAA/BB/CC | DD | ...", so splitting on
        // the pipe gives the rank, ID and sub key at indexes 0, 1 and 2.
        lvp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listitem = (ListView)findViewById(R.id.lv_s_game_list);
                // クリックされたアイテムのテキストを取得
                String selectedText = (String) listitem.getItemAtPosition(position);

                // 要素を分割
                String[] splitItem;
                // The blank separator line and the footer lines contain no pipe, so they split
                // into fewer than three parts and the tap is ignored by the next check.
                splitItem = selectedText.split("\\|");
                if(splitItem.length < 3){
                    return;
                }
                // ファイル名の生成
                String score_id = splitItem[1].trim().substring(0,4)+splitItem[1].trim().substring(5,7)+splitItem[1].trim().substring(8,10)+splitItem[2].trim();
                // The ID is built from characters 0-3, 5-6 and 8-9 of the ID column plus the
                // trimmed sub column, e.g. ID "AAAA/BB/CC" and sub "DD" give "AAAABBCCDD". It is
                // used as a file name only when it is exactly ten characters long and
                // common.suuti_check accepts it.
                if(score_id.length()!=10){
                    return;
                }
                if(common.suuti_check(score_id) == false){
                    return;
                }
                //-------------------------------------------------------------------
                // データセットして、フレーム表示画面へ
                Intent it = new Intent(toukei_disp_3.this, frame_list.class);

                // The payload for frame_list is newline-separated: mode "2", the folder chosen the
                // same way as in gl_To_dis_set (event path when set, default folder otherwise),
                // the card file name score_id + ".bsc", and a trailing newline.
                String inStr = "";
                inStr = "2";
                inStr = inStr + "\n" + (gl.c_file_path.length() == 0 ? gl.env_default_folder : gl.c_file_path);
                inStr = inStr + "\n" + score_id + ".bsc";
                inStr = inStr + "\n";

                it.putExtra(EXTRA_DATA, inStr);
                startActivity(it);
            }
        });

        // The title uses the same text-size setting and monospace face that the adapter in
        // gl_To_dis_set applies to each row, so the padding added there is measured in the same
        // character widths.
        TextView tw1 = findViewById(R.id.tw_s_game_tl);
        // フォントサイズを設定
        tw1.setTextSize(gl.env_text_size_toukei_3);
        // フォントタイプを設定
        tw1.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

        game_ini();
    }

    /**
     * Delegates to gl_To_dis_set, which reads every card in the folder and fills the list.
     */
    public void game_ini() {
        gl_To_dis_set();
    }

    /**
     * Sends mode "3" followed by the rendered rows in buf (without the footer) to graf_disp_1.
     */
    public void bn_graf_onClick(View view) {
        Intent it = new Intent(toukei_disp_3.this, graf_disp_1.class);

        String inStr = "";
        inStr = "3";
        inStr = inStr + "\n" + buf;

        it.putExtra(EXTRA_DATA, inStr);
        startActivity(it);
    }

    /**
     * Moves the list forward by env_scroll_size_toukei_3 rows, counted from the first visible row.
     */
    public void bn_next_onClick(View view) {
        ListView lvp = (ListView) findViewById(R.id.lv_s_game_list);
        lvp.setSelection(lvp.getFirstVisiblePosition() + gl.env_scroll_size_toukei_3);
    }

    /**
     * Moves back by the same step but stops at row 0, e.g. first visible row 3 with a step of 10
     * goes to 0 rather than -7.
     */
    public void bn_previous_onClick(View view) {
        ListView lvp = (ListView) findViewById(R.id.lv_s_game_list);
        int n = lvp.getFirstVisiblePosition();
        if((n - gl.env_scroll_size_toukei_3) < 0){
            lvp.setSelection(0);
        } else {
            lvp.setSelection(n - gl.env_scroll_size_toukei_3);
        }
    }

    public void bn_return_list_onClick(View view) {
        finish();
    }

    /**
     * Builds the table in four passes over lists of pipe-joined strings. Each card's games go into
     * file_rpt. They become file_sum, either one row per game or merged per key. file_sum is
     * re-keyed back into file_rpt for sorting, and the rank-numbered lines are rendered into buf
     * and the adapter. Each pass splits the strings again, so column indexes shift by one wherever
     * a leading key column is added or dropped.
     */
    public void gl_To_dis_set() {
        list_pos = 0;

        //---------------------------------------------------------------------------------
        // 条件に当てはまるファイルリストの取得
        //---------------------------------------------------------------------------------
        // 拡張子がbscのファイルリストを呼び出し
        FilenameFilter iBsc = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String file_name) {
                // サブフォルダは除く
                if (new File(dir + "/" + file_name).isDirectory())
                    return false;
                // A name is listed only if it ends in ".bsc" with at least one character before
                // it. matches() must cover the whole name, so ".bsc" on its own and "x.bsc.bak"
                // are both rejected.
                if (file_name.matches(".+\\.bsc")) {
                    return true;
                } else {
                    return false;
                }
            }
        };

        String folder_path;
        //---------------------------------------------------------------------------------
        // 呼び出すフォルダはイベント指定時は、イベントフォルダを呼び出す
        //---------------------------------------------------------------------------------
        if (gl.c_file_path.length() == 0) {
            folder_path = gl.env_default_folder;
        } else {
            folder_path = gl.c_file_path;
        }
        File fsc = new File(folder_path);
        // 上記で取得した拡張子がbscのファイルリストを保存
        File[] bscFiles = fsc.listFiles(iBsc);
        List<String> fileList = new ArrayList<String>();
        // listFiles returns null when the folder is missing or cannot be read; that case falls
        // through to the empty-list toast below.
        if (bscFiles != null) {
            for (File file : bscFiles) {
                fileList.add(file.getName());
            }
        }
        // ファイル名順にソート
        Collections.sort(fileList);
        // リストサイズを確認
        if (fileList.size() == 0) {
            // Returns with the list, the title and buf left as they were.
            Toast.makeText(this, "ファイルが存在しません。", Toast.LENGTH_SHORT).show();
            return;
        }
        //---------------------------------------------------------------------------------
        // ソートされたファイルリストの順位に従い選択
        //---------------------------------------------------------------------------------
        List<String> file_rpt = new ArrayList<String>();
        // file_sum holds the rows to be shown, one per game or one per merged run, before sort
        // keys are added.
        List<String> file_sum = new ArrayList<String>();

        // These grand totals cover every game read, before any grouping, and only the footer uses
        // them.
        long game_all_scr_count = 0;        //　スコア合計
        long game_all_bst_count = 0;        //　ベストスコア合計
        long game_all_bst_sp_count = 0;     //　ベストスコア（スプリット）合計
        String scoreIDStr = "";
        String scoreSubStr = "";
        // tenkai_cnt counts games across all files and is the divisor for the footer averages.
        int tenkai_cnt = 0;                 //　ゲーム数
        int game_all_strike_count = 0;      //　ストライク数
        int game_all_spare_count = 0;       //　スペア数
        int game_all_opnn_count = 0;        //　オープン数
        int game_all_spri_count = 0;        //　スプリット数
        int game_all_spri_ch_count = 0;     //　スプリットメイク数
        int game_all_gutter_count = 0;      //　ガター数
        int game_all_nohead_count = 0;      //　ノーヘッド数

        // Files are processed in name order, and g_bsc_read returns games in file order, so
        // file_rpt keeps that order; the merging step below depends on it.
        for (int fcount = 0; fcount < fileList.size(); fcount++) {
            //---------------------------------------------------------------------------------
            // スコアカード読み込み
            //---------------------------------------------------------------------------------
            List<String> file_detail = g_bsc_read(folder_path, fileList.get(fcount));

            //---------------------------------------------------------------------------------
            // ゲーム集計
            //---------------------------------------------------------------------------------
            for (int all_int0 = 0; all_int0 < file_detail.size(); all_int0++) {

                // Rows from g_bsc_read have 19 fields: date, time, game number, score, best with
                // split, best, strike, spare, open, split, split make, gutter, no-head, comment,
                // mark total, strike balls, and marks 1, 2 and 3. The spaces around " | " stay in
                // the fields, so the date keeps a trailing space and numbers are trimmed before
                // parsing.
                String[] splitItems1 = file_detail.get(all_int0).split("\\|");
                // 集計単位ごとのキー
                switch (gl.s_key3_tani) {
                    case 0:
                        scoreIDStr = splitItems1[0];
                        scoreSubStr = splitItems1[1];
                        break;
                    case 1:
                        scoreIDStr = splitItems1[0];
                        scoreSubStr = "**";
                        break;
                    case 2:
                        scoreIDStr = splitItems1[0].substring(0, 7) + "/**";
                        scoreSubStr = "**";
                        break;
                    case 3:
                        scoreIDStr = splitItems1[0].substring(0, 4) + "/**/**";
                        scoreSubStr = "**";
                        break;
                    case 4:
                        scoreIDStr = splitItems1[0];
                        scoreSubStr = splitItems1[1];
                        break;
                }

                // file_rpt rows are: key (ID followed by sub key), ID, sub key, then the 17 fields
                // from game number onward. Every original field therefore moves up by one index,
                // e.g. score goes from 3 to 4.
                file_rpt.add(scoreIDStr + scoreSubStr + "|" +
                        scoreIDStr + "|" +
                        scoreSubStr + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[2].trim())) + "|" +   // ゲーム番号
                        String.format("%d", Integer.parseInt(splitItems1[3].trim())) + "|" +   // スコア
                        String.format("%d", Integer.parseInt(splitItems1[4].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[5].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[6].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[7].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[8].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[9].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[10].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[11].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[12].trim())) + "|" +
                        String.format("%s", splitItems1[13]) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[14].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[15].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[16].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[17].trim())) + "|" +
                        String.format("%d", Integer.parseInt(splitItems1[18].trim())));

                tenkai_cnt++;
                // Indexes 4 and 5 are best with split and best, in the order g_bsc_read writes
                // them.
                game_all_scr_count += Integer.parseInt(splitItems1[3].trim());
                game_all_bst_sp_count += Integer.parseInt(splitItems1[4].trim());
                game_all_bst_count += Integer.parseInt(splitItems1[5].trim());
                game_all_strike_count += Integer.parseInt(splitItems1[6].trim());
                game_all_spare_count += Integer.parseInt(splitItems1[7].trim());
                game_all_opnn_count += Integer.parseInt(splitItems1[8].trim());
                game_all_spri_count += Integer.parseInt(splitItems1[9].trim());
                game_all_spri_ch_count += Integer.parseInt(splitItems1[10].trim());
                game_all_gutter_count += Integer.parseInt(splitItems1[11].trim());
                game_all_nohead_count += Integer.parseInt(splitItems1[12].trim());
                // 数値チェックのみ
                Integer.parseInt(splitItems1[14].trim());
                Integer.parseInt(splitItems1[15].trim());
                Integer.parseInt(splitItems1[16].trim());
                Integer.parseInt(splitItems1[17].trim());
                Integer.parseInt(splitItems1[18].trim());
            }
        }
        //
        if (gl.s_key3_tani == 0) {
            // Mode 0 keeps one row per game and drops the leading key column, so file_sum rows
            // have the same layout as g_bsc_read's rows.
            for (int fcount = 0; fcount < file_rpt.size(); fcount++) {
                String[] splitItems1 = file_rpt.get(fcount).split("\\|");

                file_sum.add(
                        splitItems1[1] + "|" +
                                splitItems1[2] + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[3].trim())) + "|" + // ゲーム番号
                                String.format("%d", Integer.parseInt(splitItems1[4].trim())) + "|" + // スコア
                                String.format("%d", Integer.parseInt(splitItems1[5].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[6].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[7].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[8].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[9].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[10].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[11].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[12].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[13].trim())) + "|" +
                                String.format("%s", splitItems1[14]) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[15].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[16].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[17].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[18].trim())) + "|" +
                                String.format("%d", Integer.parseInt(splitItems1[19].trim())));
            }
        } else {
            // 同じキーの行をまとめて集計する
            long sumScore = 0;
            // Merges runs of adjacent rows that share a key into one row. A key that comes back
            // after a different key starts a new run, so only rows made consecutive by file and
            // game order are merged. Seeding scoreIDStr with the first row's key lets that row
            // start the run instead of flushing an empty one.
            scoreIDStr = file_rpt.size() != 0 ? file_rpt.get(0).split("\\|")[0] : "";
            String bikouStr = "";
            String eventDateStr = "";
            String eventJikanStr = "";
            long sumBstSp = 0;
            long sumBst = 0;
            int sumStrike = 0;
            int sumSpare = 0;
            int sumOpen = 0;
            int sumSplit = 0;
            int sumSplitMake = 0;
            int sumGutter = 0;
            int sumNohead = 0;
            int sumMark = 0;
            int sumStrikeBall = 0;
            int sumMark1 = 0;
            int sumMark2 = 0;
            int sumMark3 = 0;
            int scrCount = 0;

            for (int fcount = 0; fcount < file_rpt.size(); fcount++) {
                String[] splitItems1 = file_rpt.get(fcount).split("\\|");

                // A matching row adds its numbers to the run. Date, time and comment are
                // overwritten, so the merged row shows the last game's comment.
                if (scoreIDStr.equals(splitItems1[0])) {
                    scrCount++;
                    eventDateStr = splitItems1[1];
                    eventJikanStr = splitItems1[2];

                    sumScore += Integer.parseInt(splitItems1[4].trim());
                    sumBstSp += Integer.parseInt(splitItems1[5].trim());
                    sumBst += Integer.parseInt(splitItems1[6].trim());
                    sumStrike += Integer.parseInt(splitItems1[7].trim());
                    sumSpare += Integer.parseInt(splitItems1[8].trim());
                    sumOpen += Integer.parseInt(splitItems1[9].trim());
                    sumSplit += Integer.parseInt(splitItems1[10].trim());
                    sumSplitMake += Integer.parseInt(splitItems1[11].trim());
                    sumGutter += Integer.parseInt(splitItems1[12].trim());
                    sumNohead += Integer.parseInt(splitItems1[13].trim());
                    bikouStr = splitItems1[14];
                    sumMark += Integer.parseInt(splitItems1[15].trim());
                    sumStrikeBall += Integer.parseInt(splitItems1[16].trim());
                    sumMark1 += Integer.parseInt(splitItems1[17].trim());
                    sumMark2 += Integer.parseInt(splitItems1[18].trim());
                    sumMark3 += Integer.parseInt(splitItems1[19].trim());
                } else {
                    // The key changed, so the finished run is emitted with averages from long
                    // integer division (scores 150 and 151 give 301 / 2 = 150), and a new run
                    // starts from this row with a count of 1. The game-number column becomes the
                    // run's game count. scrCount is at least 1 here, because every run contains
                    // the row that started it.
                    long cnt = scrCount;
                    file_sum.add(
                            eventDateStr + "|" +
                                    eventJikanStr + "|" +
                                    String.format("%d", scrCount) + "|" + // ゲーム数
                                    String.format("%d", sumScore / cnt) + "|" + // 平均スコア
                                    String.format("%d", sumBstSp / cnt) + "|" +
                                    String.format("%d", sumBst / cnt) + "|" +
                                    String.format("%d", sumStrike) + "|" +
                                    String.format("%d", sumSpare) + "|" +
                                    String.format("%d", sumOpen) + "|" +
                                    String.format("%d", sumSplit) + "|" +
                                    String.format("%d", sumSplitMake) + "|" +
                                    String.format("%d", sumGutter) + "|" +
                                    String.format("%d", sumNohead) + "|" +
                                    String.format("%s", bikouStr) + "|" +
                                    String.format("%d", sumMark) + "|" +
                                    String.format("%d", sumStrikeBall) + "|" +
                                    String.format("%d", sumMark1) + "|" +
                                    String.format("%d", sumMark2) + "|" +
                                    String.format("%d", sumMark3));

                    eventDateStr = splitItems1[1];
                    eventJikanStr = splitItems1[2];
                    sumScore = Integer.parseInt(splitItems1[4].trim());
                    sumBstSp = Integer.parseInt(splitItems1[5].trim());
                    sumBst = Integer.parseInt(splitItems1[6].trim());
                    sumStrike = Integer.parseInt(splitItems1[7].trim());
                    sumSpare = Integer.parseInt(splitItems1[8].trim());
                    sumOpen = Integer.parseInt(splitItems1[9].trim());
                    sumSplit = Integer.parseInt(splitItems1[10].trim());
                    sumSplitMake = Integer.parseInt(splitItems1[11].trim());
                    sumGutter = Integer.parseInt(splitItems1[12].trim());
                    sumNohead = Integer.parseInt(splitItems1[13].trim());
                    bikouStr = splitItems1[14];
                    sumMark = Integer.parseInt(splitItems1[15].trim());
                    sumStrikeBall = Integer.parseInt(splitItems1[16].trim());
                    sumMark1 = Integer.parseInt(splitItems1[17].trim());
                    sumMark2 = Integer.parseInt(splitItems1[18].trim());
                    sumMark3 = Integer.parseInt(splitItems1[19].trim());
                    scoreIDStr = splitItems1[0];
                    scrCount = 1;
                }
            }

            // Emits the last run, which the loop never flushes. The size check skips this when no
            // game was read, so a zero scrCount never reaches the division.
            if (file_rpt.size() != 0) {
                long cnt = scrCount;
                file_sum.add(
                        eventDateStr + "|" +
                                eventJikanStr + "|" +
                                String.format("%d", scrCount) + "|" + // ゲーム数
                                String.format("%d", sumScore / cnt) + "|" + // 平均スコア
                                String.format("%d", sumBstSp / cnt) + "|" +
                                String.format("%d", sumBst / cnt) + "|" +
                                String.format("%d", sumStrike) + "|" +
                                String.format("%d", sumSpare) + "|" +
                                String.format("%d", sumOpen) + "|" +
                                String.format("%d", sumSplit) + "|" +
                                String.format("%d", sumSplitMake) + "|" +
                                String.format("%d", sumGutter) + "|" +
                                String.format("%d", sumNohead) + "|" +
                                String.format("%s", bikouStr) + "|" +
                                String.format("%d", sumMark) + "|" +
                                String.format("%d", sumStrikeBall) + "|" +
                                String.format("%d", sumMark1) + "|" +
                                String.format("%d", sumMark2) + "|" +
                                String.format("%d", sumMark3));
            }
        }

        // file_rpt is reused as the sort buffer. Each file_sum row gets a sort key in front, so
        // Collections.sort on the whole strings orders by that key and breaks ties with the rest
        // of the row.
        file_rpt.clear();
        for (int fcount = 0; fcount < file_sum.size(); fcount++) {
            String[] splitItems1 = file_sum.get(fcount).split("\\|");
            // ソートキー
            String strA;

            // Sort mode 0 uses the ID column as the key. Other modes use the score or average
            // padded to three digits, so text order matches numeric order from 0 to 999, e.g. 95
            // becomes "095" and sorts before "150".
            if (gl.s_key3_sort == 0) {
                // ID順
                strA = splitItems1[0];
            } else {
                // スコア順
                strA = String.format("%03d", Integer.parseInt(splitItems1[3].trim()));
            }

            // Sorted rows hold: sort key, ID, sub key, game number or count (right-aligned to
            // three), score, best with split, best, strike, spare, open, split, split make,
            // gutter, no-head, comment, mark total, strike balls, and marks 1, 2 and 3.
            file_rpt.add(strA + "|" +
                    splitItems1[0] + "|" +
                    splitItems1[1] + "|" +
                    String.format("%3d", Integer.parseInt(splitItems1[2].trim())) + "|" + // ゲーム数
                    String.format("%d", Integer.parseInt(splitItems1[3].trim())) + "|" + // スコア
                    String.format("%d", Integer.parseInt(splitItems1[4].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[5].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[6].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[7].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[8].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[9].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[10].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[11].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[12].trim())) + "|" +
                    String.format("%s", splitItems1[13]) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[14].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[15].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[16].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[17].trim())) + "|" +
                    String.format("%d", Integer.parseInt(splitItems1[18].trim())));
        }

        //---------------------------------------------------------------------------------
        // リストの表示
        //---------------------------------------------------------------------------------
        Collections.sort(file_rpt);
        // 順位を入れ替え
        if (gl.s_key3_sort_list == 1) {
            // The sort above is ascending; list-order setting 1 reverses it to descending.
            Collections.reverse(file_rpt);
        }
        // buf is rebuilt from scratch on each call. The printed rank is the 1-based position after
        // sorting and any reversal, not a value from the data.
        buf = "";
        int cnt_win_count = 0;
        for (int fcount = 0; fcount < file_rpt.size(); fcount++) {
            String[] splitItems2 = file_rpt.get(fcount).split("\\|");

            cnt_win_count = cnt_win_count + 1;
            // Display order differs from row order. Best with split is followed by best in
            // parentheses, and split by split make in parentheses. After no-head come the mark
            // total, strike balls and the three mark counts, and the comment moves to the end,
            // padded to at least ten characters.
            String strC = String.format("%4d", cnt_win_count) + " | "
                    + splitItems2[1].trim() + " | "
                    + splitItems2[2].trim() + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[3].trim())) + " | "
                    + String.format("%3d", Integer.parseInt(splitItems2[4].trim())) + " | "
                    + String.format("%3d", Integer.parseInt(splitItems2[5].trim())) + " ("
                    + String.format("%4d", Integer.parseInt(splitItems2[6].trim())) + " ) | "
                    //
                    + String.format("%4d", Integer.parseInt(splitItems2[7].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[8].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[9].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[10].trim())) + " ("
                    + String.format("%4d", Integer.parseInt(splitItems2[11].trim())) + " ) | "
                    //
                    + String.format("%4d", Integer.parseInt(splitItems2[12].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[13].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[15].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[16].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[17].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[18].trim())) + " | "
                    + String.format("%4d", Integer.parseInt(splitItems2[19].trim())) + " | "
                    + String.format("%-10s", splitItems2[14].trim())
                    + "\n";
            buf = buf + strC;
        }
        //
        String footer = "";
         // buf is empty only when no game passed the filters.
         if(buf.length()!=0) {
             // Footer figures come from every game read, not from the merged rows, and the
             // averages truncate through long division. g_bsc_read sets open frames to 10 minus
             // strikes and spares, so frames is always ten times the game count: 5 games give 50
             // frames, and 20 strikes show as 40%.
             long games = tenkai_cnt;
             // 全フレーム数（ストライク＋スペア＋オープン）
             double frames = game_all_strike_count + game_all_spare_count + game_all_opnn_count;
             // The split-make rate is made splits over splits, not over frames, so 1 of 4 splits
             // made shows 25%. Every percentage is cast to int and therefore truncates.
             footer = String.format("ゲーム：%d AV：%d スコア：%d ベストAV：%d ( %d ) ベストスコア：%d( %d )\n"
                             + "X:%d(%d%%) /:%d(%d%%) -:%d(%d%%) スプリット:%d(%d%%) スプリットメイク:%d(%d%%) ガター:%d(%d%%) ノーヘッド:%d(%d%%)\n"
                     , tenkai_cnt, game_all_scr_count / games, game_all_scr_count,
                     game_all_bst_sp_count / games, game_all_bst_count / games,
                     game_all_bst_sp_count, game_all_bst_count,
                     game_all_strike_count, (int) (game_all_strike_count / frames * 100.0),
                     game_all_spare_count, (int) (game_all_spare_count / frames * 100.0),
                     game_all_opnn_count, (int) (game_all_opnn_count / frames * 100.0),
                     game_all_spri_count, (int) (game_all_spri_count / frames * 100.0),
                     game_all_spri_ch_count, (int) ((double) game_all_spri_ch_count / (double) game_all_spri_count * 100.0),
                     game_all_gutter_count, (int) (game_all_gutter_count / frames * 100.0),
                     game_all_nohead_count, (int) (game_all_nohead_count / frames * 100.0));
         }else{
             footer = "対象となるゲームが存在しません。";
         }
        //

        String toetStr = "";
        // An extra newline puts a blank line between table and footer, and the text ends with a
        // line holding one space. Splitting with limit 0 then drops only trailing empty strings.
        toetStr = buf + "\n" + footer + " " + "\n" + toetStr;

        // 最長行に合わせてタイトル行の幅を広げる
        TextView tw1 = findViewById(R.id.tw_s_game_tl);
        // The width is counted in characters, not pixels, which matches the monospace face used
        // for both the title and the rows.
        int sizeMax = tw1.getText().length();

        String[] strSplit = toetStr.split("\n", 0);
        for (int i = 0; i < strSplit.length; i++) {
            if (sizeMax < strSplit[i].length()) {
                sizeMax = strSplit[i].length();
            }
        }
        // Appends sizeMax full-width spaces, not the difference, so the title ends up with at
        // least as many characters as the longest line. The spaces are made by filling a char
        // array with NULs and replacing each NUL with U+3000.
        if (sizeMax > tw1.getText().length()) {
            String whiteSpace = new String(new char[sizeMax]);
            tw1.setText(tw1.getText() + whiteSpace.replace('\0', '　'));
        }

        // 表示を行う
        ListView listview = (ListView)findViewById(R.id.lv_s_game_list);
        // Each row is styled as it is bound. Both minimum heights are cleared so that the fixed
        // height from env_takasa_size_toukei_3 can be lower than the default minimum of
        // simple_list_item_1.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView)super.getView(position, convertView, parent);
                // フォントサイズを設定
                tv.setTextSize(gl.env_text_size_toukei_3);
                // 高さを設定
                tv.setMinHeight(0);
                tv.setMinimumHeight(0);
                tv.setHeight(gl.env_takasa_size_toukei_3);
                // フォントタイプを設定
                tv.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));
                return tv;
            }
        };
        // Lines are added one by one, so the blank separator and the footer lines also become list
        // rows. The tap handler skips them because they have fewer than three pipe fields.
        for(int count = 0; count <strSplit.length; count++) {
            adapter.add(strSplit[count]);
        }
        listview.setAdapter(adapter);
    }


    /**
     * Reads one card file and returns one display-ready row per game that passes the header checks
     * and the game-number range; a rejected header gives an empty list. The file holds a
     * comma-separated header, then one mark line per game up to the header's game count, then one
     * pin-table line per game. Errors show a toast and return the rows built so far.
     */
    public List<String> g_bsc_read(String folder, String filename) {
        // リストの初期化
        List<String> list = new ArrayList<String>();
        // 読み込みファイルのファイル名・パス文字列を取得
        String buf = "";
        // This local buf shadows the field, so reading a card never changes the rendered table.
        buf = folder + "/" + filename;
        File fs = new File(buf);

        // 読み込み行
        String log;
        // 店名
        String shopName;
        // 日付
        String plDate;
        // 時
        String plJikan;
        // 備考文字列
        String bikouStr;

        // レーン・ピン情報
        int pinTable[][];
        // ゲーム数
        int pinGame;
        // ゲーム番号
        int game_cnt;
        // ゲームスコア
        int sumScr;
        // ベストスコア（スプリット）
        int sumBstSp;
        // ベストスコア
        int sumBst;

        try {
            //---------------------------------------------------------------------------------
            // スコアカードを取り込む
            //---------------------------------------------------------------------------------
            FileInputStream fis = new FileInputStream(fs);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br1 = new BufferedReader(isr);
            // ヘッダ文字列取得
            log = br1.readLine();
            // A file with no lines gets empty header values and a game count of 0, so no marks or
            // pin tables are read and the result is empty.
            if (log != null) {
                // Header fields used here: 0 format tag, 1 place, 2 date, 3 time, 4 and 5 lanes, 7
                // oil, 10 game count.
                String[] splitItems1 = log.split(",");
                // --------------------------------------------------------
                // 展開対象ファイルかチェック
                // --------------------------------------------------------
                if (!splitItems1[0].equals("BSC_V_01.001")) {
                    br1.close();
                    return list;
                }
                // --------------------------------------------------------
                // キースコアからの場所チェック
                // --------------------------------------------------------
                shopName = splitItems1[1];
                // When set, the place filter is a regular expression that must match the whole
                // place name. An invalid pattern throws PatternSyntaxException, which is caught
                // below, and the file then gives no rows.
                if (gl.s_key3_basyo.length() != 0) {
                    if (!shopName.matches(gl.s_key3_basyo)) {
                        br1.close();
                        return list;
                    }
                }
                // 日付
                plDate = splitItems1[2];
                // 日付が指定期間外の場合は展開しない
                String dateFrom;
                String dateTo;
                // An empty from or to setting falls back to an open-ended bound. Both ends are
                // inclusive, and the test is a plain string comparison, so it orders dates
                // correctly only when they share the same zero-padded year/month/day layout.
                if (gl.s_key3_hidukeFm.length() == 0) {
                    dateFrom = "0000/01/01";
                } else {
                    dateFrom = gl.s_key3_hidukeFm;
                }
                if (gl.s_key3_hidukeTo.length() == 0) {
                    dateTo = "9999/12/31";
                } else {
                    dateTo = gl.s_key3_hidukeTo;
                }
                if ((dateFrom.compareTo(plDate) > 0) || (dateTo.compareTo(plDate) < 0)) {
                    br1.close();
                    return list;
                }
                // 時
                plJikan = splitItems1[3];
                // レーン
                String laneN1 = splitItems1[4];
                String laneN2 = splitItems1[5];
                // オイル
                String oilP = splitItems1[7];
                // ゲーム数
                pinGame = Integer.parseInt(splitItems1[10]);

                // The lane text is both lanes joined by a comma, or only the first, or else the
                // second (which may be empty). The oil value is then added, and the whole note
                // follows the place name in the comment column.
                if (laneN1.length() != 0) {
                    if (laneN2.length() != 0) {
                        bikouStr = "【ﾚｰﾝ：" + laneN1 + "," + laneN2;
                    } else {
                        bikouStr = "【ﾚｰﾝ：" + laneN1;
                    }
                } else {
                    bikouStr = "【ﾚｰﾝ：" + laneN2;
                }
                bikouStr = bikouStr + " ｵｲﾙ：" + oilP + "】";
            } else {
                plJikan = "";
                plDate = "";
                shopName = "";
                bikouStr = "";
                pinGame = 0;
            }

            // ゲームごとのマーク数
            int[] sumMark = new int[pinGame];
            // Per-game mark counters are sized by the header's game count; game n's counts sit at
            // index n-1.
            int[] sumMark1 = new int[pinGame];
            int[] sumMark2 = new int[pinGame];
            int[] sumMark3 = new int[pinGame];

            for (int i = 0; i < pinGame; i++) {
                sumMark[i] = 0;
                sumMark1[i] = 0;
                sumMark2[i] = 0;
                sumMark3[i] = 0;
            }

            //---------------------------------------------------------------------------------
            // ゲームごとのマーク情報を読み込む
            //---------------------------------------------------------------------------------
            if (pinGame != 0) {
                game_cnt = 0;
                do {
                    log = br1.readLine();
                    if (log != null) {
                        String[] splitItems1 = log.split(",");
                        // Each mark line holds one code every seven fields, starting at field 7
                        // (7, 14, 21, ...), once per entry of gl.gm[0].c_et_ballno. Codes 1, 2 and
                        // 3 each add to their own counter and to the total; other codes are
                        // ignored.
                        int pCount = 1;
                        for (int iFrame = 0; iFrame < gl.gm[0].c_et_ballno.length; iFrame++) {
                            pCount = pCount + 6;
                            switch (Integer.parseInt(splitItems1[pCount])) {
                                case 1:
                                    sumMark1[game_cnt] = sumMark1[game_cnt] + 1;
                                    sumMark[game_cnt] = sumMark[game_cnt] + 1;
                                    break;
                                case 2:
                                    sumMark2[game_cnt] = sumMark2[game_cnt] + 1;
                                    sumMark[game_cnt] = sumMark[game_cnt] + 1;
                                    break;
                                case 3:
                                    sumMark3[game_cnt] = sumMark3[game_cnt] + 1;
                                    sumMark[game_cnt] = sumMark[game_cnt] + 1;
                                    break;
                            }
                            pCount = pCount + 1;
                        }
                        game_cnt++;
                    } else {
                        // Stops early at end of file; the pin-table loop below then finds no
                        // lines.
                        break;
                    }
                } while (pinGame > game_cnt);
            }

            // Game numbering restarts for the pin-table lines, and the mark counts are later taken
            // at game_cnt - 1, pairing pin line n with mark line n.
            game_cnt = 0;
            //---------------------------------------------------------------------------------
            // レーン・ピン情報を読み込み１ゲームずつ集計する
            //---------------------------------------------------------------------------------
            while ((log = br1.readLine()) != null) {
                // Each line holds 120 integers, ten per slot: field f*10 + p goes to
                // pinTable[f][p], so slot 11 starts at field 110.
                pinTable = new int[12][10];

                String[] splitItems1 = log.split(",");
                int iPintab = 0;
                for (int iFrame = 0; iFrame < pinTable.length; iFrame++) {
                    for (int iPin = 0; iPin < pinTable[iFrame].length; iPin++) {
                        pinTable[iFrame][iPin] = Integer.parseInt(splitItems1[iPintab]);
                        iPintab++;
                    }
                }

                // 各フレームの第１投、第２投詳細
                int bw1st[] = new int[12];
                // common.pin_1_2_st fills the first- and second-ball counts for each slot from the
                // pin table. Slots 9 to 11 are read below as the tenth frame's balls.
                int bw2nd[] = new int[12];
                // 投球詳細作成
                common.pin_1_2_st(bw1st, bw2nd, pinTable);
                // game_cnt goes up for every pin line, including games outside the range, so the
                // printed game number is the game's position in the file.
                game_cnt = game_cnt + 1;

                // The default range is games 1 to 999 inclusive, and the settings are read again
                // for each line.
                int fmv = 1;
                int tov = 999;

                // ＦＲＯＭをチェック
                if (gl.s_key3_gameFm.length() != 0) {
                    fmv = Integer.parseInt(gl.s_key3_gameFm);
                }
                // ＴＯをチェック
                if (gl.s_key3_gameTo.length() != 0) {
                    tov = Integer.parseInt(gl.s_key3_gameTo);
                }
                // 指定範囲のゲームだけ集計する
                if ((game_cnt >= fmv) && (game_cnt <= tov)) {
                    // ゲームスコア
                    sumScr = common.game_scr(pinTable, bw1st, bw2nd);
                    // ベストスコア（スプリット）
                    sumBstSp = common.bst_sp_game_scr(pinTable, bw1st, bw2nd);
                    // ベストスコア
                    sumBst = common.bst_game_scr(bw1st);

                    // ストライク投球数
                    int strike_ball = 0;
                    // ストライクフレーム数
                    int strike = 0;
                    // スペアフレーム数
                    int spare = 0;

                    //---------------------------------------------------------------------------------
                    // １〜９フレーム
                    //---------------------------------------------------------------------------------
                    for (int countf = 0; countf < 9; countf++) {
                        // Frames 1 to 9: a first ball of 10 counts as a strike frame and a strike
                        // ball; otherwise a first and second ball totalling 10 counts as a spare.
                        if (bw1st[countf] == 10) {
                            strike++;
                            strike_ball++;
                        } else if ((bw1st[countf] + bw2nd[countf]) == 10) {
                            spare++;
                        }
                    }

                    //---------------------------------------------------------------------------------
                    // １０フレーム
                    //---------------------------------------------------------------------------------
                    if (bw1st[9] == 10) {
                        // In the tenth frame, each 10 in a row from its first ball adds one strike
                        // ball, so first balls of 10, 10 and 7 give 2. A spare followed by a 10 on
                        // the bonus ball adds 1.
                        strike_ball++;
                        if (bw1st[10] == 10) {
                            strike_ball++;
                            if (bw1st[11] == 10) {
                                strike_ball++;
                            }
                        }
                    } else if ((bw1st[9] + bw2nd[9]) == 10 && bw1st[10] == 10) {
                        strike_ball++;
                    }

                    // The tenth frame counts as a strike frame only when all three of its
                    // first-ball slots are 10, i.e. 30 in total. Otherwise it counts as a spare
                    // when its first two balls make 10.
                    if ((bw1st[9] + bw1st[10] + bw1st[11]) == 30) {
                        strike++;
                    } else if ((bw1st[9] + bw2nd[9]) == 10) {
                        spare++;
                    }

                    //---------------------------------------------------------------------------------
                    // ガター・ノーヘッド・スプリットの集計
                    //---------------------------------------------------------------------------------
                    int gutter = 0;
                    // Gutters, no-heads and splits are counted over all 12 slots. Slot 10 counts
                    // only when the tenth frame's first two balls total 10, and slot 11 only when
                    // slots 9 and 10 both start with a 10.
                    int nohead = 0;
                    int spri = 0;
                    int spri_ch = 0;
                    for (int countf = 0; countf < 12; countf++) {
                        // 11、12投目は１０フレームの結果で投球がある場合のみ
                        if (countf <= 9
                                || (countf == 10 && bw1st[9] + bw2nd[9] == 10)
                                || (countf == 11 && bw1st[9] == 10 && bw1st[10] == 10)) {
                            // ガター数
                            if (bw1st[countf] == 0) gutter++;
                            // ノーヘッド数
                            if (pinTable[countf][0] != 1) nohead++;
                            // スプリットチェック
                            if (common.pin_split_check(pinTable[countf])) {
                                // A split counts as made when the slot's two balls total 10.
                                spri++;
                                // スプリットメイクチェック
                                if (bw1st[countf] + bw2nd[countf] == 10) {
                                    spri_ch++;
                                }
                            }
                        }
                    }

                    //---------------------------------------------------------------------------------
                    // 列表示情報
                    //---------------------------------------------------------------------------------
                    String list_str = plDate;
                    // Fields are joined with " | " in the order that the split indexes in
                    // gl_To_dis_set expect; changing their order or number shifts every one of
                    // those indexes.
                    list_str = list_str + " | " + plJikan;
                    list_str = list_str + " |    " + String.format("%2d", game_cnt);     //　ゲーム番号
                    list_str = list_str + " |   " + String.format("%3d", sumScr);        //　スコア
                    list_str = list_str + " |    " + String.format("%3d", sumBstSp);       //　ベストスコア（スプリット）
                    list_str = list_str + " |    " + String.format("%3d", sumBst); //　ベストスコア
                    list_str = list_str + " |    " + String.format("%3d", strike);       //　ストライク数
                    list_str = list_str + " |  " + String.format("%3d", spare);          //　スペア数
                    // Open frames are 10 minus strike and spare frames, so strike, spare and open
                    // always add up to 10 per game.
                    list_str = list_str + " | " + String.format("%3d", 10 - (strike + spare)); //　オープン数
                    list_str = list_str + " |  " + String.format("%3d", spri);           //　スプリット数
                    list_str = list_str + " |    " + String.format("%3d", spri_ch);      //　スプリットメイク数
                    list_str = list_str + " |    " + String.format("%3d", gutter);       //　ガター数
                    list_str = list_str + " |    " + String.format("%3d", nohead);       //　ノーヘッド数
                    // The place name and the lane/oil note share one column, padded to at least
                    // ten characters.
                    list_str = list_str + " | " + String.format("%-10s", shopName + bikouStr); // コメント

                    // The mark arrays have as many entries as the header's game count, so this
                    // indexing requires that there are no more pin lines than that count.
                    list_str = list_str + " | " + String.format("%3d", sumMark[game_cnt-1]);
                    list_str = list_str + " | " + String.format("%3d", strike_ball);
                    list_str = list_str + " | " + String.format("%3d", sumMark1[game_cnt-1]);
                    list_str = list_str + " | " + String.format("%3d", sumMark2[game_cnt-1]);
                    list_str = list_str + " | " + String.format("%3d", sumMark3[game_cnt-1]);
                    // データを配列に入れる
                    list.add(list_str);
                }
            }
            br1.close();
            isr.close();
            fis.close();
        } catch (FileNotFoundException e1) {
            // Each read failure prints the stack trace and shows a short toast naming the
            // exception type; rows already added are still returned.
            e1.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（FileNotFoundException）", Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（UnsupportedEncodingException）", Toast.LENGTH_SHORT).show();
        } catch (IOException e1) {
            e1.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（IOException）", Toast.LENGTH_SHORT).show();
        } catch (PatternSyntaxException e1) {
            // 場所が正規表現として不正な場合は一致しないものとする
            e1.printStackTrace();
        }
        return list;
    }
}
