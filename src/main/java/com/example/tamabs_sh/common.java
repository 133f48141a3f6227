/*
 * Static helpers for a ten-pin bowling record: they load a saved session into a UserSetting, turn
 * per-frame pin rows into ball counts, score games, build frame text and report missing entries.
 * g_file_read fills gl from a ".bsc" text file: a header line, then one line of throw details per
 * game, then one line of flattened pin states per pin game. pin_1_2_st converts a pin game's rows
 * (status 1 is down on the first ball, 2 is down on the second) into per-frame counts, which
 * game_scr scores; bst_game_scr and bst_sp_game_scr score variants where open frames are counted
 * as spares. frm_edit and frm_edit_10st build frame text through sc_1st, pin_split_check and
 * sc_suji_cnv, while g_data_check walks the same gm and pn arrays of gl to list unfilled fields.
 */
package com.example.tamabs_sh;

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

/**
 * Holds no fields of its own; every method is static and works only on its arguments, chiefly the
 * gm (per-throw entries) and pn (pin rows) arrays of the UserSetting passed in.
 */
public class common {

    //----------------------------------------------------------------
    // 数値が正しいか確かめる
    //----------------------------------------------------------------
    public static boolean suuti_check( String num ){
        // Accepts anything Double.parseDouble accepts, so "3" and "2.5" both give true, while ""
        // or "abc" give false.
        try	{
            Double.parseDouble( num ) ;
        }
        catch ( NumberFormatException e1 ){
            return false ;
        }
        return true ;
    }

    //----------------------------------------------------------------
    // ゲームの追加
    //----------------------------------------------------------------
    public static void gl_game_add(UserSetting gl ){

        // Appends a game by advancing both counters, so before the call c_game must be at least 1
        // and gm must have room for the new index; the previous game is gm[c_game-2] and the new
        // one gm[c_game-1].
        gl.c_pn_game++ ;
        gl.c_game++ ;

        // Points the pin display at the new pin game, starting on its first frame.
        gl.c_dis_pn_game = gl.c_pn_game ;
        gl.c_dis_pn_frame = 1 ;

        // 前のゲームの最後に結果が入力された投球の設定を次のゲームへ引き継ぎ
        for( int ipos = gl.gm[gl.c_game-2].c_et_ballno.length - 1 ; ipos > 8 ; ipos-- ) {
            // Scans the previous game's throw slots from the last index down to index 9 and copies
            // ball, spot, position, direction and style from the first slot found with a nonzero
            // result into slot 0 of the new game. With 12 slots, where slot 11 has result 0 and
            // slot 10 has a result, slot 10 is copied; if slots 9 and above all hold 0, nothing is
            // copied.
            if( gl.gm[gl.c_game-2].c_ro_ans[ipos] != 0 ){
                gl.gm[gl.c_game-1].c_et_ballno[0] = gl.gm[gl.c_game-2].c_et_ballno[ipos];
                gl.gm[gl.c_game-1].c_et_spat[0] = gl.gm[gl.c_game-2].c_et_spat[ipos];
                gl.gm[gl.c_game-1].c_et_pos[0] = gl.gm[gl.c_game-2].c_et_pos[ipos];
                gl.gm[gl.c_game-1].c_et_dir[0] = gl.gm[gl.c_game-2].c_et_dir[ipos];
                gl.gm[gl.c_game-1].c_et_style[0] = gl.gm[gl.c_game-2].c_et_style[ipos];
                // Stops at the highest-indexed slot that has a result, so no earlier slot
                // overwrites it.
                break;
            }
        }
    }

    //----------------------------------------------------------------
    // １投目
    //----------------------------------------------------------------
    public static String sc_1st(UserSetting gl, int arg_pn_game, int arg_pn_frame ){

        // Gives the first-ball text of one frame: counts pins with status 1 in
        // gl.pn[arg_pn_game].c_pin[arg_pn_frame] and passes that count and the split flag to
        // sc_suji_cnv. Seven downed pins on a split give "@7"; otherwise " 7".
        int i, count;
        boolean split_sts ;

        count = 0 ;
        for( i = 0 ; i < gl.pn[arg_pn_game].c_pin[arg_pn_frame].length ; i++ ){
            // Only status 1 counts here, so pins marked 2 (down on the second ball) are excluded
            // from the first-ball figure.
            if( gl.pn[arg_pn_game].c_pin[arg_pn_frame][i] == 1 ){
                count++ ;
            }
        }

        split_sts = split_check( gl , arg_pn_game , arg_pn_frame ) ;

        return sc_suji_cnv(count,split_sts);
    }

