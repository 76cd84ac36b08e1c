/* Stand-in for AndEngine (not served here): no renderer; it keeps what the app hands it. */
package org.andengine.engine.handler;

/**
 * AndEngine's onUpdate and reset are not declared here.
 */
public interface IUpdateHandler {
}
