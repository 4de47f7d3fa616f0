package com.tallarix.nk.custom.qe36;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Blend composite for tinting the button images. Multiply multiplies the source colour into the
 * destination per channel (src*dst/255), weighted by the source alpha, so a half transparent
 * colour gives a weaker tint. The destination alpha is kept, so the transparent corners of the
 * button image stay transparent.
 */
public class NKButtonBlendComposite implements Composite {

	public static final NKButtonBlendComposite Multiply = new NKButtonBlendComposite();

	private NKButtonBlendComposite() {
	}

	@Override
	public CompositeContext createContext(final ColorModel srcColorModel, final ColorModel dstColorModel,
			RenderingHints hints) {
		return new CompositeContext() {

			@Override
			public void compose(Raster src, Raster dstIn, WritableRaster dstOut) {
				int width = Math.min(src.getWidth(), dstIn.getWidth());
				int height = Math.min(src.getHeight(), dstIn.getHeight());
				// Pixels go through the colour models as non-premultiplied ARGB, so any image type
				// works.
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						int s = srcColorModel.getRGB(src.getDataElements(src.getMinX() + x, src.getMinY() + y, null));
						int d = dstColorModel.getRGB(dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, null));
						int srcAlpha = s >>> 24;
						int result = d & 0xff000000;
						for (int shift = 0; shift < 24; shift += 8) {
							int sc = (s >> shift) & 0xff;
							int dc = (d >> shift) & 0xff;
							int c = dc + (sc * dc / 255 - dc) * srcAlpha / 255;
							result |= c << shift;
						}
						dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y,
								dstColorModel.getDataElements(result, null));
					}
				}
			}

			@Override
			public void dispose() {
			}
		};
	}
}