    //----------------------------------------------------------------
    // スプリットのチェック （引数ピン状態）
    //----------------------------------------------------------------
    public static boolean split_check(UserSetting gl, int arg_pn_game, int arg_pn_frame ) {
        // Runs the split test on one stored pin row, the same row sc_1st counts.
        return pin_split_check( gl.pn[arg_pn_game].c_pin[arg_pn_frame] );
    }
    /**
     * pin_st holds pin k at index k-1 and needs at least 10 entries. Only the value 1 counts as
     * down; any other value, including 2, counts as standing.
     */
    public static boolean pin_split_check( int pin_st[] ){

        // Every pattern requires the headpin down; with the headpin standing the method falls
        // through and returns false whatever the other pins are.
        if(pin_st[1-1] == 1){
            // The first nine checks each take one standing pin whose listed neighbours are all
            // down while some other listed pin still stands. For pins 7 and 10 alone standing: pin
            // 7 is up, 4 and 8 are down, and pin 10 is among the alternatives, so the pin-7 branch
            // returns true.
            if( pin_st[2-1] != 1 && pin_st[3-1] == 1 && pin_st[4-1] == 1 && pin_st[5-1] == 1 && pin_st[8-1] == 1 && (pin_st[6-1] != 1 || pin_st[7-1] != 1 || pin_st[9-1] != 1 || pin_st[10-1] != 1)){
                return true;
            }else if( pin_st[3-1] != 1 && pin_st[2-1] == 1 && pin_st[5-1] == 1 && pin_st[6-1] == 1 && pin_st[9-1] == 1 && (pin_st[4-1] != 1 || pin_st[7-1] != 1 || pin_st[8-1] != 1 || pin_st[10-1] != 1)){
                return true;
            }else if( pin_st[4-1] != 1 && pin_st[2-1] == 1 && pin_st[5-1] == 1 && pin_st[8-1] == 1 && (pin_st[3-1] != 1 || pin_st[6-1] != 1 || pin_st[9-1] != 1 || pin_st[10-1] != 1)){
                return true;
            }else if( pin_st[5-1] != 1 && pin_st[2-1] == 1 && pin_st[3-1] == 1 && pin_st[4-1] == 1 && pin_st[6-1] == 1 && pin_st[8-1] == 1 && pin_st[9-1] == 1 && (pin_st[7-1] != 1 || pin_st[10-1] != 1)){
                return true;
            }else if( pin_st[6-1] != 1 && pin_st[3-1] == 1 && pin_st[5-1] == 1 && pin_st[9-1] == 1 && (pin_st[2-1] != 1 || pin_st[4-1] != 1 || pin_st[7-1] != 1 || pin_st[8-1] != 1)){
                return true;
            }else if( pin_st[7-1] != 1 && pin_st[4-1] == 1 && pin_st[8-1] == 1 && (pin_st[2-1] != 1 || pin_st[3-1] != 1 || pin_st[5-1] != 1 || pin_st[6-1] != 1 || pin_st[9-1] != 1 || pin_st[10-1] != 1)){
                return true;
            }else if( pin_st[8-1] != 1 && pin_st[2-1] == 1 && pin_st[4-1] == 1 && pin_st[5-1] == 1 && pin_st[7-1] == 1 && pin_st[9-1] == 1 && (pin_st[3-1] != 1 || pin_st[6-1] != 1 || pin_st[10-1] != 1)){
                return true;
            }else if( pin_st[9-1] != 1 && pin_st[3-1] == 1 && pin_st[5-1] == 1 && pin_st[6-1] == 1 && pin_st[8-1] == 1 && pin_st[10-1] == 1 && (pin_st[2-1] != 1 || pin_st[4-1] != 1 || pin_st[7-1] != 1)){
                return true;
            }else if( pin_st[10-1] != 1 && pin_st[6-1] == 1 && pin_st[9-1] == 1 && (pin_st[2-1] != 1 || pin_st[3-1] != 1 || pin_st[4-1] != 1 || pin_st[5-1] != 1 || pin_st[7-1] != 1 || pin_st[8-1] != 1)){
                return true;
            }else if( pin_st[2-1] != 1 && pin_st[3-1] != 1 ){
                return true;
            }else if( pin_st[4-1] != 1 && pin_st[5-1] != 1 && pin_st[2-1] == 1 && pin_st[8-1] == 1 ){
                return true;
            }else if( pin_st[5-1] != 1 && pin_st[6-1] != 1 && pin_st[3-1] == 1 && pin_st[9-1] == 1 ){
                return true;
            }else if( pin_st[7-1] != 1 && pin_st[8-1] != 1 && pin_st[4-1] == 1 ){
                return true;
            }else if( pin_st[8-1] != 1 && pin_st[9-1] != 1 && pin_st[5-1] == 1 ){
                return true;
            }else if( pin_st[9-1] != 1 && pin_st[10-1] != 1 && pin_st[6-1] == 1 ){
                return true;
            }else{
                // No pattern matched. With only pin 7 standing, the pin-7 branch needs some other
                // pin up and the pair 7 and 8 needs pin 8 up, so the result is false.
                return false;
            }
        }
        return false ;
    }

