/*
 * Shows the mode options table beside two preview buttons and keeps both in step with the
 * QEPanelData it observes. Selecting a row maps it to a key mode, stores it as currentMode, and
 * repaints the buttons with that mode's default and selected colour and invert settings. It then
 * reports the mode back through setSelectedMode. Notifications carrying MODE_SELECTED or null
 * refresh the preview; another notification clears the selection and preview once, until the next
 * refresh. destroy detaches the observer and the table listeners.
 */
package com.tallarix.nk.custom.qe36;

import com.tallarix.nk.custom.nkcommon.NKCustomBoxListCellRenderer;
import com.tallarix.nk.custom.nkcommon.NKCustomBoxTableCellRenderer;
import com.tallarix.nk.swingutils.table.SelectingJTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Panel showing the mode options table together with preview buttons
 * for the default and selected appearance of the current mode.
 */
public class QEModeOptionsPanel extends JPanel implements Observer {
	
	private static final boolean DEBUG = true;
	ImageIcon[] keyModeIcons, keyModeSelectIcons;
	private String[] colorNames;
	ImageIcon[] colorIcons;
	
	private JScrollPane scrollPane;
    private JTable table;
    private JPanel tablePane;
    private ListSelectionModel rowSM;
    private JPanel previewPane;
    private QEPanelData  data;
    
    /**
     * Index 0 previews the default appearance of the current mode, and index 1 the selected
     * appearance.
     */
    private QEButton[] buttons = new QEButton[2];
    
    /**
     * Stays 0 until a row is selected; setCurrentMode changes it without repainting the preview.
     */
    private int currentMode;
    

    public QEModeOptionsPanel(QEPanelData data) {
    	super();
    	this.data = data;
    	init();
    	
    }

    
	private void init() {
		keyModeIcons = data.getKeyModeIcons();
		keyModeSelectIcons = data.getKeyModeSelectIcons();
		
		colorNames = data.getColorNames();
		colorIcons = data.getColorIcons();
		
		// Once registered, the panel keeps receiving notifications until destroy removes it.
		data.addObserver(this);
		
		setLayout (new FlowLayout(FlowLayout.LEFT));
		
		this.createTablePane();
		this.createPreviewPane();
		// The preview pane must exist before this call, because clearing also resets the preview
		// buttons.
		clearSelections();
		
		add(tablePane);
		add(previewPane);
	}
	
	/**
	 * Undoes the registrations made by init: the observer on data, and the mouse and selection
	 * listeners on the table.
	 */
	public void destroy() {
		data.deleteObserver(this);
		removeTablePane();
		removePreviewPane();
	}
    

	//----------------------------------------------------
	// Create the table pane with its header and the table.
	private void createTablePane() {
		tablePane = new JPanel(new BorderLayout());
		table = new SelectingJTable(new QEModeOptionsTableModel(data));
		
		table.setRowHeight(25);
		
		table.addMouseListener(tableMouseListener);
		// Set up row selection
 		rowSM = table.getSelectionModel();
 		// With single selection, the minimum selection index read in the listener is the one
 		// selected row.
 		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
 		

		rowSM.addListSelectionListener(tableListSelectionListener);
		
		// The default header renderer is shared by every header cell, so the 30-pixel height, bold
		// 20-point font and centring apply to all column headings.
		JLabel header = (JLabel)table.getTableHeader().getDefaultRenderer();
		header.setPreferredSize(new Dimension(0, 30));
		header.setFont (header.getFont().deriveFont (Font.BOLD, 20));
		header.setHorizontalAlignment (SwingConstants.CENTER);
		
		JTableHeader tableHeader = table.getTableHeader();
		tablePane.add (tableHeader, BorderLayout.NORTH);
		tablePane.add (table, BorderLayout.CENTER);
		
		tablePane.setBorder (BorderFactory.createEtchedBorder (EtchedBorder.LOWERED));
			
 		setUpColumns();
	}
    
