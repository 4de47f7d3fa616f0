// Stand-in for the host application: the numbered, labelled entries (inputs, outputs or levels)
// of the virtual control panel settings.
package com.tallarix.nk.vcp.options;

import java.util.Arrays;

public class NKVCPLabelSettings {

	private int[] values = new int[0];
	private String[] labels = new String[0];

	/** Resizes to n entries, keeping the existing ones; a new entry maps to its own index, unlabelled. */
	public void updateSize(int n) {
		int old = values.length;
		values = Arrays.copyOf(values, n);
		labels = Arrays.copyOf(labels, n);
		for (int i = old; i < n; i++) {
			values[i] = i;
			labels[i] = "";
		}
	}

	public void setValues(int[] values) {
		this.values = values;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public int[] getValues() {
		return values;
	}

	public String[] getLabels() {
		return labels;
	}
}
