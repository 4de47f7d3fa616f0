/*
 * Registers the icons shown for devices: one default image and one image per family/type pair.
 * Each image is read as an entry from the plugin bundle through the Activator's context. Nothing
 * is done when the image service is null, and unsetImageService leaves registrations as they are.
 */
package com.tallarix.nk.custom;

import com.tallarix.nk.custom.rice.Activator;
import com.tallarix.nk.model.NKImageService;

public class ImageProvider {

	public void setImageService(NKImageService nkImageService) {
		if(nkImageService != null) {
	        // getEntry looks up the path inside the bundle and returns a URL, or null when no such
	        // entry exists.
	        nkImageService.registerDefaultImage(Activator.getContext().getBundle().getEntry("icons/NKIcon.png"));
	        nkImageService.registerImageForType(9806, 1007, Activator.getContext().getBundle().getEntry("icons/NKMIcon.png"));
	        nkImageService.registerImageForType(9806, 1006, Activator.getContext().getBundle().getEntry("icons/NKQIcon.png"));
	        // Several pairs share one file: types 1006, 208 and 207 of family 9806 use the same
	        // icon, as do types 5001, 3101 and 5501 of family 9807.
	        nkImageService.registerImageForType(9806, 208, Activator.getContext().getBundle().getEntry("icons/NKQIcon.png"));
	        nkImageService.registerImageForType(9806, 207, Activator.getContext().getBundle().getEntry("icons/NKQIcon.png"));
	        
	        nkImageService.registerImageForType(9807, 1009, Activator.getContext().getBundle().getEntry("icons/vcoreIcon16.GIF"));
	        nkImageService.registerImageForType(9807, 5001, Activator.getContext().getBundle().getEntry("icons/NK3gIcon.png"));
	        nkImageService.registerImageForType(9807, 3101, Activator.getContext().getBundle().getEntry("icons/NK3gIcon.png"));
	        nkImageService.registerImageForType(9807, 5501, Activator.getContext().getBundle().getEntry("icons/NK3gIcon.png"));
	        nkImageService.registerImageForType(2700, 2500, Activator.getContext().getBundle().getEntry("icons/xtreme.png"));
		}
    }

    public void unsetImageService(NKImageService nkImageService) {
    }

}
