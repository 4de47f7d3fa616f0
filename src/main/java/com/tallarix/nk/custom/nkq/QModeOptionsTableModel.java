package com.tallarix.nk.custom.nkq;

import javax.swing.table.AbstractTableModel;

/**
 * Display Options table: one row per key mode (Menu Link skipped when the data maps it out), with
 * the mode name, default color, default invert, select color and select invert. The device table
 * keeps both colors before both inverts; the QPanelData accessors do that mapping.
 */
public class QModeOptionsTableModel extends AbstractTableModel
    {
        private QPanelData data;

        // The order must match getValueAt/setValueAt and the panel's column setup.
        private String[] columnNames = { "Mode", "Default", "Invert", "Select", "Invert" };

        // Colors are Integer indices for the combo editor; inverts are Boolean, shown as check boxes.
        private Class[] columnClasses = { String.class, Integer.class, Boolean.class, Integer.class, Boolean.class };

        public QModeOptionsTableModel(QPanelData aData)
        {
            data = aData;
        }

        public int getColumnCount()
        {
            return columnNames.length;
        }

        public int getRowCount()
        {
            // With Menu Link mapped out there is one row fewer than modes.
            if (data.getMenuLinkPos() >= 0)
                return data.getNumModeOptions() - 1;
            return data.getNumModeOptions();
        }

        public String getColumnName(int col)
        {
            return columnNames[col];
        }

        public Class getColumnClass(int col)
        {
            return columnClasses[col];
        }

        // Only the mode name is fixed.
        public boolean isCellEditable(int row, int col)
        {
            return col > 0;
        }

        public Object getValueAt(int row, int col)
        {
            int mode = data.getKeyModeFromDisplayOptionsRow(row);
            switch (col)
            {
                case 0:
                    // Rows past the list of key functions get a numbered name.
                    return data.hasKeyFunctionName(mode) ? data.getKeyModeName(mode).getName() : "Mode " + mode;
                case 1:
                    return data.getDefaultColorInteger(mode);
                case 2:
                    return data.getDefaultInvert(mode);
                case 3:
                    return data.getSelectColorInteger(mode);
                case 4:
                    return data.getSelectInvert(mode);
                default:
                    return null;
            }
        }

        // The QPanelData setters write the device table and notify the data's observers.
        public void setValueAt(Object value, int row, int col)
        {
            int mode = data.getKeyModeFromDisplayOptionsRow(row);
            switch (col)
            {
                case 1:
                    data.setDefaultColorInteger(mode, (Integer) value);
                    break;
                case 2:
                    data.setDefaultInvert(mode, (Boolean) value);
                    break;
                case 3:
                    data.setSelectColorInteger(mode, (Integer) value);
                    break;
                case 4:
                    data.setSelectInvert(mode, (Boolean) value);
                    break;
                default:
                    return;
            }
            fireTableCellUpdated(row, col);
        }
    }
