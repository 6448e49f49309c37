/*
 * Response type for the face verification call; it declares no fields.
 */
package com.belvefen.module.facenucleus.web.json.pack1;

public class ValidFaceNucleusResponse {
}
