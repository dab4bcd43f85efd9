package com.bravavex.jpdf.parser;

public final class Constants {
	// Distinct marker instances, compared by identity
	public static final Constants MARKER_01 = new Constants();

	public static final Constants MARKER_02 = new Constants();

	public static final Constants MARKER_03 = new Constants();

	public static final Constants MARKER_04 = new Constants();

	public static final Constants MARKER_05 = new Constants();

	public static final Constants MARKER_06 = new Constants();

	public static final Constants MARKER_07 = new Constants();

	public static final Constants MARKER_08 = new Constants();

	public static final Constants MARKER_09 = new Constants();

	public static final Constants MARKER_10 = new Constants();

	public static final Constants MARKER_11 = new Constants();

	public static final Constants MARKER_12 = new Constants();

	public static final Constants MARKER_13 = new Constants();

	public static final Constants MARKER_14 = new Constants();

	public static final Constants MARKER_15 = new Constants();

	public static final Constants MARKER_16 = new Constants();

	public static final Constants MARKER_17 = new Constants();

	public static final Constants MARKER_18 = new Constants();

	public static final Constants MARKER_19 = new Constants();

	public static final Constants MARKER_20 = new Constants();

	public static final Constants MARKER_21 = new Constants();

	public static final Constants MARKER_22 = new Constants();

	public static final Constants MARKER_23 = new Constants();

	public static final Constants MARKER_24 = new Constants();

	public static final Constants MARKER_25 = new Constants();

	public static final Constants MARKER_26 = new Constants();

	public static final Constants MARKER_27 = new Constants();

	public static final Constants MARKER_28 = new Constants();

	public static final Constants MARKER_29 = new Constants();

	public static final Constants MARKER_30 = new Constants();

	public static final Constants MARKER_31 = new Constants();

	public static final Constants MARKER_32 = new Constants();

	public static final Constants MARKER_33 = new Constants();

	public static final Constants MARKER_34 = new Constants();

	public static final Constants MARKER_35 = new Constants();

	public static final Constants MARKER_36 = new Constants();

	public static final Constants MARKER_37 = new Constants();

	public static final Constants MARKER_38 = new Constants();

	public static final Constants MARKER_39 = new Constants();

	public static final Constants MARKER_40 = new Constants();

	public static final Constants MARKER_41 = new Constants();

	public static final Constants MARKER_42 = new Constants();

	public static final Constants MARKER_43 = new Constants();

	public static final Constants MARKER_44 = new Constants();

	public static final Constants MARKER_45 = new Constants();

	public static final Constants MARKER_46 = new Constants();

	public static final Constants MARKER_47 = new Constants();

	public static final Constants MARKER_48 = new Constants();

	public static final Constants MARKER_49 = new Constants();

	public static final Constants MARKER_50 = new Constants();

	public static final Constants MARKER_51 = new Constants();

	public static final Constants MARKER_52 = new Constants();

	public static final Constants MARKER_53 = new Constants();

	public static final Constants MARKER_54 = new Constants();

	public static final Constants MARKER_55 = new Constants();

	public static final Constants MARKER_56 = new Constants();

	public static final Constants MARKER_57 = new Constants();

	public static final Constants MARKER_58 = new Constants();

	public static final Constants MARKER_59 = new Constants();

	public static final Constants MARKER_60 = new Constants();

	public static final Constants MARKER_61 = new Constants();

	public static final Constants MARKER_62 = new Constants();

	public static final Constants MARKER_63 = new Constants();

	public static final Constants MARKER_64 = new Constants();

	public static final Constants MARKER_65 = new Constants();

	public static final Constants MARKER_66 = new Constants();

	public static final Constants MARKER_67 = new Constants();

	public static final Constants MARKER_68 = new Constants();

	public static final Constants MARKER_69 = new Constants();

	public static final Constants MARKER_70 = new Constants();

	public static final Constants MARKER_71 = new Constants();

	public static final Constants MARKER_72 = new Constants();

	public static final Constants MARKER_73 = new Constants();

	public static final Constants MARKER_74 = new Constants();

	public static final Constants MARKER_75 = new Constants();

	public static final Constants MARKER_76 = new Constants();

	public static final Constants MARKER_77 = new Constants();

	public static final Constants MARKER_78 = new Constants();

	public static final Constants MARKER_79 = new Constants();

	public static final Constants MARKER_80 = new Constants();

	public static final Constants MARKER_81 = new Constants();

	public static final Constants MARKER_82 = new Constants();

	public static final Constants MARKER_83 = new Constants();

	public static final Constants MARKER_84 = new Constants();

	// Group values; the codes below are a group value plus a small index
	public static final int GROUP_0100 = 256;

	public static final int GROUP_0200 = 512;

	public static final int GROUP_0400 = 1024;

	public static final int GROUP_0800 = 2048;

	public static final int GROUP_1000 = 4096;

	public static final int GROUP_2000 = 8192;

	public static final int GROUP_4000 = 16384;

	public static final int GROUP_8000 = 32768;

	public static final int GROUP_10000 = 65536;

	public static final int GROUP_20000 = 131072;

	public static final int GROUP_4300 = 17152;

	public static final int GROUP_0500 = 1280;

	public static final int GROUP_0900 = 2304;

	public static final int GROUP_1100 = 4352;

	public static final int GROUP_2100 = 8448;

