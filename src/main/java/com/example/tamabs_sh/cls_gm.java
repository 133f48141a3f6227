/*
 * One game's data as parallel per-position string arrays plus an int array.
 */
package com.example.tamabs_sh;

class cls_gm{
	String c_et_score = "";
	String c_et_ballno[];
	String c_et_spat[];
	String c_et_pos[];
	String c_et_dir[];
	String c_et_style[];
	String c_et_comt[];
	int c_ro_ans[];
}
