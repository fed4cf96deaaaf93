/*
 * Interface that declares no methods, so implementing it adds no contract.
 */
package com.raltedor.web.base.persist.facade;

public interface TypeMap {

}
