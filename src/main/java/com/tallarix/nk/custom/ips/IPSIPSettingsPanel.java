package com.tallarix.nk.custom.ips;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The message of the "Update IPS Network Settings" dialog: a DHCP check box and fields for the
 * address, netmask, gateway and port. Ticking DHCP disables the address, netmask and gateway
 * fields. The address "255.255.255.255" stands for DHCP, so it starts the box ticked.
 */
public class IPSIPSettingsPanel extends JPanel {

	private final static long serialVersionUID = 1L;

	private JCheckBox dhcpCheckBox = new JCheckBox("Use DHCP");
	private JTextField addressField = new JTextField(15);
	private JTextField netmaskField = new JTextField(15);
	private JTextField gatewayField = new JTextField(15);
	private JTextField portField = new JTextField(6);
	private int port;

	public IPSIPSettingsPanel(String ip, int port, String netmask, String gateway) {
		this.port = port;
		addressField.setText(ip);
		netmaskField.setText(netmask);
		gatewayField.setText(gateway);
		portField.setText(String.valueOf(port));

		setLayout(new GridBagLayout());
		add(dhcpCheckBox, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		addRow(1, "IP Address:", addressField);
		addRow(2, "Netmask:", netmaskField);
		addRow(3, "Gateway:", gatewayField);
		addRow(4, "Port:", portField);

		dhcpCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateEnabled();
			}
		});
		dhcpCheckBox.setSelected("255.255.255.255".equals(ip));
		updateEnabled();
	}

	private void addRow(int y, String label, JTextField field) {
		add(new JLabel(label), new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		add(field, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
	}

	private void updateEnabled() {
		boolean manual = !dhcpCheckBox.isSelected();
		addressField.setEnabled(manual);
		netmaskField.setEnabled(manual);
		gatewayField.setEnabled(manual);
	}

	public boolean isUseDHCP() {
		return dhcpCheckBox.isSelected();
	}

	public String getAddress() {
		return addressField.getText().trim();
	}

	public String getNetmask() {
		return netmaskField.getText().trim();
	}

	public String getGateway() {
		return gatewayField.getText().trim();
	}

	/**
	 * Text that is not a port number gives the port the panel was created with.
	 */
	public int getPort() {
		try {
			int p = Integer.parseInt(portField.getText().trim());
			if (p > 0 && p <= 65535)
				return p;
		} catch (NumberFormatException e) {
		}
		return port;
	}

}
