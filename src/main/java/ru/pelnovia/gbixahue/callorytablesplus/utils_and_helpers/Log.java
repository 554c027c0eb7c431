/*
 * Logging facade whose d, w and e methods have empty bodies, so calls produce no output.
 */
package ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers;

public class Log {

	public static void d(Object from, String message) {
	}

	public static void w(Object from, String message) {
	}

	public static void e(Object from, String message, Throwable throwable) {
	}
}
