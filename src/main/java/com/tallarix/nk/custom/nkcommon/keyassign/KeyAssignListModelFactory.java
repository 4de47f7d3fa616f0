/*
 * Builds Swing list models of the values a key can be assigned, such as outputs, inputs,
 * breakaways, macros, salvos, levels and menus, where each value is a KeyAssignValue tagged with
 * the model's mode and assign numbers. MapListModel creates elements lazily and caches them by
 * index, and KeyAssignModel adds the name, mode, assign and a linear equals search. The shift
 * models are lists of lists, with one input or output submodel per ASSIGNS entry, and XPointModel
 * groups three submodels. XPointModel and the shift models build their children through the
 * factory's create methods, so a factory subclass can change which models they contain.
 */
package com.tallarix.nk.custom.nkcommon.keyassign;

import com.tallarix.nk.custom.nkcommon.INKPanelData;
import com.tallarix.nk.custom.nkcommon.NKPanelData;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;

public class KeyAssignListModelFactory {

	/**
	 * Labels of the three assignment slots. In the shift models an entry's index becomes its
	 * submodel's assign number, so "Shift 2" gets assign 2.
	 */
	public static final String[] ASSIGNS = { "Default", "Shift 1", "Shift 2" };

	/**
	 * Elements come from createElementAt on first access and are then served from the map. A label
	 * that changes in the panel data is not seen for an index already fetched, while getSize in
	 * the subclasses reads the data on every call.
	 */
	public static abstract class MapListModel extends AbstractListModel {

		private static final long serialVersionUID = 8480683169370448306L;

		private Map<Integer, Object> modelValues = new HashMap<Integer, Object>();

		@Override
		public Object getElementAt(int index) {
			Object obj = modelValues.get(index);
			if (obj != null)
				return obj;
			// A null result is not stored, so createElementAt runs again on the next request for
			// that index; MenuLinkModel returns null for data that is not NKPanelData.
			obj = createElementAt(index);
			if (obj != null)
				modelValues.put(index, obj);
			return obj;
		}

		public abstract Object createElementAt(int index);

	}

	/**
	 * Base for the flat value lists. The concrete subclasses here stamp this model's mode and
	 * assign onto each KeyAssignValue they create, with the element index as the value.
	 */
	public static abstract class KeyAssignModel extends MapListModel implements IKeyAssignListModel {

		private String name;
		private INKPanelData data;
		private int mode;
		private int assign;

		public KeyAssignModel(INKPanelData data, String name, int mode, int assign) {
			this.data = data;
			this.name = name;
			this.mode = mode;
			this.assign = assign;
		}

		public INKPanelData getData() {
			return data;
		}

		public int getMode() {
			return mode;
		}

		public int getAssign() {
			return assign;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getListType() {
			return SIMPLE_LIST;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Walks the list in order, building any uncached elements on the way, and returns the
		 * first index whose element equals assign, or -1 if there is none or the list is empty. In
		 * the shift models the elements are submodels, so the instanceof check skips every one and
		 * the result is -1.
		 */
		@Override
		public int getMatchIndex(KeyAssignValue assign) {
			for (int i = 0; i < getSize(); i++) {
				Object obj = getElementAt(i);
				if (obj instanceof KeyAssignValue) {
					if (obj.equals(assign))
						return i;
				}
			}
			return -1;
		}

		/**
		 * Falls back to a one-based numbered label when the data gives a null or empty name; for
		 * example category "Output", index 2 and an empty name give "Output 3".
		 */
		protected String fixName(String category, int index, String testName) {
			if (testName != null && !testName.isEmpty())
				return testName;
			return category + " " + (index + 1);
		}

	}

	/**
	 * One entry per output of the panel data, labelled by getOutputLabel with "Output N" as the
	 * fallback.
	 */
	public static class DestModel extends KeyAssignModel {

		private static final long serialVersionUID = -5305505036707852363L;

		public DestModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return getData().getNumOutputs();
		}

		@Override
		public Object createElementAt(int index) {
			String name = getData().getOutputLabel(index);
			return new KeyAssignValue(getMode(), getAssign(), index, fixName("Output", index, name));
		}

	}

	/**
	 * One entry per input of the panel data, labelled by getInputLabel with "Input N" as the
	 * fallback.
	 */
	public static class SrcModel extends KeyAssignModel {

		private static final long serialVersionUID = -5305505036707852363L;

		public SrcModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return getData().getNumInputs();
		}

