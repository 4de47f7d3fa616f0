/*
 * Panel with the mode options table on the left and two preview buttons, Default and Select, on
 * the right, both driven by a shared QPanelData. Choosing a table row maps the row to a key mode,
 * stores it in currentMode, refreshes the previews and passes the mode to data.setSelectedMode.
 * The panel observes data: a MODE_SELECTED or null notification refreshes it, and the first other
 * notification after that clears the selection. destroy must be called to detach the observer and
 * the listeners.
 */
package com.tallarix.nk.custom.nkq;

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

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class QModeOptionsPanel extends 
	javax.swing.JPanel 
		implements java.util.Observer
{

private static final boolean DEBUG = true;
ImageIcon[] keyModeIcons;
ImageIcon[] keyModeSelectIcons;

/**
 * Entry i names colour index i in the colour combo boxes and renderers.
 */
private String[] colorNames;
ImageIcon[] colorIcons;

private javax.swing.JScrollPane scrollPane;
private javax.swing.JTable table;
private javax.swing.JPanel tablePane;
private javax.swing.ListSelectionModel rowSM;

private javax.swing.JPanel previewPane;

private QPanelData data;

/**
 * buttons[0] previews the default look and buttons[1] the selected look.
 */
private QButton buttons[] = new QButton[2];

/**
 * Holds a key mode, not a table row. It starts at 0, so the previews built before any selection
 * show mode 0.
 */
private int currentMode;

	public QModeOptionsPanel(
		QPanelData aData)
	{
		data = aData;
		init();
	}
	
	/**
	 * The colour names and icons must be loaded before createTablePane, because setUpColumns reads
	 * them. The preview pane must exist before clearSelections, which resets the buttons.
	 */
	private void init()
	{
		keyModeIcons = data.getKeyModeIcons();
		keyModeSelectIcons = data.getKeyModeSelectIcons();

		colorNames = data.getColorNames();
		colorIcons = data.getColorIcons();
		
        // Registering lets update() react when other panels change the selected mode.
        data.addObserver(this);
        
		setLayout(new FlowLayout(FlowLayout.LEFT));

		createTablePane();

		createPreviewPane();

		clearSelections();
        
		add(tablePane);
		add(previewPane);					
	}
	
	public void destroy()
	{
		data.deleteObserver(this);
		
		removeTablePane();
		removePreviewPane();
	}
	

	private void createTablePane()
	{
		tablePane = new javax.swing.JPanel(
							new BorderLayout());
        
        table = new SelectingJTable(new QModeOptionsTableModel(data));
        
		table.setRowHeight(25);
        table.addMouseListener(tableMouseListener);    

        rowSM = table.getSelectionModel();
        // With single selection, getMinSelectionIndex in the listener is the one selected row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        rowSM.addListSelectionListener(tableListSelectionListener);
                                    
		// The cast relies on the default header renderer being a JLabel. Its size, bold 20 point
		// font and centring apply to every header cell.
		javax.swing.JLabel header = (javax.swing.JLabel) table.getTableHeader().getDefaultRenderer();
		header.setPreferredSize(new Dimension(0, 30));
		header.setFont(header.getFont().deriveFont(Font.BOLD, 20));
		header.setHorizontalAlignment(SwingConstants.CENTER);
		
        javax.swing.table.JTableHeader tableHeader = table.getTableHeader();
        
		// The table is not inside a JScrollPane, so its header is not shown automatically and is
		// added by hand above it.
		tablePane.add(tableHeader,BorderLayout.NORTH);
		tablePane.add(table,BorderLayout.CENTER);
				
		tablePane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		// Runs after the model is set, since the columns are read from the table's column model.
		setUpColumns();
	}
	
    private MouseListener tableMouseListener = new MouseListener()
            {
                public void mouseClicked(MouseEvent e) 
                {
                }

                public void mouseEntered(MouseEvent e) 
                {
                }

                public void mouseExited(MouseEvent e) 
                {
                }

                public void mousePressed(MouseEvent e) 
                {
                	// Runs on every press, so clicking the already selected row still reports its
                	// mode, which the selection listener would not do. With no row selected,
                	// getSelectedRow passes -1.
                	data.setSelectedMode(data.getKeyModeFromDisplayOptionsRow(table.getSelectedRow()));
                }

                public void mouseReleased(MouseEvent e) 
                {
                }
            };
	
	// Listens to the list selection model so that we can determine if the 
    // user changed their selection.  If they did, update the
    // preview buttons and the selected mode.
    private ListSelectionListener tableListSelectionListener = 
        new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e) 
                {
                    // Skips the interim events fired while the selection is still changing and
                    // acts only on the final one.
                    if (e.getValueIsAdjusting())
                    {
                        return;
                    }
                    //Ignore extra messages.
                    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                    // An empty selection, for example after clearSelections, changes nothing here.
                    if (lsm.isSelectionEmpty()) 
                    {
                    } 
                    else 
                    {
                        int selectedIndex = lsm.getMinSelectionIndex();

                        if (selectedIndex != -1)
                        {
                        	// currentMode must be set before updatePreviewButtons reads it.
                        	// setSelectedMode runs last so observers see the new mode.
                        	currentMode = data.getKeyModeFromDisplayOptionsRow(selectedIndex);
                        	updatePreviewButtons();
                        	data.setSelectedMode(currentMode);
                        }
                    }
                }
            };
            
            
    /**
     * Undoes the listener registrations made in createTablePane.
     */
    private void removeTablePane()
    {
    	table.removeMouseListener(tableMouseListener);
    	rowSM.removeListSelectionListener(tableListSelectionListener);
    }
    
    /**
     * Column 0 shows the key mode through KeyModeCellRenderer. Columns 1 and 3 edit colour indexes
     * through a combo box: with 9 colour names it holds 0 to 8 and shows up to 10 rows. Columns 2
     * and 4 only get a width.
     */
    public void setUpColumns()
    {
    	TableColumn[] col = new TableColumn[5];

    	for(int i = 0; i < col.length; i++)
    	{
    		col[i] = table.getColumnModel().getColumn(i);
    	}

    	col[0].setPreferredWidth(120);
    	col[0].setCellRenderer(new KeyModeCellRenderer());
    	
        Integer[] intArray = new Integer[colorNames.length];
        
        for (int i=0;i < colorNames.length; i++)
            intArray[i] = new Integer(i);
        
        JComboBox comboBox = new javax.swing.JComboBox<Integer>(intArray);
        comboBox.setMaximumRowCount(colorNames.length + 1);
        comboBox.setRenderer(new NKCustomBoxListCellRenderer(colorNames, colorIcons));

    	col[1].setPreferredWidth(150);
        col[1].setCellEditor(new DefaultCellEditor(comboBox));
        col[1].setCellRenderer(new NKCustomBoxTableCellRenderer(colorNames, colorIcons));
    	
        col[3].setPreferredWidth(150);
        // Both colour columns use the same combo box instance in their editors.
        col[3].setCellEditor(new DefaultCellEditor(comboBox));
        col[3].setCellRenderer(new NKCustomBoxTableCellRenderer(colorNames, colorIcons));            	
	        	
    	col[2].setPreferredWidth(90);
    	col[4].setPreferredWidth(90);
    }
	
	private void clearSelections()
	{
		// Deselects rows 0 to rowCount minus one. The resulting empty selection is ignored by the
		// listener, so the previews are reset only by clearPreviewButtons.
		table.removeRowSelectionInterval(0,table.getRowCount()-1);
		clearPreviewButtons();
	}

	/**
	 * A single-column grid with 20 pixels between rows stacks the two buttons. Each button draws
	 * its text with the shared character images from data.
	 */
	public void createPreviewPane()
	{
		previewPane = new javax.swing.JPanel(
							new GridLayout(0,1,0,20));
		
		buttons[0] = new QButton(0, data.getCharImageClass());
		buttons[1] = new QButton(1, data.getCharImageClass());

		previewPane.add(buttons[0]);
		previewPane.add(buttons[1]);

		buttons[0].setDisplayText("Defa- ult");
		buttons[1].setDisplayText("Sele- ct");
				
		previewPane.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));
		// Shows currentMode's colours, which is mode 0 at startup, until init's clearSelections
		// turns both buttons off.
		updatePreviewButtons();
	}
		
	private void removePreviewPane()
	{
		
	}

	/**
	 * Copies the default and select colour and invert settings for currentMode into the two
	 * buttons. A button whose colour is the off colour is flagged off so it draws unlit.
	 */
	private void updatePreviewButtons()
	{
		buttons[0].setDefaultColor(data.getDefaultColor(currentMode));
		buttons[0].setDefaultInvert(data.getDefaultInvert(currentMode));
		buttons[1].setDefaultColor(data.getSelectColor(currentMode));
		buttons[1].setDefaultInvert(data.getSelectInvert(currentMode));
        for (int i = 0; i < 2; i++)
        {
    		if (buttons[i].getDefaultColor() == data.getOffColor())
    		{
    			buttons[i].setDefaultOff(true);
    		}
    		else
    			buttons[i].setDefaultOff(false);
    		buttons[i].repaint();
    	}
		buttons[0].repaint();
		buttons[1].repaint();		
	}
	
	/**
	 * Sets both buttons to the off colour, with no inversion and the off flag set, whatever mode
	 * is stored.
	 */
	private void clearPreviewButtons()
	{
		buttons[0].setDefaultColor(data.getOffColor());
		buttons[0].setDefaultInvert(false);
		buttons[0].setDefaultOff(true);
		buttons[1].setDefaultColor(data.getOffColor());
		buttons[1].setDefaultInvert(false);
		buttons[1].setDefaultOff(true);
		buttons[0].repaint();
		buttons[1].repaint();
	}

	/**
	 * Refreshes the previews for currentMode and revalidates the table so that edited values are
	 * laid out again.
	 */
	public void updateModeOptionsPanel()
	{
		updatePreviewButtons();
        table.revalidate();
	}
	
    /**
     * Draws the key mode cell as plain text taken from value.toString(), so the value must not be
     * null. It uses the table's selection colours when the row is selected and a 4 pixel left
     * inset.
     */
    public class KeyModeCellRenderer extends JLabel 
        implements TableCellRenderer 
    {
        public KeyModeCellRenderer() 
        {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(
                                JTable table, Object value,
                                boolean isSelected, boolean hasFocus,
                                int rowIndex, int vColIndex) 
        {
            setText(value.toString());
            setFont(getFont().deriveFont(Font.PLAIN));
            
            if (isSelected) 
            {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            } 
            else 
            {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }
            
            setBorder(BorderFactory.createEmptyBorder(0,4,0,0));
            
            return this;
        }
    }
	
	
	/**
	 * Set when this panel handles a mode selection, so that the next other notification clears the
	 * selection only once.
	 */
	boolean panelInFocus = false;
	
    public void update(Observable o, Object arg)
    {
		// The arg is compared by identity with MODE_SELECTED, and a plain notifyObservers() call
		// with a null arg counts the same way. For example, a MODE_SELECTED notification sets
		// panelInFocus, and a later notification with any other arg clears the table and previews
		// and resets the flag.
		if ((arg == QPanelData.MODE_SELECTED) || (arg == null))
		{
    		updateModeOptionsPanel();
    		panelInFocus = true;
		}
		else if (panelInFocus)
		{
			clearSelections();
			panelInFocus = false;
		}
    }
    
    
	public int getCurrentMode()
	{
		return currentMode;
	}

	/**
	 * Only stores the mode, so call updateModeOptionsPanel afterwards for the previews to show it.
	 */
	public void setCurrentMode(int currentMode)
	{
		this.currentMode = currentMode;
	}

}
