/*
 * Mutable per-process state. MyApplication creates it, seeds loggedIn from User, and overwrites
 * the 480x800 screen defaults with the real display size.
 */
package com.belvebex.cleanrecycling.global;

public class AppState {
	public boolean loggedIn = false;
	public int screenWidth = 480;
	public int screenHeight = 800;

	public double latitude = 39.904989;
	public double longitude = 116.405285;

	public int status = 0;
}
