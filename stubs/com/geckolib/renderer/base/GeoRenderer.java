// Stand-in for GeckoLib's GeoRenderer (GeckoLib is not available here): a renderer drawing through a GeoModel.
package com.geckolib.renderer.base;

import com.geckolib.model.GeoModel;

public interface GeoRenderer<T> {
    GeoModel<T> getGeoModel();
}
