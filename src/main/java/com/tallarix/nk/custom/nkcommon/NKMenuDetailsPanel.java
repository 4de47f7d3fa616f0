package com.tallarix.nk.custom.nkcommon;

import com.tallarix.tbusprotocols.DebugLog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/**
 * This class implements a JPanel for viewing and editing menu details.
 * It will use an instance of the Swing JTable for this purpose. 
 */
public abstract class NKMenuDetailsPanel extends JPanel implements Observer {

    private JScrollPane scrollPane;
    private JPanel      updatePane;
    private JButton     updateButton; 
        
    private ListSelectionModel rowSM;
    private SpinnerModel spinnerModel;
    private JSpinner     spinner;
    private JSpinner.NumberEditor numberEditor;    

    /**
     * instance members
     */
    protected JTable     table;
    protected JPanel     tablePane;
    protected JComboBox  fallbackModeComboBox;
    protected JComboBox  fallbackMenuComboBox;
    protected String[]   menuNames;
    protected int        currentMenu;
    protected NKPanelData data;

    /**
     * Constructor.  The constructor saves the data reference and initializes
     * the panel.
     */
    public NKMenuDetailsPanel(NKPanelData data) {
        // data must be assigned before init(), which registers this panel as an observer and reads
        // the menu count for the spinner.
        this.data = data;
        init();
    }

    /**
     * init
     */
    private void init() {
        // The observer added here is removed only in destroy(); until then data keeps a reference
        // to this panel.
        data.addObserver(this);
        setLayout(new BorderLayout());
        createUpdatePane();
        // Built after the update pane, but the spinner and button listeners only touch table when
        // they fire, so this order is safe for them.
        createTablePane();
        add(updatePane, BorderLayout.NORTH);
        add(tablePane,  BorderLayout.CENTER);
    }

    public void destroy() {
    	data.deleteObserver(this);
    	removeUpdatePane();
    	removeTablePane();
    }
    
	/**
	 * createUpdatePane
	 */
	private void createUpdatePane() {
        updatePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        updatePane.add(new JLabel("Number of menus:"));
        // The spinner starts at the current menu count and stays within 1 to 250, so the Update
        // button can never set zero menus.
        spinnerModel = new SpinnerNumberModel(data.getNumMenus(), 1, 250, 1);
	    spinner = new JSpinner(spinnerModel);
		numberEditor = (JSpinner.NumberEditor)spinner.getEditor();
		// Pressing Enter in the spinner's text field applies the count immediately, just like the
		// Update button.
		numberEditor.getTextField().addActionListener(spinnerActionListener);
		updatePane.add(spinner);

		updateButton = new JButton("Update");
		updateButton.addActionListener(updateActionListener);
		updatePane.add(updateButton);
	}

   /**
    * spinnerActionListener
    * Responds to actions in a JSpinner that affect the number of menus.
    */
   private ActionListener spinnerActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int newValue = ((Integer)spinner.getValue()).intValue();
			DebugLog.addMessage("enter pressed on spinner");
			data.setNumMenus(newValue);
			
