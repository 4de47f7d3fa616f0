/*
 * Joins a Swing JPanel with the setButton contract for button configuration panels.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import javax.swing.JPanel;

public abstract class AbstractNKButtonConfigPanel extends JPanel implements INKButtonConfigPanel {
}
