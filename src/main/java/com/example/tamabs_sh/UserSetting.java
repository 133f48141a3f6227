/*
 * Holds every persisted setting of the app in one object: display sizes, the current entry form,
 * 99-slot tables for balls, styles, comments, games and pin states, and five sets of search keys.
 * getInstance reads the whole object as one JSON string from the default SharedPreferences and
 * parses it with Gson. If nothing is stored yet, it builds the values from getDefaultInstance.
 * saveInstance writes the whole object back under the same key. Each getInstance call returns a
 * new object, so changes only persist once saveInstance is called on the object that was changed.
 */
package com.example.tamabs_sh;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserSetting {

	/**
	 * The single preference key that holds the entire JSON; renaming it would make getInstance
	 * fall back to defaults and ignore settings already saved.
	 */
	private final static String USER_SETTING_PREF_KEY = "USER_SETTING";

	public String c_file_name = "";
	public String c_file_path = "";
	public int c_file_mode;
	public String c_tw_file_name;
	public String c_tw_msg;
	public String c_et_start_comt;
	public String c_et_end_comt;
	public String c_et_oil_feet;
	public String c_et_migi_lane_no;
	public String c_et_hidari_lane_no;
	public String c_et_jikan;
	public String c_et_hiduke;
	public String c_et_basyo;
	public int c_pn_game;
	public int c_dis_pn_frame;
	public int c_dis_pn_game;
	public int c_ro_start_lane;
	public int c_game;
	public int c_dis_frame;
	public int c_dis_game;
	public float env_text_size_game;
	public int env_scroll_size_game;
	public float env_text_size_toukei_1;
	public int env_scroll_size_toukei_1;
	public int env_takasa_size_toukei_1;
	public float env_text_size_toukei_2;
	public int env_scroll_size_toukei_2;
	public int env_takasa_size_toukei_2;
	public float env_text_size_toukei_3;
	public int env_scroll_size_toukei_3;
	public int env_takasa_size_toukei_3;
	public float env_text_size_toukei_4;
	public int env_scroll_size_toukei_4;
	public int env_takasa_size_toukei_4;
	public float env_text_size_toukei_5;
	public int env_scroll_size_toukei_5;
	public int env_takasa_size_toukei_5;
	public String env_default_folder = "";

	/**
	 * The table arrays below are sized to 99 by getDefaultInstance. Gson serializes them through
	 * reflection, so the package-private fields of the element classes are saved too.
	 */
	public cls_st st[];
	public cls_bo bo[];

	public cls_cm cm[];

	public cls_gm gm[];
	public cls_pn pn[];

	public cls_bs bs[];

	public String frame_cp_ballno;
	public String frame_cp_spat;
	public String frame_cp_pos;
	public String frame_cp_dir;
	public String frame_cp_style;

	public String s_key1_hidukeFm;
	public String s_key1_hidukeTo;
	public String s_key1_gameFm;
	public String s_key1_gameTo;
	public String s_key1_spat;
	public int s_key1_spat_fukumu;
	public String s_key1_pos;
	public int s_key1_pos_fukumu;
	public int s_key1_ballno;
	public int s_key1_ball_fukumu;
	public int s_key1_style;
	public int s_key1_style_fukumu;
	public String s_key1_lane;
	public String s_key1_feet;
	public String s_key1_basyo;
	public int s_key1_sort;
	public int s_key1_sort_list;

	public String s_key2_hidukeFm;
	public String s_key2_hidukeTo;
	public int s_key2_ballnoFm;
	public int s_key2_ballnoTo;
	public int s_key2_style;
	public int s_key2_Lane;
	public String s_key2_lane_no;
	public String s_key2_spat;
	public String s_key2_pos;
	public String s_key2_feet;
	public int s_key2_feet_sel;
	public String s_key2_basyo;
	public int s_key2_tani;
	public int s_key2_sort;
	public int s_key2_sort_list;

	public String s_key3_hidukeFm;
	public String s_key3_hidukeTo;
	public String s_key3_gameFm;
	public String s_key3_gameTo;
	public String s_key3_basyo;
	public int s_key3_tani;
	public int s_key3_sort;
	public int s_key3_sort_list;

	public String s_key4_hidukeFm;
	public String s_key4_hidukeTo;
	public String s_key4_basyo;
	public int s_key4_w_tani;
	public int s_key4_sort;
	public int s_key4_sort_list;

	public String s_key5_hidukeFm;
	public String s_key5_hidukeTo;
	public int s_key5_ballnoFm;
	public int s_key5_ballnoTo;
	public int s_key5_style;
	public int s_key5_Lane;
	public String s_key5_lane_no;
	public String s_key5_spat;
	public String s_key5_pos;
	public String s_key5_feet;
	public int s_key5_ans;
	public String s_key5_basyo;

	/**
	 * Builds a complete settings object without touching storage. Strings are set to "" rather
	 * than left null, and every table slot is allocated, so callers can index any entry from 0 to
	 * 98 directly.
	 */
	public static UserSetting getDefaultInstance() {

		UserSetting instance = new UserSetting();
		instance.env_text_size_game = 11;
		instance.env_scroll_size_game = 377;

		instance.env_text_size_toukei_1 = (float)11.5;
		instance.env_scroll_size_toukei_1 = 10;
		instance.env_takasa_size_toukei_1 = 40;
		instance.env_text_size_toukei_2 = (float)11.5;
		instance.env_takasa_size_toukei_2 = 40;
		instance.env_scroll_size_toukei_2 = 10;
		instance.env_text_size_toukei_3 = (float)11.5;
		instance.env_takasa_size_toukei_3 = 40;
		instance.env_scroll_size_toukei_3 = 10;
		instance.env_text_size_toukei_4 = (float)11.5;
		instance.env_takasa_size_toukei_4 = 40;
		instance.env_scroll_size_toukei_4 = 10;
		instance.env_text_size_toukei_5 = (float)11.5;
		instance.env_takasa_size_toukei_5 = 40;
		instance.env_scroll_size_toukei_5 = 10;

		instance.c_dis_game = 1;
		instance.c_dis_frame = 1;
		instance.c_game = 0;
		instance.c_ro_start_lane = 1;
		instance.c_et_basyo = "";
		instance.c_dis_pn_game = 1;
		instance.c_dis_pn_frame = 1;
		instance.c_pn_game = 0;

		// The date and hour are taken once from the same Date so the two fields agree; both use
		// the device's default time zone.
		Date nowDate = new Date();
		// The quoted slashes are literal separators, giving text such as "2024/03/05".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy'/'MM'/'dd");
		instance.c_et_hiduke = sdf.format(nowDate);

		sdf = new SimpleDateFormat("HH");
		// "HH" already yields two digits, so parsing and reformatting with %02d returns the same
		// text, e.g. "09" becomes 9 and then "09" again.
		instance.c_et_jikan = String.format("%1$02d",Integer.parseInt(sdf.format(nowDate)));
		instance.c_et_hidari_lane_no = "";
		instance.c_et_migi_lane_no = "";
		instance.c_et_oil_feet = "";
		instance.c_et_start_comt = "";
		instance.c_et_end_comt = "";
		instance.c_tw_file_name = "";
		instance.c_tw_msg = "";
		instance.c_file_mode = 1;

		instance.c_file_name = "";
		instance.c_file_path = "";

		// Each of the 99 game slots gets seven parallel arrays of 12 elements. The same index j
		// refers to the same position in every array, so any resize must change all seven
		// together.
		instance.gm = new cls_gm[99];
		for(int i = 0; i < instance.gm.length; i++)
		{
			instance.gm[i] = new cls_gm();
			instance.gm[i].c_et_score = "";

			instance.gm[i].c_et_ballno = new String[12];
			instance.gm[i].c_et_spat = new String[12];
			instance.gm[i].c_et_pos = new String[12];
			instance.gm[i].c_et_dir = new String[12];
			instance.gm[i].c_et_style = new String[12];
			instance.gm[i].c_et_comt = new String[12];
			instance.gm[i].c_ro_ans = new int[12];

			for (int j = 0; j < instance.gm[i].c_et_ballno.length; j++) {
				instance.gm[i].c_et_ballno[j] = "";
				instance.gm[i].c_et_spat[j] = "";
				instance.gm[i].c_et_pos[j] = "";
				instance.gm[i].c_et_dir[j] = "";
				instance.gm[i].c_et_style[j] = "";
				instance.gm[i].c_et_comt[j] = "";
				instance.gm[i].c_ro_ans[j] = 0;
			}
		}

		instance.pn = new cls_pn[99];
		for(int i = 0; i < instance.pn.length; i++)
		{
			instance.pn[i] = new cls_pn();

			// A 12 by 10 grid per slot, with every cell set to 1 by the loop below, e.g.
			// pn[0].c_pin[11][9] == 1.
			instance.pn[i].c_pin = new int[12][10];

			for (int j = 0; j < instance.pn[i].c_pin.length; j++) {
				for (int x = 0; x < instance.pn[i].c_pin[j].length; x++) {
					instance.pn[i].c_pin[j][x] = 1;
				}
			}
		}

	    // Only the first two entries of this table and the three tables after it get sample text;
	    // entries 2 to 98 stay blank, with select_disp 0.
	    instance.bo = new cls_bo[99];
	    for(int i = 0; i < instance.bo.length; i++ ) {
	        instance.bo[i] = new cls_bo();
	        instance.bo[i].c_bo_name = "";
	        instance.bo[i].c_bo_disp = "";
	        instance.bo[i].c_bo_select_disp = 0;
	    }
	    instance.bo[0].c_bo_name = "１個目のボールの名前";
	    instance.bo[0].c_bo_disp = "B_01";
	    instance.bo[1].c_bo_name = "２個目のボールの名前";
	    instance.bo[1].c_bo_disp = "B_02";

	    instance.st = new cls_st[99];
	    for(int i = 0; i < instance.st.length; i++ ) {
	        instance.st[i] = new cls_st();
	        instance.st[i].c_st_name = "";
	        instance.st[i].c_st_disp = "";
	        instance.st[i].c_st_select_disp = 0;
	    }
	    instance.st[0].c_st_name = "一投目の投げ方１の説明";
	    instance.st[0].c_st_disp = "S_01";
	    instance.st[1].c_st_name = "一投目の投げ方２の説明";
	    instance.st[1].c_st_disp = "S_02";

	    instance.cm = new cls_cm[99];
	    for(int i = 0; i < instance.cm.length; i++ ) {
	        instance.cm[i] = new cls_cm();
	        instance.cm[i].c_cm_name = "";
	        instance.cm[i].c_cm_disp = "";
	        instance.cm[i].c_cm_select_disp = 0;
	    }
	    instance.cm[0].c_cm_name = "内ミス";
	    instance.cm[0].c_cm_disp = "内ミス";
	    instance.cm[1].c_cm_name = "外ミス";
	    instance.cm[1].c_cm_disp = "外ミス";

	    instance.bs = new cls_bs[99];
	    for(int i = 0; i < instance.bs.length; i++ ) {
	        instance.bs[i] = new cls_bs();
	        instance.bs[i].c_bs_name = "";
	        instance.bs[i].c_bs_disp = "";
	        instance.bs[i].c_bs_select_disp = 0;
	    }
	    // These names are written in regular-expression syntax, e.g. ".*(項目1|項目2).*" matches any
	    // text containing either item; the disp field is the label shown for the pattern.
	    instance.bs[0].c_bs_name = ".*項目1.*";
	    instance.bs[0].c_bs_disp = "項目1のみ";
	    instance.bs[1].c_bs_name = ".*(項目1|項目2).*";
	    instance.bs[1].c_bs_disp = "項目1と2";


		instance.frame_cp_ballno = "";
		instance.frame_cp_spat = "";
		instance.frame_cp_pos = "";
		instance.frame_cp_dir = "";
		instance.frame_cp_style = "";

		instance.s_key1_hidukeFm = "";
		instance.s_key1_hidukeTo = "";
		instance.s_key1_gameFm = "";
		instance.s_key1_gameTo = "";
	    instance.s_key1_spat = "";
	    instance.s_key1_spat_fukumu = 0;
	    instance.s_key1_pos = "";
	    instance.s_key1_pos_fukumu = 0;
	    instance.s_key1_ballno = 0;
	    instance.s_key1_ball_fukumu = 0;
	    instance.s_key1_style = 0;
	    instance.s_key1_style_fukumu = 0;
	    instance.s_key1_lane = "";
	    instance.s_key1_feet = "";
	    instance.s_key1_basyo = "";
	    instance.s_key1_sort = 0;
	    instance.s_key1_sort_list = 0;

		instance.s_key2_hidukeFm = "";
		instance.s_key2_hidukeTo = "";
		instance.s_key2_ballnoFm = 0;
		instance.s_key2_ballnoTo = 0;
		instance.s_key2_style = 0;
		instance.s_key2_Lane = 0;
		instance.s_key2_lane_no = "";
		instance.s_key2_spat = "";
		instance.s_key2_pos = "";
		instance.s_key2_feet = "";
		// This is the only search-key int with a default of 1; the other key ints start at 0.
		instance.s_key2_feet_sel = 1;
		instance.s_key2_basyo = "";
		instance.s_key2_tani = 0;
		instance.s_key2_sort = 0;
		instance.s_key2_sort_list = 0;

		instance.s_key3_hidukeFm = "";
		instance.s_key3_hidukeTo = "";
		instance.s_key3_gameFm = "";
		instance.s_key3_gameTo = "";
		instance.s_key3_basyo = "";
		instance.s_key3_tani = 0;
		instance.s_key3_sort = 0;
		instance.s_key3_sort_list = 0;

		instance.s_key4_hidukeFm = "";
		instance.s_key4_hidukeTo = "";
		instance.s_key4_basyo = "";
		instance.s_key4_w_tani = 0;
		instance.s_key4_sort = 0;
		instance.s_key4_sort_list = 0;

		instance.s_key5_hidukeFm = "";
		instance.s_key5_hidukeTo = "";
		instance.s_key5_ballnoFm = 0;
		instance.s_key5_ballnoTo = 0;
		instance.s_key5_style = 0;
		instance.s_key5_Lane = 0;
		instance.s_key5_lane_no = "";
		instance.s_key5_spat = "";
		instance.s_key5_pos = "";
		instance.s_key5_feet = "";
		instance.s_key5_ans = 0;
		instance.s_key5_basyo = "";

		return instance;
	}

	/**
	 * Returns the stored settings, or defaults when the key is missing or holds an empty string.
	 * Fields absent from older stored JSON keep the values set by the no-arg constructor (mostly
	 * null or 0), not the values of getDefaultInstance, so new fields need a null check after
	 * loading.
	 */
	public static UserSetting getInstance(Context context) {

		SharedPreferences settingPrefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String userSettingPrefsValue = settingPrefs.getString(
		    USER_SETTING_PREF_KEY, "");
		if (!TextUtils.isEmpty(userSettingPrefsValue)) {
			// Malformed JSON makes Gson throw here; no fallback to defaults is attempted.
			return gson.fromJson(userSettingPrefsValue, UserSetting.class);
		}
		return getDefaultInstance();
	}

	/**
	 * Serializes every public and package-private field, including all 99-entry tables, into one
	 * string on each call.
	 */
	public void saveInstance(Context context) {
		SharedPreferences settingPrefs = PreferenceManager.
				getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		SharedPreferences.Editor editor = settingPrefs.edit();
		editor.putString(USER_SETTING_PREF_KEY, gson.toJson(this));
		// commit() writes synchronously on the calling thread, and its boolean result is not
		// checked.
		editor.commit();
	}
}
