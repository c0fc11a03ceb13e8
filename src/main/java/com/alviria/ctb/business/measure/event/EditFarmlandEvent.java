/*
 * Carries the FarmlandEntity chosen for editing in a public, mutable field set by the constructor.
 */
package com.alviria.ctb.business.measure.event;

import com.alviria.ctb.business.measure.draw.entity.FarmlandEntity;

public class EditFarmlandEvent {
    public EditFarmlandEvent(FarmlandEntity farmlandEntity) {
        this.farmlandEntity = farmlandEntity;
    }

    public FarmlandEntity farmlandEntity;
}
