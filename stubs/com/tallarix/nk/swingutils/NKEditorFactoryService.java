// Stand-in for the host application: the service that routes a device family/type to an editor factory.
package com.tallarix.nk.swingutils;

public interface NKEditorFactoryService {

	/** Routes devices of this family and type to the factory (it registers a factory, not an image). */
	void registerImageForType(int family, int type, INKEditorFactory factory);
}
