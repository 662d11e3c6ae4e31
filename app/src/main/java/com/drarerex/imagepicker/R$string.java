package com.drarerex.imagepicker;

/**
 * String resource ids used by the image picker.
 */
public final class R$string {

	/**
	 * Id of a string resource in strings.xml.
	 */
	public static final int stringResourceId = 2131951755;
	
	// Constructor should be private to prevent instantiation
	private R$string() {
	}
}
