/*
 * Tells subscribers which level of the address picker changed, through one flag fixed at
 * construction.
 */
package com.u8.peranyo.event;

/**
 * Posted when the address picker changes: true when the province level changed, false when only
 * the city did.
 */
public final class ProvinceOrCityChangeEvent {
    private final boolean provinceChanged;

    public ProvinceOrCityChangeEvent(boolean provinceChanged) {
        this.provinceChanged = provinceChanged;
    }

    public final boolean isProvinceChanged() {
        return this.provinceChanged;
    }
}
