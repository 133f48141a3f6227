/*
 * One entry pairing a regular-expression name with its display label and selection flag.
 */
package com.example.tamabs_sh;

class cls_bs{
	String c_bs_name;
	String c_bs_disp;
	int    c_bs_select_disp;
}
