/*
 * Turns a numeric match status id into a localized label from string resources. It uses one static
 * application context, fetched when the class is first initialized.
 */
package com.nordazo.android.marcador.phone.ui.util;

import android.content.Context;

import com.nordazo.android.marcador.phone.application.MarcadorApplication;
import com.ralnodor.univisionstats.R;

public class GameStateUtils {
	/**
	 * Resolved once at class initialization, so every getStatus call uses the context available at
	 * that moment.
	 */
	private static Context context =  MarcadorApplication.getAppContext().getApplicationContext();
	
	/**
	 * Parses statusId as an int, so a null or non-numeric id throws NumberFormatException, and
	 * maps 0 through 12 to a resource string. For example, "5" gives end_first_half, while "13" or
	 * "-1" fall to default and return the empty string.
	 */
	public static String getStatus(String statusId) {
		String status = "";

		switch (Integer.valueOf(statusId)) {

		case 0:
			status = context.getResources().getString(
					R.string.has_not_yet_begun);
			break;
		case 1:
			status = context.getResources().getString(R.string.first_time);
			break;
		case 2:
			status = context.getResources().getString(R.string.final_1);
			break;
		case 3:
			status = context.getResources().getString(R.string.suspended);
			break;
		case 4:
			status = context.getResources().getString(R.string.postponed);
			break;
		case 5:
			status = context.getResources().getString(R.string.end_first_half);
			break;
		case 6:
			status = context.getResources().getString(
					R.string.start_second_half);
			break;
		case 7:
			status = context.getResources()
					.getString(R.string.end_second_half);
			break;
		case 8:
			status = context.getResources().getString(
					R.string.start_first_extra_time);
			break;
		case 9:
			status = context.getResources().getString(
					R.string.end_first_extra_time);
			break;
		case 10:
			status = context.getResources().getString(
					R.string.start_second_extra_time);
			break;
		case 11:
			status = context.getResources().getString(
					R.string.end_second_extra_time);
			break;
		case 12:
			status = context.getResources().getString(R.string.start_penalties);
			break;
		default:
			break;
		}

		return status;
	}
}
