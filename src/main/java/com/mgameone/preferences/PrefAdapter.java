/*
 * Turns a list of preference entries into JSON objects, one per entry, by parsing each entry's
 * toString.
 */
package com.mgameone.preferences;

import generalClass.GameSDK;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's preferences from the settings, one JSON object each. */
public class PrefAdapter {
	private GameSDK gameSDK;
	private final LinkedList<JSONObject> linkedList = new LinkedList<JSONObject>();

	public void setGameSDK(GameSDK gameSDK) {
		this.gameSDK = gameSDK;
	}

	public void setLinkedList(ArrayList prefArray) throws JSONException {
		// Clearing first makes each call replace the list. An entry that is not valid JSON throws
		// midway and leaves the earlier entries in place.
		linkedList.clear();
		for (Object pref : prefArray) linkedList.add(new JSONObject(pref.toString()));
	}
}
