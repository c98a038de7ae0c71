/*
 * Holds a minutes string and the original and replacing names, all set once by the constructor.
 * The original name is read through getNameORiginal.
 */
package com.nordazo.android.marcador.core.domain;

public class Sustitucion {
	private String minutes;
	private String nameOriginal;
	private String nameReplacing;
	
	public Sustitucion(String minutes, String original, String replacing) {
		this.minutes = minutes;
		this.nameOriginal = original;
		this.nameReplacing = replacing;
	}

	public String getMinutes() {
		return minutes;
	}

	public String getNameORiginal() {
		return nameOriginal;
	}

	public String getNameReplacing() {
		return nameReplacing;
	}
}