		@Override
		public Object createElementAt(int index) {
			String name = getData().getInputLabel(index);
			return new KeyAssignValue(getMode(), getAssign(), index, fixName("Input", index, name));
		}

	}

	/**
	 * The breakaway, macro, salvo and level models below follow the same pattern, each with its
	 * own count, name getter and fallback category.
	 */
	public static class BreakawayModel extends KeyAssignModel {

		private static final long serialVersionUID = -5305505036707852363L;

		public BreakawayModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return getData().getNumBreakaways();
		}

		@Override
		public Object createElementAt(int index) {
			return new KeyAssignValue(getMode(), getAssign(), index, fixName("Breakaway", index, getData().getBreakawayName(index)));
		}

	}

	public static class MacroModel extends KeyAssignModel {

		private static final long serialVersionUID = -5305505036707852363L;

		public MacroModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return getData().getNumMacros();
		}

		@Override
		public Object createElementAt(int index) {
			return new KeyAssignValue(getMode(), getAssign(), index, fixName("Macro", index, getData().getMacroName(index)));
		}

	}

	public static class SalvoModel extends KeyAssignModel {

		public SalvoModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return getData().getNumSalvos();
		}

		@Override
		public Object createElementAt(int index) {
			return new KeyAssignValue(getMode(), getAssign(), index, fixName("Salvo", index, getData().getSalvoLabel(index)));
		}

	}

	public static class LevelsListModel extends KeyAssignModel {

		private static final long serialVersionUID = -5305505036707852363L;

		public LevelsListModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			return getData().getNumLevels();
		}

		@Override
		public Object createElementAt(int index) {
			return new KeyAssignValue(getMode(), getAssign(), index, fixName("Level", index, getData().getLevelName(index)));
		}

	}

	/**
	 * Fixed list of four values that does not depend on panel data: values 0 and 1 are "Dest 1"
	 * and "Dest 2", and values 2 and 3 are "Source 1" and "Source 2", all with assign 0 and the
	 * given mode.
	 */
	public static class ShiftKeyModel extends AbstractListModel implements IKeyAssignListModel {

		private static final long serialVersionUID = -5305505036707852363L;

		private String name;

		private KeyAssignValue[] keyAssigns;

		public ShiftKeyModel(String name, int mode) {
			this.name = name;
			keyAssigns = new KeyAssignValue[] { new KeyAssignValue(mode, 0, 0, "Dest 1"), new KeyAssignValue(mode, 0, 1, "Dest 2"), new KeyAssignValue(mode, 0, 2, "Source 1"), new KeyAssignValue(mode, 0, 3, "Source 2") };
		}

		@Override
		public int getSize() {
			return keyAssigns.length;
		}

		@Override
		public Object getElementAt(int index) {
			return keyAssigns[index];
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getListType() {
			return SIMPLE_LIST;
		}

		@Override
		public String toString() {
			return name;
		}

		@Override
		public int getMatchIndex(KeyAssignValue assign) {
			for (int i = 0; i < getSize(); i++) {
				Object obj = getElementAt(i);
				if (obj instanceof KeyAssignValue) {
					if (obj.equals(assign))
						return i;
				}
			}
			return -1;
		}

	}

	/**
	 * Groups the output, input and breakaway models, with assign numbers 0, 1 and 2, and reports
	 * the group as SIMULTANEOUS_LISTS; its elements are those three models rather than values.
	 */
	public static class XPointModel extends AbstractListModel implements IKeyAssignListModel {

		private static final long serialVersionUID = -5305505036707852363L;

		private String name;

		private INKPanelData data;
		private int mode;

		private IKeyAssignListModel[] assigns;
		private KeyAssignListModelFactory factory;

		public XPointModel(KeyAssignListModelFactory factory, INKPanelData data, String name, int mode) {
			this.factory = factory;
			this.name = name;
			this.data = data;
			this.mode = mode;
			init();
		}

		/**
		 * Called from the constructor after factory, data and mode are set, because it reads them.
		 * Going through the factory lets an overridden createDestModel, createSrcModel or
		 * createBreakawayModel change the children.
		 */
		protected void init() {
			assigns = new IKeyAssignListModel[] { factory.createDestModel(data, "Output", mode, 0), factory.createSrcModel(data, "Input", mode, 1), factory.createBreakawayModel(data, "Breakaway", mode, 2) };
		}

		@Override
		public int getSize() {
			return assigns.length;
		}

		@Override
		public Object getElementAt(int index) {
			return assigns[index];
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public int getListType() {
			return SIMULTANEOUS_LISTS;
		}

		@Override
		public String toString() {
			return name;
		}

		/**
		 * Returns -1 for any value, since the elements are submodels that never equal a
		 * KeyAssignValue.
		 */
		@Override
		public int getMatchIndex(KeyAssignValue assign) {
			return -1;
		}

	}

	/**
	 * Menus come only from NKPanelData. For any other INKPanelData the size is 0 and
	 * createElementAt returns null.
	 */
	public static class MenuLinkModel extends KeyAssignModel {

		private static final long serialVersionUID = -5305505036707852363L;

		public MenuLinkModel(INKPanelData data, String name, int mode, int assign) {
			super(data, name, mode, assign);
		}

		@Override
		public int getSize() {
			INKPanelData data = getData();
			if (data instanceof NKPanelData)
				return ((NKPanelData) data).getNumMenus();
			return 0;
		}

		@Override
		public Object createElementAt(int index) {
			INKPanelData data = getData();
			if (data instanceof NKPanelData) {
				return new KeyAssignValue(getMode(), getAssign(), index, fixName("Menu", index, ((NKPanelData) data).getMenuName(index)));
			}
			return null;
		}

	}

	/**
	 * Each create method returns a new model with an empty cache, so a caller must keep the
	 * returned instance to reuse elements it has already built.
	 */
	public IKeyAssignListModel createLevelModel(INKPanelData data, String name, int mode, int assign) {
		return new LevelsListModel(data, name, mode, assign);
	}

	public IKeyAssignListModel createBreakawayModel(INKPanelData data, String name, int mode, int assign) {
		return new BreakawayModel(data, name, mode, assign);
	}

	/**
	 * Three-element list of input submodels, one per ASSIGNS entry; for example element 1 is an
	 * input model named "Shift 1" with assign 1. The outer model's own assign is 0, and its
	 * submodels take their assign from the element index. Submodels are cached by MapListModel, so
	 * each one is built once per outer model.
	 */
	public IKeyAssignListModel createShiftSrcModel(final INKPanelData data, String name, int mode) {
		return new KeyAssignModel(data, name, mode, 0) {
			private static final long serialVersionUID = 3594388700711674091L;

			@Override
			public int getSize() {
				return ASSIGNS.length;
			}

			@Override
			public Object createElementAt(int elemNum) {
				return createSrcModel(getData(), ASSIGNS[elemNum], getMode(), elemNum);
			}

			@Override
			public int getListType() {
				return LIST_OF_LISTS;
			}

		};
	}

	public IKeyAssignListModel createSrcModel(INKPanelData data, String name, int mode, int assign) {
		return new SrcModel(data, name, mode, assign);
	}

	/**
	 * Same shape as createShiftSrcModel, but with output submodels built through createDestModel.
	 */
	public IKeyAssignListModel createShiftDestModel(final INKPanelData data, String name, int mode) {
		return new KeyAssignModel(data, name, mode, 0) {
			private static final long serialVersionUID = 3594388700711674091L;

			@Override
			public int getSize() {
				return ASSIGNS.length;
			}

			@Override
			public Object createElementAt(int elemNum) {
				return createDestModel(getData(), ASSIGNS[elemNum], getMode(), elemNum);
			}

			@Override
			public int getListType() {
				return LIST_OF_LISTS;
			}

		};
	}

	public IKeyAssignListModel createDestModel(INKPanelData data, String name, int mode, int assign) {
		return new DestModel(data, name, mode, assign);
	}

	public IKeyAssignListModel createMacroModel(INKPanelData data, String name, int mode, int assign) {
		return new MacroModel(data, name, mode, assign);
	}

	public IKeyAssignListModel createSalvoModel(INKPanelData data, String name, int mode, int assign) {
		return new SalvoModel(data, name, mode, assign);
	}

	public IKeyAssignListModel createXPointModel(INKPanelData data, String name, int mode) {
		return new XPointModel(this, data, name, mode);
	}

	/**
	 * The list does not depend on data, and every call gives the same four values for the given
	 * mode.
	 */
	public IKeyAssignListModel createShiftModel(INKPanelData data, String name, int mode) {
		return new ShiftKeyModel(name, mode);
	}

	public IKeyAssignListModel createMenuLinkModel(INKPanelData data, String name, int mode, int assign) {
		return new MenuLinkModel(data, name, mode, assign);
	}

}