	//Respond to user selecting a new mode
	//take UI to show this.
	private MouseListener tableMouseListener = new MouseListener() {

		@Override
		public void mouseClicked(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mousePressed(MouseEvent e) {
			// Maps the selected row to its key mode, as the selection listener does; a press
			// with no row selected selects no mode.
			if (table.getSelectedRow() != -1)
				data.setSelectedMode (data.getKeyModeFromDisplayOptionsRow (table.getSelectedRow()));
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}
		
	};
	
	//Respond to user selecting a new mode
	//take UI to show this.
	private ListSelectionListener tableListSelectionListener = new ListSelectionListener() {

		public void valueChanged (ListSelectionEvent e) {

			// Skips the intermediate events of a drag, so the mode is handled once, when the
			// selection settles.
			if (e.getValueIsAdjusting()) {
			return;
			}

			ListSelectionModel lsm = (ListSelectionModel)e.getSource();
			if (!lsm.isSelectionEmpty()) {
				int selectedIndex = lsm.getMinSelectionIndex();
				if (selectedIndex != -1) {
					currentMode = data.getKeyModeFromDisplayOptionsRow (selectedIndex);
					// currentMode is set first because updatePreviewButtons reads it.
					updatePreviewButtons();
					data.setSelectedMode (currentMode);
				}
			}		
		}
	};
	
	
	private void removeTablePane() {
		table.removeMouseListener(tableMouseListener);
		rowSM.removeListSelectionListener(tableListSelectionListener);
	}

    
    /**
     * Set up column widths, renderers and editors.
     */
    public void setUpColumns()
    {
    	// The table model must supply at least five columns for getColumn to succeed.
    	TableColumn[] col = new TableColumn[5];

    	for (int i=0; i<col.length; i++) {
            col[i] = table.getColumnModel().getColumn(i);
    	}

    	// first column: key mode names
    	col[0].setPreferredWidth(120);
    	col[0].setCellRenderer(new KeyModeCellRenderer());

        //Set up column 1: define user options for default colour
    	Integer[] colorIndexes = new Integer[colorNames.length];
		for (int i=0; i<colorNames.length; i++) {
			colorIndexes[i] = new Integer(i);
		}
		JComboBox comboBox = new JComboBox(colorIndexes);
		comboBox.setMaximumRowCount(colorNames.length + 1);
		comboBox.setRenderer(new NKCustomBoxListCellRenderer(colorNames, colorIcons));
        col[1].setPreferredWidth(150);
        col[1].setCellEditor(new DefaultCellEditor(comboBox));
        col[1].setCellRenderer(new NKCustomBoxTableCellRenderer(colorNames, colorIcons));
    	
        // column 2
    	col[2].setPreferredWidth(90);

        //Set up column 3: shares the colour combo box with column 1
        col[3].setPreferredWidth(150);
        col[3].setCellEditor(new DefaultCellEditor(comboBox));
        col[3].setCellRenderer(new NKCustomBoxTableCellRenderer(colorNames, colorIcons));

        // column 4
    	col[4].setPreferredWidth(90);


    }


    //----------------------------------------------------
	public class KeyModeCellRenderer extends JLabel
	                         implements TableCellRenderer {

		public KeyModeCellRenderer() {
			super();
			// A JLabel is transparent by default, so it must be opaque for the per-cell background
			// colours to be painted.
			setOpaque(true);
		}

		/**
		 * Reuses this one label for every cell, drawing the mode name in a plain font with the
		 * table's selection or normal colours and a 4-pixel left inset.
		 */
		public Component getTableCellRendererComponent (JTable table,
									Object value, boolean isSelected,
									boolean hasFocus,
									int rowIndex, int vColIndex) {

			setText(value.toString());
			setFont(getFont().deriveFont(Font.PLAIN));

			if (isSelected) {
				setBackground(table.getSelectionBackground());
				setForeground(table.getSelectionForeground());
			} else {
				setBackground (table.getBackground());
				setForeground (table.getForeground());
			}

			setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

			return this;
		}
	}
	

	//----------------------------------------------------
	// Clear the table selection and reset the preview buttons.
	private void clearSelections() {
		// Clears the selection across every row of the table.
		table.removeRowSelectionInterval(0, table.getRowCount()-1);
		clearPreviewButtons();
	}

	//-------------------------------------------------------------------------
	// Preview Panel
	//
	public void createPreviewPane() {
		// One column with as many rows as there are buttons, and 20 pixels between them.
		previewPane = new JPanel (new GridLayout (0, 1, 0, 20));
		buttons[0] = new QEButton (0);
		buttons[1] = new QEButton (1);
		previewPane.add (buttons[0]);
		previewPane.add (buttons[1]);
		// allow space to write label
		buttons[0].setDisplayText("Defa- ult");
		buttons[1].setDisplayText("Sele- ct");
		previewPane.setBorder (BorderFactory.createEmptyBorder(0, 10, 0, 0));
		// Runs with currentMode still at its initial value; init then calls clearSelections, which
		// resets both buttons to off.
		updatePreviewButtons();
	}
	
	private void removePreviewPane() {
	}



	private void updatePreviewButtons() {
		buttons[0].setDefaultColor (data.getDefaultColor (currentMode));
		buttons[0].setDefaultInvert (data.getDefaultInvert (currentMode));
		buttons[1].setDefaultColor (data.getSelectColor (currentMode));
		buttons[1].setDefaultInvert (data.getSelectInvert (currentMode));
		
		for (int i=0; i<2; i++) {
			// A button whose colour is the data's off colour is drawn in its off state.
			if (buttons[i].getDefaultColor() == data.getOffColor()) {
				buttons[i].setDefaultOff (true);
			} else {
				buttons[i].setDefaultOff (false);
			}
			buttons[i].repaint();
		}
		buttons[0].repaint();
		buttons[1].repaint();
	}
	
	private void clearPreviewButtons() {
		// Resetting both buttons to the off colour with no inversion shows them as off while
		// nothing is selected.
		buttons[0].setDefaultColor (data.getOffColor());
		buttons[0].setDefaultInvert (false);
		buttons[0].setDefaultOff (true);
		buttons[1].setDefaultColor (data.getOffColor());
		buttons[1].setDefaultInvert (false);
		buttons[1].setDefaultOff (true);
		buttons[0].repaint();
		buttons[1].repaint();
	}
	
	
	public void updateModeOptionsPanel() {
		updatePreviewButtons();
		// revalidate lets the table lay itself out again after the data has changed.
		table.revalidate();
	}
	

	/**
	 * Set when a MODE_SELECTED or null notification refreshes the panel, and cleared once another
	 * notification has cleared it. This means the selection is cleared only once per loss of
	 * focus.
	 */
	boolean panelInFocus = false;
	
	
	public void update (Observable o, Object arg) {
		// The argument is compared by identity, so the notifying code must pass the
		// QEPanelData.MODE_SELECTED object itself.
		if (arg == QEPanelData.MODE_SELECTED || arg == null) {
			updateModeOptionsPanel();
			// panel in focus so update button on activation
			panelInFocus = true;
		} else {
			if (panelInFocus) {
				// panel not in focus, so clear selections and buttons until it comes back into focus
				clearSelections();
				panelInFocus = false;
			}
		}
	}


	/**
	 * @return the currentMode
	 */
	public int getCurrentMode() {
		return currentMode;
	}


	/**
	 * @param currentMode the currentMode to set
	 */
	public void setCurrentMode(int currentMode) {
		// Does not refresh the preview; updateModeOptionsPanel repaints the buttons for the new
		// mode.
		this.currentMode = currentMode;
	}



}
