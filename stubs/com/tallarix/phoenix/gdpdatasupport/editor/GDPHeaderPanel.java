// Stand-in for the host application: the device header strip (family, type, serial number, version).
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.phoenix.gdpdatasupport.GDPPageData;

public class GDPHeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	protected GDPDeviceInfo info;
	protected GDPDataEditor topComp;
	protected JPanel jPanelTitle;

	public GDPHeaderPanel(GDPPageData page0, GDPDeviceInfo info, GDPDataEditor topComp) {
		super(new BorderLayout());
		this.info = info;
		this.topComp = topComp;
		jPanelTitle = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 4));
		JLabel title = new JLabel(getFamilyName() + " " + getDeviceTypeName());
		title.setFont(title.getFont().deriveFont(Font.BOLD, title.getFont().getSize2D() + 2));
		jPanelTitle.add(title);
		jPanelTitle.add(new JLabel(info.getName()));
		jPanelTitle.add(new JLabel("Serial: " + info.getSerialNum()));
		jPanelTitle.add(new JLabel("Version: " + (info.getVersion() == null ? "?" : String.format(Locale.ROOT, "%.2f", info.getVersion()))));
		add(jPanelTitle, BorderLayout.CENTER);
	}

	protected String getFamilyName() {
		return "Family " + info.getFamilyNum();
	}

	protected String getDeviceTypeName() {
		return info.getDeviceTypeName();
	}
}