    /**
     * Builds the text for a frame before the tenth: a strike is "   X", padded to the same four
     * characters as the two-part forms. Otherwise the first part is " G" for zero or sc_1st's
     * text, which reads the pin row gl.pn[game_no].c_pin[att_no] rather than bowling_st_1, and the
     * second part is " /", " -" or the digit.
     */
    public static String frm_edit(int bowling_st_1 ,int bowling_st_2,
                                  UserSetting gl, int game_no , int att_no ){

        String s_work ;

        if( bowling_st_1 == 10 ){
            s_work = "   X" ;
        }else{
            if( bowling_st_1 == 0 ){
                s_work = " G";
            }else{
                s_work = sc_1st( gl , game_no , att_no ) ;
            }
            // The spare test comes before the zero test, so 10 followed by nothing never reaches
            // here and 0 then 10 shows " G /".
            if( (bowling_st_1 + bowling_st_2) == 10){
                s_work += " /";
            }else{
                if( bowling_st_2 == 0 ){
                    s_work += " -";
                }else{
                    // The one-digit width fits only while bowling_st_2 stays below 10, which the
                    // spare branch above ensures whenever the two balls total at most 10.
                    s_work += String.format(" %01d",bowling_st_2);
                }
            }
        }
        return(s_work);
    }

    public static String frm_edit_10st(int bowling_st_1, int bowling_st_2,
                                  UserSetting gl , int game_no , int att_no ){

        String s_work ;

        if( bowling_st_1 == 10 ){
            s_work = "X" ;
        }else{
            if( bowling_st_1 == 0 ){
                s_work = "G";
            }else{
                s_work = sc_1st( gl , game_no , att_no ) ;
            }
            if( (bowling_st_1 + bowling_st_2) == 10){
                s_work += "/";
            }else{
                if( bowling_st_2 == 0 ){
                    s_work += "-";
                }else{
                    s_work += String.format("%01d",bowling_st_2);
                }
            }
        }
        return(s_work);
    }

    /**
     * Fills ball_1_st[i] and ball_2_st[i] with the number of pins down on the first and second
     * ball of each row i of pin_st; both arrays need at least as many entries as pin_st has rows.
     * Status values other than 1 and 2 are ignored.
     */
    public static void pin_1_2_st(int ball_1_st[] , int ball_2_st[] , int pin_st[][] )
    {
        int i;
        int ipos ;

        // Each row's counts are reset before counting, so arrays reused from an earlier call hold
        // no stale totals.
        for( i = 0; i < pin_st.length ; i++){
            ball_1_st[i] = 0 ;
            ball_2_st[i] = 0 ;
            for( ipos = 0 ; ipos < pin_st[i].length ; ipos++ ){
                switch( pin_st[i][ipos] ){
                    case 1 : // 倒れてる
                        ball_1_st[i]++ ;
                        break ;
                    case 2 : // ２投目で倒れた
                        // Second-ball pins count for rows 0 to 9 and for row 10 only when row 9's
                        // first ball was a strike; row 10 is read after row 9 in this loop, so
                        // ball_1_st[9] is already final. With ten down on row 9's first ball and
                        // row 10 holding 6 pins at 1 and 4 at 2, row 10 gets 6 and 4; had row 9's
                        // first ball been 7, ball_2_st[10] would stay 0. Row 11's second-ball pins
                        // are never counted.
                        if( i <= 9 ){
                            ball_2_st[i]++ ;
                        }else if( i == 10 && ball_1_st[9] == 10 ){
                            ball_2_st[i]++ ;
                        }
                        break ;
                }
            }
        }
    }

    //---------------------------------------------------------------------
    // 最終１ピン、１００分率の取得
    //---------------------------------------------------------------------
    public static int scr_100_get( int i_first, int i_second , int i_third ){

        // The *100/100 leaves each value unchanged, so the result is i_first/10 + (30 − (i_second
        // − i_first)/10) + (40 − (i_third − i_first)×40/300), truncated toward zero. For 150, 200
        // and 300: 15 + 25 + 20 = 60.
        return(  (int)(( (double) i_first / 300 * 100 / 100 * 30 ) +
                (30 - ( (double) (i_second - i_first) / 300 * 100 / 100 * 30 ) )
                + (40 - ( (double) (i_third - i_first) / 300 * 100 / 100 * 40 ) )) ) ;
    }


