/*
 * An empty Swing panel with no behaviour beyond what JPanel provides.
 */
package com.tallarix.nk.custom.nkcommon;

import javax.swing.JPanel;

public class ButtonEditPanelNetbeans extends JPanel {
    
}