			// tell the table that the number of rows has changed.
			table.revalidate();
			table.repaint();
		}
	};

   /**
    * updateActionListener
    * Responds to actions in a JButton that affect the number of menus.
    */
   private ActionListener updateActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int newValue = ((Integer)spinnerModel.getValue()).intValue();
			DebugLog.addMessage("Update Pressed, value: " + newValue);
			data.setNumMenus(newValue);
			
			// tell the table that the number of rows has changed.
			table.revalidate();
			table.repaint();
		}
	};

   /**
    * removeUpdatePane removes any listeners which have been set up inside 
    * of the update pane.
    */	
   private void removeUpdatePane() {
       updateButton.removeActionListener(updateActionListener);		
	   numberEditor.getTextField().removeActionListener(spinnerActionListener);
	}
	
    /**
     * createTablePane
     */
    private void createTablePane() {
        JTableHeader tableHeader;
        JLabel       header;
        tablePane = new JPanel(new BorderLayout());

        // Subclasses must assign table here; every following line uses it.
        createCustomTable();
        table.setRowHeight(25);

        /**
         * The mouse listener sets the selected menu and starts editing the
         * pressed cell.
         */
        table.addMouseListener(tableMouseListener);

        /**
         * To support updating the panelManager with panel changes we
         * need to set-up a ListSelectionListener for this panel
         */
        rowSM = table.getSelectionModel();
        // With single selection, getMinSelectionIndex in the selection listener is the one
        // selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rowSM.addListSelectionListener(tableListSelectionListener);

        // style the header and add it above the table
        header = (JLabel)table.getTableHeader().getDefaultRenderer();
        // The default header renderer is shared by every column, so this 30-pixel height and bold
        // 20-point font apply to all headers. A width of 0 leaves the width to the layout.
        header.setPreferredSize(new Dimension(0, 30));
        header.setFont(header.getFont().deriveFont(Font.BOLD, 20.0f));
        header.setHorizontalAlignment(SwingConstants.CENTER);
        tableHeader = table.getTableHeader();
        // The table is not inside a JScrollPane, so JTable does not place its header itself and it
        // has to be added here.
        tablePane.add(tableHeader, BorderLayout.NORTH);
        tablePane.add(table,       BorderLayout.CENTER);
        tablePane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        // Runs last so that subclasses can reach the finished table's columns and call the setup
        // helpers below.
        setupColumns();
    }

    /**
     * createCustomTable
     * Subclasses override this to create the table.  This must be done
     * before all of the initialization of the other panel is set-up
     */
    protected void createCustomTable() {
    }

    /**
     * tableMouseListener
     * On a mouse press, selects the menu of the selected row and starts
     * editing the selected cell.
     */
    private MouseListener tableMouseListener = new MouseListener() {

        /**
         * mouseClicked
         */
        public void mouseClicked(MouseEvent e) {}

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {
        	// getSelectedRow is -1 when nothing is selected. editCellAt then returns false, so no
        	// edit starts and the focus step below finds no editor.
        	data.setSelectedMenu(table.getSelectedRow());
        	table.editCellAt(table.getSelectedRow(), table.getSelectedColumn());
        	Component comp = table.getEditorComponent();
        	if (comp instanceof JComponent) {
        		((JComponent)comp).grabFocus();
        		// Text editors get their whole text selected, so typing replaces the old value.
        		if (comp instanceof JTextComponent) {
        			((JTextComponent)comp).setSelectionStart(0);
        			((JTextComponent)comp).setSelectionEnd(((JTextComponent)comp).getText().length());
        		}
        	}
        }
        
        public void mouseReleased(MouseEvent e) {}
    };
    
    private ListSelectionListener tableListSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events during a drag are ignored; only the final selection is passed to
            // data.
            if (e.getValueIsAdjusting()) {
                // The mouse button has not yet been released
            } else {
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                // An empty selection, for example after clearSelections, is not sent on as a
                // selected menu.
                if (!lsm.isSelectionEmpty()) {
                    // Find out which indexes are selected.
                    setCurrentMenu(lsm.getMinSelectionIndex());
                    data.setSelectedMenu(currentMenu);
                }
            }
        }
    };

    private void removeTablePane() {
        table.removeMouseListener(tableMouseListener);        
        rowSM.removeListSelectionListener(tableListSelectionListener);        
    }
    
    private void clearSelections() {
    	table.removeRowSelectionInterval(0, table.getRowCount() - 1);
    }
    /**
     * setupColumns
     */
    protected void setupColumns() {
    }

    protected void setupMenuNumberColumn(TableColumn col) {
    	col.setPreferredWidth(100);
        col.setCellRenderer(menuNumberCellRenderer);
    }
    
    protected void setupMenuNameColumn(TableColumn col) {
    	col.setPreferredWidth(100);
    	col.setCellRenderer(new TableCellRenderer() {
    		public Component getTableCellRendererComponent(JTable table,
    				Object value, boolean isSelected, boolean hasFocus, int row, int column)
            {
                JLabel label = new JLabel();
                label.setOpaque(true);
                label.setText(value.toString());
                // getFont() here is the enclosing panel's font, not the table's.
                label.setFont(getFont().deriveFont(Font.PLAIN));
                label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

                if (isSelected) {
                	label.setBackground(table.getSelectionBackground());
                	label.setForeground(table.getSelectionForeground());
                } else {
                	label.setBackground(table.getBackground());
                	label.setForeground(table.getForeground());
                }
                return label;
            }                   	
    	});
    }
        
    protected void setupFallbackModeColumn(TableColumn col) {
        // Combo items are the integers 0 to 3. The renderers map each integer to the name at the
        // same index, so the order of fallbackModeNames must follow the mode values.
        Integer[] modeIntArray = new Integer[4];
        for (int i = 0; i < 4; i++) {
           modeIntArray[i] = new Integer(i);
        }
        String[] fallbackModeNames = {
           "Fallback Off", "First Menu", 
           "Previous Menu", "Specified Menu"
        };
        fallbackModeComboBox = new JComboBox(modeIntArray);
        // Shows all four modes without a scroll bar.
        fallbackModeComboBox.setMaximumRowCount(4);
        fallbackModeComboBox.setRenderer(new NKCustomBoxListCellRenderer(fallbackModeNames, null));
        col.setPreferredWidth(120);
        col.setCellEditor(new DefaultCellEditor(fallbackModeComboBox));
        col.setCellRenderer(new NKCustomBoxTableCellRenderer(fallbackModeNames, null));
    }

    protected void setupFallbackMenuColumn(TableColumn col) {
    	col.setPreferredWidth(100);
        col.setCellRenderer(menuNumberCellRenderer);
    }
    
	/**
	 * menuNumberCellRenderer
	 * Renders menu numbers as centered text for use by the JTable.
	 */
	protected TableCellRenderer menuNumberCellRenderer = new TableCellRenderer() {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            JLabel label = new JLabel();
            label.setOpaque(true);
            label.setText(value.toString());
            label.setFont(getFont().deriveFont(Font.PLAIN));
            label.setHorizontalAlignment(SwingConstants.CENTER);

            if (isSelected) {
            	label.setBackground(table.getSelectionBackground());
            	label.setForeground(table.getSelectionForeground());
            } else {
            	label.setBackground(table.getBackground());
            	label.setForeground(table.getForeground());
            }
            return label;
        }                   	
	};
	
	private void setCurrentMenu(int menu) {
		currentMenu = menu;
	}
	
	/**
	 * True after a menu-selection or null notification; any other notification then clears the
	 * table selection once and resets the flag.
	 */
	boolean panelInFocus = false;
	
	/**
	 * When the input changes then update the current panel and clear the
	 * selected item accordingly.
	 */		
	public void update(Observable o, Object arg) {
		// A null argument, as sent by a plain notifyObservers(), is handled like a menu selection.
		if (arg == NKPanelData.MENU_SELECTED || arg == null) {
			updateMenuDetailsPanel();
			panelInFocus = true;
		} else {
			if (panelInFocus) {
	            clearSelections();
	            panelInFocus = false;
			}
		}	
	}
	
	public void updateMenuDetailsPanel() {
		table.revalidate();
		table.repaint();
	}
	
} // end of NKMenuDetailsPanel class
