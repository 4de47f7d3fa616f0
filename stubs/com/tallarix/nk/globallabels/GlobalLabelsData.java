// Stand-in for the host application: the global source/destination labels and resource names, with change listeners.
package com.tallarix.nk.globallabels;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GlobalLabelsData {

	private String[] dest = pad(new String[0]);
	private String[] source = pad(new String[0]);
	private String[] resourceTypes = new String[0];
	private String[] resourceClasses = new String[0];
	private final List<ChangeListener> destListeners = new CopyOnWriteArrayList<ChangeListener>();
	private final List<ChangeListener> sourceListeners = new CopyOnWriteArrayList<ChangeListener>();
	private final List<ChangeListener> resourceListeners = new CopyOnWriteArrayList<ChangeListener>();

	/** At least 1000 labels, none null (callers copy 1000 and call toString()). */
	private static String[] pad(String[] labels) {
		String[] a = Arrays.copyOf(labels, Math.max(1000, labels.length));
		for (int i = 0; i < a.length; i++) {
			if (a[i] == null) a[i] = "";
		}
		return a;
	}

	private void fire(List<ChangeListener> listeners) {
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : listeners) l.stateChanged(e);
	}

	public String[] getSourceLabels() {
		return source;
	}

	public String[] getDestLabels() {
		return dest;
	}

	public String getSrcLabel(int i) {
		return i >= 0 && i < source.length ? source[i] : null;
	}

	public String getDestLabel(int i) {
		return i >= 0 && i < dest.length ? dest[i] : null;
	}

	public String[] getResourceClasses() {
		return resourceClasses;
	}

	public String[] getResourceTypes() {
		return resourceTypes;
	}

	public void setDestLabels(String[] labels) {
		dest = pad(labels);
		fire(destListeners);
	}

	public void setSourceLabels(String[] labels) {
		source = pad(labels);
		fire(sourceListeners);
	}

	/** At most 256 entries (the resource combo boxes hold 256). */
	public void setResourceTypes(String[] types) {
		resourceTypes = Arrays.copyOf(types, Math.min(256, types.length));
		fire(resourceListeners);
	}

	public void setResourceClasses(String[] classes) {
		resourceClasses = Arrays.copyOf(classes, Math.min(256, classes.length));
		fire(resourceListeners);
	}

	public void addSourceChangeListener(ChangeListener l) {
		sourceListeners.add(l);
	}

	public void removeSourceChangeListener(ChangeListener l) {
		sourceListeners.remove(l);
	}

	public void addDestChangeListener(ChangeListener l) {
		destListeners.add(l);
	}

	public void removeDestChangeListener(ChangeListener l) {
		destListeners.remove(l);
	}

	public void addResourceLabelListener(ChangeListener l) {
		resourceListeners.add(l);
	}

	public void removeResourceLabelListener(ChangeListener l) {
		resourceListeners.remove(l);
	}
}
