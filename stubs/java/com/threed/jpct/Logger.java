// Stand-in for the 3D engine's logger: prints each message.
package com.threed.jpct;

public class Logger {

	public static void log(String msg) {
		System.out.println(msg);
	}
}
