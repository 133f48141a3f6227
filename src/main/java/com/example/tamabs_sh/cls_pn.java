/*
 * A grid of ints per game, sized 12 by 10 in the defaults.
 */
package com.example.tamabs_sh;

class cls_pn{
	int c_pin[][];
}
