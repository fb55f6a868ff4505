/*
 * Minimal interface for objects a page registers by id; it exposes only their type string.
 */
package com.peldelia.emp.client.core.nativemodel.interf;

public interface IModel {

	String getType();
}
