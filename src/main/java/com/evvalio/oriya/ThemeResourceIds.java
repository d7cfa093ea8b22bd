/*
 * Holds 56 drawable resource ids used as document backgrounds. NewListActivity maps a
 * backgroundIndex of 56 or more to resourceIds[index - 56], so drawable backgrounds run from index
 * 56 to 111, after the 56 palette colors. The static block fills every slot when the class loads,
 * before any lookup can run.
 */
package com.evvalio.oriya;

public class ThemeResourceIds {
	public static int[] resourceIds = new int[56];
	static {
		// The ids are not assigned in ascending order. What a saved backgroundIndex shows depends
		// on slot position, so moving or swapping these assignments changes the background of
		// existing saved documents.
		resourceIds[0] = 2131034150;
		resourceIds[1] = 2131034161;
		resourceIds[2] = 2131034172;
		resourceIds[3] = 2131034183;
		resourceIds[4] = 2131034194;
		resourceIds[5] = 2131034202;
		resourceIds[6] = 2131034203;
		resourceIds[7] = 2131034204;
		resourceIds[8] = 2131034205;
		resourceIds[9] = 2131034151;
		resourceIds[10] = 2131034152;
		resourceIds[11] = 2131034153;
		resourceIds[12] = 2131034154;
		resourceIds[13] = 2131034155;
		resourceIds[14] = 2131034156;
		resourceIds[15] = 2131034157;
		resourceIds[16] = 2131034158;
		resourceIds[17] = 2131034159;
		resourceIds[18] = 2131034160;
		resourceIds[19] = 2131034162;
		resourceIds[20] = 2131034163;
		resourceIds[21] = 2131034164;
		resourceIds[22] = 2131034165;
		resourceIds[23] = 2131034166;
		resourceIds[24] = 2131034167;
		resourceIds[25] = 2131034168;
		resourceIds[26] = 2131034169;
		resourceIds[27] = 2131034170;
		resourceIds[28] = 2131034171;
		resourceIds[29] = 2131034173;
		resourceIds[30] = 2131034174;
		resourceIds[31] = 2131034175;
		resourceIds[32] = 2131034176;
		resourceIds[33] = 2131034177;
		resourceIds[34] = 2131034178;
		resourceIds[35] = 2131034179;
		resourceIds[36] = 2131034180;
		resourceIds[37] = 2131034181;
		resourceIds[38] = 2131034182;
		resourceIds[39] = 2131034184;
		resourceIds[40] = 2131034185;
		resourceIds[41] = 2131034186;
		resourceIds[42] = 2131034187;
		resourceIds[43] = 2131034188;
		resourceIds[44] = 2131034189;
		resourceIds[45] = 2131034190;
		resourceIds[46] = 2131034191;
		resourceIds[47] = 2131034192;
		resourceIds[48] = 2131034193;
		resourceIds[49] = 2131034195;
		resourceIds[50] = 2131034196;
		resourceIds[51] = 2131034197;
		resourceIds[52] = 2131034198;
		resourceIds[53] = 2131034199;
		resourceIds[54] = 2131034200;
		resourceIds[55] = 2131034201;
	}
}
