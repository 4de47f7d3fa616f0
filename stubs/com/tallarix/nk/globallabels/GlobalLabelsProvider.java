// Stand-in for the host application: gives the global labels, read from stubs/labels.json (or -Dnk.labels) at first use.
package com.tallarix.nk.globallabels;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class GlobalLabelsProvider {

	private static final GlobalLabelsProvider INSTANCE = new GlobalLabelsProvider();

	private GlobalLabelsData data;

	public static GlobalLabelsProvider instance() {
		return INSTANCE;
	}

	public synchronized GlobalLabelsData getGlobalLabelsData() {
		if (data == null) {
			data = new GlobalLabelsData();
			File file = new File(System.getProperty("nk.labels", "stubs/labels.json"));
			if (file.exists()) {
				try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
					JsonObject o = JsonParser.parseReader(in).getAsJsonObject();
					data.setDestLabels(strings(o.getAsJsonArray("dest")));
					data.setSourceLabels(strings(o.getAsJsonArray("source")));
					data.setResourceTypes(strings(o.getAsJsonArray("resourceTypes")));
					data.setResourceClasses(strings(o.getAsJsonArray("resourceClasses")));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	private static String[] strings(JsonArray a) {
		String[] s = new String[a == null ? 0 : a.size()];
		for (int i = 0; i < s.length; i++) s[i] = a.get(i).isJsonNull() ? null : a.get(i).getAsString();
		return s;
	}
}
