/*
 * Holds the shared state of a panel editor input: the panel data, the button layout panel and one
 * KeyAssignListModelFactory made in the constructor. Subclasses supply getListModel and can read
 * data directly because it is protected. containsValue is a small membership helper over int
 * arrays.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKButtonLayoutPanel;
import com.tallarix.nk.custom.nkcommon.NKPanelData;

public abstract class AbstractNKPanelEditorInput implements INKPanelEditorInput {

	private NKButtonLayoutPanel panel;
	protected INKPanelData data;

	/**
	 * Made once per input, so models built through getFactory all come from the same factory
	 * instance.
	 */
	private KeyAssignListModelFactory factory;

	/**
	 * Menu navigation choices: size and labels both come from NKPanelData.MENU_NAV_STRINGS, so
	 * element indices are indices into that array.
	 */
	public static class MenuNavigateValueListModel extends KeyAssignListModelFactory.KeyAssignModel {

		private static final long serialVersionUID = 1L;

		public MenuNavigateValueListModel(NKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return NKPanelData.MENU_NAV_STRINGS.length;
		}

		@Override
		public Object createElementAt(int index) {
			// Each element carries this model's mode and assign numbers, with the list index as
			// its value.
			return new KeyAssignValue(getMode(), getAssign(), index, NKPanelData.MENU_NAV_STRINGS[index]);
		}

	}

	public AbstractNKPanelEditorInput(INKPanelData data, NKButtonLayoutPanel panel) {
		this.panel = panel;
		this.data = data;
		factory = new KeyAssignListModelFactory();
	}

	public KeyAssignListModelFactory getFactory() {
		return factory;
	}

	@Override
	public INKPanelData getPanelData() {
		return data;
	}

	@Override
	public NKButtonLayoutPanel getButtonPanel() {
		return panel;
	}

	/**
	 * Linear scan that returns false for an empty array and throws NullPointerException if
	 * existing is null, since the for-each loop dereferences it.
	 */
	protected static boolean containsValue(int[] existing, int val) {
		for (int item : existing) {
			if (item == val)
				return true;
		}
		return false;

	}

}
