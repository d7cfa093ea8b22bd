/*
 * Builds a 56-entry RGB lookup table once, when the class loads. colorOrder says which argbColors
 * entry fills each slot, and the static block splits that packed ARGB int into separate red, green
 * and blue values. NewListActivity reads rgbTable[index] to rebuild an opaque color for a palette
 * background index.
 */
package com.evvalio.oriya;

import android.graphics.Color;

public class ColorPalette {

	public static int[] colorOrder = {
		0, 34, 54, 35, 55, 36, 37, 30, 5, 8,
		6, 7, 33, 19, 26, 25, 52, 27, 24, 29,
		42, 28, 31, 38, 40, 39, 1, 43, 18, 32,
		51, 45, 50, 53, 48, 17, 15, 9, 10, 46,
		47, 49, 2, 41, 3, 44, 4, 20, 23, 11,
		16, 12, 14, 13, 21, 22 };
	
	public static int[] argbColors = {
		-1, -65536, -4045247, -6356977, -8321727, -141340, -630613,
		-710521, -411649, -16711681, -11607316, -16776961, -16777056, 
		-13944746, -15393964, -5383962, -16760382, -8205569, -4005889,
		-8388480, -8099881, -11861886, -10403759, -9820034, -256, -6020,
		-52, -143337, -869530, -2842601, -135436, -280297, -16711936,
		-65281, -1, -4144960, -8355712, -16777216, -23296, -495081,
		-420245, -5952982, -7716585, -9482697, -8388608, -16744448,
		-12138553,-12337209, -14335721, -13599362, -9270272, -11349993,
		-9384, -8355840, -1710878, -6770745};

	public static int[][] rgbTable = new int[56][3];
	static {
		for (int i = 0; i < 56; i++) {
			// Slot i takes argbColors[colorOrder[i]], so rgbTable follows colorOrder's sequence,
			// not argbColors' own order; changing either array changes which color a stored index
			// shows.
			int k = colorOrder[i];
			rgbTable[i][0] = 0xff & Color.red(argbColors[k]);
			rgbTable[i][1] = 0xff & Color.green(argbColors[k]);
			rgbTable[i][2] = 0xff & Color.blue(argbColors[k]);
		}
	}
}