	public static final int GROUP_4100 = 16640;

	public static final int GROUP_8500 = 34048;

	public static final int GROUP_10100 = 65792;

	public static final int GROUP_20100 = 131328;

	public static final int CODE_0101 = 257;

	public static final int CODE_0102 = 258;

	public static final int CODE_0103 = 259;

	public static final int CODE_0104 = 260;

	public static final int CODE_0105 = 261;

	public static final int CODE_0106 = 262;

	public static final int CODE_0107 = 263;

	public static final int CODE_0108 = 264;

	public static final int CODE_0109 = 265;

	public static final int CODE_010A = 266;

	public static final int CODE_010B = 267;

	public static final int CODE_010C = 268;

	public static final int CODE_010D = 269;

	public static final int CODE_010E = 270;

	public static final int CODE_010F = 271;

	public static final int CODE_0110 = 272;

	public static final int CODE_0111 = 273;

	public static final int CODE_0112 = 274;

	public static final int CODE_0113 = 275;

	public static final int CODE_0115 = 277;

	public static final int CODE_0116 = 278;

	public static final int CODE_0117 = 279;

	public static final int CODE_0118 = 280;

	public static final int CODE_0119 = 281;

	public static final int CODE_011A = 282;

	public static final int CODE_011B = 283;

	public static final int CODE_011C = 284;

	public static final int CODE_011D = 285;

	public static final int CODE_20101 = 131329;

	public static final int CODE_20102 = 131330;

	public static final int CODE_20103 = 131331;

	public static final int CODE_20104 = 131332;

	public static final int CODE_20105 = 131333;

	public static final int CODE_20106 = 131334;

	public static final int CODE_20107 = 131335;

	public static final int CODE_20108 = 131336;

	public static final int CODE_20109 = 131337;

	public static final int CODE_2010A = 131338;

	public static final int CODE_2010B = 131339;

	public static final int CODE_4101 = 16641;

	public static final int CODE_4102 = 16642;

	public static final int CODE_4103 = 16643;

	public static final int CODE_4104 = 16644;

	public static final int CODE_4105 = 16645;

	public static final int CODE_4106 = 16646;

	public static final int CODE_4107 = 16647;

	public static final int CODE_4108 = 16648;

	public static final int CODE_4109 = 16649;

	public static final int CODE_410A = 16650;

	public static final int CODE_410B = 16651;

	public static final int CODE_410C = 16652;

	public static final int CODE_410D = 16653;

	public static final int CODE_410E = 16654;

	public static final int CODE_410F = 16655;

	public static final int CODE_4110 = 16656;

	public static final int CODE_4111 = 16657;

	public static final int CODE_4112 = 16658;

	public static final int CODE_4113 = 16659;

	public static final int CODE_4114 = 16660;

	public static final int CODE_4115 = 16661;

	public static final int CODE_4116 = 16662;

	public static final int CODE_4301 = 17153;

	public static final int CODE_4302 = 17154;

	public static final int CODE_4303 = 17155;

	public static final int CODE_4304 = 17156;

	public static final int CODE_4305 = 17157;

	public static final int CODE_4306 = 17158;

	public static final int CODE_4307 = 17159;

	public static final int CODE_0901 = 2305;

	public static final int CODE_0902 = 2306;

	public static final int CODE_0903 = 2307;

	public static final int CODE_0904 = 2308;

	public static final int CODE_0905 = 2309;

	public static final int CODE_0906 = 2310;

	public static final int CODE_0907 = 2311;

	public static final int CODE_0908 = 2312;

	public static final int CODE_0909 = 2313;

	public static final int CODE_090A = 2314;

	public static final int CODE_090B = 2315;

	public static final int CODE_090C = 2316;

	public static final int CODE_090D = 2317;

	public static final int CODE_090E = 2318;

	public static final int CODE_090F = 2319;

	public static final int CODE_0910 = 2320;

	public static final int CODE_1101 = 4353;

	public static final int CODE_1102 = 4354;

	public static final int CODE_1103 = 4355;

	public static final int CODE_2101 = 8449;

	public static final int CODE_2102 = 8450;

	public static final int CODE_2103 = 8451;

	public static final int CODE_2104 = 8452;

	public static final int CODE_2105 = 8453;

	public static final int CODE_2106 = 8454;

	public static final int CODE_2107 = 8455;

	public static final int CODE_0501 = 1281;

	public static final int CODE_0502 = 1282;

	public static final int CODE_0503 = 1283;

	public static final int CODE_0504 = 1284;

	public static final int CODE_0505 = 1285;

	public static final int CODE_8501 = 34049;

	public static final int CODE_8502 = 34050;

	public static final int CODE_8503 = 34051;

	public static final int CODE_10101 = 65793;

	public static final int CODE_10102 = 65794;

	public static final int CODE_10103 = 65795;

	public static final int CODE_10104 = 65796;

	public static final int ORDINAL_0 = 0;

	public static final int ORDINAL_1 = 1;

	public static final int ORDINAL_2 = 2;

	public static final int ORDINAL_3 = 3;

	public static final int ORDINAL_4 = 4;

	public static final int ORDINAL_5 = 5;

	public static final int ORDINAL_6 = 6;

	public static final int ORDINAL_7 = 7;

	public static int cacheFlag;

	private Constants() {
	}

}
