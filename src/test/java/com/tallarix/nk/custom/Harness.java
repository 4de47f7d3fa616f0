package com.tallarix.nk.custom;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallarix.nk.host.HostMain;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/** Test helper: loads sample devices, opens the plug-in's editors as the start does, finds components. */
public final class Harness {

	private Harness() {
	}

	/** A fresh copy of a sample device file from stubs/devices, loaded. */
	public static NKDeviceImpl device(String name) throws Exception {
		Path copy = Files.createTempFile(name.replace(".json", ""), ".json");
		Files.copy(Paths.get("stubs/devices", name), copy, StandardCopyOption.REPLACE_EXISTING);
		copy.toFile().deleteOnExit();
		return NKDeviceImpl.load(copy.toFile());
	}

	/** A temp copy of a sample, changed as JSON before it is loaded. */
	public static NKDeviceImpl variant(String name, Consumer<JsonObject> change) throws Exception {
		JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/devices", name)),
				StandardCharsets.UTF_8)).getAsJsonObject();
		change.accept(o);
		Path p = Files.createTempFile("variant", ".json");
		p.toFile().deleteOnExit();
		Files.write(p, o.toString().getBytes(StandardCharsets.UTF_8));
		return NKDeviceImpl.load(p.toFile());
	}

	/** The plug-in's services as the start binds them. */
	public static HostMain.Services services() {
		HostMain.Services services = new HostMain.Services();
		new CustomEditorProvider().setEditorFactoryService(services);
		return services;
	}

	/** The editor the factory service builds for the device, shown in a frame, updated and loaded. */
	public static GDPDataEditor open(NKDeviceImpl device) throws Exception {
		final GDPDataEditor editor = (GDPDataEditor) services().createEditor(device);
		edt(() -> {
			JFrame frame = new JFrame(device.getGDPDeviceInfo().getName());
			frame.add(editor);
			frame.setSize(1400, 900);
			frame.setVisible(true);
			editor.updatePanels();
		});
		waitFor(() -> editor.getComponentCount() > 0);
		return editor;
	}

	/** Runs on the event thread and waits for it. */
	public static void edt(Runnable r) throws Exception {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeAndWait(r);
		}
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits (at most 10 s) until the condition holds on the event thread, then lets the event queue drain. */
	public static void waitFor(Condition c) throws Exception {
		final boolean[] ok = new boolean[1];
		for (int i = 0; i < 200 && !ok[0]; i++) {
			edt(() -> {
				try {
					ok[0] = c.holds();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			if (!ok[0]) {
				Thread.sleep(50);
			}
		}
		if (!ok[0]) {
			throw new AssertionError("timed out");
		}
		edt(() -> { });
		edt(() -> { });
	}

	/** Every component of the type below the container, in tree order. */
	public static <T> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, type));
			}
		}
		return found;
	}

	public static <T> T first(Container root, Class<T> type) {
		List<T> found = all(root, type);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The titles of the first tabbed pane below the container. */
	public static List<String> tabs(Container root) {
		JTabbedPane pane = first(root, JTabbedPane.class);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pane.getTabCount(); i++) {
			titles.add(pane.getTitleAt(i));
		}
		return titles;
	}

	/** From another thread: waits for a dialog to show, then presses its button with that text. */
	public static void answer(String button) {
		dialog(button, null);
	}

	/**
	 * From another thread: waits for the next dialog with a button of that text, runs edit on it on the event
	 * thread (null: nothing), then presses the button; gives what the dialog showed (see texts).
	 */
	public static CompletableFuture<List<String>> dialog(final String button, final Consumer<JDialog> edit) {
		final CompletableFuture<List<String>> result = new CompletableFuture<List<String>>();
		Thread t = new Thread(() -> {
			for (int i = 0; i < 300 && !result.isDone(); i++) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						try {
							SwingUtilities.invokeAndWait(() -> {
								for (AbstractButton b : all(w, AbstractButton.class)) {
									if (!result.isDone() && button.equals(b.getText())) {
										if (edit != null) {
											edit.accept((JDialog) w);
										}
										result.complete(texts(w));
										b.doClick();
									}
								}
							});
						} catch (Exception e) {
							result.completeExceptionally(e);
						}
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return result;
	}

	/** What a dialog shows: its labels, option pane messages and list entries, trimmed. */
	public static List<String> texts(Container c) {
		List<String> texts = new ArrayList<String>();
		for (JLabel l : all(c, JLabel.class)) {
			if (l.getText() != null) {
				texts.add(l.getText());
			}
		}
		for (JOptionPane pane : all(c, JOptionPane.class)) {
			texts.add(String.valueOf(pane.getMessage()));
		}
		for (JList<?> l : all(c, JList.class)) {
			for (int k = 0; k < l.getModel().getSize(); k++) {
				texts.add(String.valueOf(l.getModel().getElementAt(k)).trim());
			}
		}
		return texts;
	}
}
