/*
 * Header panel for a live IPS device that lets the user change its network settings through the
 * Device Finder protocol. A button click starts a DeviceFinder search with a five-second timeout.
 * When the finder reports a device whose serial number matches this one, the search stops and a
 * settings dialog opens. Sending settings schedules an attempt, one second later, to point the
 * connection at the new address, and the finder's update reply is shown as a success or failure
 * message. The waitingForResponse flag makes list updates that arrive after a timeout or a match
 * be ignored.
 */
package com.tallarix.nk.custom.ips;

import com.codan.ipscomms.IPSConnection;
import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.common.connection.ConnectionSettings;
import com.tallarix.nk.devicefinder.DeviceFinder;
import com.tallarix.nk.devicefinder.DeviceFinderInfo;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.model.ITopNKDevice;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPHeaderPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class IPSHeaderPanel extends GDPHeaderPanel {

	private final static long serialVersionUID = 1L;
	
	/**
	 * Finder for the most recent search; replaced on each button click.
	 */
	private DeviceFinder df;
	/**
	 * True while a search is looking for this device; cleared by the timeout or by a match.
	 */
	private boolean waitingForResponse = true;
	private boolean waitingForUpdateResponse = false;
	/**
	 * One-shot timer that ends the current search after five seconds.
	 */
	private Timer dfOnlineRequestTimer;
	private Timer dfUpdateRequestTimer;
	private ActionListener dfActionListener;
	
	public IPSHeaderPanel(GDPPageData pageData, GDPDeviceInfo deviceInfo, GDPDataEditor topComp) {
		super(pageData, deviceInfo, topComp);
		// The button is added only for devices that are not saved files and whose type name is
		// exactly "IPS".
		if(!deviceInfo.isSavedFile() && deviceInfo.getDeviceTypeName().equals("IPS")) {
			JButton networkSettingsButton = new JButton("Network Settings");
			networkSettingsButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					waitingForResponse = true;
					// A search still running from an earlier click is ended first, so its timeout
					// cannot shut down the new finder.
					if(dfOnlineRequestTimer != null && dfOnlineRequestTimer.isRunning()) {
						dfOnlineRequestTimer.stop();
						df.shutdownServer();
					}
					df = new DeviceFinder();
					dfActionListener = new ActionListener() {
						public void actionPerformed(ActionEvent finderEvent) {
							// Finder event IDs 0 and 2 re-scan the online device list. ID 3
							// carries the update result: an action command of "OK" counts as
							// success and any other value as failure.
							switch(finderEvent.getID()) {
							case 0:
							case 2:
								updateList();
								break;
							case 3:
								updateResponseReceived("OK".equals(finderEvent.getActionCommand()));
								break;
							}
						}
					};
					df.addActionListener(dfActionListener);
					// If no matching device turns up within 5000 ms, the search is ended and the
					// user is told; setRepeats(false) makes it fire at most once.
					dfOnlineRequestTimer = new Timer(5000, new ActionListener() {
						public void actionPerformed(ActionEvent timeout) {
							waitingForResponse = false;
							df.shutdownServer();
							JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(IPSHeaderPanel.this), "Couldn't locate IPS using Device Finder protocol.");
						}
					});
					dfOnlineRequestTimer.setRepeats(false);
					dfOnlineRequestTimer.start();	
				}});
			jPanelTitle.add(networkSettingsButton);
		}		
	}
	
	private void updateResponseReceived(boolean updateOK) {
		waitingForUpdateResponse = false;
		if(dfUpdateRequestTimer != null) {
			dfUpdateRequestTimer.stop();
		}
		// The listener is detached after the update reply, so later finder events no longer reach
		// this panel.
		df.removeActionListener(dfActionListener);
		String message;
		if(updateOK) {
			message = "IPS Network settings updated succesfully";
		} else {
			message = "IPS Network settings update fail";
		}
		JOptionPane.showMessageDialog(JOptionPane.getFrameForComponent(IPSHeaderPanel.this), message);
	}	
	
	private void updateList() {
		DeviceFinderInfo onlineDevices[] = df.getOnlineDevices();
		// After a timeout or an earlier match this flag is false, so further list updates do
		// nothing.
		if (waitingForResponse) {
			for(int i = 0; i < onlineDevices.length; i++) {
				if(onlineDevices[i].getInfo().getSerialNum().equals(this.info.getSerialNum())) {
					df.shutdownServer();
					showDialog(onlineDevices[i]);
					return;
				}
			}
		}
	}	
	
	
	private void showDialog(final DeviceFinderInfo finderInfo) {
		waitingForResponse = false;
		// Stopping the timer keeps its timeout message from appearing after a successful match.
		dfOnlineRequestTimer.stop();
		IPSIPSettingsPanel settingsPanel = new IPSIPSettingsPanel(finderInfo.getIPAddress(), finderInfo.getPort(), finderInfo.getNetmask(), finderInfo.getGateway());
		String options[] = { "Send Settings", "Cancel" };
		// showOptionDialog returns the index of the chosen option, so "Send Settings" at index 0
		// equals OK_OPTION (0). Cancel returns 1 and closing the dialog returns CLOSED_OPTION
		// (-1); neither sends anything.
		if (JOptionPane.showOptionDialog(JOptionPane.getFrameForComponent(this), settingsPanel,"Update IPS Network Settings", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, options, null)==JOptionPane.OK_OPTION) {
			if(settingsPanel.isUseDHCP()) {
				finderInfo.setIPAddress("255.255.255.255");
			} else {
				finderInfo.setIPAddress(settingsPanel.getAddress());
				finderInfo.setNetmask(settingsPanel.getNetmask());
				finderInfo.setGateway(settingsPanel.getGateway());
			}
			finderInfo.setPort(settingsPanel.getPort());
			df.sendNewValues(finderInfo);
			
			waitingForUpdateResponse = true;

			final String ip = finderInfo.getIPAddress();
			final int port = settingsPanel.getPort();
			
			// A daemon java.util.Timer runs the refresh one second after sending, on its own
			// background thread rather than the Swing event thread; ip and port are captured as
			// final locals for the task.
			java.util.Timer refreshTimer = new java.util.Timer(true);
			refreshTimer.schedule(new TimerTask() {
				public void run() {
					attemptDeviceRefresh(ip, port);
				}
			}, 1000);
		}
	}
	

	/**
	 * If a specific ip was sent to the device and the current connection uses SLP
	 * discovery, the connection settings are updated with the new ip and port.
	 * @param ip
	 * @param port
	 */
	protected void attemptDeviceRefresh(String ip, int port) {
		INKDevice device = topComp.getDevice();
		// Only NKDeviceImpl devices given a fixed address are refreshed, because a DHCP request
		// leaves the new address unknown.
		if(device instanceof NKDeviceImpl && ! "255.255.255.255".equals(ip)) {
			IPSConnection ips = ((NKDeviceImpl) device).getIpscomms();
			if(ips != null) {
				ITopNKDevice topDevice = ips.getTopDevice();
				ConnectionSettings cs = topDevice.getSettings();
				if("SLP".equals(cs.getDiscoveryType())) {
					//We copy the settings and replace the ip and port with the new values
					ConnectionSettings newCS = new ConnectionSettings();
					// Writing into a fresh object leaves the device's current settings object
					// unchanged; only the address and port entries differ in the copy.
					newCS.addAllSettings(cs);
					newCS.setPersistentSetting("address", ip);
					newCS.setPersistentSetting("port", String.valueOf(port));
					//update the device connection - this should cause a reconnect
					topDevice.update(newCS);
				}
			}
		}
	}
	

}
