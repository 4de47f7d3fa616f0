/*
 * Shows a read-only row of round LED images driven by two bit masks. For each position, the
 * selection mask decides whether it is lit, and the value mask picks green or blue for lit
 * positions. Every constructor starts the selection at 0xaa and turns editing off.
 */
package com.tallarix.nk.custom.nk3grouter.mask;

import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.MaskVisualComponent;
import com.tallarix.phoenix.gdpdatasupport.gdpdefaultcomponents.SquareButton;

import java.awt.image.BufferedImage;

public class NewStatusMask extends MaskVisualComponent {
	/**
	 * Built once when the class loads, using a RoundLight-filled button sized to match the
	 * checkbox instance; the no-argument constructors share it.
	 */
	private static SquareButton sqb = RoundLight.newInstance(SquareButton.getCheckboxInstance().imageSize);
	private int value;
	
	public NewStatusMask() {
		this(sqb);
	}
		
	public NewStatusMask(SquareButton sqb) {
		super(true, sqb);
		// 0xaa is binary 10101010, so positions 1, 3, 5 and 7 start selected.
		setSelection(0xaa);
		setEditable(false);
	}
	public NewStatusMask(int numBits, boolean multi) {
		this(numBits, multi, sqb);
	}
	
	public NewStatusMask(int numBits, boolean multi, SquareButton sqb) {
		super(numBits, multi, true, sqb);
		setSelection(0xaa);
		setEditable(false);
	}
	
	/**
	 * For example, with selection 0xaa and value 0x02, i=0 gives square, i=1 gives litBlue and i=3
	 * gives lit; a disabled mask shows disabledSqaure everywhere.
	 */
	protected BufferedImage getImageForSquare(int i) {
		BufferedImage sqimg; 
		if (isEnabled()) {
			if ((getSelection() & (1 << i)) == 0)
				sqimg = getButton().square;
			else {
				if ((getValue() & (1 << i)) == 0)
					sqimg = getButton().lit;
				else
					sqimg = getButton().litBlue;
			}
		} else
			sqimg = getButton().disabledSqaure;
		return sqimg;
	}

	/**
	 * Prefers the button given to the superclass, then the static one, and only then falls back to
	 * the shared RoundLight.getInstance() button.
	 */
	public SquareButton getButton() {
		if (super.getButton() != null)
			return super.getButton();
		if (sqb == null)
			sqb = RoundLight.getInstance();
		return sqb;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}


}
