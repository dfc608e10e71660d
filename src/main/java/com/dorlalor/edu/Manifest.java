package com.dorlalor.edu;

/** Wrapper class for Android-style permissions. */
public final class Manifest {
	/** Wrapper for permission strings. */
	public static final class permission {
		/**
		 * Holds the platform flashlight permission name as a string constant.
		 */
		public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
	}
}
