/*
 * Lists bowling games read from .bsc score files and lets the user open one or send the list to a
 * graph screen. gl_To_dis_set picks the folder (gl.c_file_path, or gl.env_default_folder when that
 * is empty), reads every .bsc file in name order through g_bsc_read, sorts and numbers the rows,
 * and shows them with a summary line in a monospace ListView. g_bsc_read filters each file by its
 * header line and each game row by the s_key1_ settings in the shared UserSetting instance gl, and
 * returns pipe-separated rows. The row format from g_bsc_read is parsed again by gl_To_dis_set's
 * sort keys and by the item click handler, so the three must change together.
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

public class toukei_disp_1 extends AppCompatActivity {
    /**
     * Shared settings from UserSetting. It supplies the folders, the search filters (s_key1_*),
     * the sort choice, the text sizes and heights, the ball table bo and the frame table gm.
     */
    private UserSetting gl;
    /**
     * Rebuilt by each gl_To_dis_set call with the same numbered rows as disp_data_list.
     */
    List<String> list_disp;
    int list_pos;
    /**
     * Key for the newline-separated payload sent to frame_list and graf_disp_1. The first payload
     * line is "2" for a frame_list request and "1" for a graph request.
     */
    public static final String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";
    int list_line_max = 10;
    /**
     * Numbered rows joined with newlines, which bn_graf_onClick sends on. It is assigned only when
     * at least one .bsc file was found.
     */
    String disp_data_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面下にソフトキーボードを表示させない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.toukei_disp_1);
// スクリーンセーバーを表示させない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //グローバル領域を宣言します。
        gl = UserSetting.getInstance(getApplicationContext());

// リストビューを取得します。
        ListView list = (ListView) findViewById(R.id.lv_s_game_list);
//線を表示しないようにします。
        list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        list.setDividerHeight(0);

// リスナーを設定します。
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {

                // クリック時のアクション

// ListViewオブジェクトを取得します。
                ListView listView = (ListView) findViewById(R.id.lv_s_game_list);

// クリックされた項目を取得します。
                String item = (String) listView.getItemAtPosition(position);
                String[] item1 = item.split("\\|");

                if(item1.length>=3){
                    String keystr = item1[1].trim().substring(0,4) + item1[1].trim().substring(5,7) + item1[1].trim().substring(8,10)+item1[2].trim();
                    if(keystr.length()==10 && common.suuti_check(keystr)){
                        Intent intent = new Intent(toukei_disp_1.this, frame_list.class);
                        // Sends "2", the folder chosen by the same rule as gl_To_dis_set, and the
                        // key plus ".bsc", each ended by a newline.
                        intent.putExtra(EXTRA_DATA, "2"+"\n"+(gl.c_file_path.length() == 0 ? gl.env_default_folder : gl.c_file_path)+"\n"+keystr+".bsc"+"\n");
                        startActivity(intent); }
                }

            }
        });
