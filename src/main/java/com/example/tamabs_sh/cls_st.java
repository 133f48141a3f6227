/*
 * One style table entry: a description, a display label and a selection flag.
 */
package com.example.tamabs_sh;

class cls_st{
	String c_st_name;
	String c_st_disp;
	int    c_st_select_disp;
}
