/*
 * Response type for the verification result lookup; it declares no fields.
 */
package com.belvefen.module.facenucleus.web.json.pack2;

public class FaceNucleusResultResponse {
}