//フォント変更
        TextView score_title = (TextView) findViewById(R.id.tw_s_game_tl);
        // The title uses the same size and monospace face as the rows, so its column headings line
        // up with the row fields.
        score_title.setTextSize(gl.env_text_size_toukei_1);
        Typeface tf = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
        score_title.setTypeface(tf);

        // The list is built once, when the screen is created.
        game_ini();
    }


    public void game_ini() {

        gl_To_dis_set();

        return;
    }

    // Handles the button for graf ops.
    public void bn_graf_onClick(View view) {
        // Sends "1" followed by the numbered rows exactly as they are displayed.
        Intent intent = new Intent(this, graf_disp_1.class);
        intent.putExtra(EXTRA_DATA, "1"+"\n"+disp_data_list);
        startActivity(intent);

    }


    // Handles the button for the next page.
    public void bn_next_onClick(View view) {

        ListView listview = (ListView)findViewById(R.id.lv_s_game_list);
        // Moves the first visible row forward by env_scroll_size_toukei_1. For example, first
        // visible 20 with a scroll size of 10 selects row 30.
        listview.setSelection(listview.getFirstVisiblePosition() + gl.env_scroll_size_toukei_1);

    }

    // Handles the button for the previous page.
    public void bn_previous_onClick(View view) {

        ListView listview = (ListView)findViewById(R.id.lv_s_game_list);
        // Clamps at the top: first visible 4 with a scroll size of 10 would give -6, so row 0 is
        // selected instead.
        if(listview.getFirstVisiblePosition() - gl.env_scroll_size_toukei_1 < 0){
            listview.setSelection(0);
        }else{
            listview.setSelection(listview.getFirstVisiblePosition() - gl.env_scroll_size_toukei_1);
        }

    }


    // Handles the button for the 「戻る」 case.
    public void bn_return_list_onClick(View view) {

        finish();
        return;

    }



    /**
     * Builds the display: it lists the files, gathers their filtered rows, adds a sort key to
     * each, sorts, numbers the rows, adds a summary, widens the title, and loads every line into
     * the adapter.
     */
    public void gl_To_dis_set() {

        list_disp = new ArrayList<String>();

        list_pos = 0;

        File folder;
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (new File(dir + "/" + name).isDirectory()) {
                    return false;
                }
                // matches() must cover the whole name, so only names ending in "bsc" after at
                // least two characters pass; the unescaped dot accepts any character before "bsc".
                return name.matches(".+\\.bsc");    // 拡張子の判定
            }
        };

        if (gl.c_file_path.length() == 0) {
            folder = new File(gl.env_default_folder);
        }else {
            folder = new File(gl.c_file_path);
        }

        // フォルダ内のbsc一覧を取得
        File[] files = folder.listFiles(filter);


        // ファイル名を入れるArrayListを取得
        ArrayList<String> arrayList = new ArrayList<>();
        // 結果を（ArrayListに）全て格納する
        if (files != null) {
            for (File file : files) {
                arrayList.add(file.getName());
            }
        }

        // ファイル名のリストを昇順でソートする
        Collections.sort(arrayList);
        String tl_hyj = "";
        // With no files, tl_hyj stays empty, so the list shows a single empty line.
        if (arrayList.size()==0) {
            Toast.makeText(this, "ファイルが存在しません。", Toast.LENGTH_SHORT).show();
        }else{
            List<String> tmp_list = new ArrayList<String>();
            int i,l,m;
            //スコア合計
            int tl_score = 0;
            m=0;
            //ファイル順にループ
            for ( l = 0; l < arrayList.size(); l++) {
                List<String> dat1_list = g_bsc_read(folder.toString(), arrayList.get(l));
                for ( i = 0; i < dat1_list.size(); i++) {
                    String[] datas = dat1_list.get(i).split("\\|");

                    // Field 4 of a g_bsc_read row is the score. The total covers every row that
                    // passed the filters, before sorting.
                    tl_score +=  Integer.parseInt(datas[4].trim());

                    //並び替えキーを付加
                    switch (gl.s_key1_sort) {
                        case 1:
                            // Zero-padding to three digits makes the string sort follow numeric
                            // order: 95 becomes "095" and sorts before "180".
                            tmp_list.add(String.format("%03d", Integer.parseInt(datas[4].trim())) + datas[0] + datas[1] + ";" + dat1_list.get(i));
                            break;
                        case 2:
                            tmp_list.add(String.format("%02d", Integer.parseInt(datas[6].trim())) + datas[0] + datas[1] + ";" + dat1_list.get(i));
                            break;
                        case 3:
                            tmp_list.add(String.format("%02d", Integer.parseInt(datas[7].trim())) + datas[0] + datas[1] + ";" + dat1_list.get(i));
                            break;
                        case 0:
                        default:
                            // Without a chosen key, rows sort by date and then time. Those two
                            // fields also act as the tie-breaker in the other cases.
                            tmp_list.add(datas[0] + datas[1] + ";" + dat1_list.get(i));
                            break;
                    }
                }
            }
            // The sort compares whole strings, so prefix, date and time decide first, and equal
            // prefixes fall back to the rest of the row.
            Collections.sort(tmp_list);
            // リスト順の降順
            if (gl.s_key1_sort_list == 1){
                // A value of 1 gives descending order by reversing the ascending result.
                Collections.reverse(tmp_list);
            }
            disp_data_list = "";

            for ( i = 0; i < tmp_list.size(); i++) {
                // Index 1 is the original row, because the prefix itself holds no ";".
                String[] datas = tmp_list.get(i).split(";");
                m = m + 1;
                // Numbers rows after sorting. For example, the first row becomes "   1 | "
                // followed by the row text.
                String d_data = String.format("%4d", m) + " | " + datas[1] + "\n";
                list_disp.add(d_data);
                disp_data_list += d_data;
            }

            // This check also guards the average against m being 0. The average uses integer
            // division: a total of 451 over 3 games shows 150.
            if (disp_data_list.length() != 0) {
                tl_hyj = disp_data_list+"\n"+String.format("ゲーム数 : %2d  アベレージ : %3d  スコア合計 ：  %3d\n", m, tl_score / m, tl_score)+" "+"\n";
            }else{
                tl_hyj = "対象となるゲームが存在しません。"+" "+"\n";
            }
        }

        //固定Width
        TextView score_title = (TextView) findViewById(R.id.tw_s_game_tl);
        int maxlen ;
        // Finds the longest of the current title and every line of tl_hyj.
        maxlen = score_title.getText().length();
        String[] title =tl_hyj.split("\n", 0);
        for (int i = 0; i < title.length; i++) {
            if ( maxlen < title[i].length() ){ maxlen = title[i].length(); }
        }
        if (maxlen > score_title.getText().length()) {
            // new char[maxlen] starts filled with '\0'; replacing it gives maxlen full-width
            // spaces, which are appended to the title so it is at least as wide as the widest
            // line.
            String s = new String(new char[maxlen]);
            s = s.replace('\0', '　');
            score_title.setText(score_title.getText() + s);
        }


        // リストビューを取得します。
        ListView listView = (ListView) findViewById(R.id.lv_s_game_list);

        // リストに格納する実際のデータを持ったアダプタを生成します。
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // 1項目あたりのLayoutを生成します。

                TextView v = (TextView) super.getView(position, convertView, parent);

                v.setTextSize(gl.env_text_size_toukei_1);
                v.setMinHeight(0);
                v.setMinimumHeight(0);
                v.setHeight(gl.env_takasa_size_toukei_1);
                //フォントの入力域固定長
                Typeface tf = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL);
                v.setTypeface(tf);

                return v;
            }

        };
        // The adapter gets every line of tl_hyj: the numbered rows, an empty line, the summary
        // line and a trailing " " line. split with limit 0 drops only trailing empty strings.
        for (int i = 0; i <  title.length; i++) {
            adapter.add(title[i]);
        }

