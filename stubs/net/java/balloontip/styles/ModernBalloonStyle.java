// Stand-in for the BalloonTip library's classes that no public release offers in this form:
// the look of a balloon (corner arcs, a top-to-bottom fill gradient, a border colour).
package net.java.balloontip.styles;

import java.awt.Color;

public class ModernBalloonStyle {

	public final int arcWidth;
	public final int arcHeight;
	public final Color fillTop;
	public final Color fillBottom;
	public final Color border;

	public ModernBalloonStyle(int arcWidth, int arcHeight, Color fillTop, Color fillBottom, Color border) {
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
		this.fillTop = fillTop;
		this.fillBottom = fillBottom;
		this.border = border;
	}
}
