// Stand-in for the device: a device whose info, settings and pages live in a JSON file; save() writes them back.
package com.tallarix.nk.model;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.codan.ipscomms.IPSConnection;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.phoenix.gdpdatasupport.GDPDeviceData;

public class NKDeviceImpl implements INKDevice, ITopNKDevice {

	private static final String[] KEYS = {"address", "port", "netmask", "gateway", "discovery", "file-extension"};
	private static final List<NKDeviceImpl> devices = new ArrayList<NKDeviceImpl>();

	private final File file;
	private final JsonObject root;
	private final GDPDeviceInfo info;
	private final GDPDeviceData data;
	private ConnectionSettings settings;
	/** The unit's own network settings; the connection (settings) follows them only on update. */
	private ConnectionSettings network;

	private NKDeviceImpl(File file, JsonObject root) {
		this.file = file;
		this.root = root;
		JsonObject i = root.getAsJsonObject("info");
		info = new GDPDeviceInfo(i.get("family").getAsInt(), i.get("type").getAsInt(), i.get("typeName").getAsString(),
				i.get("serial").getAsString(), i.get("version").getAsFloat(), i.get("flags").getAsInt(),
				i.get("name").getAsString(), i.has("savedFile") && i.get("savedFile").getAsBoolean());
		data = new GDPDeviceData(root.getAsJsonArray("pages"));
		if (root.has("settings")) {
			settings = new ConnectionSettings();
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("settings").entrySet()) {
				settings.setPersistentSetting(e.getKey(), e.getValue().getAsString());
			}
			network = new ConnectionSettings();
			network.addAllSettings(settings);
		}
	}

	public static NKDeviceImpl load(File json) throws IOException {
		Reader in = Files.newBufferedReader(json.toPath(), StandardCharsets.UTF_8);
		try {
			NKDeviceImpl device = new NKDeviceImpl(json, JsonParser.parseReader(in).getAsJsonObject());
			synchronized (devices) {
				devices.add(device);
			}
			return device;
		} catch (RuntimeException e) {
			throw new IOException(json + ": " + e.getMessage(), e);
		} finally {
			in.close();
		}
	}

	public static List<NKDeviceImpl> getDevices() {
		synchronized (devices) {
			return Collections.unmodifiableList(new ArrayList<NKDeviceImpl>(devices));
		}
	}

	public File getFile() {
		return file;
	}

	public GDPDeviceData getGDPDeviceData() {
		return data;
	}

	public GDPDeviceInfo getGDPDeviceInfo() {
		return info;
	}

	public ConnectionSettings getSettings() {
		return settings;
	}

	public ConnectionSettings getNetworkSettings() {
		return network;
	}

	public void update(ConnectionSettings s) {
		settings = s;
	}

	public IPSConnection getIpscomms() {
		return settings == null ? null : new IPSConnection(this);
	}

	/** Sends to the device: writes its network settings and the values of every modified page into the JSON file. */
	public synchronized void save() throws IOException {
		if (network != null) {
			JsonObject s = root.has("settings") ? root.getAsJsonObject("settings") : new JsonObject();
			for (String k : KEYS) {
				if (network.getSetting(k) != null) s.addProperty(k, network.getSetting(k));
			}
			root.add("settings", s);
		}
		data.store();
		Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
		try {
			new GsonBuilder().setPrettyPrinting().create().toJson(root, out);
		} finally {
			out.close();
		}
	}
}
