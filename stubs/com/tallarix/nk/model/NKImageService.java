// Stand-in for the host application: the service that takes device images from plug-ins.
package com.tallarix.nk.model;

import java.net.URL;

public interface NKImageService {

	void registerDefaultImage(URL url);

	void registerImageForType(int family, int type, URL url);
}
