/*
 * Looks up one position by id and checks a set of organization ids for positions.
 */
package com.belvefen.kduck.module.position.service;

import java.io.Serializable;

public interface PositionService {

    Position getPosition(String positionId);

    boolean existOrgPost(Serializable[] orgIds);
}
