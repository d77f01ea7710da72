// Stand-in for GeckoLib's GeoRenderState (GeckoLib is not available here): data tickets carried by a render state.
package com.geckolib.renderer.base;

import com.geckolib.constant.dataticket.DataTicket;

public interface GeoRenderState {
    <D> void addGeckolibData(DataTicket<D> ticket, D data);

    <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue);
}
