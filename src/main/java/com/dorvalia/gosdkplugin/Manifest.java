/*
 * Declares the C2D_MESSAGE permission name as a nested string constant.
 */
package com.dorvalia.gosdkplugin;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.dorvalia.warlocksz.permission.C2D_MESSAGE";
	}
}
