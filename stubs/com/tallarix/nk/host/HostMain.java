// Stand-in for the host application: the start. It starts the plug-in bundle, binds its services,
// loads the device files (by default copies of the samples), sizes the VCP and shows one window
// with the device tree, the editor of the chosen device and the button previews.
package com.tallarix.nk.host;

import com.codan.modules.tbusprotocols.GDPDeviceInfo;
import com.tallarix.nk.custom.CustomEditorProvider;
import com.tallarix.nk.custom.ImageProvider;
import com.tallarix.nk.custom.rice.Activator;
import com.tallarix.nk.custom.tree.VCoreNodeFactory;
import com.tallarix.nk.model.INKDevice;
import com.tallarix.nk.model.NKDeviceImpl;
import com.tallarix.nk.model.NKImageService;
import com.tallarix.nk.rice.tree.AbstractNKTreeObject;
import com.tallarix.nk.rice.tree.ICustomNKNodeFactory;
import com.tallarix.nk.rice.tree.NKDeviceTreeObject;
import com.tallarix.nk.swingutils.INKButtonPreview;
import com.tallarix.nk.swingutils.INKButtonPreviewFactory;
import com.tallarix.nk.swingutils.INKEditorFactory;
import com.tallarix.nk.swingutils.NKButtonFactory;
import com.tallarix.nk.swingutils.NKEditorFactoryService;
import com.tallarix.nk.vcp.options.INKVCPSettingsHelper;
import com.tallarix.nk.vcp.options.NKVCPModel;
import com.tallarix.nk.vcp.options.NKVCPSettingsForConfig;
import com.tallarix.phoenix.gdpdatasupport.editor.GDPDataEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.*;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class HostMain {

	/** The image and editor factory services the plug-in registers with, keyed "family/type". */
	public static class Services implements NKImageService, NKEditorFactoryService {
		public final Map<String, URL> images = new HashMap<String, URL>();
		public final Map<String, INKEditorFactory> editors = new HashMap<String, INKEditorFactory>();
		public URL defaultImage;

		public void registerDefaultImage(URL url) {
			defaultImage = url;
		}

		public void registerImageForType(int family, int type, URL url) {
			images.put(family + "/" + type, url);
		}

		public void registerImageForType(int family, int type, INKEditorFactory factory) {
			editors.put(family + "/" + type, factory);
		}

		public URL getImage(GDPDeviceInfo info) {
			URL url = images.get(info.getFamilyNum() + "/" + info.getDeviceTypeNum());
			return url != null ? url : defaultImage;
		}

		public JComponent createEditor(INKDevice device) {
			GDPDeviceInfo info = device.getGDPDeviceInfo();
			INKEditorFactory f = editors.get(info.getFamilyNum() + "/" + info.getDeviceTypeNum());
			return f == null ? null : f.createEditor(device);
		}
	}

	/** The host's node factories, by "family/type": the VCore tree nodes. */
	static final Map<String, ICustomNKNodeFactory> NODE_FACTORIES = new HashMap<String, ICustomNKNodeFactory>();
	static {
		NODE_FACTORIES.put("9807/1009", new VCoreNodeFactory());
	}

	/** A bundle context whose bundle serves its entries from the plug-in's resources. */
	public static BundleContext bundleContext() {
		final ClassLoader cl = HostMain.class.getClassLoader();
		final Bundle bundle = (Bundle) proxy(Bundle.class, "getEntry", null, cl);
		return (BundleContext) proxy(BundleContext.class, "getBundle", bundle, cl);
	}

	/**
	 * Unlike an OSGi framework, whose Bundle and BundleContext implement every interface method,
	 * these proxies answer only getEntry, the one named method, equals, hashCode and toString.
	 * getEntry looks the path up as a class-path resource through the given class loader rather
	 * than as an entry of a bundle, and the named method always returns the fixed result. Every
	 * other call, such as registering or looking up a service, throws
	 * UnsupportedOperationException.
	 */
	private static Object proxy(Class<?> type, final String method, final Object result, final ClassLoader cl) {
		return Proxy.newProxyInstance(cl, new Class<?>[] { type }, (p, m, a) -> {
			if (m.getName().equals("getEntry")) {
				return cl.getResource((String) a[0]);
			} else if (m.getName().equals(method)) {
				return result;
			} else if (m.getName().equals("hashCode")) {
				return System.identityHashCode(p);
			} else if (m.getName().equals("equals")) {
				return p == a[0];
			} else if (m.getName().equals("toString")) {
				return "host " + type.getSimpleName();
			}
			throw new UnsupportedOperationException(m.getName());
		});
	}

	/** Asks every registered VCP settings helper to size the VCP for the devices. */
	public static List<NKVCPSettingsForConfig> configureVCP(INKDevice[] devices) {
		List<NKVCPSettingsForConfig> result = new ArrayList<NKVCPSettingsForConfig>();
		for (INKVCPSettingsHelper helper : NKVCPModel.getDefault().getDefaultNKSService().getSettingsHelpers()) {
			NKVCPSettingsForConfig s = new NKVCPSettingsForConfig();
			if (helper.configure(s, devices)) {
				result.add(s);
			}
		}
		return result;
	}

	/** The tree object of a device: from the host's node factory for its type, else a plain device node. */
	public static AbstractNKTreeObject treeObject(NKDeviceImpl device) {
		GDPDeviceInfo info = device.getGDPDeviceInfo();
		ICustomNKNodeFactory f = NODE_FACTORIES.get(info.getFamilyNum() + "/" + info.getDeviceTypeNum());
		return f != null ? f.getNKTreeObject(device.getSettings(), device) : new NKDeviceTreeObject(device);
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			// Without arguments: copies of the samples, made once, so that Send changes the copies.
			File work = new File(System.getProperty("user.home"), ".nk-custom-devices");
			if (work.mkdirs()) {
				for (File f : new File("stubs/devices").listFiles((d, n) -> n.endsWith(".json"))) {
					Files.copy(f.toPath(), new File(work, f.getName()).toPath());
				}
			}
			args = new String[] { work.getPath() };
		}
		List<File> files = new ArrayList<File>();
		for (String a : args) {
			File f = new File(a);
			File[] inDir = f.isDirectory() ? f.listFiles((d, n) -> n.endsWith(".json")) : new File[] { f };
			Arrays.sort(inDir);
			files.addAll(Arrays.asList(inDir));
		}

		final Activator activator = new Activator();
		final BundleContext ctx = bundleContext();
		activator.start(ctx);
		final Services services = new Services();
		new ImageProvider().setImageService(services);
		new CustomEditorProvider().setEditorFactoryService(services);

		for (File f : files) {
			NKDeviceImpl.load(f);
		}
		final INKDevice[] devices = NKDeviceImpl.getDevices().toArray(new INKDevice[0]);
		for (NKVCPSettingsForConfig s : configureVCP(devices)) {
			System.out.println("VCP: " + s.getNumIns() + " inputs, " + s.getNumOuts() + " outputs, "
					+ s.getNumLevels() + " levels, virtual " + s.isVirtualEnabled());
			System.out.println("VCP inputs: " + Arrays.toString(s.getInputs().getValues()) + " "
					+ Arrays.toString(s.getInputs().getLabels()));
			System.out.println("VCP outputs: " + Arrays.toString(s.getOutputs().getValues()) + " "
					+ Arrays.toString(s.getOutputs().getLabels()));
			System.out.println("VCP levels: " + Arrays.toString(s.getLevels().getValues()) + " "
					+ Arrays.toString(s.getLevels().getLabels()));
		}

		SwingUtilities.invokeLater(() -> showWindow(activator, ctx, services));
	}

	static void showWindow(final Activator activator, final BundleContext ctx, final Services services) {
		final JFrame frame = new JFrame("NK devices");
		final JPanel editorArea = new JPanel(new BorderLayout());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Devices");
		for (NKDeviceImpl d : NKDeviceImpl.getDevices()) {
			root.add(new DefaultMutableTreeNode(treeObject(d)));
		}
		final JTree tree = new JTree(root);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp,
					boolean leaf, int row, boolean focus) {
				super.getTreeCellRendererComponent(t, value, sel, exp, leaf, row, focus);
				Object o = ((DefaultMutableTreeNode) value).getUserObject();
				if (o instanceof AbstractNKTreeObject) {
					INKDevice d = ((AbstractNKTreeObject) o).getDevice();
					GDPDeviceInfo info = d.getGDPDeviceInfo();
					URL icon = services.getImage(info);
					setIcon(icon == null ? null : new ImageIcon(icon));
					setText(info.getName() + " (" + info.getFamilyNum() + "/" + info.getDeviceTypeNum() + ")");
					setToolTipText(o.getClass().getSimpleName());
				}
				return this;
			}
		});
		ToolTipManager.sharedInstance().registerComponent(tree);
		tree.addTreeSelectionListener(e -> {
			for (Component c : editorArea.getComponents()) {
				if (c instanceof GDPDataEditor) {
					((GDPDataEditor) c).destroyPanels();
				}
			}
			editorArea.removeAll();
			Object o = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
			if (o instanceof AbstractNKTreeObject) {
				JComponent editor = services.createEditor(((AbstractNKTreeObject) o).getDevice());
				if (editor != null) {
					editorArea.add(editor, BorderLayout.CENTER);
					if (editor instanceof GDPDataEditor) {
						((GDPDataEditor) editor).updatePanels();
					}
				}
			}
			editorArea.revalidate();
			editorArea.repaint();
		});

		JButton previewButton = new JButton("Button Preview...");
		previewButton.addActionListener(e -> showPreview(frame));
		JPanel left = new JPanel(new BorderLayout());
		left.add(new JScrollPane(tree), BorderLayout.CENTER);
		left.add(previewButton, BorderLayout.SOUTH);
		frame.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, editorArea), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				try {
					activator.stop(ctx);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				System.exit(0);
			}
		});
		frame.setSize(1400, 900);
		frame.setVisible(true);
	}

	/** A preview of a button from a registered preview factory, with a text and a type. */
	static void showPreview(JFrame frame) {
		final List<INKButtonPreviewFactory> factories = NKButtonFactory.getInstance().getPreviewFactories();
		final JComboBox<String> family = new JComboBox<String>();
		for (INKButtonPreviewFactory f : factories) {
			family.addItem(f.getFamilyName());
		}
		final JTextField text = new JTextField("CAM 1", 10);
		final JSpinner type = new JSpinner(new SpinnerNumberModel(0, 0, 9, 1));
		final JPanel shown = new JPanel();
		JButton show = new JButton("Show");
		show.addActionListener(e -> {
			INKButtonPreview preview = factories.get(family.getSelectedIndex()).getButtonPreview();
			preview.setDisplayText(text.getText(), (Integer) type.getValue());
			shown.removeAll();
			shown.add(preview.getComponent());
			shown.revalidate();
			shown.repaint();
		});
		JPanel controls = new JPanel();
		controls.add(family);
		controls.add(text);
		controls.add(new JLabel("Type (0 source, 1 destination)"));
		controls.add(type);
		controls.add(show);
		JDialog dialog = new JDialog(frame, "Button Preview");
		dialog.add(controls, BorderLayout.NORTH);
		dialog.add(shown, BorderLayout.CENTER);
		dialog.setSize(600, 250);
		dialog.setVisible(true);
	}
}
