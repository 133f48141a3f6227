/*
 * One ball table entry: a name, a display label and a selection flag.
 */
package com.example.tamabs_sh;

class cls_bo{
	String c_bo_name;
	String c_bo_disp;
	int    c_bo_select_disp;
}
