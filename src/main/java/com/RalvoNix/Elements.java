/*
 * Mutable state of one drawn sprite: its bitmap, position, scale, rotation in degrees and alpha,
 * plus direction flags the wallpaper engine flips while animating it.
 */
package com.RalvoNix;

import android.graphics.Bitmap;

public class Elements {
		int x,y;
		int rotate;
		float scale;
		boolean generate;
		boolean scaleTag;
		int alpha;
		boolean alphaTag;
		boolean rotateTag;
		Bitmap b;
		
		public Elements(Bitmap b,int x,int y, float scale, int rotate, boolean generate,int alpha) {
			this.b=b;
			this.x=x;
			this.y=y;
			this.scale=scale;
			this.rotate=rotate;
			this.generate=generate;
			this.alpha=alpha;
			alphaTag=false;
			scaleTag=false;
			
		}
	}
