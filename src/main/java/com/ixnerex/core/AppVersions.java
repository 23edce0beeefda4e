package com.ixnerex.core;

/**
 * Version codes of the app releases that brought a data migration or a database upgrade. A code
 * reads 190MMmmpp for version MM.mm.pp (e.g. 190020800 is 2.8.0).
 */
public class AppVersions {

	public static final int V2_8_0 = 190020800;
	public static final int V3_1_0 = 190030100;
	public static final int V3_5_0 = 190030500;
	public static final int V3_9_0 = 190030900;
	public static final int V4_7_0 = 190040700;
	public static final int V5_5_0 = 190050500;
	public static final int V5_6_0 = 190050600;
	public static final int V5_7_0 = 190050700;
	public static final int V6_1_0 = 190060100;

	/**
	 * The first release built on the core library 12, between 6.1.1 and 6.2.0.
	 */
	public static final int V_WITH_CORE_12 = 190060102;
}
