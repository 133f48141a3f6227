/*
 * Lists every plain file ending in .bsc found in the chosen folder (or the default folder when
 * none is set), keeping only files whose header passes the place pattern and date range kept in
 * the shared UserSetting singleton. g_bsc_read turns each kept file into pipe-separated summary
 * rows, and gl_To_dis_set sorts them by date or by average and shows them as monospace rows under
 * a header line. Tapping a row whose date and time form a 10-character key opens frame_list for
 * the file named by that key. The previous and next buttons scroll by a configured step.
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

//統計
public class toukei_disp_4 extends AppCompatActivity {

    /**
     * Shared settings singleton, set in onCreate before any other use; supplies folders, filter
     * keys, sort options and display sizes to every method here.
     */
    private UserSetting gl;

    /**
     * Key for the intent extra; its value is one newline-separated string.
     */
    public final static String EXTRA_DATA = "com.example.testactivitytrasdata.DATA";

    //列表示行抽出用
    List<String> list_disp;
    int list_line_max=10;
    int list_pos;

    /**
     * Display text rebuilt by gl_To_dis_set, one newline-terminated row per sorted record, later
     * split into list items.
     */
    String buf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.toukei_disp_4);
        //スクリーンオフを抑制
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //シングルトンのインスタンスを取得
        gl = UserSetting.getInstance(getApplicationContext());

        ListView lv_list = findViewById(R.id.lv_s_game_list);
        // No divider and zero divider height, so rows stack tightly and only the height set in the
        // adapter spaces them.
        lv_list.setDivider(new ColorDrawable(Color.TRANSPARENT));
        lv_list.setDividerHeight(0);    // 線の高さ

        //リストのアイテムにイベント処理 onCreate メソッドに
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) findViewById(R.id.lv_s_game_list);
                // The item is the displayed row "count | date | time | avg(total) | ...", so after
                // splitting on '|', arr[1] is the date and arr[2] the hour.
                String item = (String) listView.getItemAtPosition(position);

                boolean boolkey = false;
                String key_date = "";

                String  arr[] = item.split("\\|");

                // Rows with fewer than three fields leave boolkey false, so the tap does nothing.
                if(arr.length >= 3) {

                    //愛知：豊田：2019/10/20：250
                    key_date = arr[1].trim().substring(0,4)+arr[1].trim().substring(5,7)+arr[1].trim().substring(8,10)+arr[2].trim();

                    // Example: date "2019/10/20" and hour "09" give "2019102009"; a one-digit hour
                    // gives 9 characters and the tap is ignored. The key must also pass
                    // common.suuti_check.
                    if(key_date.length() == 10)
                        if( common.suuti_check(key_date))
                            boolkey = true;

                }

                if( boolkey ) {
                    //Activity遷移
                    Intent tabsIntent4 = new Intent(toukei_disp_4.this, frame_list.class);
                    // Extra is "2\n<folder>\n<key>.bsc\n"; the folder fallback matches the one
                    // used when the list was built, so the name points into the same folder.
                    tabsIntent4.putExtra(EXTRA_DATA, "2\n" + (gl.c_file_path.length() == 0 ? gl.env_default_folder : gl.c_file_path)+ "\n"+key_date+".bsc"+"\n");
                    startActivity(tabsIntent4 );
                }

            }
        });

        //全ページ反映
        TextView tw_list_tl = findViewById(R.id.tw_s_game_tl);
        // The header uses the same size and monospace face as the rows, so its column titles line
        // up with the row text.
        tw_list_tl.setTextSize(gl.env_text_size_toukei_4); //サイズ
        tw_list_tl.setTypeface(Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

        //画面初期設定
        game_ini();

    }

    //画面初期設定
    public void game_ini(){

        //内容表示
        gl_To_dis_set();

    }

    // ボタンのクリックイベント処理
    public void bn_next_onClick(View v) {
        ListView lv_list = findViewById(R.id.lv_s_game_list);
        // Moves the first visible row forward by env_scroll_size_toukei_4 rows.
        lv_list.setSelection(lv_list.getFirstVisiblePosition()+gl.env_scroll_size_toukei_4);

    }

    public void bn_previous_onClick(View v) {
        ListView lv_list = findViewById(R.id.lv_s_game_list);

        // Clamps at the top: first visible 3 with step 10 gives -7, so the list goes to row 0.
        if(lv_list.getFirstVisiblePosition()-gl.env_scroll_size_toukei_4 <0){
            lv_list.setSelection(0);
        }else{
            lv_list.setSelection(lv_list.getFirstVisiblePosition()-gl.env_scroll_size_toukei_4);
        }

    }

    // 戻るボタンクリック時
    public void bn_return_list_onClick(View v) {

        finish();
    }

    //格納内容（選択したボタンに対応したゲーム内容）をセット
    public void gl_To_dis_set(){

        //リストの取り込み
        list_disp = new ArrayList<>();

        // Reset on every rebuild.
        list_pos = 0;

        //変数宣言
        int i, j, s;
        List<String> list_g = new ArrayList<>();

        //フォルダーから一覧出力をします。
        String disp_dir;

        // Accepts non-directories whose whole name matches ".+\.bsc", so at least one character
        // must come before ".bsc".
        FilenameFilter fileNameFilter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if ((new File(dir +"/"+  name).isDirectory())) {
                    return(false);
                } else {

                    if (name.matches(".+\\.bsc")) {
                        return (true);//ゲームＣｓｖ
                    } else return (false);
                }
            }
        };

        //フォルダ未指定の場合はデフォルトフォルダ
        if(gl.c_file_path.length()==0){
            disp_dir= gl.env_default_folder;

        }else{
            disp_dir=gl.c_file_path;
        }

        File file = new File(disp_dir);
        // listFiles gives null when the folder is missing or unreadable; the null check below
        // turns that into an empty list and the "no file" toast.
        File[] list_fl = file.listFiles(fileNameFilter);

        //取り込んだファイル名からソート対象のリストを作成します。
        ArrayList<String> list = new ArrayList<>();
        if(list_fl != null) {
            for(File f: list_fl) {
                list.add(f.getName());
            }
        }

        // Name order only fixes the order rows enter list_csv; the display order comes from the
        // later sort.
        Collections.sort(list);//ファイル名の順番に並び詰め

        //リストにすべて取込
        if(list.size()==0) {
            Toast.makeText(this, "ファイルが存在しません。", Toast.LENGTH_SHORT).show();
        }else{

            ArrayList<String> list_csv = new ArrayList<>();
            ArrayList<String> list_sort = new ArrayList<>();

            for(j=0;j<list.size();j++) {

                // Files rejected by version, place or date yield no rows.
                list_g = g_bsc_read(disp_dir, list.get(j));

                for (i = 0; i < list_g.size(); i++) {

                    // Row fields: 0 date, 1 hour, 2 average, 3 total, 4 game score or "-", 5 game
                    // count, 6 row kind (1 info, 2 start comment, 3 end comment, 11 and up game
                    // number plus 10), 7 text.
                    String  arr[] = list_g.get(i).split("\\|");

                    list_csv.add(
                            arr[0].trim()+"|"+
                                    arr[1].trim()+"|"+
                                    arr[2].trim()+"|"+
                                    arr[3].trim()+"|"+
                                    arr[4].trim()+"|"+
                                    arr[5].trim()+"|"+
                                    arr[6].trim()+"|"+
                                    arr[7].trim()
                    );

                }

            }
            String sortkey="";
            String str_avg="";
            String str_w_tani="";
            String str_basyo="";

            for(i=0;i<list_csv.size();i++) {

                String  arr[] = list_csv.get(i).split("\\|");

                //昇順
                if(gl.s_key4_sort_list==0){
                    // Ascending: the kind padded to two characters, so within one file info,
                    // start, end and games 1..n sort in that order.
                    str_avg = String.format("%2d", Integer.parseInt(arr[6].trim()));//行種別
                }else{
                    //逆順
                    str_avg = String.format("%2d",Integer.parseInt(arr[5].trim())+10-Integer.parseInt(arr[6].trim()));//行種別
                }

                // Date order key is date+hour+kind. Average order prefixes "%03d" average and
                // "%05d" total, e.g. 185 and 555 give "18500555" before the date.
                if( gl.s_key4_sort== 0) {
                    //日付順
                    sortkey = arr[0]+arr[1]+str_avg;
                }else{
                    //アベレージ順
                    sortkey = String.format("%03d",Integer.parseInt(arr[2].trim()))+String.format("%05d",Integer.parseInt(arr[3].trim()))+
                            arr[0]+arr[1]+str_avg;
                }

                // The key becomes field 0, so every later index is shifted by one from list_csv.
                list_sort.add(sortkey+"|"+
                        arr[0].trim()+"|"+
                        arr[1].trim()+"|"+
                        arr[2].trim()+"|"+
                        arr[3].trim()+"|"+
                        arr[4].trim()+"|"+
                        arr[5].trim()+"|"+
                        arr[6].trim()+"|"+
                        arr[7].trim()) ;

            }

            // Plain string sort; the fixed-width padding in the key is what makes numbers compare
            // correctly.
            Collections.sort(list_sort);//ソートキーの順番に並び詰め

             //逆順
            if(gl.s_key4_sort_list==1) Collections.reverse(list_sort);

            buf ="";

            int cnt=0;

            for(i=0;i<list_sort.size();i++) {
                String  arr[] = list_sort.get(i).split("\\|");

                //件数
                cnt++;

                // Summary rows carry "-" as score and show "---".
                if(arr[5].equals("-"))   str_avg="---"; else    str_avg = String.format("%3d",Integer.parseInt(arr[5].trim()));//スコア

                // Kinds 1 to 3 have no game number; a game row shows kind minus 10, e.g. 12 shows
                // 2.
                if(arr[7].equals("1") || arr[7].equals("2") ||  arr[7].equals("3") )
                    str_w_tani="--";
                else
                    str_w_tani = String.format("%2d",Integer.parseInt(arr[7].trim())-10);//ゲーム番号

                // A game with no frame comments has "-" as text and shows an empty place column.
                if(arr[8].equals("-"))
                    str_basyo="";
                else
                    str_basyo=arr[8].trim();

                // Row layout: running count, date, hour, average(total), score, game count, game
                // number, text.
                String buf_a = String.format("%4d | ",cnt)+
                        arr[1].trim()+" | "+
                        arr[2].trim()+" | "+
                        String.format("%3d",Integer.parseInt(arr[3].trim())) +"("+

                        String.format("%5d",Integer.parseInt(arr[4].trim())) +") | "+
                        str_avg +" | "+

                        String.format("%2d",Integer.parseInt(arr[6].trim()))+" | "+
                        str_w_tani +" | "+
                        str_basyo +"\n";// 場所

                buf  = buf  + buf_a;

            }

            TextView tw_list_tl = (TextView)findViewById(R.id.tw_s_game_tl);

            // Widest length starts at the header length and grows to the longest row.
            int col_max =tw_list_tl.getText().length();

            String[] item = buf .split("\n", 0);

            for(j = 0 ; j < item.length ;j++){

                if(col_max < item[j].length())col_max = item[j].length();
            }

            //見出しを最長行の幅まで全角空白で延ばす
            if(col_max >tw_list_tl.getText().length()) {
                // A char array holds col_max NUL characters; each is replaced by a full-width
                // space and appended to the header.
                String blank = new String(new char[col_max]);
                tw_list_tl.setText( tw_list_tl.getText()+blank.replace('\0', '　') );
            }

            //仮で１回配列受渡し
            ListView lv_list = (ListView)findViewById(R.id.lv_s_game_list);

            // getView restyles every row, recycled or new, from the current settings.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_list_item_1) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) super.getView(position, convertView, parent);

                    textView.setTextSize(gl.env_text_size_toukei_4); //サイズ

                    // Minimum heights are cleared so setHeight can make rows shorter than the
                    // theme's default.
                    textView.setMinHeight(0);
                    textView.setMinimumHeight(0);
                    textView.setHeight(gl.env_takasa_size_toukei_4);

                    textView.setTypeface( Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL));

                    return textView;
                }
            };

            for(s = 0 ; s < item.length ;s++) adapter.add(item[s]);
            lv_list.setAdapter(adapter);

        }
    }

    /* 要求CSVファイルデータ取込 */
    public List<String> g_bsc_read(String  folder1,String  file1){

        // CSVファイルの読み込み
        List<String> csvList = new ArrayList<String>();

        // CSVファイルのフルパスをセット
        String fn = folder1+"/"+file1;

        // Header line, comma-separated: 0 version tag, 1 place, 2 date, 3 hour, 4 and 5 lanes, 7
        // oil, 8 start comment, 9 end comment, 10 game count.
        File file = new File (fn);

        try {
            FileInputStream fis = new FileInputStream (file);
            InputStreamReader isr = new InputStreamReader (fis , "UTF-8");
            BufferedReader br = new BufferedReader(isr);

            String str_info = "", str_start = "", str_end = "";
            String h_date="";
            String str_jikan = "";
            int str_head_c = 0;

            String buf = br.readLine();

            if(buf != null)
            {

                String ini_array[] = buf.split(",");

                // Any other version tag returns no rows for this file.
                if (!(ini_array[0].equals("BSC_V_01.001"))){
                    br.close();
                    return csvList;
                }

                String h_basyo = ini_array[1]; // 試合場所

                // The place key is a regular expression that must match the whole place; an
                // invalid pattern throws PatternSyntaxException, caught below, so the file yields
                // no rows.
                if(gl.s_key4_basyo.length()!=0 )
                    if( !(h_basyo.matches(gl.s_key4_basyo))) {
                        br.close();
                        return csvList;
                    }


                h_date = ini_array[2]; // 試合日

                String wk_from="";
                String wk_to="";

                // Empty bounds default to "0000/01/01" and "9999/12/31". Bounds are compared as
                // strings and inclusive, so dates must share the zero-padded yyyy/MM/dd form; from
                // "2019/10/01" rejects "2019/09/30".
                if(gl.s_key4_hidukeFm.length()!=0 )
                    wk_from = gl.s_key4_hidukeFm;
                else
                    wk_from = "0000/01/01";

                if(gl.s_key4_hidukeTo.length()!=0 )
                    wk_to = gl.s_key4_hidukeTo;
                else
                    wk_to = "9999/12/31";


                if( wk_from.compareTo(h_date) >0 ) {
                    br.close();
                    return csvList;
                }

                if( wk_to.compareTo(h_date) <0 ) {
                    br.close();
                    return csvList;
                }


                str_jikan = ini_array[3]; // 時
                String str_lane = ini_array[4]; // レーン
                String str_lane2 = ini_array[5]; // レーン
                int str_oil = Integer.parseInt(ini_array[7]); // オイル
                String str_start_c = ini_array[8]; // 開始コメント
                String str_end_c = ini_array[9]; // 終了コメント
                str_head_c = Integer.parseInt(ini_array[10]); // ゲーム行数

                //レーンは両方ある場合のみカンマで連結
                if(!str_lane.equals("") && !str_lane2.equals("")) {
                    // Both lanes give "3,4"; only the second gives the second; only the first
                    // keeps the first.
                    str_lane = str_lane + "," + str_lane2;
                }else if(str_lane.equals("")) {
                    str_lane = str_lane2;
                }

                str_info = "【場所】"+h_basyo +"【ﾚｰﾝ】"+str_lane+" 【ｵｲﾙ】"+String.format("%d",str_oil);
                str_start = "【開始ｺﾒﾝﾄ】"+str_start_c;
                str_end = "【終了ｺﾒﾝﾄ】"+str_end_c;
            }
            else
            {
                //空のファイル
                br.close();
                return csvList;
            }

            ArrayList<String> comment_list = new ArrayList<>();
            // Sized from the header count; reading stops early at end of file, so game_c may end
            // up smaller.
            int[] score = new int[str_head_c];
            int game_c = 0;     //読込ゲーム数
            int score_tl = 0;   //合計スコア

            while (game_c < str_head_c)
            {
                buf = br.readLine();
                if(buf == null) break;

                String[] head_state = buf.split(",");

                // Each game line starts with its score.
                score[game_c] = Integer.parseInt(head_state[0]);
                score_tl += score[game_c];

                //各フレームの項目を連結
                String s_comment = "";
                // Comment columns are 6, 13, 20 and so on, stepping by 7, once per element of
                // gl.gm[0].c_et_ballno; non-empty ones join as "1:text 3:text ".
                int col = 1;
                for(int f = 0; f < gl.gm[0].c_et_ballno.length; f++) {
                    col += 5;
                    if(head_state[col].length() != 0)
                        s_comment = s_comment + String.format("%d:", f + 1) + head_state[col] + " ";
                    col += 2;
                }

                if(s_comment.length() == 0) s_comment = "-";

                comment_list.add(s_comment);
                game_c++;
            }

            // Integer division, e.g. 555 over 3 games gives 185; no games gives 0 instead of
            // dividing by zero.
            int score_avg = (game_c != 0) ? score_tl / game_c : 0;

            // 日付・時・アベレージのあとに回数を追加
            if(gl.s_key4_w_tani ==0 || gl.s_key4_w_tani ==1 || gl.s_key4_w_tani ==2|| gl.s_key4_w_tani ==3  )
                csvList.add(h_date+"|"+str_jikan +"|" +String.format("%d",score_avg)
                        +"|"+ String.format("%d",score_tl)+"|-"+"|"+String.format("%d",game_c)+ "|" +"1"
                        +"|"+str_info);

            // With the check above, s_key4_w_tani selects rows: 0 gives info, start, end and each
            // game; 1 gives info, start and end; 2 gives info and start; 3 gives info and end; any
            // other value gives none.
            if(gl.s_key4_w_tani ==0 || gl.s_key4_w_tani ==1 || gl.s_key4_w_tani ==2  )
                csvList.add(h_date+"|"+str_jikan +"|" +String.format("%d",score_avg)
                        +"|"+ String.format("%d",score_tl)+"|-"+"|"+String.format("%d",game_c)+ "|" +"2"
                        +"|"+str_start);

            if(gl.s_key4_w_tani ==0 || gl.s_key4_w_tani ==1 || gl.s_key4_w_tani ==3  )
                csvList.add(h_date+"|"+str_jikan +"|" +String.format("%d",score_avg)
                        +"|"+ String.format("%d",score_tl)+"|-"+"|"+String.format("%d",game_c)+ "|" +"3"
                        +"|"+str_end);

            if(gl.s_key4_w_tani ==0 )
                for(int a=0; a< game_c; a++ ) {
                    // Game rows carry their own score and kind a+11, so game 1 has kind 11.
                    csvList.add(h_date + "|" + str_jikan + "|" + String.format("%d", score_avg)
                            + "|" + String.format("%d", score_tl) + "|" + String.format("%d", score[a]) + "|" + String.format("%d", game_c)
                            + "|" + String.format("%d", (a + 1 + 10))
                            + "|"+comment_list.get(a));
                }

            br.close();
            isr.close();
            fis.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // Read errors show a toast and fall through to return whatever rows were collected.
            Toast.makeText(this, "ＳＤカードへ読込エラー（FileNotFoundException）", Toast.LENGTH_SHORT).show();

        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（UnsupportedEncodingException）", Toast.LENGTH_SHORT).show();

        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "ＳＤカードへ読込エラー（IOException）", Toast.LENGTH_SHORT).show();

        }
        catch (PatternSyntaxException e)
        {
            //場所が正規表現として不正な場合は一致しないものとする
            e.printStackTrace();

        }

        // The empty list returned on rejection is what makes gl_To_dis_set skip the file.
        return csvList ;

    }



}
