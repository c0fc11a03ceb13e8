/*
 * Unchecked exception type that adds no fields or constructors to RuntimeException.
 */
package com.alviria.map.server;

public class OperationDBException extends RuntimeException {
}
