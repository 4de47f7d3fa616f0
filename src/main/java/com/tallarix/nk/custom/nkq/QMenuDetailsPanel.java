/*
 * Menu details table for QPanelData, built through the two hooks it overrides from
 * NKMenuDetailsPanel. createCustomTable puts a QMenuDetailsTableModel in a SelectingJTable.
 * setupColumns then configures the five columns in model order. Only the colour column is set up
 * here, with a combo box of colour indexes shown as names and icons.
 */
package com.tallarix.nk.custom.nkq;

import com.tallarix.nk.custom.nkcommon.NKCustomBoxListCellRenderer;
import com.tallarix.nk.custom.nkcommon.NKCustomBoxTableCellRenderer;
import com.tallarix.nk.custom.nkcommon.NKMenuDetailsPanel;
import com.tallarix.nk.swingutils.table.SelectingJTable;

import java.util.Observer;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.table.TableColumn;

public class QMenuDetailsPanel extends NKMenuDetailsPanel
    implements Observer
{
    // The number of columns in this panel's table
    private static final int NUM_COLUMNS = 5;
    
    public QMenuDetailsPanel(QPanelData aData)
    {
        super(aData);
    }

	@Override
	protected void createCustomTable() 
	{
        // The cast requires that the panel was built with a QPanelData.
        table = new SelectingJTable(new QMenuDetailsTableModel((QPanelData)data));
	}

	@Override
	protected void setupColumns() 
	{
    	// NUM_COLUMNS must match the model's column count, because getColumn throws for an index
    	// the column model lacks.
    	TableColumn[] col = new TableColumn[NUM_COLUMNS];

    	for(int i = 0; i < NUM_COLUMNS; i++)
    	{
    		col[i] = table.getColumnModel().getColumn(i);
    	}
    	setupMenuNumberColumn(col[0]);
    	setupMenuNameColumn(col[1]);
    	setupFallbackModeColumn(col[2]);
    	setupFallbackMenuColumn(col[3]);
    	setupMenuColorColumn(col[4]);	
	}
    
    /**
     * The cell value is an Integer colour index. The editor offers 0 to n-1, and both renderers
     * map index i to colorNames[i] and colorIcons[i].
     */
    private void setupMenuColorColumn(TableColumn col)
    {
        String[] colorNames = data.getColorNames();
        ImageIcon[] colorIcons = data.getColorIcons();

        Integer[] colorIntArray = new Integer[colorNames.length];
        
        for (int i=0;i < colorNames.length; i++)
            colorIntArray[i] = new Integer(i);
                        
    	JComboBox colorComboBox = new javax.swing.JComboBox<Integer>(colorIntArray);
        // One more row than the number of entries, so with 9 colours the list shows all 9 without
        // scrolling.
        colorComboBox.setMaximumRowCount(colorNames.length + 1);
        colorComboBox.setRenderer(new NKCustomBoxListCellRenderer(colorNames, colorIcons));
        col.setPreferredWidth(150);
        col.setCellEditor(new DefaultCellEditor(colorComboBox));
        col.setCellRenderer(new NKCustomBoxTableCellRenderer(colorNames, colorIcons));   
    }
      
}
