// Stand-in for the host application: device discovery without a network. The online devices are
// the loaded device files that carry a network address; new settings are written into that file.
package com.tallarix.nk.devicefinder;

import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.model.NKDeviceImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class DeviceFinder {

	/** Event ids: the online list changed, and the reply to sendNewValues. */
	private static final int LIST_CHANGED = 0;
	private static final int UPDATE_REPLY = 3;

	private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();
	private final Timer discovery;

	public DeviceFinder() {
		// The "discovery" answers shortly after the start, on the EDT, once listeners are added.
		discovery = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fire(LIST_CHANGED, "Online");
			}
		});
		discovery.setRepeats(false);
		discovery.start();
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public void removeActionListener(ActionListener l) {
		listeners.remove(l);
	}

	/** Stops discovery; sendNewValues still works. */
	public void shutdownServer() {
		discovery.stop();
	}

	public DeviceFinderInfo[] getOnlineDevices() {
		List<DeviceFinderInfo> ret = new ArrayList<DeviceFinderInfo>();
		for (NKDeviceImpl dev : NKDeviceImpl.getDevices()) {
			ConnectionSettings s = dev.getNetworkSettings();
			if (s != null && s.getSetting("address") != null) {
				ret.add(new DeviceFinderInfo(dev.getGDPDeviceInfo(), s.getSetting("address"), Integer.parseInt(s.getSetting("port")),
						s.getSetting("netmask"), s.getSetting("gateway")));
			}
		}
		return ret.toArray(new DeviceFinderInfo[ret.size()]);
	}

	/** Writes the settings into the network settings of the online unit of the same serial and saves it; replies with id 3. */
	public void sendNewValues(DeviceFinderInfo info) {
		String result = "Device " + info.getInfo().getSerialNum() + " not found";
		for (NKDeviceImpl dev : NKDeviceImpl.getDevices()) {
			ConnectionSettings s = dev.getNetworkSettings();
			if (s != null && info.getInfo().getSerialNum().equals(dev.getGDPDeviceInfo().getSerialNum())) {
				put(s, "address", info.getIPAddress());
				put(s, "port", String.valueOf(info.getPort()));
				put(s, "netmask", info.getNetmask());
				put(s, "gateway", info.getGateway());
				try {
					dev.save();
					result = "OK";
				} catch (IOException e) {
					result = "Save failed: " + e.getMessage();
				}
				break;
			}
		}
		final String reply = result;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fire(UPDATE_REPLY, reply);
			}
		});
	}

	private static void put(ConnectionSettings s, String key, String value) {
		if (value != null) {
			s.setPersistentSetting(key, value);
		}
	}

	private void fire(int id, String command) {
		ActionEvent e = new ActionEvent(this, id, command);
		for (ActionListener l : listeners) {
			l.actionPerformed(e);
		}
	}
}
