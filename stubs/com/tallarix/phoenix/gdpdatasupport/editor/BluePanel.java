// Stand-in for the host application: holds the blue used for unfocused table cell borders.
package com.tallarix.phoenix.gdpdatasupport.editor;

import java.awt.Color;

import javax.swing.JPanel;

public class BluePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final Color CODAN_BLUE_1 = new Color(0x4a, 0x6f, 0xa5);
}