// 作ったアダプタを、リストビューにセットします。
        listView.setAdapter(adapter);

        return;
    }


    /**
     * Reads one .bsc file. The first comma-separated line is a header that can reject the whole
     * file; each later line is one game, which is summarised and filtered. Returns the formatted
     * rows of the games that pass, or an empty list on rejection.
     */
    public List<String> g_bsc_read(String folder_path,String filename) {

        List<String> list = new ArrayList<>();

        File file1;
        file1 = new File(folder_path+"/"+filename);

        try {
            // 文字列読み込み
            FileInputStream fileInputStream = new FileInputStream(file1);
            InputStreamReader inputStreamReader
                    = new InputStreamReader(fileInputStream, "UTF-8");
            BufferedReader bufferedReader
                    = new BufferedReader(inputStreamReader);

            // Header fields used: 0 version, 1 place, 2 date, 3 time, 4 and 5 lanes, 7 oil, 10
            // game count.
            String str = bufferedReader.readLine();
            String basyo="",jikan="",hiduke_hj="",lane1="",lane2="",you_feet="",lane_info="";
            //ファイル内のゲーム数
            int game_kazu=0;
            if(str != null){

                String[] datas = str.split(",", 0);
                // A file with any other version tag yields no rows.
                if(datas[0].equals("BSC_V_01.001")==false) {
                    //ヘッダー不一致
                    bufferedReader.close();
                    return list;
                }
                basyo = datas[1];
                if (gl.s_key1_basyo.length() != 0) {
                    // The place filter is used as a regular expression against the whole place
                    // string. An invalid pattern throws PatternSyntaxException, which the last
                    // catch turns into no rows for this file.
                    if(basyo.matches(gl.s_key1_basyo)==false){ bufferedReader.close(); return list; }
                }
                hiduke_hj = datas[2];
                //日付で検索　空の場合は全期間
                String hiduke_from = gl.s_key1_hidukeFm.length() != 0 ? gl.s_key1_hidukeFm : "0000/01/01";
                String hiduke_to = gl.s_key1_hidukeTo.length() != 0 ? gl.s_key1_hidukeTo : "9999/12/31";
                // The date range is inclusive and compared as strings, which orders correctly only
                // for fixed-width, zero-padded values like the two defaults.
                if (hiduke_from.compareTo(hiduke_hj) > 0 || hiduke_to.compareTo(hiduke_hj) < 0) { bufferedReader.close(); return list; }
                jikan = datas[3];
                lane1 = datas[4];
                lane2 = datas[5];
                //レーン情報
                if(gl.s_key1_lane.length() != 0  ) {
                    // A file passes the lane filter if either of its two lanes equals the filter
                    // value.
                    if(gl.s_key1_lane.equals(lane1)==false && gl.s_key1_lane.equals(lane2)==false){ bufferedReader.close(); return list; }
                }
                you_feet = datas[7];
                //ｵｲﾙ
                if(gl.s_key1_feet.length() != 0) {
                    if(gl.s_key1_feet.equals(you_feet)==false){ bufferedReader.close(); return list; }
                }
                game_kazu = Integer.valueOf(datas[10]);

                // Builds the lane label from whichever lanes are present, with a comma when both
                // are, then adds the oil value.
                if (lane1.length() != 0){
                    if(lane2.length() != 0){
                        lane_info = "【ﾚｰﾝ："+lane1+","+ lane2;
                    }else{
                        lane_info = "【ﾚｰﾝ："+lane1;
                    }
                }else{   lane_info = "【ﾚｰﾝ："+lane2; }

                lane_info +=" ｵｲﾙ："+you_feet+"】";
            }
            int game=0;
            String[] datas2,datas4;


            // Each remaining line is one game: field 0 is its score, then come the per-frame
            // fields.
            while ((str = bufferedReader.readLine()) != null) {

                datas2 = str.split(",", 0);
                String score = datas2[0];
                //1ゲーム分のデータを集計

                List<String> bo_no = new ArrayList<>();
                List<String> spr = new ArrayList<>();
                List<String> style_no = new ArrayList<>();
                List<Integer> kumi_kaisu = new ArrayList<>();
                //1フレームあたり7項目
                for (int j = 0, p = 1; j < gl.gm[p].c_et_ballno.length; j++, p += 7) {
                    String ball_no = datas2[p];
                    String spat = datas2[p + 1];
                    String spat_pos = datas2[p + 2];
                    String style = datas2[p + 4];
                    //配球があれば保持
                    if(ball_no.length() != 0) {
                        boolean	no_check = false;
                        for (int i = 0; i < bo_no.size(); i++) {
                            if (ball_no.equals(bo_no.get(i))) {
                                no_check = true;
                                break;
                            }
                        }
                        if (no_check==false){
                            bo_no.add(ball_no);
                        }
                    }

                    //スパット・ﾎﾟｼﾞｼｮﾝの組ごとに回数を数える
                    if(spat.length() != 0 && spat_pos.length() != 0){
                        boolean	check = false;
                        for (int i = 0; i < spr.size(); i++) {
                            if (spr.get(i).equals(spat + "," + spat_pos)) {
                                kumi_kaisu.set(i, kumi_kaisu.get(i) + 1);
                                check = true;
                                break;
                            }
                        }
                        if (check==false){
                            spr.add(spat + "," + spat_pos);
                            kumi_kaisu.add(1);
                        }
                    }
                    // Styles are recorded for every frame, empty ones included, so index 0 is
                    // always the first frame.
                    style_no.add(style);
                }

                // Game numbers count lines read in this file, starting at 1.
                game +=1;
                String lane_no = "";
                // Each lane is padded to two digits and joined with a comma, so lanes 7 and 8 give
                // "07,08".
                if (lane1.length() != 0) {
                    lane_no = String.format("%02d", Integer.valueOf(lane1));
                }
                if (lane1.length() != 0) {
                    if (lane2.length() != 0) {
                        lane_no += ",";
                    }
                }
                if (lane2.length() != 0) {
                    lane_no += String.format("%02d", Integer.valueOf(lane2));
                }

                String hk_bo_no ="";
                if (bo_no.size() != 0) {
                    // Ball numbers are 1-based indexes into gl.bo. Each display name is cut to
                    // four characters, and the names are joined with commas.
                    hk_bo_no = String.format("%-4.4s", gl.bo[Integer.parseInt(bo_no.get(0))-1].c_bo_disp ).trim();
                    for (int i = 1; i < bo_no.size(); i++) {
                        hk_bo_no += "," +String.format("%-4.4s", gl.bo[Integer.parseInt(bo_no.get(i))-1].c_bo_disp).trim();
                    }
                }

                //回数が最も多いスパット・ﾎﾟｼﾞｼｮﾝの組を求める（組が無ければ0,0の0回）
                int ka_max = kumi_kaisu.size() != 0 ? kumi_kaisu.get(0) : 0;
                int ka_max_h = 0;
                for (int i = 1; i < kumi_kaisu.size(); i++) {
                    if (ka_max < kumi_kaisu.get(i)){
                        ka_max = kumi_kaisu.get(i);
                        ka_max_h = i;
                    }
                }
                // With no pairs, the spat and position shown are 0 and 0 with a count of 0.
                String[] datas3 = spr.size() != 0 ? spr.get(ka_max_h).split(",", 0) : new String[]{"0", "0"};

                //ゲーム数
                int game_to = 999;
                // The game-number range is inclusive. It defaults to 1 through 999 when a bound is
                // blank.
                int game_fm = gl.s_key1_gameFm.length() != 0 ? Integer.valueOf(gl.s_key1_gameFm) : 1;
                if (gl.s_key1_gameTo.length() != 0) {
                    game_to = Integer.valueOf(gl.s_key1_gameTo);
                }

                boolean	m_check;
                if (game >= game_fm && game <= game_to){
                    m_check = true;}else{m_check = false;}

                //配球系検索　からの場合は全数検索
                if (m_check==true) {
                    if (gl.s_key1_spat.length() != 0) {
                        // With fukumu 0, the game passes if any pair has the filter spat.
                        // Otherwise every pair's spat must match. With no pairs, the first mode
                        // fails and the second passes.
                        if (gl.s_key1_spat_fukumu == 0) {
                            m_check = false;
                            for (int s = 0; s < spr.size(); s++) {
                                datas4 = spr.get(s).split(",", 0);
                                if (datas4[0].length() != 0) {
                                    if (Integer.valueOf(gl.s_key1_spat) == Integer.valueOf(datas4[0])) {
                                        m_check = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            m_check = true;
                            for (int s = 0; s < spr.size(); s++) {
                                datas4 = spr.get(s).split(",", 0);
                                if (datas4[0].length() != 0) {
                                    if (Integer.valueOf(gl.s_key1_spat) != Integer.valueOf(datas4[0])) {
                                        m_check = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (m_check==true) {
                    //ﾎﾟｼﾞｼｮﾝ系検索　からの場合は全数検索
                    if (gl.s_key1_pos.length() != 0) {
                        // The position filter follows the same any-or-every rule, using the second
                        // half of each pair.
                        if (gl.s_key1_pos_fukumu==0) {
                            m_check = false;
                            for (int s = 0; s < spr.size(); s++) {
                                datas4 = spr.get(s).split(",", 0);
                                if ( datas4[1].length() != 0) {
                                    if (Integer.valueOf(gl.s_key1_pos) == Integer.valueOf(datas4[1])) {
                                        m_check = true;
                                        break;
                                    }
                                }
                            }
                        }else{
                            m_check = true;
                            for (int s = 0; s < spr.size(); s++) {
                                datas4 = spr.get(s).split(",", 0);
                                if ( datas4[1].length() != 0) {
                                    if (Integer.valueOf(gl.s_key1_pos) != Integer.valueOf(datas4[1])) {
                                        m_check = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (m_check==true) {
                    //球種
                    if (gl.s_key1_ballno != 0) {
                        if (gl.s_key1_ball_fukumu==0) {
                            m_check = false;
                            for (int p = 0; p < bo_no.size(); p++) {
                                if (bo_no.get(p).length() != 0) {
                                    if (gl.s_key1_ballno == Integer.valueOf(bo_no.get(p))) {
                                        m_check = true;
                                        break;
                                    }
                                }
                            }
                        }else{
                            m_check = true;
                            for (int p = 0; p < bo_no.size(); p++) {
                                if (bo_no.get(p).length() != 0) {
                                    if (gl.s_key1_ballno != Integer.valueOf(bo_no.get(p))){
                                        m_check = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (m_check==true) {
                    //スタイル

                    if (gl.s_key1_style != 0) {
                        if (gl.s_key1_style_fukumu==0) {
                            m_check = false;
                            for (int p = 0; p < style_no.size(); p++) {
                                if (style_no.get(p).length() != 0) {
                                    if (gl.s_key1_style == Integer.valueOf(style_no.get(p))) {
                                        m_check = true;
                                        break;
                                    }
                                }
                            }
                        }else{
                            m_check = true;
                            for (int p = 0; p < style_no.size(); p++) {

                                if (style_no.get(p).length() != 0) {
                                    if (gl.s_key1_style != Integer.valueOf(style_no.get(p))){
                                        m_check = false;
                                        break;
                                    }
                                }
                            }

                            //先頭フレームのスタイルが空なら対象外
                            if (m_check==true && style_no.get(0).length() == 0){
                                m_check = false;
                            }
                        }
                    }
                }
                // Row fields, separated by " | ": date, time, oil, game number, score, ball names
                // (padded or cut to 10), spat, position, pair count, lanes (padded or cut to 5),
                // and place with lane label. gl_To_dis_set relies on fields 4, 6 and 7, and the
                // click handler relies on fields 0 and 1.
                if (m_check==true) {
                    String feet = String.format("%2d", Integer.valueOf(you_feet));
                    String gmNo = String.format("%2d", Integer.valueOf(game));
                    String score1 = String.format("%3d", Integer.valueOf(score));
                    String bo_no1 = String.format("%-10.10s", hk_bo_no);
                    String spr1 = String.format("%2d", Integer.valueOf(datas3[0]));
                    String pos2 = String.format("%2d", Integer.valueOf(datas3[1]));
                    String kumiKaisu = String.format("%2d", Integer.valueOf(ka_max));

                    String lane_no1 = String.format("%-5.5s", lane_no);
                    String lane_you = String.format("%-10s", basyo + lane_info);
                    // 文字列変換
                    list.add(hiduke_hj + " | " + jikan + " | "+ feet + " |  " + gmNo +" |   " + score1 +" | " +bo_no1+ " | " + spr1 + " | " + pos2 + " |  " + kumiKaisu + " | " + lane_no1 + " | " + lane_you);
                }

                if (game >= game_kazu){
                    break;
                }
            }

            bufferedReader.close();
            inputStreamReader.close();
            fileInputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（FileNotFoundException）", Toast.LENGTH_SHORT).show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（UnsupportedEncodingException）", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（IOException）", Toast.LENGTH_SHORT).show();
        } catch (PatternSyntaxException e) {
            //場所が正規表現として不正な場合は一致しないものとする
            e.printStackTrace();
        }
        return list;
    }

}
