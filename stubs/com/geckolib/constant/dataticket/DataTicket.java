// Stand-in for GeckoLib's DataTicket (GeckoLib is not available here): a typed key for render-state data.
package com.geckolib.constant.dataticket;

public record DataTicket<D>(String id, Class<D> objectType) {
    public static <D> DataTicket<D> create(String id, Class<D> objectType) {
        return new DataTicket<>(id, objectType);
    }
}
