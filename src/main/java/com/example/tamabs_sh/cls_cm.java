/*
 * One comment table entry: full text, display text and a selection flag.
 */
package com.example.tamabs_sh;

class cls_cm{
	String c_cm_name;
	String c_cm_disp;
	int    c_cm_select_disp;
}
