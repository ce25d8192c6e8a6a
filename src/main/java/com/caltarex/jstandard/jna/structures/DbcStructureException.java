/*
 * Thrown by the setters of DbcApplicationVersionStructure when a value does not fit the native
 * record: a name or extra text that is too long, or a date that is not in MM/dd/yyyy.
 */
package com.caltarex.jstandard.jna.structures;

public class DbcStructureException extends Exception {

	public DbcStructureException(String message) {
		super(message);
	}

	public DbcStructureException(String message, Throwable cause) {
		super(message, cause);
	}
}