    /**
     * Returns the names of plain files in g_file_path whose whole name matches ".+\.bsc"
     * (case-sensitive, at least one character before ".bsc", so ".bsc" alone is skipped), ordered
     * descending.
     */
    public static ArrayList<String> file_name_get( String g_file_path )
    {
        ArrayList<String> s_data_buf = new ArrayList<String>();

        // 指定フォルダ内のファイル名一覧
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // The candidate is rebuilt from dir and name so that directories, even ones named
                // like "x.bsc", are rejected before the name test.
                if (!new File(dir + "/" + name).isDirectory()) //ディレクトリじゃなければ許可する
                    if (name.matches(".+\\.bsc")) //bscだけ許可
                    {
                        return true;
                    } else {
                        return false;
                    }
                return false;
            }
        };

        // ファイル名一覧を取得
        File[] files = new File(g_file_path).listFiles(filter);
        // listFiles returns null when the path is not a readable directory; the method then
        // returns an empty list instead of failing.
        if(files != null ) {

            for (File file : files) {
                s_data_buf.add(file.getName());
            }
        }
        // Sorting and then reversing gives descending order, so "b.bsc" comes before "a.bsc".
        Collections.sort(s_data_buf);
        Collections.reverse(s_data_buf);

        return s_data_buf;
    }

    /**
     * Returns the names of subdirectories of g_file_path in ascending order, always headed by
     * "..", even when the path cannot be listed.
     */
    public static ArrayList<String> folder_name_get(String g_file_path )
    {
        // ディレクトリじゃなければ許可しない
        FilenameFilter filter = new FilenameFilter() {
            public boolean accept(File dir, String name) {
                if (new File(dir + "/" + name).isDirectory()) {
                    return true;
                }
                return false;
            }
        };

        // ディレクトリ名一覧を取得
        File[] files = new File(g_file_path).listFiles(filter);
        ArrayList<String> s_data = new ArrayList<String>();

        if(files != null ){
            for (File f : files) {
                s_data.add(f.getName());
            }
        }
        Collections.sort(s_data);
        // ".." is inserted after the sort so it stays first: subfolders "b" and "a" give "..",
        // "a", "b".
        s_data.add(0,"..");

        return s_data;
    }

    //----------------------------------------------------------------
    // ファイル読み込み
    //----------------------------------------------------------------
    public static boolean g_file_read( String arg_g_file_path , String arg_g_file_name , UserSetting gl){

        // Loads a saved session into gl and returns true on success, false when the file cannot be
        // opened or read or its header tag differs. gl is filled in place while reading, so a
        // failure partway leaves a mix of old and new data.
        int i_game = 0;
        int i_pn_game = 0 ;

        // Path and name are stored before opening, so they change even when the load then fails.
        gl.c_file_name = arg_g_file_name ;
        gl.c_file_path = arg_g_file_path ;

        System.out.printf( "gl.c_file_path[%s] gl.c_file_name[%s]\n", gl.c_file_path , gl.c_file_name);

        // csvファイル
        File csvFile = new File(arg_g_file_path + "/" + arg_g_file_name);
        FileInputStream csvFileInFolder = null;
        try {
            csvFileInFolder = new FileInputStream(csvFile);
            // The file is decoded as UTF-8; the named charset is checked here, which is where
            // UnsupportedEncodingException could arise.
            InputStreamReader inputStreamReader = new InputStreamReader(csvFileInFolder, "UTF-8");
            BufferedReader br = new BufferedReader(inputStreamReader);

            // 1行目（ヘッダ）を読み込む
            String line = br.readLine();
            // An empty file skips the header, so c_game and c_pn_game keep their earlier values
            // and the loops below meet end of file at once.
            if (line != null ) {
                // split with limit 0 drops trailing empty fields, so the array may be shorter than
                // the number of commas suggests.
                String[] s_data_buf =  line.split(",", 0) ;

                // The first header field must equal the format tag exactly; otherwise the reader
                // is closed and false returned without touching the game data.
                if( s_data_buf[0].equals("BSC_V_01.001") != true ){
                    br.close();
                    return false;
                }

                gl.c_et_basyo = s_data_buf[1] ;
                gl.c_et_hiduke = s_data_buf[2] ;
                gl.c_et_jikan = s_data_buf[3] ;
                gl.c_et_hidari_lane_no = s_data_buf[4] ;
                gl.c_et_migi_lane_no = s_data_buf[5] ;
                // Integer fields that fail to parse throw NumberFormatException, which none of the
                // catches below handle.
                gl.c_ro_start_lane = Integer.parseInt(s_data_buf[6]) ;
                gl.c_et_oil_feet = s_data_buf[7] ;
                gl.c_et_start_comt = s_data_buf[8] ;
                gl.c_et_end_comt = s_data_buf[9] ;

                // These two counts bound the game-line loop and the pin-line loop that follow.
                gl.c_game = Integer.parseInt(s_data_buf[10]) ;
                gl.c_pn_game = Integer.parseInt(s_data_buf[11]) ;
            }

            i_game = 0 ;

            // Reads one line per game until c_game lines are read or the file ends; a short file
            // leaves later gm entries untouched.
            while( i_game != gl.c_game ) {

                line = br.readLine();
                if (line == null) {
                    break;
                }

                String[] s_data_buf =  line.split(",", 0) ;

                gl.gm[i_game].c_et_score =  s_data_buf[0];

                // After the score in field 0, each throw slot takes seven consecutive fields:
                // ball, spot, position, direction, style, comment and result. Slot ipos therefore
                // starts at field 1 + 7×ipos; slot 2 uses fields 15 to 21, with its result in 21.
                for( int i_pos = 1 , ipos = 0 ; ipos < gl.gm[i_game].c_et_ballno.length ; ipos++ ){
                    gl.gm[i_game].c_et_ballno[ipos] =  s_data_buf[i_pos++];
                    gl.gm[i_game].c_et_spat[ipos] =  s_data_buf[i_pos++];
                    gl.gm[i_game].c_et_pos[ipos] =  s_data_buf[i_pos++];
                    gl.gm[i_game].c_et_dir[ipos] =  s_data_buf[i_pos++];
                    gl.gm[i_game].c_et_style[ipos] =  s_data_buf[i_pos++];
                    gl.gm[i_game].c_et_comt[ipos] =  s_data_buf[i_pos++];

                    // A non-numeric result field is stored as 3 instead of failing the load.
                    if( suuti_check( s_data_buf[i_pos]) ){
                        gl.gm[i_game].c_ro_ans[ipos] = Integer.parseInt(s_data_buf[i_pos]);
                    }else{
                        gl.gm[i_game].c_ro_ans[ipos] =  3 ;
                    }
                    i_pos++ ;
                }

                i_game++ ;
            }

            i_pn_game = 0 ;

            // Each remaining line holds one pin game's rows flattened row by row; pin-game indices
            // start at 0 and rise with each line read.
            while (true) {

                line = br.readLine();
                if (line == null) {
                    break;
                }

                String[] s_data_buf = line.split(",", 0);

                int ipos = 0 ;
                // Values are read row-major: with rows of 10 pins, field 13 is row 1, pin index 3.
                for( int ipos_x = 0 ; ipos_x < gl.pn[i_pn_game].c_pin.length ; ipos_x++ ){
                    for( int ipos_y = 0 ; ipos_y < gl.pn[i_pn_game].c_pin[ipos_x].length ; ipos_y++ ){
                        gl.pn[i_pn_game].c_pin[ipos_x][ipos_y] = Integer.parseInt(s_data_buf[ipos++]);
                    }
                }
                i_pn_game++ ;
                // Stops after c_pn_game lines; reaching end of file first also stops the loop.
                if( i_pn_game == gl.c_pn_game ){
                    break ;
                }
            }
            // The reader chain is closed only on this successful path.
            br.close();
            inputStreamReader.close();
            csvFileInFolder.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // Display positions return to the first game and frame only after a full successful read.
        gl.c_dis_game = 1 ;
        gl.c_dis_frame = 1 ;

        gl.c_dis_pn_game = 1 ;
        gl.c_dis_pn_frame = 1 ;
        return true ;
    }

    //---------------------------------------------------------------------
    // ゲーム得点の取得（上部引数：ピン状態）
    //---------------------------------------------------------------------
    public static int game_scr( int pin_st[][] , int ball_1_st[] , int ball_2_st[] ){

        // Scores one game from per-frame counts; pin_st only sets how many indices are walked.
        // Indices 0 to 8 are normal frames, 9 is the tenth frame, and 10 and 11 hold its extra
        // balls, so the ball arrays need as many entries as pin_st has rows (at least 12 to reach
        // index 11).
        int i;
        int score = 0;

        for (i = 0; i < pin_st.length; i++) {
            // A strike adds the next two balls and a spare the next one; the two balls after a
            // strike come from the next index's first ball plus either its second ball or, when
            // that is also a strike, the following index's first ball.
            if (i <= 8) {
                score += ball_1_st[i];
                score += ball_2_st[i];
                if (ball_1_st[i] == 10) {
                    // For frame 8 followed by a tenth-frame strike, index 10 supplies the second
                    // bonus ball.
                    if (ball_1_st[i + 1] == 10) {
                        score += ball_1_st[i + 1];
                        score += ball_1_st[i + 2];
                    } else {
                        score += ball_1_st[i + 1];
                        score += ball_2_st[i + 1];
                    }
                } else if ((ball_1_st[i] + ball_2_st[i]) == 10) {
                    score += ball_1_st[i + 1];
                }
            } else if (i == 9) {
                // The tenth frame adds its first ball on a strike, or both balls otherwise.
                if (ball_1_st[i] == 10) {
                    score += ball_1_st[i];
                } else {
                    score += ball_1_st[i];
                    score += ball_2_st[i];
                    // An open tenth frame ends scoring here, so no extra balls are counted.
                    if (ball_1_st[i] + ball_2_st[i] == 10) {
                    } else {
                        break;
                    }
                }
            } else if (i == 10) {
                /* ストライクの場合 */
                if (ball_1_st[i] == 10) {

                    /* ストライクなので加算のみ */
                    score += ball_1_st[i];

                    /* 9Fがストライクでなければ11Fは無いのでbreak */
                    if (ball_1_st[9] != 10) {
                        break;
                    } else {
                    }
                }
                /* ストライクでなければここで終了 */
                else {

                    /* 9Fがストライクなら2投加算 */
                    if (ball_1_st[9] == 10) {
                        score += ball_1_st[i];
                        score += ball_2_st[i];
                    }
                    /* 9Fがストライクじゃなければ１投のみ加算 */
                    else {
                        score += ball_1_st[i];
                    }
                    break;
                }
            } else if (i == 11) {
                // Index 11 is only reached after two tenth-frame strikes; both branches add its
                // first ball alone. A perfect game gives 30 × 9 = 270, then 10 at index 9, 10 at
                // index 10 and 10 at index 11, for 300.
                if (ball_1_st[i] == 10) {
                    score += ball_1_st[i];
                } else {
                    score += ball_1_st[i];
                }
            }
        }
        return( score ) ;
    }

    //---------------------------------------------------------------------
    // ゲーム得点の取得(ストレート版　引数：ピン状態）
    //---------------------------------------------------------------------
    public static int bst_game_scr( int pin_st[] ){

        // Scores a game from first-ball counts alone, counting every non-strike frame as
        // converted; pin_st needs at least 12 entries.
        int i;
        int score = 0;
        int ball_1_st[] = new int[ 12 ] ;
        int ball_2_st[] = new int[ 12 ] ;

        // ピン状態から１投目、２投目のセット
        for( i = 0 ; i < 12 ; i++ ){
            // Each frame's second ball becomes 10 minus its first, so a strike gets 0 and a 9 gets
            // 1. Index 10 gets a second ball only after a tenth-frame strike; otherwise it keeps
            // the 0 from the new array.
            ball_1_st[i] = pin_st[i] ;
            if( i == 10 ){
                if( ball_1_st[9] == 10  ){
                    ball_2_st[i] = 10 - ball_1_st[i] ;
                }
            }else{
                ball_2_st[i] = 10 - ball_1_st[i] ;
            }
        }

        // Same scoring walk as game_scr. With 9 on every first ball, frames 0 to 8 score 19 each
        // (171), the tenth adds 10 (181), and index 10 adds its first ball 9, giving 190.
        for (i = 0; i < 12; i++) {
            if (i <= 8) {
                score += ball_1_st[i];
                score += ball_2_st[i];
                if (ball_1_st[i] == 10) {
                    if (ball_1_st[i + 1] == 10) {
                        score += ball_1_st[i + 1];
                        score += ball_1_st[i + 2];
                    } else {
                        score += ball_1_st[i + 1];
                        score += ball_2_st[i + 1];
                    }
                } else if ((ball_1_st[i] + ball_2_st[i]) == 10) {
                    score += ball_1_st[i + 1];
                }
            } else if (i == 9) {
                if (ball_1_st[i] == 10) {
                    score += ball_1_st[i];
                } else {
                    score += ball_1_st[i];
                    score += ball_2_st[i];
                    if (ball_1_st[i] + ball_2_st[i] == 10) {
                    } else {
                        break;
                    }
                }
            } else if (i == 10) {
                /* ストライクの場合 */
                if (ball_1_st[i] == 10) {

                    /* ストライクなので加算のみ */
                    score += ball_1_st[i];

                    /* 9Fがストライクでなければ11Fは無いのでbreak */
                    if (ball_1_st[9] != 10) {
                        break;
                    } else {
                    }
                }
                /* ストライクでなければここで終了 */
                else {

                    /* 9Fがストライクなら2投加算 */
                    if (ball_1_st[9] == 10) {
                        score += ball_1_st[i];
                        score += ball_2_st[i];
                    }
                    /* 9Fがストライクじゃなければ１投のみ加算 */
                    else {
                        score += ball_1_st[i];
                    }
                    break;
                }
            } else if (i == 11) {
                if (ball_1_st[i] == 10) {
                    score += ball_1_st[i];
                } else {
                    score += ball_1_st[i];
                }
            }
        }
        return( score ) ;
    }

    //---------------------------------------------------------------------
    // ゲーム得点の取得(スプリット判定付きストレート版　引数：ピン状態）
    //---------------------------------------------------------------------
    public static int bst_sp_game_scr( int pin_st[][] , int ball_1_st[] , int ball_2_st[] ){

        // Like bst_game_scr but keeps the recorded second ball wherever the pin row is a split, so
        // only non-split open frames are counted as converted; pin_st and both ball arrays need at
        // least 12 entries.
        int i;
        int score = 0;
        int b_1_st[] = new int[ 12 ] ;
        int b_2_st[] = new int[ 12 ] ;

        // The counts are copied into local arrays, so the caller's ball_1_st and ball_2_st are
        // read but not changed.
        for( i = 0 ; i < 12 ; i++ ){
            b_1_st[i] = ball_1_st[i] ;
            b_2_st[i] = ball_2_st[i] ;
            if( i == 10 ){
                if( b_1_st[9] == 10  ){
                    // For index 10 the split test reads row 9, and the second ball is replaced
                    // only after a tenth-frame strike.
                    if( pin_split_check( pin_st[i-1]) != true ){
                        b_2_st[i] = 10 - b_1_st[i] ;
                    }
                }
            }else{
                // A strike row has every pin down, no pattern matches, and the second ball becomes
                // 0. A first ball of 8 with a recorded second of 1 becomes a spare when the row is
                // not a split and stays 9 when it is.
                if( pin_split_check( pin_st[i]) != true ){
                    b_2_st[i] = 10 - b_1_st[i] ;
                }
            }
        }

        // From here the scoring walk matches game_scr, run on the adjusted copies.
        for ( i = 0; i < 12; i++) {
            if (i <= 8) {
                score += b_1_st[i];
                score += b_2_st[i];
                if (b_1_st[i] == 10) {
                    if (b_1_st[i + 1] == 10) {
                        score += b_1_st[i + 1];
                        score += b_1_st[i + 2];
                    } else {
                        score += b_1_st[i + 1];
                        score += b_2_st[i + 1];
                    }
                } else if ((b_1_st[i] + b_2_st[i]) == 10) {
                    score += b_1_st[i + 1];
                }
            } else if (i == 9) {
                if (b_1_st[i] == 10) {
                    score += b_1_st[i];
                } else {
                    score += b_1_st[i];
                    score += b_2_st[i];
                    if (b_1_st[i] + b_2_st[i] == 10) {
                    } else {
                        break;
                    }
                }
            } else if (i == 10) {
                /* ストライクの場合 */
                if (b_1_st[i] == 10) {

                    /* ストライクなので加算のみ */
                    score += b_1_st[i];

                    /* 9Fがストライクでなければ11Fは無いのでbreak */
                    if (b_1_st[9] != 10) {
                        break;
                    } else {
                    }
                }
                /* ストライクでなければここで終了 */
                else {

                    /* 9Fがストライクなら2投加算 */
                    if (b_1_st[9] == 10) {
                        score += b_1_st[i];
                        score += b_2_st[i];
                    }
                    /* 9Fがストライクじゃなければ１投のみ加算 */
                    else {
                        score += b_1_st[i];
                    }
                    break;
                }
            } else if (i == 11) {
                if (b_1_st[i] == 10) {
                    score += b_1_st[i];
                } else {
                    score += b_1_st[i];
                }
            }
        }
        return( score ) ;
    }

    //----------------------------------------------------------------
    // データ状態チェック（入力もれチェック）
    //----------------------------------------------------------------
    public static String g_data_check( UserSetting gl ){
        // Reports unfilled throw entries for each game up to c_game, using pin row gl.pn[i] for
        // game i to decide how many tenth-frame slots should be filled. The result is empty when
        // nothing is missing.
        int i,j ;
        int ball_1_st[] ;
        int ball_2_st[] ;

        int d_ballno , d_spat , d_pos ,d_dir ,d_style, d_ans ;
        String err_msg = "" ;

        for( i = 0 ;  i< gl.c_game ; i++){
            ball_1_st = new int[12] ;
            ball_2_st = new int[12] ;
            pin_1_2_st( ball_1_st , ball_2_st , gl.pn[i].c_pin ) ;

            d_ballno = 0 ;
            d_spat = 0 ;
            d_pos = 0 ;
            d_dir = 0 ;
            d_style = 0 ;
            d_ans = 0 ;

            for( j = 0 ; j < gl.gm[i].c_et_ballno.length ; j++ ){
                // A slot counts as missing for each of its five text fields that is empty, and
                // separately for a result of 0.
                if( gl.gm[i].c_et_ballno[j].length() == 0 ){
                    d_ballno++ ;
                }
                if( gl.gm[i].c_et_spat[j].length() == 0 ){
                    d_spat++ ;
                }
                if( gl.gm[i].c_et_pos[j].length() == 0 ){
                    d_pos++ ;
                }
                if( gl.gm[i].c_et_dir[j].length() == 0 ){
                    d_dir++ ;
                }
                if( gl.gm[i].c_et_style[j].length() == 0 ){
                    d_style++ ;
                }
                if( gl.gm[i].c_ro_ans[j]== 0 ){
                    d_ans++ ;
                }

                // Slots 0 to 9 are always checked; after slot 9 the walk stops when the tenth
                // frame is neither a strike nor a spare.
                if( j == 9 ){
                    if( ball_1_st[j] != 10 && (ball_1_st[j] + ball_2_st[j]) != 10 ){
                        break;
                    }
                }else{
                    // Slot 10 is checked after a tenth-frame strike or spare, but slot 11 only
                    // when both row 9's first ball and row 10's first ball were strikes.
                    if( j == 10 && (ball_1_st[j-1] != 10 || ball_1_st[j] != 10 ) ){
                        break;
                    }
                }
            }

            // Adds one line per game with gaps, listing only nonzero counts: three empty ball
            // entries and one zero result in game 2 add "\n【2ゲーム】 ﾎﾞｰﾙ:3 結果:1".
            if( d_ballno != 0 || d_spat != 0 || d_pos != 0 || d_dir != 0 || d_style != 0 || d_ans != 0 ){
                err_msg +=  "\n";
                err_msg +=  "【"+ String.format("%d",i+1) + "ゲーム】" ;

                if( d_ballno != 0 ){
                    err_msg +=  " ﾎﾞｰﾙ:" + String.format("%d",d_ballno) ;
                }
                if( d_spat != 0 ){
                    err_msg +=  " ｽﾊﾟｯﾄ:" + String.format("%d",d_spat) ;
                }
                if( d_pos != 0 ){
                    err_msg +=  " 立ち位置:" + String.format("%d",d_pos) ;
                }
                if( d_dir != 0 ){
                    err_msg +=  " 方向:" + String.format("%d",d_dir) ;
                }
                if( d_style != 0 ){
                    err_msg +=  " ｽﾀｲﾙ:" + String.format("%d",d_style) ;
                }
                if( d_ans != 0 ){
                    err_msg +=  " 結果:" + String.format("%d",d_ans) ;
                }
            }
        }
        // Each game's text starts with a newline, so a non-empty result begins with a line break.
        return( err_msg ) ;
    }

    /**
     * Turns a pin count into two-character text: 0 is " G", 10 is " X" and 1 to 9 are the digit
     * after a space. Any other count returns the empty string.
     */
    public static String sc_suji_cnv(int strike , boolean split_sts){

        String wk_s = "" ;

        if( split_sts != true ){
            switch( strike ){
                case 0:
                    wk_s = " G" ;
                    break ;
                case 1:
                    wk_s = " 1" ;
                    break ;
                case 2:
                    wk_s = " 2" ;
                    break ;
                case 3:
                    wk_s = " 3" ;
                    break ;
                case 4:
                    wk_s = " 4" ;
                    break ;
                case 5:
                    wk_s = " 5" ;
                    break ;
                case 6:
                    wk_s = " 6" ;
                    break ;
                case 7:
                    wk_s = " 7" ;
                    break ;
                case 8:
                    wk_s = " 8" ;
                    break ;
                case 9:
                    wk_s = " 9" ;
                    break ;
                case 10:
                    wk_s = " X" ;
                    break ;
            }
        }else{
            // On a split, counts 1 to 9 take an "@" in place of the leading space; 0 and 10 look
            // the same either way.
            switch( strike ){
                case 0:
                    wk_s = " G" ;
                    break ;
                case 1:
                    wk_s = "@1" ;
                    break ;
                case 2:
                    wk_s = "@2" ;
                    break ;
                case 3:
                    wk_s = "@3" ;
                    break ;
                case 4:
                    wk_s = "@4" ;
                    break ;
                case 5:
                    wk_s = "@5" ;
                    break ;
                case 6:
                    wk_s = "@6" ;
                    break ;
                case 7:
                    wk_s = "@7" ;
                    break ;
                case 8:
                    wk_s = "@8" ;
                    break ;
                case 9:
                    wk_s = "@9" ;
                    break ;
                case 10:
                    wk_s = " X" ;
                    break ;
            }
        }
        return( wk_s ) ;
    }

    /**
     * Full-width counterpart of sc_suji_cnv giving one character, with the empty string for counts
     * outside 0 to 10.
     */
    public static String sc_suji_cnv2(int strike , boolean split_sts){

        String wk_s = "" ;

        if( split_sts != true ){
            switch( strike ){
                case 0:
                    wk_s = "Ｇ" ;
                    break ;
                case 1:
                    wk_s = "１" ;
                    break ;
                case 2:
                    wk_s = "２" ;
                    break ;
                case 3:
                    wk_s = "３" ;
                    break ;
                case 4:
                    wk_s = "４" ;
                    break ;
                case 5:
                    wk_s = "５" ;
                    break ;
                case 6:
                    wk_s = "６" ;
                    break ;
                case 7:
                    wk_s = "７" ;
                    break ;
                case 8:
                    wk_s = "８" ;
                    break ;
                case 9:
                    wk_s = "９" ;
                    break ;
                case 10:
                    wk_s = "Ｘ" ;
                    break ;
            }
        }else{
            // Split counts 1 to 9 become circled digits, while 0 and 10 keep the plain full-width
            // "Ｇ" and "Ｘ".
            switch( strike ){
                case 0:
                    wk_s = "Ｇ" ;
                    break ;
                case 1:
                    wk_s = "①" ;
                    break ;
                case 2:
                    wk_s = "②" ;
                    break ;
                case 3:
                    wk_s = "③" ;
                    break ;
                case 4:
                    wk_s = "④" ;
                    break ;
                case 5:
                    wk_s = "⑤" ;
                    break ;
                case 6:
                    wk_s = "⑥" ;
                    break ;
                case 7:
                    wk_s = "⑦" ;
                    break ;
                case 8:
                    wk_s = "⑧" ;
                    break ;
                case 9:
                    wk_s = "⑨" ;
                    break ;
                case 10:
                    wk_s = "Ｘ" ;
                    break ;
            }
        }
        return( wk_s ) ;
    }
}
